/*
 * Declares a single method that hands out a SurfaceView to its callers.
 */
package unnamed;

import android.view.SurfaceView;

public interface SurfaceProvider {

    public SurfaceView getSurfaceView();
}

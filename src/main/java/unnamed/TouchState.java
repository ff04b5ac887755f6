/*
 * Pairs a view with a volatile dirty flag that starts false.
 */
package unnamed;

import android.view.View;

public final class TouchState
{
    public volatile boolean dirty = false;

    public View view;

    public TouchState(View view)
    {
        this.view = view;
        dirty = false;
    }
}

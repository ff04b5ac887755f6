package unnamed;

import com.videogo.widget.CustomRect;

/** Told about the taps and the pinch (digital) zoom on the live view grid. */
public interface ElectronZoomListener {

    void onSingleClick();

    void onDoubleClick();

    /** Zoom of the current window, 1 when not zoomed. */
    float getZoomScale();

    /** The zoom changed: oRect is the whole picture, curRect the part to show. */
    void onZoomChange(float scale, CustomRect oRect, CustomRect curRect);
}

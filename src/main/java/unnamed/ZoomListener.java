package unnamed;

/** Steps of a zoom animation: the scale and the image position of each step, then the end. */
public interface ZoomListener {
    void onZoom(float scale, float x, float y);

    void onZoomEnd();
}

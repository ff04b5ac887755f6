package unnamed;

/** Size in pixels of the picture shown on a surface. */
public class ViewSize {
    public int width;
    public int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

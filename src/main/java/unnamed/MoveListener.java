package unnamed;

/** Steps of a move animation: the image position of each step. */
public interface MoveListener {
    void onMove(float x, float y);
}

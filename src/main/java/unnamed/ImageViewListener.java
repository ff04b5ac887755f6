package unnamed;

/** Listener a GestureImageView hands to its touch listener; it has no calls yet. */
public interface ImageViewListener {
}

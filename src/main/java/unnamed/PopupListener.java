package unnamed;

/** Told when a popup of the live view screen opens (true) or closes (false). */
public interface PopupListener {
    void onStateChanged(boolean expanded);
}

package unnamed;

/** Host of the channel list when channels and a date are picked for the first playback. */
public interface FirstPlaybackView extends PresenterView {
    /** The date picker opens. */
    void onDateSelectShow();

    /** The date picker closes. */
    void onDateSelectDismiss();
}

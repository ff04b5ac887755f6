package unnamed;

/** Told by a playback controller when a clip recording starts. */
public interface PlaybackCallback {
    void onCaptureStart();
}

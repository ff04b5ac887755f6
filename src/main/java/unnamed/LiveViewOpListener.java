package unnamed;

/**
 * Told about what happens in one live view window ({@link LiveViewItem}): play, talk, record,
 * quality, PTZ and fisheye events. The events without a default are the ones the live view
 * controller shows; the others have a default that does nothing.
 */
public interface LiveViewOpListener {

    void onPlayStart(LiveViewItem liveViewItem);

    void onPlayStop(LiveViewItem liveViewItem);

    void onPlayFailed(LiveViewItem liveViewItem);

    void onPlayInterrupted(LiveViewItem liveViewItem);

    void onPlaySuccess(LiveViewItem liveViewItem);

    void onPlayIdle(LiveViewItem liveViewItem);

    void onPlayTip(LiveViewItem liveViewItem, String tip);

    void onTalkStarted(LiveViewItem liveViewItem);

    void onTalkStopped(LiveViewItem liveViewItem);

    void onTalkFailed(LiveViewItem liveViewItem);

    void onRecordStarted(LiveViewItem liveViewItem);

    /** The recording went to the file at path. */
    void onRecordStopped(LiveViewItem liveViewItem, String path);

    void onRecordTime(LiveViewItem liveViewItem, String time);

    /** The stream quality (video level) was changed; the window plays it after a restart. */
    void onQualityChanged(LiveViewItem liveViewItem);

    void onPtzLimit(LiveViewItem liveViewItem);

    /** A PTZ auto-scan was switched on or off. */
    void onPtzAutoAction(LiveViewItem liveViewItem);

    /** The picture takes a new aspect ratio (short side over long side), e.g. for a fisheye layout. */
    void onWindowLayout(LiveViewItem liveViewItem, float ratio, boolean animate);

    default void onQualityFailed(LiveViewItem liveViewItem) {
    }

    default void onRecordFailed(LiveViewItem liveViewItem) {
    }

    /** A picture was saved to the file at path. */
    default void onCaptureSuccess(LiveViewItem liveViewItem, String path) {
    }

    default void onZoomReset(LiveViewItem liveViewItem) {
    }

    default void onCameraOffline(LiveViewItem liveViewItem) {
    }

    /** The stream needs the device password (or the video encryption key). */
    default void onPasswordError(LiveViewItem liveViewItem) {
    }
}

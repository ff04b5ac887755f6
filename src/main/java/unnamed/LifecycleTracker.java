package unnamed;

import android.app.Application;
import android.media.MediaActionSound;

/**
 * Plays the system camera sounds for a capture and for starting or stopping a recording, through
 * {@link MediaActionSound}. One instance serves the whole application.
 */
public final class LifecycleTracker {
    /** The shutter sound played when a picture is captured. */
    public static final int CAPTURE_SOUND = MediaActionSound.SHUTTER_CLICK;
    /** The sound played when a recording starts or stops. */
    public static final int RECORD_SOUND = MediaActionSound.START_VIDEO_RECORDING;

    private static LifecycleTracker instance;

    private final MediaActionSound sound = new MediaActionSound();

    private LifecycleTracker() {
    }

    public static synchronized LifecycleTracker getInstance(Application application) {
        if (instance == null) {
            instance = new LifecycleTracker();
        }
        return instance;
    }

    /** Plays one of {@link #CAPTURE_SOUND} or {@link #RECORD_SOUND}. */
    public void play(int soundId) {
        sound.play(soundId);
    }
}

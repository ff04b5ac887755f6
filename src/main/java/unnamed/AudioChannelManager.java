package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the parts of the app that hold the phone's audio (a LAN voice talk) so they can be told
 * when they must give it up.
 */
public final class AudioChannelManager {

    /** Holds the phone's audio until told to give it up. */
    public interface AudioListener {
        void onAudioReleased();
    }

    private static AudioChannelManager instance;
    private final List<AudioListener> listeners = new ArrayList<AudioListener>();

    private AudioChannelManager() {
    }

    public static synchronized AudioChannelManager getInstance() {
        if (instance == null) {
            instance = new AudioChannelManager();
        }
        return instance;
    }

    public synchronized void addListener(AudioListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(AudioListener listener) {
        listeners.remove(listener);
    }
}

/*
 * Holds one shared MediaPlayer set to the music audio stream. It is created on the first
 * getInstance call; later calls return the same instance and ignore their context argument.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public final class MediaPlayerManager {

    private static MediaPlayerManager instance = null;
    private Context context;
    public MediaPlayer player = null;

    private MediaPlayerManager(Context context) {
        this.context = context;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public static MediaPlayerManager getInstance(Context context) {
        if (MediaPlayerManager.instance == null) {
            MediaPlayerManager.instance = new MediaPlayerManager(context);
        }
        return MediaPlayerManager.instance;
    }

}

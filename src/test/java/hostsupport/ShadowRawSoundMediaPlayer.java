package hostsupport;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Host support for Robolectric: its media player plays only sources it was told the length of, so
 * MediaPlayer.create gives null for the app's own raw sounds; a device plays them. This shadow
 * gives a raw sound (a WAV file) its length, read from the file's header, before it is created, and
 * plays a looping sound on.
 */
@Implements(MediaPlayer.class)
public class ShadowRawSoundMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    protected static MediaPlayer create(Context context, int resid) {
        byte[] header = new byte[44];
        try (InputStream in = context.getResources().openRawResource(resid)) {
            new DataInputStream(in).readFully(header);
        } catch (IOException e) {
            return null;
        }
        ByteBuffer wav = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        int millis = (int) (wav.getInt(40) * 1000L / wav.getInt(28));
        addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + resid),
                new MediaInfo(millis, 0));
        return ShadowMediaPlayer.create(context, resid);
    }

    /**
     * At the end of a looping sound Robolectric's player starts it again and schedules its next end twice (on the
     * restart and after the ending event), so the ends double with each turn; a device just plays it on. A restart
     * while playing keeps only the one scheduled after the event.
     */
    @Override
    public void doStart() {
        boolean restart = isReallyPlaying();
        super.doStart();
        if (restart) {
            getHandler().removeMessages(MEDIA_EVENT);
        }
    }
}

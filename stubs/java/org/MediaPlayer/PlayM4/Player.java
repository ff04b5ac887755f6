/* Stand-in for the PlayM4 decoding/playing library (native in the real app). */
package org.MediaPlayer.PlayM4;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/** Singleton player library; the app reads its version and uses its display rectangle type. */
public final class Player {

    private static Player instance;

    private Player() {
    }

    public static synchronized Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    private int nextPort = 0;
    private final Map<Integer, Bitmap> pictures = new HashMap<Integer, Bitmap>();

    /** A free decoding port. */
    public synchronized int getPort() {
        int port = nextPort++;
        pictures.put(port, null);
        return port;
    }

    public synchronized boolean freePort(int port) {
        boolean known = pictures.containsKey(port);
        pictures.remove(port);
        return known;
    }

    /**
     * Decodes a stream packet of the device SDK stand-in (width and height as two bytes each, the
     * frame number) into the port's current picture, a plain shade that changes with the frame.
     */
    public synchronized boolean inputData(int port, byte[] data, int size) {
        if (!pictures.containsKey(port) || size < 5) {
            return false;
        }
        int width = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
        int height = ((data[2] & 0xff) << 8) | (data[3] & 0xff);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int shade = data[4] & 0xff;
        picture.eraseColor(Color.rgb(shade, 255 - shade, 128));
        pictures.put(port, picture);
        return true;
    }

    /** The port's current picture as JPEG into buffer; false before the first picture or when it does not fit. */
    public synchronized boolean getJPEG(int port, byte[] buffer, int size, MPInteger jpegSize) {
        Bitmap picture = pictures.get(port);
        if (picture == null) {
            return false;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (out.size() > size) {
            return false;
        }
        System.arraycopy(out.toByteArray(), 0, buffer, 0, out.size());
        jpegSize.value = out.size();
        return true;
    }

    /** An int filled in by the library. */
    public static class MPInteger {
        public int value;
    }

    public String getSdkVersion() {
        return "stand-in 1.0";
    }

    /** A display region in video pixels. */
    public static class MPRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }
}

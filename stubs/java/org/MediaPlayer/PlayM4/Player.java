/* Stand-in for the PlayM4 decoding/playing library (native in the real app). */
package org.MediaPlayer.PlayM4;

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

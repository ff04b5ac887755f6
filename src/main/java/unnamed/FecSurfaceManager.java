package unnamed;

import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;

/**
 * Fisheye display of a cloud camera: keeps the window's surface and the surfaces of the fisheye
 * view, and points the fisheye player at the surface the chosen display mode uses. While no
 * fisheye mode is set ({@link #getState()} -1) the player draws on the window's surface as usual.
 */
public final class FecSurfaceManager {
    private EZFECMediaPlayer player;
    private int playerType;
    private SurfaceHolder windowSurface;
    private final SparseArray<SurfaceHolder> surfaces = new SparseArray<SurfaceHolder>();
    private final SparseArray<int[]> surfaceSizes = new SparseArray<int[]>();
    private int displayMode = -1;
    private int displayIndex = -1;

    /** The fisheye player to steer; type is the player's fisheye correction type. */
    public synchronized void attachPlayer(EZFECMediaPlayer player, int type) {
        this.player = player;
        this.playerType = type;
        applyDisplay();
    }

    /** The surface of the live view window. */
    public synchronized void setSurface(SurfaceHolder holder) {
        this.windowSurface = holder;
    }

    /** Surface index of the fisheye view; null removes it. */
    public synchronized void setSurface(int index, SurfaceHolder holder) {
        if (holder == null) {
            surfaces.remove(index);
        } else {
            surfaces.put(index, holder);
        }
    }

    public synchronized void setSurfaceSize(int index, int width, int height) {
        surfaceSizes.put(index, new int[]{width, height});
    }

    /** Display mode (0 four windows, 1 and 2 one window, -1 none) and the window index it shows. */
    public synchronized void setDisplayMode(int mode, int index) {
        // Leaving a fisheye mode points the player back at the window's surface.
        if (player != null && mode == -1 && displayMode != -1) {
            player.setDisplay(windowSurface);
        }
        this.displayMode = mode;
        this.displayIndex = index;
        applyDisplay();
    }

    /** Draws again on the surfaces set since the last display. */
    public synchronized void startDisplay() {
        applyDisplay();
    }

    /** The fisheye display mode, -1 while the player draws on the window's surface. */
    public synchronized int getState() {
        return player == null ? -1 : displayMode;
    }

    /** Stops drawing the fisheye display; the surfaces are kept for a later start. */
    public synchronized void stop() {
        if (player != null) {
            player.setDisplay(null);
        }
    }

    public synchronized void release() {
        player = null;
        surfaces.clear();
        surfaceSizes.clear();
        windowSurface = null;
    }

    private void applyDisplay() {
        if (player == null || displayMode == -1) {
            return;
        }
        SurfaceHolder target = surfaces.get(0);
        player.setDisplay(target != null ? target : windowSurface);
    }
}

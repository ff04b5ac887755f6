/*
 * Drives frame-by-frame animation of a GestureImageView on its own thread. startAnimation marks
 * the thread as animating. The loop then asks the FrameUpdater to advance by the elapsed
 * milliseconds and redraws the view. It waits for a permit on the view's frameDrawn before the
 * next frame, and stops when update returns false or when animating is cleared.
 */
package unnamed;

import com.videogo.widget.GestureImageView;

import java.util.concurrent.TimeUnit;

/**
 * 动画更新线程
 */
public final class AnimationThread extends Thread {

	public boolean animating;

	private boolean waiting;
	private GestureImageView view;
	public FrameUpdater updater;
	private long lastFrameTime;

	public AnimationThread(GestureImageView imageView, String threadName) {
		super(threadName);
		this.updater = null;
		this.waiting = false;
		this.animating = false;
		this.lastFrameTime = -1L;
		this.view = imageView;
	}

	public final void run() {
		while (true) {
			if (animating && updater != null) {
				long currentTime = System.currentTimeMillis();
				// The update result decides whether another frame follows. Returning false ends
				// this animation after the current redraw.
				animating = updater.update(view, currentTime - this.lastFrameTime);
				this.lastFrameTime = currentTime;
				view.postInvalidate();
				while (animating) {
					try {
						// Waits in 32 ms slices for a permit on view.frameDrawn before drawing the next
						// frame. An interrupt ends the animation.
						if (view.frameDrawn.tryAcquire(32L, TimeUnit.MILLISECONDS)) {
							break;
						}
					} catch (InterruptedException e) {
						animating = false;
					}
				}
			} else {
				// 等待动画开始
				synchronized (this) {
					if (waiting) {
						try {
							this.wait();
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}
	}

	public final synchronized void stopAnimation() {
		waiting = false;
		animating = false;
		this.notifyAll();
	}

	public final synchronized void startAnimation() {
		// Resetting lastFrameTime here keeps the first elapsed value small rather than measured
		// from -1. For example, a start at 1000 and a first frame at 1016 give 16.
		lastFrameTime = System.currentTimeMillis();
		animating = true;
		this.notifyAll();
	}
}

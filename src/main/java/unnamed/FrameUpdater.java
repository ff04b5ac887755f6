/*
 * Per-frame callback that advances an animation by elapsed milliseconds and returns whether to
 * continue.
 */
package unnamed;

import com.videogo.widget.GestureImageView;

/**
 * 帧更新回调接口
 */
public interface FrameUpdater {

	boolean update(GestureImageView view, long elapsedMillis);
}

/*
 * Turns a fling on a LoopView into inertial scrolling. Each fling cancels any running scroll task,
 * then schedules a FlingScrollTask with the fling's vertical speed on the view's executor,
 * starting at once and repeating every 10 ms. Horizontal speed is ignored, and the fling is always
 * consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.hikvision.hikconnect.widget.loopview.LoopView;

import java.util.concurrent.TimeUnit;

/*********************************************************
 * 手势监听器简单实现
 *********************************************************/
public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    final LoopView loopView;

    public FlingGestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    /*********************************************************
     * 快速滑动事件，按纵向速度启动惯性滚动
     *
     * @param e1        第一个手势
     * @param e2        第二个手势
     * @param velocityX 横向速度
     * @param velocityY 纵向速度
     * @return 是否消费了该事件
     *********************************************************/
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.cancelFuture();
        // Storing the future lets cancelFuture stop this task, which FlingScrollTask does once the
        // speed drops to 20 or less.
        loopView.future = loopView.executor.scheduleWithFixedDelay(new FlingScrollTask(loopView, velocityY), 0, 10, TimeUnit.MILLISECONDS);
        return true;
    }
}

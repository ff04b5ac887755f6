/*
 * Each run moves LoopView's totalScrollY by a tenth of the remaining distance, at least one pixel,
 * and asks for a redraw. Once nothing remains, it cancels itself and sends message 3000 to report
 * the selection.
 */
package unnamed;

import com.hikvision.hikconnect.widget.loopview.LoopView;

/*********************************************************
 * 平滑滚动任务
 *********************************************************/
public final class SmoothScrollTask implements Runnable {

    final LoopView loopView;

    // 剩余滑动距离
    int remainingDistance;
    // 当前滑动步长
    int stepSize;
    // 初始滑动距离
    int initialDistance;

    public SmoothScrollTask(LoopView loopView, int initialDistance) {
        this.loopView = loopView;
        this.initialDistance = initialDistance;
        this.remainingDistance = Integer.MAX_VALUE;
        this.stepSize = 0;
    }

    @Override
    public final void run() {
        if (remainingDistance == Integer.MAX_VALUE) {
            remainingDistance = initialDistance;
        }
        // 滑动系数为 0.1（10%）
        stepSize = (int) (remainingDistance * 0.1F);

        // 为 0 时设置为单像素滑动
        if (stepSize == 0) {
            // Truncation gives 0 for distances between -10 and 10, so the step becomes one pixel
            // with the distance's sign. For example, 25 moves 2 and leaves 23, and -5 moves -1.
            if (remainingDistance < 0)
                stepSize = -1;
            else
                stepSize = 1;
        }

        // Checked after the step is computed, so the final run moves nothing.
        if (Math.abs(remainingDistance) <= 0) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY += stepSize;
            loopView.handler.sendEmptyMessage(1000);
            remainingDistance -= stepSize;
        }
    }
}

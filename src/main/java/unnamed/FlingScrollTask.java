/*
 * Scheduled every 10 ms by FlingGestureListener. Each run moves the LoopView's totalScrollY by one
 * step of a decaying speed and asks the handler to redraw. When the speed reaches 20 or less, it
 * cancels itself and sends message 2000 so the view aligns by smooth scrolling.
 */
package unnamed;

import com.hikvision.hikconnect.widget.loopview.LoopView;

final class FlingScrollTask implements Runnable {
    final LoopView loopView;

    // 速度
    float velocity;
    // 初始速度
    final float initialVelocity;

    FlingScrollTask(LoopView loopView, float velocity) {
        this.loopView = loopView;
        this.initialVelocity = velocity;
        // MAX_VALUE marks that the first run hasn't yet taken the initial velocity.
        this.velocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (velocity == Integer.MAX_VALUE) {
            // Speed is clamped to ±2000. For example, 3000 becomes 2000, so the first step is
            // 2000*10/1000 = 20 px, after which the speed decays to 1980.
            if (Math.abs(initialVelocity) > 2000F) {
                velocity = initialVelocity > 0.0F ? 2000F : -2000F;
            } else {
                velocity = initialVelocity;
            }
        }

        // 速度小于 20 时，不处理，相当于视图滑动到停止状态
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(2000);
        } else {
            int i = (int) ((velocity * 10F) / 1000F);
            loopView.totalScrollY -= i;

            // 列表滚动至顶部和底部时回弹
            if (!loopView.isLoop) {
                float lineSpacingPixels = loopView.lineSpacingMultiplier * loopView.maxTextHeight;
                // When not looping, reaching either end pins totalScrollY to that limit and sets
                // the speed to 40 (top) or -40 (bottom). The same run decays it to ±20, so the
                // next run stops.
                if (loopView.totalScrollY <= (int) (-loopView.initPosition * lineSpacingPixels)) {
                    velocity = 40F;
                    loopView.totalScrollY = (int) (lineSpacingPixels * -loopView.initPosition);
                } else if (loopView.totalScrollY >= (int) ((float) (loopView.items.size() - 1 - loopView.initPosition) * lineSpacingPixels)) {
                    loopView.totalScrollY = (int) (lineSpacingPixels * (float) (loopView.items.size() - 1 - loopView.initPosition));
                    velocity = -40F;
                }
            }

            // 速度衰减，每次衰减 20
            if (velocity < 0.0F)
                velocity = velocity + 20F;
            else
                velocity = velocity - 20F;

            loopView.handler.sendEmptyMessage(1000);
        }
    }
}

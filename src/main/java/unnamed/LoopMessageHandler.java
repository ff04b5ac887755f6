/*
 * Carries out LoopView updates sent by the scroll tasks. Message 1000 redraws, 2000 (end of a
 * fling) starts a FLING-mode smooth scroll, and 3000 (end of a smooth scroll) schedules the
 * selected-item callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.hikvision.hikconnect.widget.loopview.LoopView;

/*********************************************************
 * 更新 UI
 *********************************************************/
public final class LoopMessageHandler extends Handler {

    final LoopView loopView;

    public LoopMessageHandler(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                loopView.invalidate();
                break;
            case 2000:
                loopView.smoothScroll(LoopView.ACTION.FLING);
                break;
            case 3000:
                // 延迟通知选中项
                if (loopView.onItemSelectedListener != null) {
                    // Only when a listener is set; SelectItemTask runs 200 ms later through the
                    // view's post queue.
                    loopView.postDelayed(new SelectItemTask(loopView), 200L);
                    break;
                }
                break;
            default:
                break;
        }
    }
}

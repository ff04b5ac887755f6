/*
 * Posted by LoopMessageHandler, it passes LoopView's current selected item to the view's
 * item-selected listener.
 */
package unnamed;

import com.hikvision.hikconnect.widget.loopview.LoopView;

final class SelectItemTask implements Runnable {

    final LoopView loopView;

    SelectItemTask(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void run() {
        loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
    }
}

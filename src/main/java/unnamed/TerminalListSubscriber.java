/*
 * Delivers a fetched list of bound terminal devices to a TerminalListPresenter's view. Each
 * callback hides the loading indicator. A list goes to showDeviceList, and any error shows the
 * no-data state instead.
 */
package unnamed;

import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.util.LogUtil;

import java.util.List;

import rx.Subscriber;

public final class TerminalListSubscriber extends Subscriber<List<TerminalBindDeviceInfo>> {
   final TerminalListPresenter presenter;

   public TerminalListSubscriber(TerminalListPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void onCompleted() {
      LogUtil.debugLog("TerminalListPresent", "complete");
      this.presenter.view.hideLoading();
   }

   @Override
   public final void onError(Throwable e) {
      LogUtil.debugLog("TerminalListPresent", "onError");
      this.presenter.view.hideLoading();
      this.presenter.view.showNoData();
   }

   @Override
   public final void onNext(List<TerminalBindDeviceInfo> devices) {
      this.presenter.view.hideLoading();
      this.presenter.view.showDeviceList(devices);
   }
}

/*
 * Queries whether the terminal with a given sign is bound to the account and passes the answer to
 * the view. The query runs on the scheduler from Utils.getScheduler, and its result comes back on
 * the Android main thread so the view callbacks can touch widgets. Each call ends in either
 * showBindStatus with the returned info or showStatusFailed. The view field is package-visible so
 * that TerminalBindSubscriber can reach it through this presenter.
 */
package unnamed;

import com.hikvision.hikconnect.accountmgt.terminalbind.AccountSafeContract;
import com.hikvision.hikconnect.pre.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.pre.model.account.terminalbind.TerminalBindStatusInfo;
import com.videogo.util.Utils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public final class AccountSafePresenter extends BasePresenter implements AccountSafeContract.Presenter {
   public ITerminalBindBiz terminalBindBiz;
   AccountSafeContract.AccountSafeView view;

   public AccountSafePresenter(AccountSafeContract.AccountSafeView view) {
      this.view = view;
      this.terminalBindBiz = BizFactory.create(ITerminalBindBiz.class);
   }

   public final void checkBindStatus(String terminalSign) {
      Observable observable = this.terminalBindBiz.queryTerminalBindStatus(terminalSign).subscribeOn(Utils.getScheduler()).observeOn(AndroidSchedulers.mainThread());
      Subscriber subscriber = new Subscriber<TerminalBindStatusInfo>() {
         @Override
         public final void onCompleted() {
         }
         @Override
         public final void onError(Throwable e) {
            AccountSafePresenter.this.view.showStatusFailed();
         }
         @Override
         public final void onNext(TerminalBindStatusInfo info) {
            AccountSafePresenter.this.view.showBindStatus(info);
         }
      };
      observable.subscribe(subscriber);
   }
}

/*
 * Deletes bound terminals for the terminal list screen and drives the view through loading,
 * success and failure. deleteTerminals shows the loading indicator first, runs the delete on the
 * scheduler from Utils.getScheduler and handles callbacks on the Android main thread. Every
 * callback hides the indicator, so a success calls hideLoading from onNext and again from
 * onCompleted. The view field is public so that TerminalListSubscriber can update the same view.
 */
package unnamed;

import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalListContract;
import com.hikvision.hikconnect.pre.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz;
import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public final class TerminalListPresenter extends BasePresenter implements TerminalListContract.Presenter {
   public ITerminalBindBiz terminalBindBiz;
   public TerminalListContract.TerminalListView view;

   public TerminalListPresenter(TerminalListContract.TerminalListView view) {
      this.view = view;
      this.terminalBindBiz = BizFactory.create(ITerminalBindBiz.class);
   }

   /**
    * The four strings go to deleteBindTerminals unchanged and in the same order.
    */
   public final void deleteTerminals(String first, String second, String third, String fourth) {
      this.view.showLoading();
      // subscribeOn keeps the delete call off the main thread, while observeOn brings its results
      // back to the main thread for the view.
      Observable observable = this.terminalBindBiz.deleteBindTerminals(first, second, third, fourth).subscribeOn(Utils.getScheduler()).observeOn(AndroidSchedulers.mainThread());
      Subscriber subscriber = new Subscriber<Object>() {
         @Override
         public final void onCompleted() {
            LogUtil.debugLog("TerminalListPresent", "testComplete");
            TerminalListPresenter.this.view.hideLoading();
         }
         @Override
         public final void onError(Throwable e) {
            LogUtil.debugLog("TerminalListPresent", "e" + e);
            TerminalListPresenter.this.view.hideLoading();
            // SDK error code 106004 hands the returned contact to onUnbindRequested, and other SDK
            // codes call onDeleteFailed. Any other Throwable only hides the indicator.
            if(e instanceof VideoGoNetSDKException) {
               VideoGoNetSDKException exception = (VideoGoNetSDKException)e;
               LogUtil.errorLog("TerminalListPresent", e.getMessage(), e);
               // Only a server answer carries the contact; network and HTTP errors have none.
               TerminalBindUserInfoResp resp = (TerminalBindUserInfoResp)exception.getObject();
               boolean needsValidation;
               if(exception.getErrorCode() == 106004) {
                  needsValidation = true;
               } else {
                  needsValidation = false;
               }

               if(needsValidation) {
                  TerminalListPresenter.this.view.onUnbindRequested(resp.contact);
               } else {
                  TerminalListPresenter.this.view.onDeleteFailed();
               }
            }

         }
         @Override
         public final void onNext(Object result) {
            TerminalListPresenter.this.view.hideLoading();
            TerminalListPresenter.this.view.onDeleteSucceeded();
         }
      };
      observable.subscribe(subscriber);
   }
}

/*
 * Receives the result of a terminal bind or unbind request for an AccountSafePresenter and reports
 * it to that presenter's view. Any emitted value toggles the view's bind state. SDK error code
 * 106004 makes the view show a validation dialog with the returned contact, and every other error
 * shows a generic failure.
 */
package unnamed;

import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import rx.Subscriber;

public final class TerminalBindSubscriber extends Subscriber<Object> {
   final AccountSafePresenter presenter;

   public TerminalBindSubscriber(AccountSafePresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void onCompleted() {
   }

   @Override
   public final void onError(Throwable e) {
      if(e instanceof VideoGoNetSDKException) {
         VideoGoNetSDKException exception = (VideoGoNetSDKException)e;
         LogUtil.errorLog("AccountSafePresent", e.getMessage(), e);
         // Only a server answer carries the contact; network and HTTP errors have none.
         TerminalBindUserInfoResp resp = (TerminalBindUserInfoResp)exception.getObject();
         boolean needsValidation;
         // For example, an SDK error with code 106004 leads to showValidateDialog, while any other
         // SDK code or a non-SDK Throwable leads to showOperationFailed.
         if(exception.getErrorCode() == 106004) {
            needsValidation = true;
         } else {
            needsValidation = false;
         }

         if(needsValidation) {
            this.presenter.view.showValidateDialog(resp.contact);
         } else {
            this.presenter.view.showOperationFailed();
         }
      } else {
         this.presenter.view.showOperationFailed();
      }

   }

   @Override
   public final void onNext(Object result) {
      this.presenter.view.toggleTerminalBind();
   }
}

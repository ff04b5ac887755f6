/*
 * Base activity for screens that act as the view half of a presenter contract. It shows a
 * non-cancelable loading dialog, shows errors as toasts, and closes the screen when there is
 * nothing to show. In onDestroy it releases the presenter held in its field, if one is set.
 */
package com.hikvision.hikconnect.pre;

import com.videogo.main.RootActivity;

import unnamed.LoadingDialog;
import unnamed.ViewContract;

public abstract class BaseActivity<T extends ViewContract.Presenter> extends RootActivity
    implements ViewContract.View2<T> {

  private LoadingDialog loadingDialog;

  private T presenter;

  @Override public final void showLoading() {
    loadingDialog = new LoadingDialog(this);
    loadingDialog.setCancelable(false);
    loadingDialog.setLoadingText(null);
    loadingDialog.show();
  }

  @Override public final void hideLoading() {
    // Skips dismissing while the activity is finishing, but always clears the reference, so the
    // next showLoading builds a new dialog.
    if (loadingDialog != null && !isFinishing()) {
      loadingDialog.dismiss();
    }
    loadingDialog = null;
  }

  @Override public final void showError(String msg) {
    super.showToast(msg);
  }

  public final void showToastResource(int resId) {
    super.showToast(getString(resId));
  }

  @Override public final void showEmpty() {
    finish();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.release();
    }
  }
}

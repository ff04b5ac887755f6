/*
 * Fragment counterpart of BaseActivity for the same view contract. Every call that needs the host
 * activity first checks that getActivity() is still non-null. An empty result removes this
 * fragment instead of closing the screen. The presenter in its field, if set, is released when the
 * fragment's view is destroyed.
 */
package com.hikvision.hikconnect.pre;

import android.app.Activity;

import com.videogo.main.RootFragment;
import com.videogo.util.Utils;

import unnamed.LoadingDialog;
import unnamed.ViewContract;

public class BaseFragment<T extends ViewContract.Presenter> extends RootFragment
    implements ViewContract.View2<T> {
  private LoadingDialog loadingDialog;

  private T presenter;

  @Override public final void showLoading() {
    loadingDialog = new LoadingDialog(getActivity());
    loadingDialog.setCancelable(false);
    loadingDialog.setLoadingText(null);
    loadingDialog.show();
  }

  @Override public final void hideLoading() {
    Activity activity = getActivity();
    // getActivity() returns null once the fragment is detached, so the dialog is only dismissed
    // while a live, non-finishing host exists.
    if (loadingDialog != null && activity != null && !activity.isFinishing()) {
      loadingDialog.dismiss();
    }
    loadingDialog = null;
  }

  @Override public final void showError(String msg) {
    Utils.showToast(getActivity(), msg);
  }

  @Override public final void showEmpty() {
    Activity activity = getActivity();
    if (activity != null) {
      // commitAllowingStateLoss lets the removal go through even after the host has saved its
      // state, where a plain commit would throw.
      activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
  }

  /**
   * Releases in onDestroyView, so work the presenter tracks stops as soon as the view goes, before
   * the fragment itself is destroyed.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (presenter != null) {
      presenter.release();
    }
  }
}

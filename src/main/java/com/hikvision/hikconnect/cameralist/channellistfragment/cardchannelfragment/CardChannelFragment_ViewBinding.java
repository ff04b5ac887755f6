/*
 * Binds the card channel fragment's fields to views in an inflated layout and sends clicks from
 * five of those views to the fragment's onViewClicked. The constructor fills the target's fields
 * by resource id and puts a debouncing listener on each clickable view, keeping that view in a
 * private field. unbind later clears the fields and removes those same listeners. The two calls
 * must run in that order, and unbind may run only once per binding.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.cardchannelfragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import butterknife.internal.Utils;

public class CardChannelFragment_ViewBinding implements Unbinder {
    /**
     * This is the fragment being bound. unbind sets it to null, which is how a second unbind call
     * is detected.
     */
    private CardChannelFragment target;

    /**
     * These clickable views are held only so unbind can detach their listeners. refreshView has no
     * matching fragment field.
     */
    private View retryView;
    private View addLocalView;
    private View loginView;
    private View addDeviceView;
    private View refreshView;

    public CardChannelFragment_ViewBinding(final CardChannelFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: it is looked up once as a plain View, then cast for the
        // fragment field and kept for listener removal.
        View view;
        // Optional lookups give null instead of failing when the id is not in the layout, so these
        // fields stay null for layouts that leave them out.
        target.mNoDeviceLoginLayout = Utils.findOptionalViewAsType(source, R.id.no_device_login_layout, "field 'mNoDeviceLoginLayout'", LinearLayout.class);
        target.mNoDeviceNotloginLayout = Utils.findOptionalViewAsType(source, R.id.no_device_notlogin_layout, "field 'mNoDeviceNotloginLayout'", LinearLayout.class);
        target.mStartLiveviewLayout = Utils.findOptionalViewAsType(source, R.id.start_liveview_layout, "field 'mStartLiveviewLayout'", RelativeLayout.class);
        target.mStartPreviewTv = Utils.findOptionalViewAsType(source, R.id.start_preview_tv, "field 'mStartPreviewTv'", TextView.class);
        target.mCameraListElv = Utils.findOptionalViewAsType(source, R.id.cameralist_elv, "field 'mCameraListElv'", PullToRefreshExpandableListView.class);
        target.mCameraListLv = Utils.findOptionalViewAsType(source, R.id.cameralist_lv, "field 'mCameraListLv'", PullToRefreshListView.class);
        target.mGetDeviceFailLayout = Utils.findOptionalViewAsType(source, R.id.get_device_fail_layout, "field 'mGetDeviceFailLayout'", LinearLayout.class);
        view = Utils.findOptionalViewAsType(source, R.id.add_device_iv, "field 'mAddDeviceIv' and method 'onViewClicked'", View.class);
        target.mAddDeviceIv = Utils.castView(view, R.id.add_device_iv, "field 'mAddDeviceIv'", ImageView.class);
        addDeviceView = view;
        // The debouncing listener ignores a second click that arrives before the main thread
        // re-enables clicks, so a quick double tap calls onViewClicked once. The anonymous class
        // captures target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                // All five listeners forward to this same method, so the view passed in is the
                // only thing that tells the sources apart.
                target.onViewClicked(v);
            }
        });
        view = Utils.findOptionalViewAsType(source, R.id.login_tv, "field 'mLoginTv' and method 'onViewClicked'", View.class);
        target.mLoginTv = Utils.castView(view, R.id.login_tv, "field 'mLoginTv'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findOptionalViewAsType(source, R.id.add_local_tv, "field 'mAddLocalTv' and method 'onViewClicked'", View.class);
        target.mAddLocalTv = Utils.castView(view, R.id.add_local_tv, "field 'mAddLocalTv'", TextView.class);
        addLocalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findOptionalViewAsType(source, R.id.retry_btn, "field 'mRetryBtn' and method 'onViewClicked'", View.class);
        target.mRetryBtn = Utils.castView(view, R.id.retry_btn, "field 'mRetryBtn'", Button.class);
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mFavoriteAddIv = Utils.findOptionalViewAsType(source, R.id.favorite_add_iv, "field 'mFavoriteAddIv'", ImageView.class);
        target.mCamearListLayout = Utils.findOptionalViewAsType(source, R.id.cameralist_layout, "field 'mCamearListLayout'", RelativeLayout.class);
        target.mClearSelectIv = Utils.findOptionalViewAsType(source, R.id.clear_select_iv, "field 'mClearSelectIv'", ImageView.class);
        target.mLeftLine = Utils.findOptionalViewAsType(source, R.id.left_line, "field 'mLeftLine'", View.class);
        target.mDateSelectLayout = Utils.findOptionalViewAsType(source, R.id.select_date_layout, "field 'mDateSelectLayout'", LinearLayout.class);
        target.mDateSelectTv = Utils.findOptionalViewAsType(source, R.id.date_select_tv, "field 'mDateSelectTv'", TextView.class);
        target.mMinSelectTv = Utils.findOptionalViewAsType(source, R.id.min_select_tv, "field 'mMinSelectTv'", TextView.class);
        // The refresh layout gets a click handler but no fragment field, so the lookup description
        // names only the method.
        view = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "method 'onViewClicked'", View.class);
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public final void unbind() {
        // The target is copied to a local so this.target can be cleared before the fields are
        // nulled.
        CardChannelFragment target = this.target;
        // A binding that is already unbound has a null target, so a repeated unbind fails here
        // rather than touching the views again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's view fields lets the view hierarchy be collected while the
        // fragment instance lives on.
        target.mNoDeviceLoginLayout = null;
        target.mNoDeviceNotloginLayout = null;
        target.mStartLiveviewLayout = null;
        target.mStartPreviewTv = null;
        target.mCameraListElv = null;
        target.mCameraListLv = null;
        target.mGetDeviceFailLayout = null;
        target.mAddDeviceIv = null;
        target.mLoginTv = null;
        target.mAddLocalTv = null;
        target.mRetryBtn = null;
        target.mFavoriteAddIv = null;
        target.mCamearListLayout = null;
        target.mClearSelectIv = null;
        target.mLeftLine = null;
        target.mDateSelectLayout = null;
        target.mDateSelectTv = null;
        target.mMinSelectTv = null;

        // Listeners are removed because each one captures the fragment, and leaving them would
        // keep it reachable from the views.
        addDeviceView.setOnClickListener(null);
        addDeviceView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        addLocalView.setOnClickListener(null);
        addLocalView = null;
        retryView.setOnClickListener(null);
        retryView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}

/*
 * Looks up each view the channel list fragment needs under a root view and stores it in the
 * fragment's fields. It also attaches click handlers to ten of those views, and every handler
 * forwards to the fragment's single onViewClicked method. All lookups run once, in the
 * constructor, and throw if an ID is absent or the view has the wrong type. The binding keeps its
 * own references to the clickable views so that unbind can detach their listeners after clearing
 * all twenty fragment fields. unbind may run only once per binding; a second call throws.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment;

import android.view.View;
import android.view.ViewStub;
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

/**
 * Binds the fragment's views and routes their clicks to {@code onViewClicked}.
 */
public class ChannelListFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views; unbind sets it to null, which also marks this binding as
     * used up.
     */
    private ChannelListFragment target;
    /**
     * Clickable views are held here only so unbind can remove their listeners; the last three have
     * no matching fragment field and are reachable only through these references.
     */
    private View startPreviewTvView;
    private View addDeviceIvView;
    private View loginTvView;
    private View addLocalTvView;
    private View retryBtnView;
    private View favoriteAddIvView;
    private View clearSelectIvView;
    private View selectDateItemView;
    private View selectTimeItemView;
    private View refreshLayoutView;

    /**
     * Binds in the order written, so if any lookup throws, fields set before it stay assigned and
     * no later listener is attached. The source must be a root whose subtree contains every ID
     * used here.
     */
    public ChannelListFragment_ViewBinding(final ChannelListFragment channelListFragment, View source) {
        this.target = channelListFragment;
        // The quoted description is used only in the exception text when the ID is missing or the
        // view has another type.
        channelListFragment.mNoDeviceLoginLayout = Utils.findRequiredViewAsType(source, R.id.no_device_login_layout, "field 'mNoDeviceLoginLayout'", LinearLayout.class);
        channelListFragment.mNoDeviceNotloginLayout = Utils.findRequiredViewAsType(source, R.id.no_device_notlogin_layout, "field 'mNoDeviceNotloginLayout'", LinearLayout.class);
        channelListFragment.mStartLiveviewLayout = Utils.findRequiredViewAsType(source, R.id.start_liveview_layout, "field 'mStartLiveviewLayout'", RelativeLayout.class);
        // Clickable views are first found as a plain View and then cast, so the same instance is
        // both stored in the fragment field and kept here for unbinding.
        View startPreviewTv = Utils.findRequiredView(source, R.id.start_preview_tv, "field 'mStartPreviewTv' and method 'onViewClicked'");
        channelListFragment.mStartPreviewTv = Utils.castView(startPreviewTv, R.id.start_preview_tv, "field 'mStartPreviewTv'", TextView.class);
        this.startPreviewTvView = startPreviewTv;
        // Each listener passes the clicked view to onViewClicked, so that method must tell the ten
        // sources apart by ID. The debouncing base class drops a further click that arrives before
        // the main thread has re-enabled clicks after the previous one.
        startPreviewTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                channelListFragment.onViewClicked(view);
            }
        });
        // Both an expandable list and a flat list are required, so the layout must contain both
        // IDs even if only one is shown at a time.
        channelListFragment.mCameraListElv = Utils.findRequiredViewAsType(source, R.id.cameralist_elv, "field 'mCameraListElv'", PullToRefreshExpandableListView.class);
        channelListFragment.mCameraListLv = Utils.findRequiredViewAsType(source, R.id.cameralist_lv, "field 'mCameraListLv'", PullToRefreshListView.class);
        channelListFragment.mGetDeviceFailLayout = Utils.findRequiredViewAsType(source, R.id.get_device_fail_layout, "field 'mGetDeviceFailLayout'", LinearLayout.class);
        View addDeviceIv = Utils.findRequiredView(source, R.id.add_device_iv, "field 'mAddDeviceIv' and method 'onViewClicked'");
        channelListFragment.mAddDeviceIv = Utils.castView(addDeviceIv, R.id.add_device_iv, "field 'mAddDeviceIv'", ImageView.class);
        this.addDeviceIvView = addDeviceIv;
        addDeviceIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                channelListFragment.onViewClicked(view);
            }
        });
        View loginTv = Utils.findRequiredView(source, R.id.login_tv, "field 'mLoginTv' and method 'onViewClicked'");
        channelListFragment.mLoginTv = Utils.castView(loginTv, R.id.login_tv, "field 'mLoginTv'", TextView.class);
        this.loginTvView = loginTv;
        loginTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                channelListFragment.onViewClicked(view);
            }
        });
        View addLocalTv = Utils.findRequiredView(source, R.id.add_local_tv, "field 'mAddLocalTv' and method 'onViewClicked'");
        channelListFragment.mAddLocalTv = Utils.castView(addLocalTv, R.id.add_local_tv, "field 'mAddLocalTv'", TextView.class);
        this.addLocalTvView = addLocalTv;
        addLocalTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                channelListFragment.onViewClicked(view);
            }
        });
        View retryBtn = Utils.findRequiredView(source, R.id.retry_btn, "field 'mRetryBtn' and method 'onViewClicked'");
        channelListFragment.mRetryBtn = Utils.castView(retryBtn, R.id.retry_btn, "field 'mRetryBtn'", Button.class);
        this.retryBtnView = retryBtn;
        retryBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                channelListFragment.onViewClicked(view);
            }
        });
        View favoriteAddIv = Utils.findRequiredView(source, R.id.favorite_add_iv, "field 'mFavoriteAddIv' and method 'onViewClicked'");
        channelListFragment.mFavoriteAddIv = Utils.castView(favoriteAddIv, R.id.favorite_add_iv, "field 'mFavoriteAddIv'", ImageView.class);
        this.favoriteAddIvView = favoriteAddIv;
        favoriteAddIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                channelListFragment.onViewClicked(view);
            }
        });
        // mCamearListLayout and mCameraListLayout, set further down, come from different IDs
        // (cameralist_layout and camera_list_layout) and are separate views.
        channelListFragment.mCamearListLayout = Utils.findRequiredViewAsType(source, R.id.cameralist_layout, "field 'mCamearListLayout'", RelativeLayout.class);
        View clearSelectIv = Utils.findRequiredView(source, R.id.clear_select_iv, "field 'mClearSelectIv' and method 'onViewClicked'");
        channelListFragment.mClearSelectIv = Utils.castView(clearSelectIv, R.id.clear_select_iv, "field 'mClearSelectIv'", ImageView.class);
        this.clearSelectIvView = clearSelectIv;
        clearSelectIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                channelListFragment.onViewClicked(view);
            }
        });
        // Bound as a plain View with no cast, so any view type under this ID is accepted.
        channelListFragment.mLeftLine = Utils.findRequiredView(source, R.id.left_line, "field 'mLeftLine'");
        channelListFragment.mDateSelectLayout = Utils.findRequiredViewAsType(source, R.id.select_date_layout, "field 'mDateSelectLayout'", LinearLayout.class);
        channelListFragment.mDateSelectTv = Utils.findRequiredViewAsType(source, R.id.date_select_tv, "field 'mDateSelectTv'", TextView.class);
        channelListFragment.mMinSelectTv = Utils.findRequiredViewAsType(source, R.id.min_select_tv, "field 'mMinSelectTv'", TextView.class);
        channelListFragment.mCameraListLayout = Utils.findRequiredViewAsType(source, R.id.camera_list_layout, "field 'mCameraListLayout'", RelativeLayout.class);
        // Looked up as a ViewStub, so this ID must still be an uninflated stub when the binding
        // runs, or the cast fails.
        channelListFragment.mPlayDialogStub = Utils.findRequiredViewAsType(source, R.id.play_dialog_stub, "field 'mPlayDialogStub'", ViewStub.class);
        // These three views get click handling only; the fragment has no field for them and sees
        // them only as the view argument of onViewClicked.
        View selectDateItem = Utils.findRequiredView(source, R.id.select_dateitem_layout, "method 'onViewClicked'");
        this.selectDateItemView = selectDateItem;
        selectDateItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                channelListFragment.onViewClicked(view);
            }
        });
        View selectTimeItem = Utils.findRequiredView(source, R.id.select_timeitem_layout, "method 'onViewClicked'");
        this.selectTimeItemView = selectTimeItem;
        selectTimeItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                channelListFragment.onViewClicked(view);
            }
        });
        View refreshLayout = Utils.findRequiredView(source, R.id.refresh_layout, "method 'onViewClicked'");
        this.refreshLayoutView = refreshLayout;
        refreshLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                channelListFragment.onViewClicked(view);
            }
        });
    }

    /**
     * Undoes everything the constructor set up: it clears the target, nulls the twenty view
     * fields, and detaches and drops the ten listeners.
     */
    @Override
    public final void unbind() {
        ChannelListFragment channelListFragment = this.target;
        // A null target means unbind has already run; throwing here makes a second release fail
        // loudly instead of silently.
        if (channelListFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that any later call to unbind reaches the check above.
        this.target = null;
        // Nulling these means the fragment no longer holds the bound views, so any code reading
        // them after unbind sees null and must check for it.
        channelListFragment.mNoDeviceLoginLayout = null;
        channelListFragment.mNoDeviceNotloginLayout = null;
        channelListFragment.mStartLiveviewLayout = null;
        channelListFragment.mStartPreviewTv = null;
        channelListFragment.mCameraListElv = null;
        channelListFragment.mCameraListLv = null;
        channelListFragment.mGetDeviceFailLayout = null;
        channelListFragment.mAddDeviceIv = null;
        channelListFragment.mLoginTv = null;
        channelListFragment.mAddLocalTv = null;
        channelListFragment.mRetryBtn = null;
        channelListFragment.mFavoriteAddIv = null;
        channelListFragment.mCamearListLayout = null;
        channelListFragment.mClearSelectIv = null;
        channelListFragment.mLeftLine = null;
        channelListFragment.mDateSelectLayout = null;
        channelListFragment.mDateSelectTv = null;
        channelListFragment.mMinSelectTv = null;
        channelListFragment.mCameraListLayout = null;
        channelListFragment.mPlayDialogStub = null;
        // Listeners are removed because each anonymous listener holds the fragment. Without this,
        // a view that outlives the binding would keep the fragment reachable and could still call
        // onViewClicked after its fields are null.
        this.startPreviewTvView.setOnClickListener(null);
        this.startPreviewTvView = null;
        this.addDeviceIvView.setOnClickListener(null);
        this.addDeviceIvView = null;
        this.loginTvView.setOnClickListener(null);
        this.loginTvView = null;
        this.addLocalTvView.setOnClickListener(null);
        this.addLocalTvView = null;
        this.retryBtnView.setOnClickListener(null);
        this.retryBtnView = null;
        this.favoriteAddIvView.setOnClickListener(null);
        this.favoriteAddIvView = null;
        this.clearSelectIvView.setOnClickListener(null);
        this.clearSelectIvView = null;
        this.selectDateItemView.setOnClickListener(null);
        this.selectDateItemView = null;
        this.selectTimeItemView.setOnClickListener(null);
        this.selectTimeItemView = null;
        this.refreshLayoutView.setOnClickListener(null);
        this.refreshLayoutView = null;
    }
}

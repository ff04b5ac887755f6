/*
 * Lists the device shares other accounts offer to this one, page by page. onCreate builds a list
 * over a centred empty-text view, then asks the presenter for the first page. The presenter
 * answers through showShareList or showLoadError, and after an accept or reject through
 * onShareAccepted or onShareRejected with the new list. Row buttons reach the presenter through
 * onAccept and onReject. The loading and loadEnd flags, set here and cleared by the callbacks,
 * gate the scroll listener so that only one page request is out at a time.
 */
package com.hikvision.hikconnect.share;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.pre.model.share.ShareReceiveInfo;
import com.videogo.util.Utils;

import java.util.List;

import unnamed.ShareReceiveAdapter;
import unnamed.ShareReceiveContract;
import unnamed.ShareReceivePresenterImpl;

/**
 * Devices that other users have shared with this account. Each row accepts or rejects its share
 * through ShareReceivePresenterImpl; reaching the end of the list loads the next page.
 */
public class ShareReceiveListActivity extends BaseActivity
        implements ShareReceiveContract.ShareReceiveView, ShareReceiveAdapter.ShareActionListener {

    private ShareReceivePresenterImpl presenter;
    private ShareReceiveAdapter adapter;
    private ListView listView;
    private TextView emptyView;
    /**
     * Starts true so the scroll listener, which can fire before presenter is assigned, asks for no
     * page until the first one has arrived and said whether more follow.
     */
    private boolean loadEnd = true;
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        listView = new ListView(this);
        emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.share_receive_empty);
        root.addView(listView);
        root.addView(emptyView);
        listView.setEmptyView(emptyView);
        setContentView(root);

        adapter = new ShareReceiveAdapter(this);
        adapter.listener = this;
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
                // Asks for the next page once the last row is visible: with 20 rows, first 15 and
                // 5 visible gives 20 >= 20. total > 0 skips the empty list.
                if (!loadEnd && !loading && total > 0 && first + visible >= total) {
                    loading = true;
                    presenter.loadShareList(false);
                }
            }
        });

        presenter = new ShareReceivePresenterImpl(this);
        loading = true;
        presenter.loadShareList(true);
    }

    @Override
    public void showShareList(List<ShareReceiveInfo> list, boolean loadEnd) {
        this.loadEnd = loadEnd;
        // Clearing loading here lets the scroll listener ask for the next page again.
        loading = false;
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        loading = false;
        Utils.showToast(this, R.string.share_receive_load_fail);
    }

    @Override
    public void onShareRejected(List<ShareReceiveInfo> list) {
        // An accept or reject does not change whether more pages exist, so the current loadEnd is
        // kept.
        showShareList(list, loadEnd);
    }

    @Override
    public void onShareAccepted(List<ShareReceiveInfo> list) {
        showShareList(list, loadEnd);
    }

    @Override
    public void onReject(ShareReceiveInfo info) {
        presenter.rejectShare(info);
    }

    @Override
    public void onAccept(ShareReceiveInfo info) {
        presenter.acceptShare(info);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}

/*
 * Shows the cloud wish list and reloads it whenever a wish is saved. onCreate wires the list, the
 * add button and the save dialog, then load asks the presenter's biz for the first page through
 * presenter.subscribeOnIo. A WishListSubscriber receives the result and hands it on to showWishes
 * or showError. The dialog reports a save through onSaved, which starts the same load again.
 */
package com.hikvision.hikconnect.pre.wish;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.pre.model.wish.WishInfo;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.WishListAdapter;
import unnamed.WishListPresenter;
import unnamed.WishListSubscriber;
import unnamed.WishSaveDialog;

/**
 * The wish list: the wishes saved on the cloud, and a button that opens the input to write one.
 * A saved wish reloads the list.
 */
public class WishListActivity extends BaseActivity implements WishContract.View, WishSaveDialog.SaveListener {

    /**
     * Page size passed with every request; load always asks for page 0 with this size.
     */
    static final int PAGE_SIZE = 50;

    private WishListPresenter presenter;
    private WishListAdapter adapter;
    private WishSaveDialog saveDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wish_list_page);
        ListView list = (ListView) findViewById(R.id.wish_list);
        list.setEmptyView(findViewById(R.id.wish_empty_tv));
        adapter = new WishListAdapter(this, new ArrayList<WishInfo>());
        list.setAdapter(adapter);
        Button add = (Button) findViewById(R.id.wish_add_btn);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveDialog is assigned a few lines below this listener, but it is read only on a
                // click, which cannot come before onCreate has finished.
                saveDialog.show();
            }
        });
        saveDialog = new WishSaveDialog(this);
        saveDialog.listener2 = this;
        presenter = new WishListPresenter(this);
        load();
    }

    /** Loads the first page again. */
    private void load() {
        // Resets the page before the request so that the result starts the list from the
        // beginning.
        presenter.pageIndex = 0;
        presenter.subscribeOnIo(presenter.biz.getWishList(presenter.pageIndex, PAGE_SIZE),
                new WishListSubscriber(presenter, true));
    }

    @Override
    public void showWishes(List<WishInfo> wishes) {
        // Clears the rows before adding, so a reload after a save replaces the list instead of
        // appending to it.
        adapter.clearWishes();
        adapter.addWishes(wishes);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        Utils.showToast(this, R.string.wish_load_fail);
    }

    @Override
    public void onSaved() {
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}

package com.hikvision.hikconnect.accountmgt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.mcu.iVMS.business.hikonline.HikOnlineBusiness;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.AreaAdapter;
import unnamed.AreaContract;
import unnamed.AreaLoader;
import unnamed.AreaPresenter;

/**
 * Country/region picker over the areas of assets/area.xml. The extra "requestCode" says why it
 * was opened:
 * <ul>
 * <li>REQUEST_CODE_LOGIN_REGION: the list shows telephone codes; a tap returns the AreaItem as
 * result extra "areaItem".</li>
 * <li>REQUEST_CODE_QUICK_ADD: a confirmed area is kept as AppSettings.selectedArea.</li>
 * <li>REQUEST_CODE: a confirmed area is saved for the logged-in account on the server.</li>
 * </ul>
 */
public class AreaSelectActivity extends BaseActivity implements AreaContract.View2 {

    public static final int REQUEST_CODE = 100;
    public static final int REQUEST_CODE_QUICK_ADD = 101;
    public static final int REQUEST_CODE_LOGIN_REGION = 102;

    /** List modes of AreaAdapter: area names with a check mark, or names with telephone codes. */
    public static final int TYPE_AREA = 0;
    public static final int TYPE_TELEPHONE_CODE = 1;

    private int requestCode;
    private AreaAdapter adapter;
    private ListView listView;
    private AreaPresenter presenter;

    /**
     * Opens the picker for a result under requestCode, which is also passed as its mode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AreaSelectActivity.class);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = getIntent().getIntExtra("requestCode", REQUEST_CODE);
        final boolean telephoneMode = requestCode == REQUEST_CODE_LOGIN_REGION;
        adapter = new AreaAdapter(telephoneMode ? TYPE_TELEPHONE_CODE : TYPE_AREA);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (telephoneMode) {
                    Intent data = new Intent();
                    data.putExtra("areaItem", (AreaItem) adapter.getItem(position));
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    adapter.selectItem(position);
                }
            }
        });
        if (!telephoneMode) {
            Button confirm = new Button(this);
            confirm.setText(android.R.string.ok);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmSelection();
                }
            });
            root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);

        showAreaList(AreaLoader.getInstance(this).areaItems);
        // The login screen passes the region picked before, which is scrolled into view.
        int regionId = getIntent().getIntExtra("regionalCountry", -1);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((AreaItem) adapter.getItem(i)).getId() == regionId) {
                listView.setSelection(i);
                break;
            }
        }
    }

    private void confirmSelection() {
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.isItemChecked(i)) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            Utils.showToast(this, R.string.select_area_first);
            return;
        }
        String areaName = ((AreaItem) adapter.getItem(position)).getName();
        if (requestCode == REQUEST_CODE_QUICK_ADD) {
            AppSettings.selectedArea.set(areaName);
            setResult(RESULT_OK);
            finish();
        } else {
            // Made here: only saving the area on the server needs the presenter (and its register biz).
            if (presenter == null) {
                presenter = new AreaPresenter(this);
            }
            showLoading();
            presenter.subscribeOnIo(presenter.registerBiz.saveArea(areaName), new AreaPresenter.SaveAreaSubscriber(presenter));
        }
    }

    @Override
    public void showAreaList(List<AreaItem> areaItems) {
        adapter.setData(new ArrayList<>(areaItems));
        adapter.notifyDataSetChanged();
    }

    /** The server has stored the area; it is also the country the main tab's country setup finds. */
    @Override
    public void onSuccess() {
        HikOnlineBusiness.getInstance().setCountry(adapter.getSelectedItem().getId());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError(int errorCode) {
        Utils.showToast(this, R.string.save_area_fail, errorCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }
}

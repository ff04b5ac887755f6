package com.hikvision.hikconnect.login;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.AreaSelectActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.domain.IGetDomainBiz;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

import unnamed.AreaAdapter;
import unnamed.AreaLoader;

/**
 * Country picker shown at first start when no server domain is stored. The areas are listed as the
 * area picker lists them; a tapped area's server domain is fetched and stored (with the guest user
 * opened), then the app goes on to the main tab as the launcher does with a stored domain. A failed
 * request shows its error and the picker stays.
 */
public class LoginSelectCountryActivity extends RootActivity {
    private AreaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new AreaAdapter(AreaSelectActivity.TYPE_AREA);
        adapter.setData(new ArrayList<>(AreaLoader.getInstance(this).areaItems));
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.selectItem(position);
                getDomain(((AreaItem) adapter.getItem(position)).getId());
            }
        });
        setContentView(listView);
    }

    private void getDomain(int areaId) {
        showWaitingDialog();
        BizFactory.create(IGetDomainBiz.class).getDomain(areaId).compose(Utils.<Void>applySchedulers()).subscribe(new Subscriber<Void>() {
            @Override
            public void onNext(Void nothing) {
                dismissWaitingDialog();
                ActivityUtils.goToMainTab(LoginSelectCountryActivity.this);
                finish();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitingDialog();
                showToast(R.string.get_server_info_eror,
                        e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : 0);
            }
        });
    }
}

/*
 * Lists the host's zone types or detector types and sets the zone's type on a tap. The mode extra
 * chooses the presenter at creation, and the presenter's list arrives through showDefendTypeList
 * or showDetectorTypeList. Both of these refill the types list and tick the entry whose name
 * equals the type passed in. A tap sends that entry's name with the zone index, and success closes
 * the screen.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListResp;
import com.videogo.pre.model.device.alarmhost.DefendTypeInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.DefendAreaTypePresenter;
import unnamed.DefendTypeAdapter;
import unnamed.DetectorTypePresenter;

/**
 * The zone types ({@link #MODE_ZONE_TYPE}) or detector types ({@link #MODE_DETECTOR_TYPE}) of the
 * host, the zone's own ({@link #EXTRA_TYPE}) ticked; a tap sets the zone to that type.
 */
public class DetOrDefTypeSelectActivity extends BaseActivity implements DetOrDefTypeSelectActivityContract.View {

    public static final String EXTRA_MODE = "com.videogo.EXTRA_TYPE_MODE";
    public static final String EXTRA_TYPE = "com.videogo.EXTRA_TYPE";
    public static final int MODE_ZONE_TYPE = 0;
    public static final int MODE_DETECTOR_TYPE = 1;

    private DetOrDefTypeSelectActivityContract.Presenter presenter;
    /**
     * Refilled in place and never replaced, since this same list object is handed to the adapter
     * at creation. The click handler indexes into it by row position.
     */
    private final List<DefendTypeInfo> types = new ArrayList<>();
    private DefendTypeAdapter adapter;
    /**
     * The zone's type name from EXTRA_TYPE. It is null when absent, and then no entry is ticked.
     */
    private String current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.type_select);
        int mode = getIntent().getIntExtra(EXTRA_MODE, MODE_ZONE_TYPE);
        current = getIntent().getStringExtra(EXTRA_TYPE);
        // A missing EXTRA_MODE falls back to MODE_ZONE_TYPE; any other value picks the
        // detector-type presenter.
        presenter = mode == MODE_ZONE_TYPE ? new DefendAreaTypePresenter(this) : new DetectorTypePresenter(this);
        adapter = new DefendTypeAdapter(this, types, mode);
        ListView list = (ListView) findViewById(R.id.type_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the tapped entry's name, not its position. The zone index defaults to 0
                // when missing.
                presenter.setType(AccountManager.getInstance().deviceSerial, types.get(position).getName(),
                        getIntent().getIntExtra(DefendSettingActivity.EXTRA_ZONE_INDEX, 0));
            }
        });
        // Requested last, after the adapter and listener exist, so the list callbacks have views
        // to fill.
        presenter.loadTypeList(AccountManager.getInstance().deviceSerial);
    }

    @Override
    public void showLoadState(int state) {
        ((TextView) findViewById(R.id.load_state_tv)).setText(state == 0 ? R.string.loading
                : state == 2 ? R.string.load_fail : R.string.normal);
    }

    @Override
    public void showDefendTypeList(GetDefendAreaTypeListResp resp) {
        show(resp.zoneTypeList);
    }

    @Override
    public void showDetectorTypeList(GetDetectorTypeListResp resp) {
        show(resp.detecTypeList);
    }

    private void show(List<DefendTypeInfo> list) {
        types.clear();
        // A null list in the response leaves the screen empty instead of failing.
        if (list != null) {
            types.addAll(list);
        }
        for (DefendTypeInfo type : types) {
            // Ticks by exact name match and explicitly unticks every other entry. If current
            // equals the second entry's name, only that entry gets select true.
            type.select = type.getName().equals(current);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSetTypeSuccess(String type) {
        // When opened from DefendSettingActivity, that screen's onResume reloads the detail and
        // shows the new type.
        finish();
    }

    @Override
    public void onSetTypeFail() {
        showToast(R.string.host_set_fail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}

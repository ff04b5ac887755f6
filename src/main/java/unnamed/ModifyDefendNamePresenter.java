package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.alarmhost.activity.ModifyDefendNameActivityContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;

public final class ModifyDefendNamePresenter extends BasePresenter implements ModifyDefendNameActivityContract.Presenter {
    /**
     * Holds the view under the name activity. The rename subscriber reaches the view through this
     * field.
     */
    public ModifyDefendNameActivityContract.View activity;
    public IAlarmHostBiz alarmHostBiz;

    public ModifyDefendNamePresenter(ModifyDefendNameActivityContract.View view) {
        this.activity = view;
        this.alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    /** Renames the zone; ModifyDefendNamePresenter$1 reports the answer. */
    @Override
    public final void setDefendName(String deviceSerial, int zoneIndex, String name) {
        activity.showWaitingDialog();
        subscribeOnIo(alarmHostBiz.setDefendName(deviceSerial, zoneIndex, name), new ModifyDefendNamePresenter$1(this));
    }
}

package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.alarmhost.activity.SearchDefendResultActivityContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;

/**
 * 报警主机搜索防区结果的presenter
 */
public final class SearchDefendResultPresenter extends BasePresenter implements SearchDefendResultActivityContract.Presenter {
    /**
     * Public so the result subscriber can reach view through this presenter.
     */
    public IAlarmHostBiz alarmHostBiz;
    public SearchDefendResultActivityContract.View view;

    public SearchDefendResultPresenter(SearchDefendResultActivityContract.View view) {
        this.view = view;
        this.alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    /** Adds a zone for the detector to the sub-system; SearchDefendResultPresenter$1 reports the answer. */
    @Override
    public final void addDefend(String deviceSerial, int subsysIdx, String detectorSerial) {
        view.showWaitingDialog();
        subscribeOnIo(alarmHostBiz.addDefend(deviceSerial, subsysIdx, detectorSerial), new SearchDefendResultPresenter$1(this));
    }
}

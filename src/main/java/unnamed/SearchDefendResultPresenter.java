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
}

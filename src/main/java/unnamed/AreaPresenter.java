package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IRegisterBiz;

/**
 * Area presenter; AreaPresenter$1 reports request results to its view.
 */
public final class AreaPresenter extends BasePresenter implements AreaContract.Presenter {

    public AreaContract.View2 view;

    public IRegisterBiz registerBiz = BizFactory.create(IRegisterBiz.class);

    public AreaPresenter(AreaContract.View2 view) {
        this.view = view;
    }

}

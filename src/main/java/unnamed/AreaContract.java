/*
 * Declares an empty presenter type and a view told of success, an error code, or a list of
 * AreaItem.
 */
package unnamed;

import com.videogo.restful.bean.resp.AreaItem;

import java.util.List;

public interface AreaContract {

    interface Presenter extends ViewContract.Presenter {

    }

    interface View2 extends ViewContract.View2 {
        void onSuccess();

        void showError(int errorCode);

        void showAreaList(List<AreaItem> areaItems);
    }
}

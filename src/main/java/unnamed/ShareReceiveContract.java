/*
 * Pairs the view and presenter for the received-shares screen: the presenter loads pages and
 * accepts or rejects a share, and the view gets the updated list, the load-end flag or a load
 * error.
 */
package unnamed;

import com.videogo.pre.model.share.ShareReceiveInfo;

import java.util.List;

public interface ShareReceiveContract extends ViewContract {
    interface ShareReceiveView extends ViewContract.View2 {
        void showShareList(List<ShareReceiveInfo> list, boolean loadEnd);

        void showLoadError();

        void onShareRejected(List<ShareReceiveInfo> list);

        void onShareAccepted(List<ShareReceiveInfo> list);
    }

    interface ShareReceivePresenter extends ViewContract.Presenter {
        void loadShareList(boolean clear);

        void acceptShare(ShareReceiveInfo item);

        void rejectShare(ShareReceiveInfo item);
    }
}

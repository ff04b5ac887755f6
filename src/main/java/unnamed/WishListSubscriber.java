/*
 * Receives one page of wishes from an rx call, merges it into the presenter's list, then shows the
 * whole list; refresh picks between replacing and appending.
 */
package unnamed;

import com.videogo.pre.model.wish.WishInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.List;

import rx.Subscriber;

public final class WishListSubscriber extends Subscriber {


    final WishListPresenter presenter;
    final boolean refresh;

    public WishListSubscriber(WishListPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    public final void onNext(Object result) {
        // The result must be a List of WishInfo, or the cast fails. Example: with 20 held and 10
        // arriving, the list ends with 10 on refresh and 30 otherwise.
        List<WishInfo> wishList = (List)result;
        if (refresh) {
            presenter.wishes.clear();
            presenter.wishes.addAll(wishList);
        } else {
            presenter.wishes.addAll(wishList);
        }
        presenter.view.showWishes(presenter.wishes);
    }

    public final void onCompleted() {
    }

    public final void onError(Throwable error) {

        // Only VideoGoNetSDKException errors reach the view; any other error is dropped.
        if (error instanceof VideoGoNetSDKException) {
            ((VideoGoNetSDKException) error).getErrorCode();
            presenter.view.showError();
        }
    }
}

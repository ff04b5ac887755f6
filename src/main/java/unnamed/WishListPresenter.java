/*
 * State for a wish list screen: the view, the wish-list service from BizFactory, the page index
 * and the wishes gathered so far, which WishListSubscriber fills before handing them to the view.
 */
package unnamed;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.wish.WishContract;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.wishList.IWishListBiz;
import com.videogo.pre.model.wish.WishInfo;

import java.util.ArrayList;
import java.util.List;

public final class WishListPresenter extends BasePresenter implements WishContract.Presenter {

    public int pageIndex;
    List<WishInfo> wishes;
    WishContract.View view;
    public IWishListBiz biz;

    public WishListPresenter(WishContract.View view) {
        wishes = new ArrayList<>();
        this.view = view;
        this.biz = BizFactory.create(IWishListBiz.class);
    }
}

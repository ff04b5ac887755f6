package com.videogo.pre.http.bean.wish;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.wish.WishInfo;

import java.util.List;

/**
 * Answer of the wish list query.
 */
public class WishListResp extends BaseResp {
    public List<WishInfo> wishes;
}

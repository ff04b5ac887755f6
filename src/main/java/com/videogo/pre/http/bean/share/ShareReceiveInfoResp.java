package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.share.ShareReceiveInfo;

import java.util.List;

/**
 * One page of the shares offered to the account.
 */
public class ShareReceiveInfoResp extends BaseResp {
    public List<ShareReceiveInfo> shareInfos;
    /** True on the last page. */
    public boolean stop;
}

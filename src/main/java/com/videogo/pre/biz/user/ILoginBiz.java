package com.videogo.pre.biz.user;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.user.LoginInfo;

import rx.Observable;

/**
 * 登录业务
 */
public interface ILoginBiz {

    /**
     * 执行登录动作
     */
    Observable<LoginInfo> login(String username, String password, String areaName, boolean remenberPassword);

    /**
     * 登录成功后执行的操作
     */
    void saveData(String result, String usename, String password, String areaName);

    /**
     * 绑定手机号
     */
    Observable<BaseResp> bind(String username, String password, String phone, String ver_code, String areaName);
}

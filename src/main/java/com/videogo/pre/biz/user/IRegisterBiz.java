package com.videogo.pre.biz.user;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.http.bean.user.RegisterResp;

import rx.Observable;

/**
 * 关于注册模块的业务接口类
 */
public interface IRegisterBiz {

    /**
     * 获取邮箱验证码
     * @param email 邮箱
     * @param password 密码
     * @param areaName 国家地区
     */
    Observable<GetVercodeResp> getEmailVerCode(String email, String password, String areaName);

    /**
     * 获取短信验证码
     * @param phone 手机号
     * @param areaName 国家地区
     * @param type 注册类型
     */
    Observable<GetVercodeResp> getPhoneVerCodeForRegister(String phone, String areaName, String type);

    /**
     * 验证码校验
     */
    Observable<BaseResp> validatePhoneCode(String verCode, String areaName);


    /**
     * Saves the selected areaName. The emitted String is whatever the implementation returns. It
     * is the only method here without its own description.
     */
    Observable<String> saveArea(String areaName);

    /**
     * 提交注册到服务器
     */
    Observable<RegisterResp> registerUser(String email, String password, int type, String phone, String phoneArea,
                                              String verCode, int phoneAreaCode, String token, String unitId,
                                              String deviceId, String domain, String areaName, int publicUserCode);

}

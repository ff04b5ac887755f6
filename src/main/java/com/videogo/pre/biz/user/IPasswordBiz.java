package com.videogo.pre.biz.user;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeForResetResp;

import rx.Observable;

/**
 * Forgotten-password operations: check a verification code, request a reset code for a phone or
 * email, then set the new password with a token.
 */
public interface IPasswordBiz {

    /**
     * 对验证码进行校验
     * @param verCode 验证码
     * @param areaName 手机归属地
     * @return baseResp
     */
    Observable<BaseResp> validatePhoneCode(String verCode, String areaName);

    /**
     * 发送重置密码验证码
     * @param sendId 手机或邮箱号
     * @param areaName 区号
     * @param type   发送类型
     */
    Observable<GetVercodeForResetResp> getVerCodeForReset(String sendId, String areaName, String type);

    /**
     * 重置密码
     * @param sendId 手机号或邮箱号
     * @param newPwd  新密码
     * @param type 密码重置类型
     * @param token  token
     */
    Observable<BaseResp> resetPassword(String sendId, String newPwd, String type, String token);
}

package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.account.TerminalBindListResp;
import com.videogo.pre.http.bean.account.TerminalBindStatusResp;
import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Terminal binding: which phones/computers may use the account. Calls that may need a
 * verification first answer {@link TerminalBindUserInfoResp}, so an error carries the contact.
 */
public interface TerminalBindApi {

    @FormUrlEncoded
    @POST("/api/user/terminal/status")
    Observable<TerminalBindStatusResp> queryTerminalBindStatus(@Field("sign") String sign);

    /** enable 1 switches the one-terminal binding on, 0 off. */
    @FormUrlEncoded
    @POST("/api/user/terminal/enable")
    Observable<TerminalBindUserInfoResp> enableOneTerminalBindStatus(@Field("sign") String sign,
            @Field("enable") int enable);

    /**
     * Needs only the session. fields is normally empty: it makes the request a form, which is
     * where the common parameters (session included) are added.
     */
    @FormUrlEncoded
    @POST("/api/user/terminal/list")
    Observable<TerminalBindListResp> queryTerminalBindList(@FieldMap Map<String, String> fields);

    /**
     * Deletes the terminals in signs (comma separated). account and password identify the user
     * when the call has no session; both are empty otherwise.
     */
    @FormUrlEncoded
    @POST("/api/user/terminal/delete")
    Observable<TerminalBindUserInfoResp> deleteBindTerminals(@Field("account") String account,
            @Field("password") String password, @Field("signs") String signs,
            @Field("currentSign") String currentSign);

    /** Sends a verification code to the account's contact; type 0 to bind, 1 to unbind. */
    @FormUrlEncoded
    @POST("/api/user/terminal/code/send")
    Observable<BaseResp> terminalBindValidateByPhoneOrEmail(@Field("account") String account,
            @Field("password") String password, @Field("type") int type);

    /** Binds this terminal with the received verification code. */
    @FormUrlEncoded
    @POST("/api/user/terminal/bind")
    Observable<BaseResp> terminalBind(@Field("validateCode") String validateCode,
            @Field("sign") String sign, @Field("name") String name);
}

/*
 * Declares an empty presenter type and a view told of a login result, either LoginInfo or an error
 * code.
 */
package unnamed;

import com.videogo.pre.model.user.LoginInfo;

public interface LoginContract {

    interface Presenter extends ViewContract.Presenter {

    }

    interface View2 extends ViewContract.View2 {

        /** 登录成功 */
        void onLoginSuccess(LoginInfo loginInfo);
        /** 登录失败 */
        void onLoginError(int errorCode);
    }
}

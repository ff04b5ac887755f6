package com.videogo.pre.biz.weakUser;

import rx.Observable;

/**
 * The guest ("weak") user: an anonymous account the app can use without signing in.
 */
public interface IWeakUserBiz {

    /**
     * Asks the server to open a guest account for this client. Stores whether guests are
     * available, the guest token and the guest state (2 on, 1 off) in the app settings.
     */
    Observable<Void> openWeakUser();

    /**
     * Signs in with the stored guest token (opening a guest account first when none is stored)
     * and takes the session the server gives.
     */
    Observable<Void> weakValidate();
}

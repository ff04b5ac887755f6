package com.videogo.restful.model.accountmgr;

import com.videogo.restful.model.BooleanResponse;

/** Answer of the password change request: {@code Boolean.TRUE} on success. */
public class ModifyPwdResp extends BooleanResponse {
}

package com.videogo.restful.bean.resp;

import java.io.Serializable;

/** Latest app version known to the cloud; travels to the update screen as an Intent extra. */
public class RemoteVersion implements Serializable {
    private static final long serialVersionUID = 1L;
}

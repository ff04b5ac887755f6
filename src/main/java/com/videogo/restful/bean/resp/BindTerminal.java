package com.videogo.restful.bean.resp;

/** A terminal (phone) bound to the account; signType "Bind" marks the bound ones. */
public class BindTerminal {
    private String sign;
    private String signType;
    private String lastModifytime;

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getLastModifytime() {
        return lastModifytime;
    }
}

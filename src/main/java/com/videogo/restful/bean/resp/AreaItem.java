/*
 * Holds one area entry of the picker. It is Serializable so it can be passed as an extra.
 */
package com.videogo.restful.bean.resp;

import java.io.Serializable;

/** A country/region of the area picker: id, name and telephone code (e.g. "+44"). */
public class AreaItem implements Serializable {
    /**
     * Fixing the version keeps serialized instances readable across builds. Changing it rejects
     * data already stored.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String telephoneCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephoneCode() {
        return telephoneCode;
    }

    public void setTelephoneCode(String telephoneCode) {
        this.telephoneCode = telephoneCode;
    }
}

package com.videogo.pre.model.account.terminalbind;

import com.hikvision.hikconnect.R;

/**
 * A terminal (phone, tablet or computer) that signed in to the account. signType "Bind" marks a
 * terminal bound to the account. selected is only the list's edit-mode selection.
 */
public class TerminalBindDeviceInfo {
    /** Terminal type: phone. */
    public static final int TYPE_PHONE = 1;
    /** Terminal type: tablet. */
    public static final int TYPE_PAD = 2;

    private String sign;
    private String signType;
    private String name;
    private int type;
    private transient boolean selected;

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Icon of a terminal type: phone, tablet, or a computer for any other type.
     */
    public int getImageResByType(int type) {
        switch (type) {
            case TYPE_PHONE:
                return R.drawable.terminal_type_phone;
            case TYPE_PAD:
                return R.drawable.terminal_type_pad;
            default:
                return R.drawable.terminal_type_pc;
        }
    }
}

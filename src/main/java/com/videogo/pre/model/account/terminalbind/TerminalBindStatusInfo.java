/*
 * Holds two integer status values, isBindTerminal and isOpenTerminal, with getters, setters and a
 * constructor that fills both.
 */
package com.videogo.pre.model.account.terminalbind;

public class TerminalBindStatusInfo {
    private int isBindTerminal;
    private int isOpenTerminal;

    public int getIsBindTerminal() {
        return isBindTerminal;
    }

    public void setIsBindTerminal(int isBindTerminal) {
        this.isBindTerminal = isBindTerminal;
    }

    public int getIsOpenTerminal() {
        return isOpenTerminal;
    }

    public void setIsOpenTerminal(int isOpenTerminal) {
        this.isOpenTerminal = isOpenTerminal;
    }

    /**
     * Leaves both values at Java's default of 0 until a setter or the two-argument constructor
     * supplies them.
     */
    public TerminalBindStatusInfo() {
    }

    public TerminalBindStatusInfo(int isBindTerminal, int isOpenTerminal) {
        this.isBindTerminal = isBindTerminal;
        this.isOpenTerminal = isOpenTerminal;
    }
}

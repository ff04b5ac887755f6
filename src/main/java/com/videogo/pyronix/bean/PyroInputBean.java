package com.videogo.pyronix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One input (zone) of an alarm panel and the areas it belongs to.
 */
public class PyroInputBean {
    public String name;
    /** 0 offline, 1 normal, 2 fault. */
    public int status;
    /** 0 not bypassed, 1 bypassed. */
    public int bypassState;
    public AreaGroup areaGroup = new AreaGroup();

    /** The areas of the input. */
    public static class AreaGroup {
        public List<Integer> areaIds = new ArrayList<Integer>();
    }
}

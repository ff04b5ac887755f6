package com.videogo.pyronix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A third-party alarm panel as loaded at login: its areas, its outputs, its history and which last
 * arm/disarm records the panel lets the app show.
 */
public class PyronixInfo {
    public List<PyroAreaBean> areas = new ArrayList<PyroAreaBean>();
    public List<PyroOutputInfo> outputs = new ArrayList<PyroOutputInfo>();
    public RecordFilter recordFilter = new RecordFilter();
    /** The panel's history, newest first. */
    public List<PyroHistoryInfo> history = new ArrayList<PyroHistoryInfo>();

    /** The area with this id, or null. */
    public PyroAreaBean getArea(int areaId) {
        if (areas != null) {
            for (PyroAreaBean area : areas) {
                if (area.areaId == areaId) {
                    return area;
                }
            }
        }
        return null;
    }

    /**
     * Ids of the areas whose last arm record and last disarm record may be shown; a null list
     * allows every area.
     */
    public static class RecordFilter {
        public List<Integer> armFilter;
        public List<Integer> disarmFilter;
    }
}

package com.videogo.pre.model.device.entracedoor;

/**
 * One page of a door alarm log search: records from searchResultPosition, at most maxResults,
 * logged between startTime and endTime ("yyyy-MM-dd'T'HH:mm:ss"); logMajor/logMinor 0 match all.
 */
public class SearchCondition {
    public String searchID;
    public int searchResultPosition;
    public int maxResults;
    public String startTime;
    public String endTime;
    public int logMajor;
    public int logMinor;
}

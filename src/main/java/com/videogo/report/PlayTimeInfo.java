package com.videogo.report;

/**
 * Timing of a talk or play session for the statistics report.
 */
public class PlayTimeInfo {
    /** Reference time (ms): creation, then the moment the session really started. */
    public long referenceTime = System.currentTimeMillis();
    /** Milliseconds from creation until the session started; 0 until then. */
    public long startDelay;
}

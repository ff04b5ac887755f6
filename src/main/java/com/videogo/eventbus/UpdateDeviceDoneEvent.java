package com.videogo.eventbus;

/**
 * Posted when a device list load stops, after a page or at the end.
 */
public class UpdateDeviceDoneEvent {
    /** True when the own and the shared list are both loaded to their last page. */
    public final boolean isLastPage;

    public UpdateDeviceDoneEvent(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }
}

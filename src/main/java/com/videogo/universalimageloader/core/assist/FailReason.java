package com.videogo.universalimageloader.core.assist;

/**
 * Why an image could not be shown: the library's {@link
 * com.nostra13.universalimageloader.core.assist.FailReason} under the app's name.
 */
public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {

    public FailReason(FailType type, Throwable cause) {
        super(type, cause);
    }

    @Override
    public String toString() {
        return getType() + (getCause() != null ? ": " + getCause() : "");
    }
}

/* Stand-in for the stream SDK's container-transform library (native in the real app): version only. */
package com.oblatix.stream;

public final class SystemTransform {

    private SystemTransform() {
    }

    public static String getVersion() {
        return "stand-in 1.0";
    }
}

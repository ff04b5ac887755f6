package com.oblatix.ezdatasource;

/**
 * Settings of the data-source layer.
 */
public final class EZDataSource {

    /** Whether the layer writes its debug log (see utils.Logger). */
    public static boolean loggable = true;

    private EZDataSource() {
    }
}

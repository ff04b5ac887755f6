package com.videogo.util;

/**
 * Live view grid layouts: rows and columns of play windows per page, and the height-to-width
 * ratio of a window (the single-window ratio is changed at run time for fish-eye and wide
 * pictures).
 */
public enum WINDOW_MODE {
    MODE_ONE(1, 1),
    MODE_FOUR(2, 2),
    MODE_NINE(3, 3),
    MODE_TWELVE(4, 3),
    MODE_SIXTEEN(4, 4);

    public final int mRowCount;
    public final int mColumnCount;
    /** Window height divided by window width. */
    public float ratio = 0.75f;

    WINDOW_MODE(int rowCount, int columnCount) {
        this.mRowCount = rowCount;
        this.mColumnCount = columnCount;
    }
}

package com.videogo.util;

/**
 * Naming rules for files the app writes.
 */
public final class GenerateFilePath {

    /** Put before the extension of a file that is renamed to make way for a new one. */
    public static final String RENAMED_FILE_SUFFIX = "_1";

    private GenerateFilePath() {
    }
}

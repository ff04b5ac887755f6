package com.hikvision.hikconnect.filesmgt.preview;

import com.videogo.main.RootActivity;

/**
 * Full-size view of the saved pictures and recordings, opened from the file list (which hands
 * over the list and the chosen index in the file "bundle" of the files folder).
 */
public class ImageDetailActivity extends RootActivity {
}

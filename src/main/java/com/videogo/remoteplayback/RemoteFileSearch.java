package com.videogo.remoteplayback;

/** A playback window's search of a device's recordings (held by the controller; no member is called yet). */
public class RemoteFileSearch {
}

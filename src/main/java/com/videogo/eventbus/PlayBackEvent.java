package com.videogo.eventbus;

/**
 * Asks the main tab screen to open the playback screen.
 */
public class PlayBackEvent {
}

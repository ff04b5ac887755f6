package com.videogo.eventbus;

/**
 * Asks the main tab screen to switch back to the home tab.
 */
public class UpdateMainTabEvent {
}

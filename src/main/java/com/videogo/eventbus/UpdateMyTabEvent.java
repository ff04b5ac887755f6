package com.videogo.eventbus;

/**
 * Posted after a login so the account tab refreshes what it shows.
 */
public class UpdateMyTabEvent {
}

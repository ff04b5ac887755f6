package com.videogo.eventbus;

/**
 * Posted on logout (or an expired session) so the camera lists reload their content.
 */
public class UpdateCameraActivityLogoutEvent {
}

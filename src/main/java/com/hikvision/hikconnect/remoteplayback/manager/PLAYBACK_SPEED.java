package com.hikvision.hikconnect.remoteplayback.manager;

/** Playback speeds 1/16x to 16x; level is the player's rate level (-4 to 4). */
public enum PLAYBACK_SPEED {
    ONE_SIXTEENTH(-4, 1f / 16), ONE_EIGHTH(-3, 1f / 8), QUARTER(-2, 0.25f), HALF(-1, 0.5f), ONE(0, 1f),
    TWO(1, 2f), FOUR(2, 4f), EIGHT(3, 8f), SIXTEEN(4, 16f);

    public final int level;
    public final float rate;

    PLAYBACK_SPEED(int level, float rate) {
        this.level = level;
        this.rate = rate;
    }
}

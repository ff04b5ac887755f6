package com.hikvision.hikconnect.liveview.ui;

import android.view.SurfaceView;

/**
 * Base of the agents that drive one live view window's views for a player.
 */
public abstract class aLiveViewAgent {

    /** A player that can be bound to an agent. */
    public interface LiveViewPlayer {
    }

    /** Clicks on the window's own controls. */
    public interface OnOperationListener {
        /** The button on the play-time limit bar was tapped. */
        void onPtzLimitClick();
    }

    public OnOperationListener opListener;

    /** The player whose picture this agent's window shows. */
    protected LiveViewPlayer player;

    public void bindPlayer(LiveViewPlayer player) {
        this.player = player;
    }

    /** The surface the player draws on. */
    public abstract SurfaceView getSurfaceView();
}

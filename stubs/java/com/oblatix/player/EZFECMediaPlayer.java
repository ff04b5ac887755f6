/* Stand-in for the stream SDK's fisheye media player (native in the real app): plays like EZMediaPlayer. */
package com.oblatix.player;

import com.oblatix.stream.EZStreamClientManager;

/** Player for fisheye cameras; the stand-in's generated frames need no de-warping, so it is a plain player. */
public class EZFECMediaPlayer extends EZMediaPlayer {

    public EZFECMediaPlayer(EZStreamClientManager client) {
        super(client);
    }
}

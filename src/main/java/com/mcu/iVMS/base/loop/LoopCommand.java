package com.mcu.iVMS.base.loop;

/**
 * One device command for the Invoker queues: its kind and the work that sends it.
 */
public class LoopCommand {

    /** Kinds of queued device commands. */
    public enum CmdType {
        PTZ,
        CAPTURE,
        CHANNEL_ENABLE_CHANGE,
        UPDATE_CLOUD_MSG
    }

    public final CmdType cmdType;
    /** The work itself, run on the thread of the queue the command goes to. */
    public final Runnable task;
    /** The command must run on the UI thread (update commands) rather than a worker. */
    public boolean uiThread;
    /** Delay in ms before an update command runs. */
    public long delay;

    public LoopCommand(CmdType cmdType, Runnable task) {
        this.cmdType = cmdType;
        this.task = task;
    }
}

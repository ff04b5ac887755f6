package com.mcu.iVMS.base.loop;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs queued device commands. PTZ commands run one after another on a worker thread, in the
 * order they were added to ptzCommands; captures run on the same worker; update commands run on
 * the UI thread.
 */
public final class Invoker {

    /** The shared invoker; callers create it on first use. */
    public static Invoker instance;

    /** Waiting PTZ commands; the head is the one running. Guarded by itself. */
    public final List<LoopCommand> ptzCommands = new ArrayList<>();
    public final Handler ptzHandler;
    public final Handler updateHandler;
    /** When the last update command was posted (ms). */
    public long lastUpdateTime;

    public Invoker() {
        HandlerThread worker = new HandlerThread("Invoker");
        worker.start();
        ptzHandler = new Handler(worker.getLooper());
        updateHandler = new Handler(Looper.getMainLooper());
    }

    /** Runs the captures one by one on the worker thread. */
    public void addCaptureCommands(List<LoopCommand> commands) {
        for (final LoopCommand command : commands) {
            ptzHandler.post(command.task);
        }
    }

    /**
     * Runs one PTZ command, takes it off the queue and starts the next one waiting.
     */
    public final class PtzTask implements Runnable {
        private final LoopCommand command;

        public PtzTask(LoopCommand command) {
            this.command = command;
        }

        @Override
        public void run() {
            try {
                command.task.run();
            } finally {
                synchronized (ptzCommands) {
                    ptzCommands.remove(command);
                    if (!ptzCommands.isEmpty()) {
                        ptzHandler.post(new PtzTask(ptzCommands.get(0)));
                    }
                }
            }
        }
    }

    /** Runs an update command on the UI thread. */
    public final class UpdateTask implements Runnable {
        private final LoopCommand command;

        public UpdateTask(LoopCommand command) {
            this.command = command;
        }

        @Override
        public void run() {
            command.task.run();
        }
    }
}

package com.videogo.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's worker threads: one shared background pool, single-thread pools kept by name (work
 * for one name runs in order), and private pools for owners that shut them down themselves.
 */
public final class ThreadManager {

    /** Threads of a pool from {@link #getMultiThreadPool()}. */
    private static final int MULTI_POOL_SIZE = 3;

    private static ThreadPoolProxy backgroundPool;
    private static final Map<String, ThreadPoolProxy> namedPools = new HashMap<String, ThreadPoolProxy>();

    private ThreadManager() {
    }

    /**
     * A pool of worker threads. Its executor is made on first use and made again after a
     * shutdown, so a proxy that is kept stays usable.
     */
    public static final class ThreadPoolProxy {
        private final String name;
        private final int threads;
        private ThreadPoolExecutor executor;

        /** threads 0 means an unbounded pool whose idle threads end after a minute. */
        ThreadPoolProxy(String name, int threads) {
            this.name = name;
            this.threads = threads;
        }

        public void execute(Runnable task) {
            if (task != null) {
                getExecutor().execute(task);
            }
        }

        public synchronized Executor getExecutor() {
            if (executor == null || executor.isShutdown()) {
                BlockingQueue<Runnable> queue = threads == 0
                        ? new SynchronousQueue<Runnable>() : new LinkedBlockingQueue<Runnable>();
                executor = new ThreadPoolExecutor(threads, threads == 0 ? Integer.MAX_VALUE : threads,
                        60L, TimeUnit.SECONDS, queue, new NamedThreadFactory(name));
                // idle threads end after a minute in every pool
                executor.allowCoreThreadTimeOut(threads > 0);
            }
            return executor;
        }

        /** Lets queued work finish, takes no new work until the next use. */
        public synchronized void shutdown() {
            if (executor != null) {
                executor.shutdown();
            }
        }

        /** Drops queued work and interrupts running work. */
        synchronized void stopNow() {
            if (executor != null) {
                executor.shutdownNow();
            }
        }
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }

    /** The shared pool for background work. */
    public static synchronized ThreadPoolProxy getBackgroundPool() {
        if (backgroundPool == null) {
            backgroundPool = new ThreadPoolProxy("background", 0);
        }
        return backgroundPool;
    }

    /** The single-thread pool kept under this name; work given to it runs one after another. */
    public static synchronized ThreadPoolProxy getNamedPool(String name) {
        ThreadPoolProxy pool = namedPools.get(name);
        if (pool == null) {
            pool = new ThreadPoolProxy(name, 1);
            namedPools.put(name, pool);
        }
        return pool;
    }

    /** A new private single-thread pool; the caller shuts it down. */
    public static ThreadPoolProxy getSingleThreadPool() {
        return new ThreadPoolProxy("single", 1);
    }

    /** A new private pool of a few threads; the caller shuts it down. */
    public static ThreadPoolProxy getMultiThreadPool() {
        return new ThreadPoolProxy("multi", MULTI_POOL_SIZE);
    }

    /** Drops queued work and interrupts running work in the shared and named pools (log out). */
    public static synchronized void stopAll() {
        if (backgroundPool != null) {
            backgroundPool.stopNow();
        }
        for (ThreadPoolProxy pool : namedPools.values()) {
            pool.stopNow();
        }
    }

    /** Lets the shared and named pools finish their work and stop (app end). */
    public static synchronized void shutdown() {
        if (backgroundPool != null) {
            backgroundPool.shutdown();
        }
        for (ThreadPoolProxy pool : namedPools.values()) {
            pool.shutdown();
        }
    }
}

package com.eltetor.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task's work off the main thread, then its completion on the main thread.
 */
public class AsyncManager {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A background job (for example a database write) with a main-thread completion. */
    public interface DbTask {
        /** Runs on the worker thread. */
        void onExecut();

        /** Runs on the main thread after onExecut has returned. */
        void onOK();
    }

    public static void executTask(final DbTask task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.onExecut();
                } catch (Exception e) {
                    LogUtils.e("AsyncManager", "task failed: " + e);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onOK();
                    }
                });
            }
        });
    }
}

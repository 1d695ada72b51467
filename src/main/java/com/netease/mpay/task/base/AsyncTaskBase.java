package com.netease.mpay.task.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs its work off the main thread and hands the result back on the main thread.
 */
public abstract class AsyncTaskBase {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    /** What the work gave: its data, or the error and the message to show. */
    public static class Result {
        public final Object data;
        public final TaskCallback.ErrorType error;
        public final String message;

        public Result(Object data, TaskCallback.ErrorType error, String message) {
            this.data = data;
            this.error = error;
            this.message = message;
        }
    }

    protected abstract Result doInBackground();

    protected abstract void onPostExecute(Result result);

    protected void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}

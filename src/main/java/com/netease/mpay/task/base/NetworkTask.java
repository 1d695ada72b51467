/*
 * Base for server tasks. execute first runs prepare on the calling thread, which opens the game's
 * Storage and reads the device record into a TaskEnv. It then calls start, which runs runTask on a
 * worker. doInBackground turns the return value or a ServerException into a Result, and
 * onPostExecute hands that Result to deliverResult on the main thread. The env field is written
 * before start and read by the worker.
 */
package com.netease.mpay.task.base;

import android.app.Activity;

import com.netease.mpay.server.ServerException;
import com.netease.mpay.storage.Storage;
import com.netease.mpay.storage.model.DeviceRecord;

/**
 * A task that talks to the server for a game: prepare gathers what it needs on the calling
 * thread, start runs runTask in the background, and the result reaches deliverResult on the main
 * thread. execute does both.
 */
public abstract class NetworkTask extends AsyncTaskBase {

    /** The game's storage and this device, as the task sees them. */
    public static class TaskEnv {
        public final Storage storage;
        private final DeviceRecord device;

        public TaskEnv(Storage storage, DeviceRecord device) {
            this.storage = storage;
            this.device = device;
        }

        public DeviceRecord device() {
            return device;
        }
    }

    protected final Activity activity;
    protected final String gameId;
    protected final String gameKey;
    protected TaskCallback callback;
    private TaskEnv env;

    public NetworkTask(Activity activity, String gameId, String gameKey, TaskCallback callback) {
        this.activity = activity;
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.callback = callback;
    }

    public void execute() {
        prepare();
        start();
    }

    /**
     * Must run before start: runTask receives env, which stays null until prepare sets it.
     */
    protected void prepare() {
        env = createEnv(new Storage(activity, gameId));
    }

    protected TaskEnv createEnv(Storage storage) {
        return new TaskEnv(storage, storage.devices().get());
    }

    protected abstract Object runTask(TaskEnv context) throws ServerException;

    /**
     * The two nested exception types are caught first, so each maps to its own ErrorType, and any
     * other ServerException becomes SERVER_ERROR with its message.
     */
    @Override
    protected Result doInBackground() {
        try {
            return new Result(runTask(env), null, null);
        } catch (ServerException.RequestException e) {
            return new Result(null, TaskCallback.ErrorType.NETWORK_ERROR, e.getErrorMessage());
        } catch (ServerException.InvalidStateException e) {
            return new Result(null, TaskCallback.ErrorType.INVALID_STATE, e.getErrorMessage());
        } catch (ServerException e) {
            return new Result(null, TaskCallback.ErrorType.SERVER_ERROR, e.getErrorMessage());
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        deliverResult(result, callback);
    }

    /**
     * A null listener drops the result without a word; subclasses override this method to report
     * elsewhere.
     */
    protected void deliverResult(Result result, TaskCallback listener) {
        if (listener == null) {
            return;
        }
        if (result.error == null) {
            listener.onResult(result.data);
        } else {
            listener.onFailed(result.error, result.message);
        }
    }
}

/*
 * Base for task tests. Before each test it starts a new SignInServer, points SdkConfig.serverUrl
 * at it, builds a Robolectric activity and opens a Storage on it with "g1". After each test it
 * stops the server. Callbacks are posted to the main looper, so await and dialog idle that looper
 * to let them run. run executes one LoginTask with a Heard listener and returns once the listener
 * has heard success or failure.
 */
package com.netease.mpay.task;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.netease.mpay.SdkConfig;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.storage.Storage;
import com.netease.mpay.stub.SignInServer;
import com.netease.mpay.task.base.TaskCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Runs tasks as a game does, against the stand-in server, and waits for their main-thread callbacks. */
@RunWith(RobolectricTestRunner.class)
public abstract class TaskTestBase {

    protected SignInServer server;
    protected Activity activity;
    protected Storage storage;

    @Before
    public void startServer() throws Exception {
        server = SignInServer.start();
        // This is set before any task runs, so that every request goes to this test's server.
        SdkConfig.serverUrl = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        storage = new Storage(activity, "g1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls the condition and idles the main looper between checks so posted callbacks can run. It
     * fails with "timed out" once 10000 ms have passed.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    /**
     * Idles the looper first, so a dialog posted by a callback that just ran is shown. Returns the
     * latest dialog, or null when none has been shown.
     */
    public static AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** A listener that keeps what it heard. */
    static class Heard implements LoginTask.Listener {
        String key;
        Login login;
        TaskCallback.ErrorType error;
        String message;

        @Override
        public void onLoginSuccess(String ursId, Login loginResult) {
            key = ursId;
            login = loginResult;
        }

        @Override
        public void onLoginFailed(TaskCallback.ErrorType error, String uiMessage) {
            this.error = error;
            message = uiMessage;
        }

        /**
         * Returns as soon as either callback has fired; a failure sets error, a success sets
         * login.
         */
        Heard await() {
            TaskTestBase.await(() -> login != null || error != null);
            return this;
        }
    }

    /**
     * The function builds the task around the new listener, so that its results land in the Heard
     * that is returned.
     */
    Heard run(java.util.function.Function<Heard, LoginTask> task) {
        Heard heard = new Heard();
        task.apply(heard).execute();
        return heard.await();
    }
}

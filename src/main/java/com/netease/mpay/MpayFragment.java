package com.netease.mpay;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.netease.mpay.server.ServerClient;
import com.netease.mpay.server.request.Request;
import com.netease.mpay.server.response.Login;
import com.netease.mpay.storage.Storage;
import com.netease.mpay.storage.model.UserRecord;
import com.netease.mpay.task.base.NetworkTask;
import com.netease.mpay.task.base.TaskCallback;

/**
 * A page of the SDK's activity. The handler hands it focus changes, activity results and back
 * presses first; it returns true for what it consumed.
 */
public class MpayFragment extends Fragment
{

    public void onWindowFocusChanged(boolean hasFocus)
    {
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }

    public boolean onBackPressed()
    {
        return false;
    }

    /** This device's id in the game's storage. */
    protected String deviceId(String gameId)
    {
        return new Storage(getActivity(), gameId).devices().get().deviceId;
    }

    /** Sends the request off the main thread; the callback hears on the main thread. */
    protected void send(final String gameId, final Request request, TaskCallback callback)
    {
        new NetworkTask(getActivity(), gameId, null, callback)
        {
            @Override
            protected Object runTask(NetworkTask.TaskEnv context)
            {
                return new ServerClient(activity, gameId, gameKey).execute(request);
            }
        }.execute();
    }

    /**
     * Stores the user a page logged in as the latest of its user type, and returns the token key
     * the flow reports: this device's id.
     */
    protected String saveUser(String gameId, String userType, Login login)
    {
        UserRecord user = new UserRecord();
        user.uid = login.uid;
        user.mobile = login.mobile;
        user.userType = login.userType;
        user.loginType = login.loginType;
        user.cookieTag = login.cookieTag;
        user.securityKey = login.securityKey;
        user.identity = login.identity;
        user.passwordSet = !login.needSetPassword();
        Storage storage = new Storage(getActivity(), gameId);
        storage.users().save(user, userType, true);
        return storage.devices().get().deviceId;
    }
}

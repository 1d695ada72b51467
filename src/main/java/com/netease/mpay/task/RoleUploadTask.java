/*
 * Uploads a player's role description for the logged-in account after validating it, updating
 * RoleCache and RoleReporter first. When role upload is disabled in stored settings nothing is
 * sent and the result is null. When the role store already records the same role for this user, a
 * response is built locally without a request. Otherwise the role is sent and marked as uploaded,
 * and a status message naming the account is set. The constructor prepares and starts the task at
 * once, and results go to RoleUploadCallback through RoleUploadCallbackAdapter.
 */
package com.netease.mpay.task;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.RoleCache;
import com.netease.mpay.data.entity.LoginToken;
import com.netease.mpay.report.RoleReporter;
import com.netease.mpay.server.ServerClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.RoleUploadRequest;
import com.netease.mpay.server.response.RoleInfoResponse;
import com.netease.mpay.task.base.AsyncTaskBase;
import com.netease.mpay.task.base.NetworkTask;
import com.netease.mpay.task.base.TaskCallback;
import com.netease.mpay.widget.R;

import java.util.HashMap;
import java.util.Map;

public class RoleUploadTask extends NetworkTask {

    public interface RoleUploadCallback {

        public void onUploaded(RoleInfoResponse roleInfo, String content);

        public void onError(TaskCallback.ErrorType error, String uiMessage,
                String errorMessage);
    }

    /**
     * A copy of the caller's map taken in the constructor, so later changes by the caller do not
     * alter what is validated and uploaded; it is null when no map was passed.
     */
    private HashMap roleInfo;
    RoleUploadCallback callback;
    private LoginToken tokenInfo;
    /**
     * Starts as the generic warning text and is replaced by an uploaded or already-uploaded
     * message plus the account name when those branches run; package-visible rather than private.
     */
    String statusMessage;

    public RoleUploadTask(Activity activity,String gameId,String gameKey, LoginToken tokenInfo, Map roleInfo, RoleUploadCallback callback){
        super(activity,gameId,gameKey,null);
        if(null!=roleInfo){
            this.roleInfo = new HashMap(roleInfo);
        }else {
            this.roleInfo = null;
        }
        this.callback = callback;
        this.tokenInfo = tokenInfo;
        statusMessage = this.activity.getString(
                R.string.netease_mpay__warnning);
        // Both calls come after all fields are set, so the running task sees the copied map and
        // the initial message.
        super.prepare();
        super.start();

    }
    protected RoleInfoResponse uploadRoleInfo(NetworkTask.TaskEnv context) throws ServerException {
        if(null==roleInfo){
            throw new ServerException(activity.getString(
                    R.string.netease_mpay__role_info_empty));
        }
        // The cast expects role_id to be a string-like value; a missing or empty id stops the
        // upload before the cache or reporter are touched.
        if(TextUtils.isEmpty((CharSequence)roleInfo.get("role_id"))){
            throw new ServerException(activity.getString(
                    R.string.netease_mpay__role_id_empty));
        }
        // Cache and reporter are updated before the settings check, so they change even when the
        // upload is disabled or skipped as a duplicate.
        RoleCache.update((String)roleInfo.get("role_id"),(String)roleInfo.get("host_id"));
        RoleReporter.getInstance().setRole(gameId,(String)roleInfo.get("role_id"),(String)roleInfo.get("host_id"));

        RoleInfoResponse roleInfoResult = null;
        if (!context.storage.settingsStore().load().uploadRoleEnabled) {
            roleInfoResult = null;
        } else if (context.storage.roleStore().isUploaded(tokenInfo.userId,roleInfo)) {
            statusMessage = activity.getString(
                    R.string.netease_mpay__role_upload) + tokenInfo.accountName;
            roleInfoResult = new RoleInfoResponse(roleInfo);
        } else {
            try {
                ServerClient client = new ServerClient(
                        activity,gameId, gameKey);
                roleInfoResult = (RoleInfoResponse) client.execute(new RoleUploadRequest(tokenInfo.userId, context.device().deviceId, context.device().deviceKey, tokenInfo.token, roleInfo));
                // Marking happens only after the request returns without throwing, so a failed
                // upload leaves the role unmarked.
                context.storage.roleStore().markUploaded(tokenInfo.userId, roleInfo);
                statusMessage = activity.getString(
                        R.string.netease_mpay__role_uploaded) + tokenInfo.accountName;
            } catch (ServerException error) {
                // Rethrows as a plain ServerException carrying only the error message text, so the
                // original exception's subtype is not passed on.
                throw new ServerException(error.getErrorMessage());
            }
        }
        return roleInfoResult;
    }

    @Override
    protected void deliverResult(AsyncTaskBase.Result result, final TaskCallback listener){
        // The given listener is ignored; delivery goes to an adapter bound to this task.
        super.deliverResult(result,new RoleUploadCallbackAdapter(this));
    }

    @Override
    protected Object runTask(NetworkTask.TaskEnv context)
            throws ServerException {
        return uploadRoleInfo(context);
    }
}

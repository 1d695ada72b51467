/*
 * Submits a role for a server and can first ask the server for a query result, which then replaces
 * the one given to the constructor. The constructor starts execution immediately, so creating the
 * object is enough to run it. runTask calls fetchAndSubmit, and deliverResult sends the outcome to
 * the SubmitCallback through SubmitCallbackAdapter instead of the listener it was given.
 */
package com.netease.mpay.task;

import android.app.Activity;

import com.netease.mpay.RuntimeInfo;
import com.netease.mpay.SdkConfig;
import com.netease.mpay.server.ServerClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.QueryRequest;
import com.netease.mpay.server.request.RoleSubmitRequest;
import com.netease.mpay.server.response.QueryResponse;
import com.netease.mpay.task.base.AsyncTaskBase;
import com.netease.mpay.task.base.NetworkTask;
import com.netease.mpay.task.base.TaskCallback;

public class RoleSubmitTask extends NetworkTask {

    public interface SubmitCallback {
        public void onSuccess(String clientId);

        public void onFailed(String account, TaskCallback.ErrorType error,
                String message);
    }

    private String serverId;
    private boolean needsQuery;
    /**
     * Package-visible and overwritten by the query step; when needsQuery is false the constructor
     * value, possibly null, is sent as-is.
     */
    String queryResult;
    private String externalId;
    private String ticketNo;
    private String mobileNumber;
    /**
     * Package-visible callback; deliverResult hands this task to SubmitCallbackAdapter.
     */
    SubmitCallback listener;

    public RoleSubmitTask(Activity activity,String gameId,String gameKey,String serverId, boolean needsQuery, String queryResult, String externalId, String ticketNo, String mobileNumber, SubmitCallback callback){
        // The base listener is null because results are routed through the adapter in
        // deliverResult.
        super(activity,gameId,gameKey,null);
        this.serverId = serverId;
        this.needsQuery = needsQuery;
        this.queryResult = queryResult;
        this.externalId = externalId;
        this.ticketNo = ticketNo;
        this.mobileNumber = mobileNumber;
        this.listener = callback;

        // Called after every field is set, so the running task sees the complete state.
        super.execute();
    }
    protected Void fetchAndSubmit(NetworkTask.TaskEnv context) throws ServerException.RequestException {
        if (needsQuery) {
            // The zone id is read from RuntimeInfo when the task runs, not when it was built.
            int zoneId = RuntimeInfo.getZoneId();
            ServerClient client = new ServerClient(
                    activity,gameId, gameKey);
            QueryResponse response = (QueryResponse) client.execute(new QueryRequest(gameId,context.device().deviceId, this.serverId, externalId, zoneId, SdkConfig.clientType));
            this.queryResult = response.result;
        }

        ServerClient client = new ServerClient(
                activity,gameId, gameKey);
        // The submit response is discarded; success is signalled by returning null without an
        // exception.
        client.execute(new RoleSubmitRequest(gameId,context.device().deviceId, serverId, queryResult, externalId, ticketNo, mobileNumber));

        return null;
    }

    @Override
    protected void deliverResult(AsyncTaskBase.Result result, TaskCallback listener){
        // The listener argument is ignored and replaced by an adapter bound to this task.
        super.deliverResult(result,new SubmitCallbackAdapter(this));
    }

    @Override
    protected Object runTask(NetworkTask.TaskEnv context)
            throws ServerException.RequestException {
        return fetchAndSubmit(context);
    }
}

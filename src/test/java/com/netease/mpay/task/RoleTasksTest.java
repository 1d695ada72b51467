/*
 * Checks the role submit and upload tasks against the server, which records each submission and
 * each user's uploaded roles. Each task is only constructed here; the tests then wait for a
 * callback to fill the shared slots.
 */
package com.netease.mpay.task;

import static org.junit.Assert.assertEquals;

import com.netease.mpay.data.entity.LoginToken;
import com.netease.mpay.server.response.RoleInfoResponse;
import com.netease.mpay.task.base.TaskCallback;
import com.netease.mpay.widget.R;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class RoleTasksTest extends TaskTestBase {

    /**
     * Slot 0 holds the success content or client id, slot 1 a failure or UI message, slot 2 the
     * upload error message; slot 0 is cleared by hand before each new wait on it.
     */
    private final String[] heard = new String[3];

    private RoleSubmitTask.SubmitCallback submitCallback() {
        return new RoleSubmitTask.SubmitCallback() {
            public void onSuccess(String clientId) {
                heard[0] = clientId;
            }

            public void onFailed(String account, TaskCallback.ErrorType error, String message) {
                heard[1] = message;
            }
        };
    }

    @Test
    public void roleSubmitSendsTheQueriedOrTheGivenResult() {
        // With the query flag true, the server's query result is both sent and returned:
        // client-1-zone followed by the current zone id.
        new RoleSubmitTask(activity, "g1", "k1", "s1", true, "given", "ext1", "t1", "139", submitCallback());
        await(() -> heard[0] != null);
        assertEquals(server.submissions.get(0).get("query_result"), heard[0]);
        assertEquals("client-1-zone" + com.netease.mpay.RuntimeInfo.getZoneId(), heard[0]);
        heard[0] = null;
        // With it false, the given string is sent and returned, along with the ticket number.
        new RoleSubmitTask(activity, "g1", "k1", "s1", false, "given", "ext1", "t1", "139", submitCallback());
        await(() -> heard[0] != null);
        assertEquals("given", heard[0]);
        assertEquals("given", server.submissions.get(1).get("query_result"));
        assertEquals("t1", server.submissions.get(1).get("ticket_no"));
    }

    @Test
    public void roleUploadUploadsOnceAndRefusesAnEmptyRoleId() {
        // A captcha login supplies a stored token to upload for.
        Heard login = run(h -> new CaptchaLogin(activity, "g1", "k1", "139", "86", null, h));
        LoginToken token = storage.tokenStore().find(login.key);
        Map<String, Object> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("host_id", "h1");
        RoleInfoResponse[] uploaded = new RoleInfoResponse[1];
        RoleUploadTask.RoleUploadCallback callback = new RoleUploadTask.RoleUploadCallback() {
            public void onUploaded(RoleInfoResponse roleInfo, String content) {
                uploaded[0] = roleInfo;
                heard[0] = content;
            }

            public void onError(TaskCallback.ErrorType error, String uiMessage, String errorMessage) {
                heard[1] = uiMessage;
                heard[2] = errorMessage;
            }
        };
        new RoleUploadTask(activity, "g1", "k1", token, role, callback);
        await(() -> heard[0] != null);
        assertEquals("Role uploaded for " + token.accountName, heard[0]);
        assertEquals("r1", uploaded[0].roleInfo.get("role_id"));
        assertEquals(1, server.roles.get(token.userId).size());
        heard[0] = null;
        // The same role again is stored only once; the callback says it was already uploaded, and
        // the role id is kept in the static RoleCache.
        new RoleUploadTask(activity, "g1", "k1", token, role, callback);
        await(() -> heard[0] != null);
        assertEquals("Role already uploaded for " + token.accountName, heard[0]);
        assertEquals(1, server.roles.get(token.userId).size());
        assertEquals("r1", com.netease.mpay.RoleCache.roleId);
        role.put("role_id", "");
        new RoleUploadTask(activity, "g1", "k1", token, role, callback);
        // Waits on slot 2 because slot 0 still holds the previous success text; an empty role id
        // fails with the warning as UI message and the empty-role-id text as error.
        await(() -> heard[2] != null);
        assertEquals(activity.getString(R.string.netease_mpay__warnning), heard[1]);
        assertEquals(activity.getString(R.string.netease_mpay__role_id_empty), heard[2]);
    }
}

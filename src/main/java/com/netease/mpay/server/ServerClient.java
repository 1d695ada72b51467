/*
 * Sends one request synchronously and returns the request's own parse of the JSON reply. It
 * blocks, so MpayFragment.send runs it inside a NetworkTask. post builds the form body with
 * game_id and game_key first and the request's params after. It posts the body to serverUrl plus
 * the request path and reads the whole reply as UTF-8. IO or JSON failures become a
 * RequestException with the localized network error.
 */
package com.netease.mpay.server;

import android.app.Activity;

import com.netease.mpay.SdkConfig;
import com.netease.mpay.server.request.Request;
import com.netease.mpay.widget.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts a request's parameters with the game id and key, form-encoded, to its path under SdkConfig.serverUrl and parses
 * the JSON reply. A reply whose "code" is not 0 is an error whose "reason" is shown to the user.
 */
public class ServerClient {

    private final Activity activity;
    private final String gameId;
    private final String gameKey;

    public ServerClient(Activity activity, String gameId, String gameKey) {
        this.activity = activity;
        this.gameId = gameId;
        this.gameKey = gameKey;
    }

    public Object execute(Request request) {
        JSONObject reply;
        try {
            reply = new JSONObject(post(request.path, request.params));
        } catch (IOException | JSONException e) {
            throw new ServerException.RequestException(activity.getString(R.string.netease_mpay__network_err));
        }
        // A reply with no code counts as failure through the default of -1. For example,
        // {"code":3,"reason":"x"} throws ServerException("x").
        if (reply.optInt("code", -1) != 0) {
            throw new ServerException(reply.optString("reason"));
        }
        return request.parse(reply);
    }

    private String post(String path, Map<String, String> params) throws IOException {
        Map<String, String> all = new LinkedHashMap<String, String>();
        all.put("game_id", gameId);
        all.put("game_key", gameKey);
        // Being put after, a request param named game_id replaces the constructor's value but
        // keeps the first position in the LinkedHashMap.
        all.putAll(params);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : all.entrySet()) {
            // Keys go unencoded and every pair ends with '&'. For example, the body can be
            // "game_id=g&game_key=k&mobile=1&".
            body.append(param.getKey()).append('=').append(encode(param.getValue())).append('&');
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(SdkConfig.serverUrl + path).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0;) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Disconnecting in finally releases the connection even when writing or reading
            // throws.
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        // A null value is sent as empty, so a null game key goes out as "game_key=".
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}

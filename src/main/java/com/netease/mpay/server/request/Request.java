package com.netease.mpay.server.request;

import com.netease.mpay.server.response.Login;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the sign-in server: the path it is posted to and its parameters, given as name and
 * value pairs. A null value is sent empty. The reply is a Login unless the request says otherwise.
 */
public class Request {

    public final String path;
    public final Map<String, String> params = new LinkedHashMap<String, String>();

    protected Request(String path, Object... namesAndValues) {
        this.path = path;
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            params.put((String) namesAndValues[i], value == null ? null : String.valueOf(value));
        }
    }

    public Object parse(JSONObject reply) {
        return new Login(reply);
    }
}

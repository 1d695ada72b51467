package com.netease.mpay.server.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The accounts related to a mobile, which the user picks from, with the title and message shown. */
public class RelatedAccountsResult {

    public final ArrayList<String> accounts;
    public final String title;
    public final String message;

    public RelatedAccountsResult(JSONObject related) {
        accounts = list(related);
        title = related.optString("title");
        message = related.optString("message");
    }

    static ArrayList<String> list(JSONObject reply) {
        ArrayList<String> accounts = new ArrayList<String>();
        JSONArray array = reply.optJSONArray("accounts");
        for (int i = 0; array != null && i < array.length(); i++) {
            accounts.add(array.optString(i));
        }
        return accounts;
    }
}

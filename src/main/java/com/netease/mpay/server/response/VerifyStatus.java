package com.netease.mpay.server.response;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.EnumSet;

/**
 * The steps a login still asks of the user, in the order the flow takes them.
 */
public class VerifyStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Action {
        VERIFY_SMS, SET_PASSWORD, SET_SECURITY
    }

    final EnumSet<Action> actions;

    public VerifyStatus(EnumSet<Action> actions) {
        this.actions = actions;
    }

    /** The steps named in the array; null when there are none. */
    public static VerifyStatus from(JSONArray names) {
        EnumSet<Action> actions = EnumSet.noneOf(Action.class);
        for (int i = 0; names != null && i < names.length(); i++) {
            actions.add(Action.valueOf(names.optString(i)));
        }
        return actions.isEmpty() ? null : new VerifyStatus(actions);
    }

    /** The steps left once the given one is done. */
    public VerifyStatus forAction(Action action) {
        EnumSet<Action> rest = EnumSet.copyOf(actions);
        rest.remove(action);
        return new VerifyStatus(rest);
    }

    public int count() {
        return actions.size();
    }

    public boolean contains(Action action) {
        return actions.contains(action);
    }

    public boolean requiresPassword() {
        return contains(Action.SET_PASSWORD);
    }
}

package com.netease.mpay.report;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the current role of each game, for the reports that carry it.
 */
public class RoleReporter {

    private static final RoleReporter INSTANCE = new RoleReporter();

    private final Map<String, String[]> roles = new HashMap<String, String[]>();

    public static RoleReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void setRole(String gameId, String roleId, String hostId) {
        roles.put(gameId, new String[] {roleId, hostId});
    }
}

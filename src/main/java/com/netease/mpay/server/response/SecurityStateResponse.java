package com.netease.mpay.server.response;

/** Whether the account's security state lets the login go on. */
public class SecurityStateResponse {

    private final boolean passed;

    public SecurityStateResponse(boolean passed) {
        this.passed = passed;
    }

    public boolean isPassed() {
        return passed;
    }
}

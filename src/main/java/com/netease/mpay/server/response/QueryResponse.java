package com.netease.mpay.server.response;

/** The server's answer to a role query. */
public class QueryResponse {

    public final String result;

    public QueryResponse(String result) {
        this.result = result;
    }
}

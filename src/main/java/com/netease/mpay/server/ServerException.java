package com.netease.mpay.server;

/**
 * A request that did not succeed, with the message to show the user. Unchecked, since callers
 * declare and catch it and its kinds around the same execute call.
 */
public class ServerException extends RuntimeException {

    public ServerException(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorMessage() {
        return getMessage();
    }

    /** The SDK's own state or input rules the request out. */
    public static class InvalidStateException extends ServerException {
        public InvalidStateException(String errorMessage) {
            super(errorMessage);
        }
    }

    /** The request did not reach the server or got no readable reply. */
    public static class RequestException extends ServerException {
        public RequestException(String errorMessage) {
            super(errorMessage);
        }
    }
}

package com.ZalvoLix.exception;

/**
 * Thrown while parsing a reply when the user's login is no longer valid; the framework reports
 * it to the handler's onLoginError.
 */
public class LLoginException extends Exception {

    public LLoginException(String message) {
        super(message);
    }
}

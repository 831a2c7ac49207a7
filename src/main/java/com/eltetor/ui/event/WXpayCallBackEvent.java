/*
 * Holds one message string that starts as null, since there is no constructor argument, until
 * setMessage is called.
 */
package com.eltetor.ui.event;

public class WXpayCallBackEvent {
    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

package com.ZalvoLix.net;

import com.ZalvoLix.entity.LReqEntity;

/**
 * Runs framework requests in the background and reports to an {@link ILNetworkCallback}.
 */
public interface ILNetwork {

    /** Why a request ended without a result. */
    enum LReqResultState {
        /** No connection, timeout or an HTTP error status. */
        NETWORK_EXC,
        /** The reply could not be parsed. */
        PARSE_EXC,
        /** The reply said the login is no longer valid. */
        LOGIN_ERROR,
        /** The request needs a logged-in user and there is none. */
        LOGIN_NONE,
        /** Any other failure. */
        OTHER_EXC,
        /** The request was stopped by the caller. */
        STOP
    }

    /** Sends the request; requestId comes back with every callback. */
    void request(LReqEntity entity, int requestId, ILNetworkCallback callback);

    /** Stops the running request with this id, if any. */
    void stopRequestThread(int requestId);
}

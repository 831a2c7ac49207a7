package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of a push-state message from the publisher: the room with its new state.
 */
public class LiveMsgResp extends CommonResponse<LiveMsgResp.Room> {

    /** The room and its state (1 live, 2 ended). */
    public static class Room {
        public long roomId;
        public int status;
    }
}

package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of creating a live room or booking one: the new room.
 */
public class LiveCreatResp extends CommonResponse<LiveCreatResp.Room> {

    /** The room made: its id and stream channel. */
    public static class Room {
        public long roomId;
        public String cid;
        public String name;
    }
}

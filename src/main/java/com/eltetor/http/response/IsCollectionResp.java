package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of the live collection query: whether the user collected the room.
 */
public class IsCollectionResp extends CommonResponse<Boolean> {
}

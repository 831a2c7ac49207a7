package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of reporting a points task (share, comment, praise …): data is true when the task earned points.
 */
public class IntegrationTaskResp extends CommonResponse<Boolean> {
}

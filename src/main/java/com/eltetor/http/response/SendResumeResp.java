package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of sending a resume: data is true when the resume was sent.
 */
public class SendResumeResp extends CommonResponse<Boolean> {
}

package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of saving a resume: data is true when it was saved.
 */
public class WriteResumeResp extends CommonResponse<Boolean> {
}

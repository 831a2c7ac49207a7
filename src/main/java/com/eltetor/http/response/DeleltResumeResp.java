package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of deleting a resume or a work experience: data is true when it was deleted.
 */
public class DeleltResumeResp extends CommonResponse<Boolean> {
}

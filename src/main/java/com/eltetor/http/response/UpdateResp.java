package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of the version check. base.code tells whether an update is needed (see UpdateHandler);
 * data describes the newest version.
 */
public class UpdateResp extends CommonResponse<UpdateResp.Version> {

    public static class Version {
        public String versionName;
        public int versionCode;
        /** Where the new APK is downloaded from. */
        public String url;
        /** What is new. */
        public String content;
        /** 1: the update may not be put off. */
        public int force;
    }
}

package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

/**
 * Reply of publishing a tip-off.
 */
public class PublishTikoffResp extends CommonResponse<PublishTikoffResp.Data> {

    /** What publishing earned. */
    public static class Data {
        /** True when the tip-off earned a reward. */
        @Expose
        private boolean reward;

        public boolean isReward() {
            return reward;
        }
    }
}

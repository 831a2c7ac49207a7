package com.eltetor.http.response;

import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.BoomOtherData;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of the tip-off list.
 */
public class BoomListResp extends CommonResponse<BoomListResp.Data> {

    /** One page of tip-offs, the oldest last, and what goes with the list. */
    public static class Data {
        @Expose
        private List<BoomEntity> tipoffList;
        @Expose
        private BoomOtherData other;

        public List<BoomEntity> getTipoffList() {
            return tipoffList;
        }

        public BoomOtherData getOther() {
            return other;
        }
    }
}

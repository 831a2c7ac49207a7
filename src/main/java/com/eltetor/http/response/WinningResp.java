package com.eltetor.http.response;

import com.eltetor.bean.WinningBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the winners list of a second-beats item.
 */
public class WinningResp extends CommonResponse<List<WinningBean>> {
}

package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of the points-mall display switch: data is true when the mall entry is shown.
 */
public class IntegralMallExhibitionResp extends CommonResponse<Boolean> {
}

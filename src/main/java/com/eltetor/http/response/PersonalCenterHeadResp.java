package com.eltetor.http.response;

import com.eltetor.bean.PersonalHeadEntity;
import com.eltetor.http.CommonResponse;

/**
 * Reply of a personal centre's header.
 */
public class PersonalCenterHeadResp extends CommonResponse<PersonalHeadEntity> {
}

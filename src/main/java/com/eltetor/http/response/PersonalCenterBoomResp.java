package com.eltetor.http.response;

import com.eltetor.bean.PersonalUserBoomEntity;
import com.eltetor.http.CommonResponse;

/**
 * Reply of a page of a user's tip-offs.
 */
public class PersonalCenterBoomResp extends CommonResponse<PersonalUserBoomEntity> {
}

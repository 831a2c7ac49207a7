package com.eltetor.http.response;

import com.eltetor.bean.PersonalUserCommentEntity;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of a page of a user's comments.
 */
public class PersonalCenterCommentResp extends CommonResponse<List<PersonalUserCommentEntity>> {
}

/*
 * Saves an invite code: the code string is the only value and is wrapped in Param under the
 * exposed param field, nested under the key param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: saveiviteCode
 * @Description: 保存邀请码
 */
public class saveiviteCode extends CommonRequest implements Serializable {

    @Expose
    public saveiviteCode.Param param;

    class Param implements Serializable {
        public Param(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        @Expose
        public String inviteCode;//邀请码

    }

    public saveiviteCode(String inviteCode) {
        param = new saveiviteCode.Param(inviteCode);
    }
}

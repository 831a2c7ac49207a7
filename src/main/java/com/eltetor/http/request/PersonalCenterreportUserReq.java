/*
 * Builds the body for reporting a user. Two id-and-name pairs are copied into a nested Param,
 * which is the single field of this class marked for Gson.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明：举报用户
 * 
 */
public class PersonalCenterreportUserReq   extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	/**
	 * All four arguments are Strings and arrive as uid, uidName, reportUid, reportUidName.
	 * Swapping a pair compiles fine but reverses which user the JSON names under each key.
	 */
	public PersonalCenterreportUserReq(String uid  ,
			String uidName, String reportUid, String reportUidName) {
		param = new Param(uid , uidName, reportUid, reportUidName);
	}
	
	class Param  implements Serializable {
		@Expose
		public String uid;
		@Expose
		public String uidName;
		@Expose
		public String reportUid;
		@Expose
		public String reportUidName;	
		
		public Param(String uid  ,
				String uidName, String reportUid, String reportUidName) {
			this.uid= uid;
			this.uidName= uidName;
			this.reportUid= reportUid;		
			this.reportUidName= reportUidName;		
		}
	}

}

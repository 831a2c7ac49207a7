/*
 * Common request header fields that init fills from stored preferences, device information and
 * fixed values, then signs. Until init runs, most fields are null and valat and lalong hold "0".
 */
package com.eltetor.bean;

import com.ZalvoLix.util.LMobileInfo;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.ui.MApplication;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.NetWorkUtil;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.security.SecureRandom;

/**
 * 非本APP数据基类
 * 
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = -3384852216209355408L;
	@Expose
	public String appId;
	@Expose
	public String channels;
	@Expose
	public String ver;
	@Expose
	public String clientVer;
	@Expose
	public String apn;
	@Expose
	public String deviceId;
	@Expose
	public String uid;
	@Expose
	public String valat = "0";
	@Expose
	public String lalong = "0";
	@Expose
	public String city;
	@Expose
	public String platform;
	@Expose
	public String resolution;
	@Expose
	public String brand;
	@Expose
	public String carrier;
	@Expose
	public String deviceType;
	@Expose
	public String platformVer;
	@Expose
	public long timeStamp;
	@Expose
	public String token;
	@Expose
	public String secretId;
	@Expose
	public int nonce;
	@Expose
	public String signature;

	@Expose
	public String msg;

	@Expose
	public String code;

	@Expose
	public String cityCode;

	/**
	 * Reads the user id and location from LSharePreference with empty-string defaults, replacing
	 * the "0" defaults of valat and lalong when nothing is stored. City and city code come from
	 * SpUtil with fallback values, and device details come from LMobileInfo.
	 */
	public void init() {
		appId = "CGA001";
		channels = AppUtils.getAppMetaData(MApplication.mContext, "JPUSH_CHANNEL");

		ver = "1.0";
		uid = LSharePreference.getInstance(MApplication.get()).getString(
				"user_id", "");
		clientVer = CommonUtil.getPackageInfo().versionName + "";
		apn = NetWorkUtil.getAPN();
		deviceId = LMobileInfo.getDeviceUniqueId();
		valat = LSharePreference.getInstance(MApplication.get()).getString(
				"location_valat", "");
		lalong = LSharePreference.getInstance(MApplication.get()).getString(
				"location_valong", "");
		city = SpUtil.getString("location_city", "合肥");
		platform = "Android";
		// Joins y before x, so a size with x=1080 and y=1920 gives "1920*1080".
		resolution = LMobileInfo.getDeviceSize().y + "*"
				+ LMobileInfo.getDeviceSize().x;
		brand = LMobileInfo.getManufacturer();
		deviceType = LMobileInfo.getMobileType();
		carrier = LMobileInfo.getProvidersName();
		platformVer = LMobileInfo.getVersionRelease();// 当前系统的版本号
		cityCode = SpUtil.getString("city_code", "0551");
		// Seconds, not milliseconds: 12345678 ms becomes 12345.
		timeStamp = System.currentTimeMillis() / 1000;
		token = "";
		secretId = "YOUR_SECRET_ID";
		// nextInt(99) yields 0 to 98, so nonce falls in 1 to 99.
		nonce = 1 + new SecureRandom().nextInt(99);

		// Keys are lowercase and in alphabetical order; with token empty the string ends in
		// "token=". Every value here is set above, because the hash covers all of them.
		String temp = "clientver=" + clientVer + "&" + "deviceid=" + deviceId
				+ "&" + "nonce=" + nonce + "&" + "secretid=" + secretId + "&"
				+ "timestamp=" + timeStamp + "&" + "token=" + token;
		signature = StringUtil.shaEncrypt(temp);
	}

	/**
	 * Leaves out timeStamp, token, secretId, nonce and signature.
	 */
	@Override
	public String toString() {
		return "BaseBean [appId=" + appId + ", channels=" + channels + ", ver="
				+ ver + ", clientVer=" + clientVer + ", apn=" + apn
				+ ", deviceId=" + deviceId + ", uid=" + uid + ", valat="
				+ valat + ", lalong=" + lalong + ", city=" + city
				+ ", platform=" + platform + ", resolution=" + resolution
				+ ", brand=" + brand + ", carrier=" + carrier + ", deviceType="
				+ deviceType + ", platfromVer=" + platformVer + ", msg=" + msg
				+ ", code=" + code + ", cityCode=" + cityCode + "]";
	}

}

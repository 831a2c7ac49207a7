/*
 * Builds the body for saving a delivery address. It carries recipient name and phone, then
 * province, city and area each as an id plus a name, a detail line and an int type code. All ten
 * values are copied into a nested Param, the one field of this class marked for Gson.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ReceiptAddressReq   extends CommonRequest  implements Serializable {

	@Expose
	public Param param;

	/**
	 * Nine of the ten parameters are Strings, given as id followed by name for each region level.
	 * A misordered call still compiles, so keep the order identical to Param's constructor.
	 */
	public ReceiptAddressReq( String  name, String phone,
			String provinceId, String provinceName, String cityId, String cityName,
			String  areaId, String  areaName, String  detail,int  type
			) {
		param = new Param(  name,  phone,
				provinceId,  provinceName,   cityId,   cityName,
				areaId,   areaName,   detail,type);
	}
	
	class Param   implements Serializable {
		@Expose
		public String name;
		@Expose
		public String phone;
		@Expose
		public String provinceId;

		@Expose
		public String provinceName;
		@Expose
		public String cityId;

		@Expose
		public String cityName;
		@Expose
		public String areaId;

		@Expose
		public String areaName;
		@Expose
		public String detail;
		/**
		 * type is the only numeric field, so Gson writes it as a JSON number; every other field is
		 * written as a string.
		 */
		@Expose
		public int type;
		public Param(String name, String phone, String provinceId,
				String provinceName, String cityId, String cityName,
				String areaId, String areaName, String detail,int type) {
			this.name= name;
			this.phone= phone;
			this.provinceId= provinceId;
			this.provinceName= provinceName;
			this.cityId= cityId;
			this.cityName= cityName;
			this.areaId= areaId;
			this.areaName= areaName;
			this.detail= detail;
			this.type= type;
		}
	}

}

/*
 * Holds two NewsEntity lists, general news and top news, for a city response; each stays null
 * until set through its plain setter.
 */
package com.eltetor.bean;

import java.io.Serializable;
import java.util.List;

public class CityRespListData implements Serializable {

	private List<NewsEntity> generalNews;
	private List<NewsEntity> topNews;

	public List<NewsEntity> getGeneralNews() {
		return generalNews;
	}

	public void setGeneralNews(List<NewsEntity> generalNews) {
		this.generalNews = generalNews;
	}

	public List<NewsEntity> getTopNews() {
		return topNews;
	}

	public void setTopNews(List<NewsEntity> topNews) {
		this.topNews = topNews;
	}
}

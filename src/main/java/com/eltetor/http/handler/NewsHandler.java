/*
 * Parses replies for eighteen request ids, mapping them onto fifteen response classes and wrapping
 * the result in an LMessage. onParse forwards to parseJson, which reads the JSON into the class
 * tied to the id. parseJson sets arg1 to 0 when the server code counts as success, or copies the
 * server message into str otherwise, and then attaches the parsed object as obj. Which codes count
 * as success differs by id. The failure hooks ignore their argument and pass fixed messages to
 * T.ss, and onStop passes one to L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.AdvListResp;
import com.eltetor.http.response.BoomDetailResp;
import com.eltetor.http.response.BoomListResp;
import com.eltetor.http.response.ClassificationResp;
import com.eltetor.http.response.LocalServiceResp;
import com.eltetor.http.response.NewsCityListResp;
import com.eltetor.http.response.NewsDetailResp;
import com.eltetor.http.response.NewsListResp;
import com.eltetor.http.response.NewsSearchHotResp;
import com.eltetor.http.response.PublishTikoffResp;
import com.eltetor.http.response.RecruitmentResp;
import com.eltetor.http.response.SingleClassificationResp;
import com.eltetor.http.response.SingleRecruitmentResp;
import com.eltetor.http.response.StartPageResp;
import com.eltetor.http.response.WeatherResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 *
 *         新闻接口
 */
public class NewsHandler extends MHandler {

	/**
	 * Request ids for parseJson, each with a case there. The values are not listed in numeric
	 * order and leave gaps, so check each value rather than assume a sequence.
	 */
	public static final int QUERY_START_PAGE = 5001;// 启动页
	public static final int QUERY_BANNER = 5002;// 广告
	public static final int QUERY_NEWS_LIST = 5003;// 热点新闻
	public static final int QUERY_IMAGE_LIST = 5004;// 图片中心列表
	public static final int QUERY_JOKE_LIST = 5005;// 段子列表
	public static final int PUBLISH_TIKOFF = 5006;// 发布爆料
	public static final int QUERY_TIPOFF_LIST = 5007;// 爆料列表
	public static final int QUERY_CLASSIFICATION_LIST = 5010;// 分类信息
	public static final int QUERY_CLASSIFICATION_SINGLE = 5011;// 分类信息详情
	public static final int QUERY_TIPOFF_DETAIL = 5012;// 爆料详情
	public static final int NEWS_SEARCH = 5009;// 新闻搜索
	public static final int QUERY_NEWS_DETAIL = 5015;// 新闻详情
	public static final int QUERY_CITY_NEWS_LIST = 5016; // 同城新闻列表
	public static final int QUERY_LOCAL_SERVICE = 11001; //同城服务
	public static final int QUERY_RECRUITMENT_LIST = 12002; //求职招聘列表
	public static final int QUERY_RECRUITMENT_SINGLE = 12003; //求职招聘列表详情
	public static final int QUERY_LOCAL_WEATHER = 12007;//同城天气
	public static final int NEWS_SEARCH_HOT = 13007;// 热帖

	/**
	 * An instance field, unlike the locals used by every other case. Each of the four list and
	 * search ids overwrites it, so it holds the last such reply and is shared by all calls on this
	 * handler.
	 */
	private NewsListResp resp = null;

	public NewsHandler(LActivity act) {
		super(act);
	}

	public NewsHandler(LFragment fragment) {
		super(fragment);
	}

	/**
	 * Adds nothing of its own. All work happens in parseJson, which declares only JSONException
	 * and LLoginException.
	 */
	@Override
	public LMessage onParse(final String result, final int bizId) throws LLoginException, JSONException, Exception {
		return parseJson(result, bizId);
	}

	private LMessage parseJson(String result, int action_id) throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		// There is no default branch, so an id outside the constants returns a new LMessage with
		// nothing set.
		switch (action_id) {
			case QUERY_START_PAGE:// 启动页服务
				StartPageResp stpresp = JsonUtils.fromJson(result, StartPageResp.class);

				// Start page, banner, tip-off list, classification list, hot search, local service
				// and recruitment list treat only "000000" as success. The other cases also accept
				// "000003", and none accepts the "000004" that the media handlers take.
				if ("000000".equals(stpresp.base.code)) {
					msg.setArg1(0);

				} else {
					msg.setStr(stpresp.base.msg);
				}
				msg.setObj(stpresp);
				break;

			case QUERY_BANNER:// banner 服务
				AdvListResp advResp = JsonUtils.fromJson(result, AdvListResp.class);
				if ("000000".equals(advResp.base.code)) {
					msg.setArg1(0);

				} else {
					msg.setStr(advResp.base.msg);
				}
				msg.setObj(advResp);
				break;

			// Four ids share one response class and one rule. For example, code "000003" sets arg1
			// to 0 and leaves str unset, while "000001" copies the server msg into str.
			case QUERY_NEWS_LIST:// 新闻列表
			case QUERY_JOKE_LIST:// 段子列表
			case QUERY_IMAGE_LIST:
			case NEWS_SEARCH:// 新闻搜索
				resp = JsonUtils.fromJson(result, NewsListResp.class);
				if ("000000".equals(resp.base.code) || "000003".equals(resp.base.code)) {
					msg.setArg1(0);

				} else {
					msg.setStr(resp.base.msg);
				}
				msg.setObj(resp);
				break;

			case PUBLISH_TIKOFF:// 发布爆料接口
				PublishTikoffResp publishTikoffResp = JsonUtils.fromJson(result, PublishTikoffResp.class);
				if ("000000".equals(publishTikoffResp.base.code) || "000003".equals(publishTikoffResp.base.code)) {
					msg.setArg1(0);

				} else {
					msg.setStr(publishTikoffResp.base.msg);
				}
				msg.setObj(publishTikoffResp);
				break;
			case QUERY_TIPOFF_LIST:// 爆料列表
				BoomListResp blResp = JsonUtils.fromJson(result, BoomListResp.class);
				if ("000000".equals(blResp.base.code)) {
					msg.setArg1(0);

				} else {
					msg.setStr(blResp.base.msg);
				}
				msg.setObj(blResp);
				break;
			case QUERY_CLASSIFICATION_LIST:// 分类信息列表
				ClassificationResp classificationResp = JsonUtils.fromJson(result, ClassificationResp.class);
				if ("000000".equals(classificationResp.base.code)) {
					msg.setArg1(0);

				} else {
					msg.setStr(classificationResp.base.msg);
				}
				msg.setObj(classificationResp);
				break;
			case QUERY_CLASSIFICATION_SINGLE: // 分类信息单条
				SingleClassificationResp scResp = JsonUtils.fromJson(result, SingleClassificationResp.class);
				if ("000000".equals(scResp.base.code) || "000003".equals(scResp.base.code)) {
					msg.setArg1(0);
				} else {

					msg.setStr(scResp.base.msg);
				}
				msg.setObj(scResp);
				break;
			case QUERY_TIPOFF_DETAIL:// 爆料详情
				BoomDetailResp bdResp = JsonUtils.fromJson(result, BoomDetailResp.class);
				if ("000000".equals(bdResp.base.code)) {
					msg.setArg1(0);

				} else {
					msg.setStr(bdResp.base.msg);
				}
				// Only this case fills arg2, with the code read as a decimal int: "000000" gives 0
				// and "000001" gives 1, so callers can compare codes as numbers. A null or
				// non-numeric code makes Integer.parseInt throw NumberFormatException, which
				// parseJson does not catch.
				msg.setArg2(Integer.parseInt(bdResp.base.code));
				msg.setObj(bdResp);
				break;
			case NEWS_SEARCH_HOT:// 热门搜索
				NewsSearchHotResp hsResp = JsonUtils.fromJson(result, NewsSearchHotResp.class);
				if ("000000".equals(hsResp.base.code)) {
					msg.setArg1(0);

				} else {
					msg.setStr(hsResp.base.msg);
				}
				msg.setObj(hsResp);
				break;
			case QUERY_NEWS_DETAIL:// 新闻详情 
				NewsDetailResp newsDetailResp = JsonUtils.fromJson(result,NewsDetailResp.class);

				if (("000000".equals(newsDetailResp.base.code) || "000003".equals(newsDetailResp.base.code))){
					msg.setArg1(0);
				}else {
					msg.setStr(newsDetailResp.base.msg);
				}
				msg.setObj(newsDetailResp);
				break;
			case QUERY_CITY_NEWS_LIST: // 同城新闻列表
				NewsCityListResp newsCityListResp = JsonUtils.fromJson(result,NewsCityListResp.class);
				if (("000000".equals(newsCityListResp.base.code) || "000003".equals(newsCityListResp.base.code))){
					msg.setArg1(0);
				}else {
					msg.setStr(newsCityListResp.base.msg);
				}
				msg.setObj(newsCityListResp);
				break;
			case QUERY_LOCAL_SERVICE: // 同城服务
				LocalServiceResp localServiceResp = JsonUtils.fromJson(result,LocalServiceResp.class);
				if("000000".equals(localServiceResp.base.code)){
					msg.setArg1(0);
				}else{
					msg.setStr(localServiceResp.base.msg);
				}
				msg.setObj(localServiceResp);
				break;
			case QUERY_RECRUITMENT_LIST: // 求职招聘列表
				RecruitmentResp recruitmentResp = JsonUtils.fromJson(result,RecruitmentResp.class);
				if("000000".equals(recruitmentResp.base.code)){
					msg.setArg1(0);
				}else {
					msg.setStr(recruitmentResp.base.msg);
				}
				msg.setObj(recruitmentResp);
				break;
			case QUERY_RECRUITMENT_SINGLE:// 求职招聘列表详情
				SingleRecruitmentResp singleRecruitmentResp = JsonUtils.fromJson(result, SingleRecruitmentResp.class);
				if ("000000".equals(singleRecruitmentResp.base.code) || "000003".equals(singleRecruitmentResp.base.code)) {
					msg.setArg1(0);
				} else {

					msg.setStr(singleRecruitmentResp.base.msg);
				}
				msg.setObj(singleRecruitmentResp);
				break;
			case QUERY_LOCAL_WEATHER:// 本地天气
				WeatherResp weatherResp = JsonUtils.fromJson(result, WeatherResp.class);
				if ("000000".equals(weatherResp.base.code)||"000003".equals(weatherResp.base.code)) {
					msg.setArg1(0);

				} else {
					msg.setStr(weatherResp.base.msg);
				}
				msg.setObj(weatherResp);
				break;
		}

		// The returned LMessage has obj set only when a case matched, and arg1 only on an accepted
		// code.
		return msg;
	}

	/**
	 * Like the other hooks below, this ignores its state argument. onStop likewise ignores its id.
	 */
	@Override
	protected void onNetWorkExc(int state) {
		T.ss("网络请求发现异常");
	}

	@Override
	protected void onParseExc(int state) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int state) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int state) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int state) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int id) {
		L.i("线程停止");
	}
}

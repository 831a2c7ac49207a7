/*
 * Keeps the app's endpoint addresses as string constants, each made of the server root, the
 * segment "api" and a path of its own. Java runs static initializers in textual order, so root()
 * fixes SERVER, REQUEST_URL is derived from it, and only then does each URL_ constant call api().
 * Since SERVER is not final, none of these values is a compile-time constant: they are not inlined
 * into callers, which read the strings computed here. All paths in the class are distinct, so no
 * two constants reach the same endpoint.
 */
package com.eltetor.common;

/**
 * Server addresses of the framework requests (LReqEntity + MHandler). There is one address
 * setting, {@link #SERVER}, read from the system property {@code todaycity.server}; every
 * request URL is built on it when this class loads, so the property must be set before the
 * first use.
 */
public class Common {

    /** Server root, always ending in "/". */
    public static String SERVER = root(System.getProperty("todaycity.server", "http://localhost:8080/"));

    /** Root of the request paths, without a trailing "/" (callers append "/live/..."). */
    public static final String REQUEST_URL = SERVER + "api";

    private static String root(String s) {
        return s.endsWith("/") ? s : s + "/";
    }

    private static String api(String path) {
        return REQUEST_URL + "/" + path;
    }

    // 上传
    public static final String APP_UPLOAD_IMAGE_URL = api("upload/image");

    // 用户
    public static final String URL_REGISITER = api("user/register");
    /**
     * Each user constant resolves under REQUEST_URL + "/user/"; sub-actions such as phone/bind and
     * phone/verify add a further path segment.
     */
    public static final String URL_QUERY_VALIDCODE = api("user/validcode");
    public static final String URL_RESET_PWD = api("user/resetpwd");
    public static final String URL_FEEDBACK = api("user/feedback");
    public static final String URL_BOUND_PHONE = api("user/phone/bind");
    public static final String URL_BOUND_PHONE_VERIFICATION = api("user/phone/verify");
    public static final String URL_VERIFICATION_CODE = api("user/verifycode");
    public static final String URL_USER_CODE = api("user/invitecode");
    public static final String URL_USER_SAVEIVITECODE = api("user/invitecode/save");
    public static final String URL_SHOW_REGISTRATIONID = api("user/registrationid");
    public static final String URL_JPUSH_TAG = api("user/tags");
    public static final String URL_TOKEN_CHECK = api("user/token/check");
    public static final String URL_QUERY_PERSONALCENTER = api("user/center");
    public static final String URL_QUERY_PERSONALCENTER_BOOM = api("user/center/tipoffs");
    public static final String URL_QUERY_PERSONALCENTER_COMMENT = api("user/center/comments");
    public static final String URL_PERSONALCENTER_REPORT = api("user/center/report");
    public static final String URL_COLLECTNEWS = api("user/collect");
    public static final String URL_CANCEL_COLLECT = api("user/collect/cancel");

    // 频道
    public static final String URL_QUERY_ALL_CHANNEL_LIST = api("channel/all");
    /**
     * Channel paths. channel/custom/delete has three segments, and api() joins it the same way,
     * giving ".../api/channel/custom/delete".
     */
    public static final String URL_QUERY_START_CHANNEL = api("channel/start");
    public static final String URL_SORT_CHANNEL_LIST = api("channel/sort");
    public static final String URL_DEL_CUSTOM_CHANNEL = api("channel/custom/delete");

    // 新闻
    public static final String URL_QUERY_BANNER = api("news/banner");
    public static final String URL_QUERY_NEWS_LIST = api("news/list");
    public static final String URL_QUERY_CITY_NEWS_LIST = api("news/city");
    public static final String URL_QUERY_IMAGE_LIST = api("news/images");
    public static final String URL_QUERY_JOKE_LIST = api("news/jokes");
    public static final String URL_ATLAS_DETAIL = api("news/atlas");
    public static final String URL_QUERY_SUBJECT = api("news/subject");
    public static final String URL_VOTE_SUBJECT = api("news/subject/vote");
    public static final String URL_EVENT_LIST = api("news/events");
    public static final String URL_RETWEETED = api("news/retweet");
    /**
     * Grouped with the news addresses but built on the "city/" path, so it does not sit under
     * "news/".
     */
    public static final String URL_QUERY_LOCAL_WEATHER = api("city/weather");

    // 评论
    public static final String URL_COMMENT = api("comment/add");
    public static final String URL_COMMENT_TO_COMMENT = api("comment/reply");
    public static final String URL_QUERY_COMMENT_LIST = api("comment/list");
    public static final String URL_TO_COMMENT = api("comment/detail");
    public static final String URL_PRAISE_OR_TRAMP = api("comment/praise");

    // 消息
    public static final String URL_QUERY_COMMENT_NOTICE_LIST = api("notice/comments");
    /**
     * Notice addresses sit under "notice/"; the unread count and deletion are separate paths
     * beside comments and system.
     */
    public static final String URL_QUERY_SYSTEM_NOTICE_DETAIL = api("notice/system");
    public static final String URL_QUERY_UNREAD_NOTICE_COUNT = api("notice/unread");
    public static final String URL_DEL_NOTIFY_OR_BOOM = api("notice/delete");

    // 爆料、话题
    public static final String URL_TIPOFF = api("tipoff/publish");
    /**
     * Publishing, listing, detail and reporting each have a "tipoff/" path, while topics use
     * "topic/" with list and detail.
     */
    public static final String URL_QUERY_TIPOFF_LIST = api("tipoff/list");
    public static final String URL_QUERY_BOOM_DETAIL = api("tipoff/detail");
    public static final String URL_BOOM_REPORT = api("tipoff/report");
    public static final String URL_GETTOPIC = api("topic/list");
    public static final String URL_TOPICDETAIL = api("topic/detail");

    // 视频、直播
    public static final String URL_VIDEO = api("video/list");
    /**
     * Video addresses sit under "video/" and live-room addresses under "live/". Collecting has one
     * endpoint in each, video/collect and live/collect, and these are separate addresses.
     */
    public static final String URL_QUERY_ALL_VIDEO_LIST = api("video/all");
    public static final String URL_VIDEO_LOOK = api("video/look");
    public static final String URL_VIDEO_SEARCH = api("video/search");
    public static final String URL_VIDEO_PRAISE = api("video/praise");
    public static final String URL_VIDEO_COLLECTION = api("video/collect");
    public static final String URL_VIDEO_COMMENT = api("video/comment");
    public static final String URL_VIDEO_REPORT = api("video/report");
    public static final String URL_LIVE_CREAT = api("live/create");
    public static final String URL_LIVE_CLOSE = api("live/close");
    public static final String URL_LIVE_STATUS = api("live/status");
    public static final String URL_LIVE_APPOINT = api("live/appoint");
    public static final String URL_LIVE_ROOMMSG = api("live/roommsg");
    public static final String URL_LIVE_COLLECTION = api("live/collect");
    public static final String URL_LIVE_ISCOLLECTION = api("live/iscollect");
    public static final String URL_LIVE_HISTORY_LIST = api("live/history");

    // 城市号（媒体）
    public static final String URL_QUERY_USERMEDIA = api("media/user");
    public static final String URL_TYPE_ALLMEDIA = api("media/types");
    public static final String URL_MEDIABUY_TYPE = api("media/bytype");
    public static final String URL_MEDIA_INFO = api("media/info");
    public static final String URL_MEDIA_NEWSLIST = api("media/news");
    public static final String URL_MEDIA_SERACH = api("media/search");
    public static final String URL_MEDIA_CANNEL = api("media/follow");

    // 同城服务、分类、招聘
    public static final String URL_QUERY_LOCAL_SERVICE = api("local/service");
    /**
     * local/category and local/category/company are separate endpoints; the second only extends
     * the first's path.
     */
    public static final String URL_CATEGORY_LIST = api("local/category");
    public static final String URL_CATEGORY_COMPANY_LIST = api("local/category/company");
    public static final String URL_QUERY_AREA_LIST = api("local/area");
    public static final String URL_COUPON_CATEGORY = api("coupon/category");
    public static final String URL_COUPON_LIST = api("coupon/list");
    public static final String URL_QUERY_RECRUITMENT_LIST = api("recruit/list");
    public static final String URL_QUERY_RECRUITMENT_SINGLE = api("recruit/detail");
    /**
     * The resume group spans five paths under "resume/": get, write, delete, send and history.
     */
    public static final String URL_QUERY_USER_RESUME = api("resume/get");
    public static final String URL_QUERY_USER_SEND = api("resume/write");
    public static final String URL_QUERY_USER_DELELT = api("resume/delete");
    public static final String URL_QUERY_USER_PUT = api("resume/send");
    public static final String URL_QUERY_USER_RECORD = api("resume/history");

    // 积分、任务、商城、订单
    public static final String URL_INTEGRATION_TASK = api("task/do");
    /**
     * Task, mall and second-beats addresses form three prefixes: "task/", "mall/" and "second/".
     */
    public static final String URL_INTEGRATION_TASK_SCHEDULE = api("task/schedule");
    public static final String URL_INTEGRATION_MALL = api("mall/list");
    public static final String URL_INTEGRATION_MALL_EXHIBITION = api("mall/exhibition");
    public static final String URL_WINNING_NAME = api("mall/winning");
    public static final String URL_SECOND_BEATS_BANNER = api("second/banner");
    public static final String URL_SECOND_BEATS_CLASSIFICATION = api("second/classification");
    public static final String URL_SECOND_BEATS_GOODS = api("second/goods");
    public static final String URL_SECOND_BEATS_DETAILS = api("second/detail");
    /**
     * Orders live under "order/", and the three payment addresses add a "pay/" segment naming the
     * method, as in order/pay/alipay.
     */
    public static final String URL_CONFIRM_ORDER_ROB = api("order/confirm");
    public static final String URL_SECOND_BEATS_ORDER = api("order/list");
    public static final String URL_SECOND_BEATS_ORDER_DETAIL = api("order/detail");
    public static final String URL_SECOND_BEATS_ORDER_UPDATE = api("order/update");
    public static final String URL_ORDER_ALIPAY = api("order/pay/alipay");
    public static final String URL_ORDER_WEIXIN = api("order/pay/weixin");
    public static final String URL_ORDER_INTEGRAL = api("order/pay/integral");
    public static final String URL_SAVE_ADDRESS = api("address/save");
    public static final String URL_UPDATE_ADDRESS = api("address/update");

    // 日志
    public static final String URL_EXCETION_LOG = api("log/exception");
    /**
     * Log addresses, grouped under "log/", are built like the rest, so a changed server root moves
     * them along with every other endpoint.
     */
    public static final String URL_NEWS_DETAIL_CLICK = api("log/newsclick");
    public static final String URL_LOCAL_SERVICE_CLICK = api("log/serviceclick");
    public static final String URL_USER_RETENTION_LOG = api("log/retention");
}

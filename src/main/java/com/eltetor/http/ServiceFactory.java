/*
 * Builds one Retrofit proxy for the endpoint interface on first request and hands the same
 * instance to every caller afterwards. The base URL is read from Common.SERVER only at that
 * moment, so later changes to it do not reach a proxy already built. Every endpoint posts its body
 * to a path under api/ relative to that base and returns a cold Observable that emits one
 * NewBaseBean.
 */
package com.eltetor.http;

import com.eltetor.bean.NewBaseBean;
import com.eltetor.common.Common;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The Retrofit side of the server: every method posts a JSON body ({@code StringUtil.toRequestBody})
 * to {@code <Common.SERVER>api/<method name>} and gets a {@link NewBaseBean} whose data is
 * encrypted (see {@code StringUtil.decrypt}). Built on first use, so the server setting can be
 * made before.
 */
public class ServiceFactory {
    /**
     * volatile so that a thread seeing a non-null value also sees the fully built proxy; without
     * it the double check in getApis could hand out a half-published object.
     */
    private static volatile Apis apis;

    /**
     * Callable from any thread; the first call builds the proxy, so Common.SERVER has to be set
     * before it.
     */
    public static Apis getApis() {
        // Unlocked fast path: only callers that find apis still null take the lock, and the second
        // check inside keeps two racing threads from building two proxies.
        if (apis == null) {
            synchronized (ServiceFactory.class) {
                if (apis == null) {
                    apis = create();
                }
            }
        }
        // Every later call returns this same proxy, so all callers share one client and one
        // converter.
        return apis;
    }

    /**
     * Called once, under the class lock, from getApis.
     */
    private static Apis create() {
        String base = Common.SERVER.endsWith("/") ? Common.SERVER : Common.SERVER + "/";
        // A client of its own, with 15 seconds to connect and 30 for reads and writes; it is a
        // separate instance from the one MNetwork uses, so the two keep separate connection pools.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Gson maps each reply to NewBaseBean and the RxJava2 adapter wraps each call; with no
        // scheduler given, the call runs on whichever thread subscribes.
        return new Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Apis.class);
    }

    /** The server's Retrofit endpoints, one per method name. */
    public interface Apis {
        /**
         * A path without a leading slash, so it is resolved under the base path. Nothing is sent
         * until the Observable is subscribed, each subscription sends the request again, and a
         * non-2xx status reaches onError as an HttpException.
         */
        @POST("api/aliPay")
        Observable<NewBaseBean> aliPay(@Body RequestBody body);

        @POST("api/checkPay")
        Observable<NewBaseBean> checkPay(@Body RequestBody body);

        @POST("api/checkRoom")
        Observable<NewBaseBean> checkRoom(@Body RequestBody body);

        @POST("api/closeLive")
        Observable<NewBaseBean> closeLive(@Body RequestBody body);

        @POST("api/countAd")
        Observable<NewBaseBean> countAd(@Body RequestBody body);

        @POST("api/delRecord")
        Observable<NewBaseBean> delRecord(@Body RequestBody body);

        @POST("api/doComment")
        Observable<NewBaseBean> doComment(@Body RequestBody body);

        @POST("api/doTwoComment")
        Observable<NewBaseBean> doTwoComment(@Body RequestBody body);

        @POST("api/getAd")
        Observable<NewBaseBean> getAd(@Body RequestBody body);

        @POST("api/getAppCityList")
        Observable<NewBaseBean> getAppCityList(@Body RequestBody body);

        @POST("api/getAuthorityList")
        Observable<NewBaseBean> getAuthorityList(@Body RequestBody body);

        @POST("api/getAuthorityNewsList")
        Observable<NewBaseBean> getAuthorityNewsList(@Body RequestBody body);

        @POST("api/getCash")
        Observable<NewBaseBean> getCash(@Body RequestBody body);

        @POST("api/getCashInfo")
        Observable<NewBaseBean> getCashInfo(@Body RequestBody body);

        @POST("api/getCashList")
        Observable<NewBaseBean> getCashList(@Body RequestBody body);

        @POST("api/getClassifitionList")
        Observable<NewBaseBean> getClassifitionList(@Body RequestBody body);

        @POST("api/getCommentList")
        Observable<NewBaseBean> getCommentList(@Body RequestBody body);

        @POST("api/getCommentTwoList")
        Observable<NewBaseBean> getCommentTwoList(@Body RequestBody body);

        @POST("api/getGiftList")
        Observable<NewBaseBean> getGiftList(@Body RequestBody body);

        @POST("api/getHotCity")
        Observable<NewBaseBean> getHotCity(@Body RequestBody body);

        /** Search hints in turns (data: hotWords after the given searchIndex). */
        @POST("api/getListHotWords")
        Observable<NewBaseBean> getListHotWords(@Body RequestBody body);

        @POST("api/getListMyVideo")
        Observable<NewBaseBean> getListMyVideo(@Body RequestBody body);

        @POST("api/getListUserComment")
        Observable<NewBaseBean> getListUserComment(@Body RequestBody body);

        @POST("api/getListUserTipoffV3")
        Observable<NewBaseBean> getListUserTipoffV3(@Body RequestBody body);

        @POST("api/getLocalNewsList")
        Observable<NewBaseBean> getLocalNewsList(@Body RequestBody body);

        @POST("api/getLocalServiceList")
        Observable<NewBaseBean> getLocalServiceList(@Body RequestBody body);

        @POST("api/getMediaNews")
        Observable<NewBaseBean> getMediaNews(@Body RequestBody body);

        @POST("api/getMerchantList")
        Observable<NewBaseBean> getMerchantList(@Body RequestBody body);

        @POST("api/getMyArticleList")
        Observable<NewBaseBean> getMyArticleList(@Body RequestBody body);

        @POST("api/getMyCollectionList")
        Observable<NewBaseBean> getMyCollectionList(@Body RequestBody body);

        @POST("api/getMyVideoCollection")
        Observable<NewBaseBean> getMyVideoCollection(@Body RequestBody body);

        @POST("api/getNewsDetail")
        Observable<NewBaseBean> getNewsDetail(@Body RequestBody body);

        @POST("api/getOrderList")
        Observable<NewBaseBean> getOrderList(@Body RequestBody body);

        @POST("api/getServiceList")
        Observable<NewBaseBean> getServiceList(@Body RequestBody body);

        @POST("api/getSignature")
        Observable<NewBaseBean> getSignature(@Body RequestBody body);

        @POST("api/getStartPage")
        Observable<NewBaseBean> getStartPage(@Body RequestBody body);

        @POST("api/getTipoffDetail")
        Observable<NewBaseBean> getTipoffDetail(@Body RequestBody body);

        @POST("api/getTipoffList")
        Observable<NewBaseBean> getTipoffList(@Body RequestBody body);

        @POST("api/getUserCashList")
        Observable<NewBaseBean> getUserCashList(@Body RequestBody body);

        /**
         * The annotation, not the method name, sets the URL, so the path is sent spelled exactly
         * as written here.
         */
        @POST("api/getUserDtail")
        Observable<NewBaseBean> getUserDtail(@Body RequestBody body);

        /** The signed-in user's profile (data: a UserInfoBean), for AppUtils.getUserInfo. */
        @POST("api/getUserInfo")
        Observable<NewBaseBean> getUserInfo(@Body RequestBody body);

        @POST("api/getUserMediaList")
        Observable<NewBaseBean> getUserMediaList(@Body RequestBody body);

        @POST("api/getValidCode")
        Observable<NewBaseBean> getValidCode(@Body RequestBody body);

        @POST("api/getVideoList")
        Observable<NewBaseBean> getVideoList(@Body RequestBody body);

        @POST("api/getWeather")
        Observable<NewBaseBean> getWeather(@Body RequestBody body);

        /**
         * URL paths are compared case by case, so the lowercase v is part of the address this
         * method posts to.
         */
        @POST("api/getvideoDetail")
        Observable<NewBaseBean> getvideoDetail(@Body RequestBody body);

        @POST("api/isCollect")
        Observable<NewBaseBean> isCollect(@Body RequestBody body);

        @POST("api/isSubscribeMedia")
        Observable<NewBaseBean> isSubscribeMedia(@Body RequestBody body);

        @POST("api/liveInfo")
        Observable<NewBaseBean> liveInfo(@Body RequestBody body);

        @POST("api/loginByValidCode")
        Observable<NewBaseBean> loginByValidCode(@Body RequestBody body);

        @POST("api/lookUpdate")
        Observable<NewBaseBean> lookUpdate(@Body RequestBody body);

        @POST("api/newsSearch")
        Observable<NewBaseBean> newsSearch(@Body RequestBody body);

        @POST("api/praiseOrTramp")
        Observable<NewBaseBean> praiseOrTramp(@Body RequestBody body);

        @POST("api/preLive")
        Observable<NewBaseBean> preLive(@Body RequestBody body);

        @POST("api/queryAllChannelList")
        Observable<NewBaseBean> queryAllChannelList(@Body RequestBody body);

        @POST("api/queryBannerV2")
        Observable<NewBaseBean> queryBannerV2(@Body RequestBody body);

        @POST("api/queryCommentNoticeList")
        Observable<NewBaseBean> queryCommentNoticeList(@Body RequestBody body);

        @POST("api/queryNewsList")
        Observable<NewBaseBean> queryNewsList(@Body RequestBody body);

        @POST("api/recShow")
        Observable<NewBaseBean> recShow(@Body RequestBody body);

        @POST("api/shortVideo")
        Observable<NewBaseBean> shortVideo(@Body RequestBody body);

        @POST("api/startLive")
        Observable<NewBaseBean> startLive(@Body RequestBody body);

        @POST("api/subscribeMedia")
        Observable<NewBaseBean> subscribeMedia(@Body RequestBody body);

        @POST("api/thirdPartLogin")
        Observable<NewBaseBean> thirdPartLogin(@Body RequestBody body);

        @POST("api/updateUserInfo")
        Observable<NewBaseBean> updateUserInfo(@Body RequestBody body);

        @POST("api/useCash")
        Observable<NewBaseBean> useCash(@Body RequestBody body);

        @POST("api/userBindPhone")
        Observable<NewBaseBean> userBindPhone(@Body RequestBody body);

        @POST("api/goodsRecord")
        Observable<NewBaseBean> goodsRecord(@Body RequestBody body);

        @POST("api/userRecord")
        Observable<NewBaseBean> userRecord(@Body RequestBody body);

        @POST("api/userUpCash")
        Observable<NewBaseBean> userUpCash(@Body RequestBody body);

        @POST("api/verification")
        Observable<NewBaseBean> verification(@Body RequestBody body);

        @POST("api/videoCollection")
        Observable<NewBaseBean> videoCollection(@Body RequestBody body);

        /**
         * As with every endpoint above, the given RequestBody is sent unchanged, with the content
         * type it carries.
         */
        @POST("api/wxPay")
        Observable<NewBaseBean> wxPay(@Body RequestBody body);
    }
}

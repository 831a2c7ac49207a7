package com.eltetor.http;

import com.eltetor.other.advertising.DownLoadEvent;
import com.eltetor.ui.activity.GuideActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports ad impressions and clicks: a GET to the URL the ad names, in the background; the
 * reply is not needed by the screens.
 */
public class AdServiceFactory {
    /** Where a click was made: the start page. */
    public static final int FROM_START_PAGE = 1;
    /** Where a click was made: a news or video list. */
    public static final int FROM_LIST = 2;

    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** Calls an impression or click notice URL. */
    public static void get(String url) {
        get(url, 0);
    }

    /**
     * Calls an ad's click URL; from tells where the click was made ({@link #FROM_START_PAGE},
     * {@link #FROM_LIST}, 0 for a plain notice) and is logged with the reply.
     */
    public static void get(final String url, final int from) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            LogUtils.d("AdServiceFactory", "not a web address: " + url);
            return;
        }
        client().newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d("AdServiceFactory", "ad report failed (" + from + "): " + url + " " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                response.close();
                LogUtils.d("AdServiceFactory", "ad report " + response.code() + " (" + from + "): " + url);
                // A download ad's click answers {"data":{"clickid":..,"dstlink":..}}: the screen that
                // was clicked shows the download prompt.
                if (from == FROM_START_PAGE || from == FROM_LIST) {
                    DownLoadEvent.Bean bean = clickReply(body);
                    if (bean != null && bean.getDstlink() != null) {
                        EventBus.getDefault().post(new DownLoadEvent(from == FROM_START_PAGE
                                ? GuideActivity.class.getName() : MainActivity.class.getName(), bean));
                    }
                }
            }
        });
    }

    private static DownLoadEvent.Bean clickReply(String body) {
        try {
            JsonObject data = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
            return data == null ? null : new Gson().fromJson(data, DownLoadEvent.Bean.class);
        } catch (RuntimeException notJson) {
            return null;
        }
    }
}

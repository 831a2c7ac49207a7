/*
 * Sends Retrofit requests through ServiceFactory to the test server and checks the reply half of
 * StringUtil's protocol. body turns parameters into a type-0 body, so each request carries the
 * common header. In the reply, the base code and message arrive in clear. "data" stays encrypted
 * until StringUtil.decrypt turns it into {"data":...} JSON.
 */
package com.eltetor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltetor.bean.NewBaseBean;
import com.eltetor.utils.StringUtil;
import com.todaycity.AppRun;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Retrofit path: the app's request body out, the server's encrypted reply back through StringUtil. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private static RequestBody body(Map<String, Object> params) {
        // Type 0 builds the {"base":{...},"param":{...}} form that the app itself sends.
        return RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(params, 0));
    }

    @Test
    public void encryptedReplyDecryptsToTheServersData() {
        // blockingFirst waits for the first emitted reply, so the test can assert synchronously.
        NewBaseBean bean = ServiceFactory.getApis().getHotCity(body(new HashMap<String, Object>())).blockingFirst();
        assertEquals("000000", bean.getBase().getCode());
        // The raw data must not contain a city name in clear, which shows that it arrives
        // encrypted.
        assertFalse(bean.getData().contains("合肥"));
        String json = StringUtil.decrypt(bean.getData());
        assertTrue(json, json.startsWith("{\"data\":[") && json.contains("合肥"));
        // A city the server knows but does not list as hot must be absent.
        assertFalse("only hot cities", json.contains("芜湖"));
    }

    @Test
    public void failureCodeComesWithTheServersMessageAndNoData() {
        Map<String, Object> params = new HashMap<>();
        // An ad type that the server has no ads for makes it answer with failure code 000004 and a
        // message.
        params.put("adType", 99);
        NewBaseBean bean = ServiceFactory.getApis().getAd(body(params)).blockingFirst();
        assertEquals("000004", bean.getBase().getCode());
        assertEquals("暂无广告", bean.getBase().getMsg());
        // The reply carries no data, so decryptNew yields "" and decrypt wraps it as
        // {"data":null}.
        assertEquals("{\"data\":null}", StringUtil.decrypt(bean.getData()));
    }
}

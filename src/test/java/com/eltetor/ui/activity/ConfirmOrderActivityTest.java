/*
 * Runs ConfirmOrderActivity for goods config s1, using users whose points and default address are
 * written straight into the store. user() signs a phone in, sets its points as the experience
 * field and can add an address record. open() starts the screen with the configId extra, and
 * order() finds the signed-in user's order for that config. The tests pay with points, let the
 * default payment fail, run short of points, or pick an address through AddAddressActivity and
 * feed its result back.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eltetor.ui.MApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Confirming a grabbed item's order with the default address and paying for it. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Signs in as a new user with the given points and, if asked, a default address. */
    static JsonObject user(String phone, int points, boolean address) throws Exception {
        AppRun.signIn(phone);
        JsonObject u = Server.store().find("users", "mobile", phone);
        // Points are stored as a string in experience. payWithPoints later reads this same object,
        // so its check relies on the store handing out its live record and not a copy.
        u.addProperty("experience", String.valueOf(points));
        // The address id is "a" plus the phone, which keeps it unique per user. type 1 is the
        // value these tests give the default address.
        if (address) Server.store().add("addresses", JsonParser.parseString("{id:'a" + phone + "',userId:'" + u.get("userId").getAsString()
                + "',name:'王五',phone:'" + phone + "',provinceName:'安徽省',cityName:'合肥市',areaName:'庐阳区',detail:'长江路1号',type:1}").getAsJsonObject());
        return u;
    }

    static ConfirmOrderActivity open(String configId) throws Exception {
        // The intent has no component; buildActivity with the class supplies it.
        ConfirmOrderActivity a = Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent().putExtra("configId", configId)).setup().get();
        AppRun.settle(1);
        return a;
    }

    /** The signed-in user's order of the goods. */
    static JsonObject order(String configId) {
        // Returns the first order whose userId and configId both match, or null when there is
        // none. Callers call .get on the result directly.
        String me = MApplication.getUserInfo().getUserId();
        for (JsonObject o : Server.store().all("orders"))
            if (o.get("userId").getAsString().equals(me) && o.get("configId").getAsString().equals(configId)) return o;
        return null;
    }

    @Test
    public void payWithPoints() throws Exception {
        JsonObject u = user("13970000011", 150, true);
        ConfirmOrderActivity a = open("s1");
        // The stored address and goods must reach the screen. The joined line shows province,
        // city, area and detail printed with no separator between them. The assertion message
        // prints all texts when it fails.
        assertTrue(AppRun.texts(a).toString(), AppRun.texts(a).containsAll(java.util.Arrays.asList("收货人: 王五", "安徽省合肥市庐阳区长江路1号", "蓝牙耳机", "￥9.9元")));
        // integral_state switches payment to points. Without this click the default payment path
        // is taken, as alipayLeavesOrderUnpaid shows.
        a.findViewById(R.id.integral_state).performClick();
        a.findViewById(R.id.confirm_pay).performClick();
        AppRun.settle(2.5);
        assertEquals(4, order("s1").get("type").getAsInt());
        // The user starts with 150 points and ends with "50", so paying for s1 with points took
        // 100.
        assertEquals("50", u.get("experience").getAsString());
        assertEquals(OrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alipayLeavesOrderUnpaid() throws Exception {
        user("13970000012", 0, true);
        ConfirmOrderActivity a = open("s1");
        a.findViewById(R.id.confirm_pay).performClick();
        // The test polls for the failure toast for up to 5, rather than settling for a fixed time.
        AppRun.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order("s1").get("type").getAsInt());
        // A failed payment starts no screen, unlike the points path, which opens OrderActivity.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void tooFewPointsFail() throws Exception {
        // 10 points is below the 100 that payWithPoints spent, so the payment is refused and the
        // order stays at type 0.
        user("13970000013", 10, true);
        ConfirmOrderActivity a = open("s1");
        a.findViewById(R.id.integral_state).performClick();
        a.findViewById(R.id.confirm_pay).performClick();
        AppRun.settle(1);
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order("s1").get("type").getAsInt());
    }

    @Test
    public void noAddressAsksForOneAndTakesTheChosen() throws Exception {
        user("13970000014", 150, false);
        ConfirmOrderActivity a = open("s1");
        // With no address, the pay click shows a toast asking for one.
        a.findViewById(R.id.confirm_pay).performClick();
        assertEquals("请添加地址", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rlyt_address).performClick();
        // The started intent is kept so the picked result can be delivered against it below.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), pick.getComponent().getClassName());
        AddAddressActivityTest.add("赵六", "13970000014", true);
        // The address is added through AddAddressActivityTest's helper. The list screen is then
        // built directly, not from the captured intent.
        AddAddressActivity list = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        AppRun.settle(1);
        ((android.widget.ListView) list.findViewById(R.id.address_list)).performItemClick(null, 0, 0);
        // receiveResult hands the list's result to ConfirmOrderActivity as if returning from the
        // captured request, which must update the shown consignee.
        shadowOf(a).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(AppRun.texts(a).contains("赵六"));
        a.findViewById(R.id.integral_state).performClick();
        a.findViewById(R.id.confirm_pay).performClick();
        AppRun.settle(1);
        // Once an address is picked, paying with points gives type 4, the same as with a stored
        // default address.
        assertEquals(4, order("s1").get("type").getAsInt());
    }
}

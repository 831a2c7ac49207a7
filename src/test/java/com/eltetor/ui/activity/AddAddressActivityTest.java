/*
 * Exercises the receipt-address screens against the test server. Each test signs in its own
 * number, so the stored addresses of different tests never mix. add fills ReceiptAddressActivity's
 * form and saves it. mine reads the signed-in user's rows straight from the server store. Tests
 * then compare what the UI showed with what the server kept. The region tests open the region
 * popup and confirm it, either untouched or after turning its wheels, and check that the saved
 * names carry the matching ids.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eltetor.ui.custom.wheelview.WheelView;
import com.google.gson.JsonObject;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Receipt addresses: add one (ReceiptAddressActivity), list them, set the default, delete one. */
@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Fills the new-address form and saves it, as a person does. */
    static ReceiptAddressActivity add(String name, String phone, boolean asDefault) throws Exception {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked.
        ReceiptAddressActivity a = Robolectric.buildActivity(ReceiptAddressActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_consignee)).setText(name);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_details_address)).setText("芜湖路" + name);
        // The toggle is clicked only for a non-default address, so a default address is saved with
        // the form's initial toggle state.
        if (!asDefault) a.findViewById(R.id.tgl_sound).performClick();
        a.findViewById(R.id.save_address).performClick();
        // Lets the save request complete and its toast appear before the caller checks anything.
        AppRun.settle(1);
        return a;
    }

    /** The signed-in user's addresses on the server, default first. */
    static List<JsonObject> mine(String phone) throws Exception {
        // Maps the phone to the server's userId. This throws if no user has that mobile, so the
        // test must have signed in first.
        String id = Server.store().find("users", "mobile", phone).get("userId").getAsString();
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject a : Server.store().all("addresses")) if (a.get("userId").getAsString().equals(id)) out.add(a);
        // Ascending by type, which puts the default first. setDefaultAndDelete expects the
        // remaining default to have type 1.
        out.sort((x, y) -> x.get("type").getAsInt() - y.get("type").getAsInt());
        return out;
    }

    @Test
    public void addAddress() throws Exception {
        // A number used only by this test, so mine sees nothing but this test's address.
        AppRun.signIn("13970000021");
        ReceiptAddressActivity a = add("李雷", "13970000021", true);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A successful save closes the form.
        assertEquals(true, a.isFinishing());
        // get(0) is this user's only address.
        assertEquals("芜湖路李雷", mine("13970000021").get(0).get("detail").getAsString());
    }

    @Test
    public void regionConfirmedAsOfferedKeepsItsIds() throws Exception {
        AppRun.signIn("13970000024");
        ReceiptAddressActivity a = Robolectric.buildActivity(ReceiptAddressActivity.class).setup().get();
        a.findViewById(R.id.tv_address).performClick();
        // The region picker is a PopupWindow rather than an activity, so it is taken from the
        // application's shadow.
        PopupWindow region = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming without turning any wheel saves the first region offered. Its names and ids
        // must still match.
        region.getContentView().findViewById(R.id.complete).performClick();
        ((EditText) a.findViewById(R.id.et_consignee)).setText("王五");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13970000024");
        ((EditText) a.findViewById(R.id.et_details_address)).setText("长安街1号");
        a.findViewById(R.id.save_address).performClick();
        AppRun.settle(1);
        JsonObject saved = mine("13970000024").get(0);
        assertEquals("北京市", saved.get("cityName").getAsString());
        // The ids are stored as strings, so they are compared as strings.
        assertEquals("1", saved.get("provinceId").getAsString());
        assertEquals("101", saved.get("cityId").getAsString());
    }

    @Test
    public void regionPickedOnTheWheelsKeepsItsAreaId() throws Exception {
        AppRun.signIn("13970000025");
        ReceiptAddressActivity a = Robolectric.buildActivity(ReceiptAddressActivity.class).setup().get();
        a.findViewById(R.id.tv_address).performClick();
        View region = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) region.findViewById(R.id.address_province)).setCurrentItem(2); // 安徽省, 合肥市
        ((WheelView) region.findViewById(R.id.address_area)).setCurrentItem(1); // 包河区
        // Confirming after the wheels are turned must save the chosen area together with the ids
        // of that area and its city.
        region.findViewById(R.id.complete).performClick();
        ((EditText) a.findViewById(R.id.et_consignee)).setText("赵六");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13970000025");
        ((EditText) a.findViewById(R.id.et_details_address)).setText("望江路1号");
        a.findViewById(R.id.save_address).performClick();
        AppRun.settle(1);
        JsonObject saved = mine("13970000025").get(0);
        assertEquals("包河区", saved.get("areaName").getAsString());
        assertEquals("1201", saved.get("cityId").getAsString());
        assertEquals("120102", saved.get("areaId").getAsString());
    }

    @Test
    public void wrongPhoneIsRefused() throws Exception {
        AppRun.signIn("13970000022");
        // "12345" fails the phone check, so the form never submits.
        add("韩梅梅", "12345", true);
        assertEquals("手机号码输入错误", ShadowToast.getTextOfLatestToast());
        // No address reached the server for this user.
        assertEquals(0, mine("13970000022").size());
    }

    @Test
    public void setDefaultAndDelete() throws Exception {
        AppRun.signIn("13970000023");
        add("甲", "13970000023", true);
        add("乙", "13970000023", false);
        // Opening the list starts the address request, and the settle lets both rows load.
        AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        AppRun.settle(1);
        ListView list = (ListView) a.findViewById(R.id.address_list);
        assertEquals(2, list.getAdapter().getCount());
        // populateItems lays the rows out, so getChildAt returns real row views.
        shadowOf(list).populateItems();
        // Row 1 is the second address, which was saved as non-default. Its state control makes it
        // the default.
        list.getChildAt(1).findViewById(R.id.address_state).performClick();
        AppRun.settle(1);
        // The new default now sorts first on the server.
        assertEquals("芜湖路乙", mine("13970000023").get(0).get("detail").getAsString());
        // Lays the rows out again, since the list was refreshed after the change.
        shadowOf(list).populateItems();
        // Deletes row 0. The remaining address must be the other one, and it must now be the
        // default with type 1.
        list.getChildAt(0).findViewById(R.id.delete_address).performClick();
        AppRun.settle(1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("芜湖路甲", mine("13970000023").get(0).get("detail").getAsString());
        assertEquals(1, mine("13970000023").get(0).get("type").getAsInt());
    }
}

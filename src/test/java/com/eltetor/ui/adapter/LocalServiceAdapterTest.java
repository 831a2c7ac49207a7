/*
 * Builds one LocalServiceAdapter cell from a JSON LocalServiceBean holding a single service and
 * checks its name text and colour. The day colour is expected by default, and the night colour
 * once theme_mode is set to 1 in LSharePreference. No server is started; the adapter takes its
 * data straight from the parsed bean.
 */
package com.eltetor.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.LocalServiceBean;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local-services grid cell: its real layout inflated, the service's name shown in the theme's colour. */
@RunWith(RobolectricTestRunner.class)
public class LocalServiceAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private TextView nameCell() {
        LocalServiceBean bean = JsonUtils.fromJson(
                "{\"category\":\"生活\",\"dataList\":[{\"name\":\"天气\",\"logo\":\"\",\"type\":1,\"url\":\"\"}]}",
                LocalServiceBean.class);
        // getView with no convertView and no parent inflates a new cell for position 0.
        View cell = new LocalServiceAdapter(context, bean.getDataList()).getView(0, null, null);
        return (TextView) cell.findViewById(R.id.tv_local_service_name);
    }

    @Test
    public void showsServiceNameInDayColours() {
        TextView name = nameCell();
        assertEquals("天气", name.getText().toString());
        // Colours are compared as resolved ints, so the cell's text colour must come from
        // item_title_normal.
        assertEquals(context.getResources().getColor(R.color.item_title_normal), name.getCurrentTextColor());
    }

    @Test
    public void nightThemeSwitchesTheNameColour() {
        // theme_mode is set before the cell is built, because nameCell inflates a new cell on each
        // call and the night colour is expected from that point on.
        LSharePreference.getInstance(context).setInt("theme_mode", 1);
        assertEquals(context.getResources().getColor(R.color.item_title_normal_night), nameCell().getCurrentTextColor());
    }
}

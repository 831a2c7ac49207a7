package com.eltetor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.fragment.AuctionOrderFragment;
import com.eltetor.ui.fragment.SecondBeatsOrderFragment;
import com.todaycity.R;

/**
 * My orders: the title bar's two buttons switch between the second-beats orders
 * (SecondBeatsOrderFragment, shown first) and the auction orders (AuctionOrderFragment).
 */
public class OrderActivity extends LActivity {

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);
        TitleBar titleBar = new TitleBar(this, findViewById(R.id.title_bar));
        titleBar.initLeftBtn(null, R.drawable.back_arrow, null);
        titleBar.setRadioGroup(new TitleBar.OnCheckedChangedCallBack() {
            @Override
            public void check(int position) {
                show(position == 0 ? new SecondBeatsOrderFragment() : new AuctionOrderFragment());
            }
        });
        show(new SecondBeatsOrderFragment());
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.order_container, fragment).commit();
    }
}

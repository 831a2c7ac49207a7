/*
 * Shows the address-management screen: it loads its layout, keeps a reference to the list view and
 * sets up a title bar whose back arrow finishes the activity.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.ui.custom.TitleBar;
import com.todaycity.R;

//地址管理
public class AdminAddressActivity extends LActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private ListView mListView;
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_admin_address);
        mListView = (ListView) findViewById(R.id.listView);
        initTitleBar();
    }

    private void initTitleBar() {
        // Unlike the other screens here, the title bar is attached to the view with id title_bar,
        // not to the first child of the content root.
        titleBar = new TitleBar(this, findViewById(R.id.title_bar));
        titleBar.setTitle("地址管理");
        titleBar.initLeftBtn(null, R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public void onClick(View view) {
    }
}

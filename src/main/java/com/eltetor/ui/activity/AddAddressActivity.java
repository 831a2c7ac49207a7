package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.eltetor.bean.UserAddressBean;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.UserAddressHandler;
import com.eltetor.http.response.UserAddressResp;
import com.eltetor.ui.adapter.AddAddressAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's receipt addresses: lists them (request 13050, reloaded on every resume), sets the
 * default or deletes one (in AddAddressAdapter) and opens ReceiptAddressActivity to add one.
 * Started for a result (by ConfirmOrderActivity), a tapped address goes back as the
 * "userAddressList" extra with result code 101.
 */
public class AddAddressActivity extends LActivity implements View.OnClickListener {

    /** The list of the user's addresses (the framework path of the address part). */
    public static final String URL_USER_ADDRESS = Common.REQUEST_URL + "/address/list";
    private static final int RESULT_CODE = 101;

    private ListView listView;
    private TextView tvNoAddress;
    private AddAddressAdapter adapter;
    private List<UserAddressBean> addressList = new ArrayList<>();
    private UserAddressHandler userAddressHandler;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_address);
        TitleBar titleBar = new TitleBar(this, findViewById(R.id.title_bar));
        titleBar.setTitle("收货地址");
        titleBar.initLeftBtn(null, R.drawable.back_arrow, null);
        listView = (ListView) findViewById(R.id.address_list);
        tvNoAddress = (TextView) findViewById(R.id.tv_no_address);
        findViewById(R.id.add_new_address).setOnClickListener(this);
        userAddressHandler = new UserAddressHandler(this);
        adapter = new AddAddressAdapter(this, addressList, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is always set as the result; the screen closes only when it was
                // started for one (from address management it stays open).
                Intent data = new Intent();
                data.putExtra("userAddressList", adapter.getItem(position));
                setResult(RESULT_CODE, data);
                if (getCallingActivity() != null) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        doHttp();
    }

    /** Loads the address list. */
    public void doHttp() {
        String json = JsonUtils.toJson(new CommonRequest());
        userAddressHandler.request(new LReqEntity(URL_USER_ADDRESS, null, json), UserAddressHandler.URL_USER_ADDRESS);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        if (requestId == UserAddressHandler.URL_USER_ADDRESS && msg != null && msg.getObj() != null && msg.getArg1() == 0) {
            UserAddressResp resp = (UserAddressResp) msg.getObj();
            addressList = resp.data == null ? new ArrayList<UserAddressBean>() : resp.data;
            adapter.setList(addressList);
            adapter.notifyDataSetChanged();
            tvNoAddress.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_new_address) {
            startActivity(new Intent(this, ReceiptAddressActivity.class));
        }
    }
}

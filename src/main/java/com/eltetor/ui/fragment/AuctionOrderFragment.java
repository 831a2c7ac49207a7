/*
 * Inflates the auction-order layout and keeps references to its list view and its order container.
 * initDate, doHttp, onClick, reloadData and lazyLoad have empty bodies, and onResultHandler only
 * calls LFragment's version.
 */
package com.eltetor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.eltetor.ui.custom.XListView.XListView;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class AuctionOrderFragment extends LFragment implements View.OnClickListener {

    private XListView listView;
    private LinearLayout llytOrder;
    private List<String> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_auction_order, null);
        initView(view);
        initDate();
        return view;
    }

    private void initView(View mView) {
        // The casts assume the layout holds an XListView at listView and a LinearLayout at
        // llyt_order; any other view type there throws ClassCastException.
        listView = (XListView) mView.findViewById(R.id.listView);
        llytOrder = (LinearLayout) mView.findViewById(R.id.llyt_order);
    }

    private void initDate() {

    }


    private void doHttp(int type) {
    }


    @Override
    public void reloadData() {
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void onResultHandler(LMessage msg, int id) {
        super.onResultHandler(msg, id);
    }


    @Override
    protected void lazyLoad() {

    }

}

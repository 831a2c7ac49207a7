/*
 * Presents a customer-service page with a call button and contact text. When night mode is stored,
 * it recolors these views at creation. Tapping the call button opens the phone dialer with the
 * number filled in.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.util.LSharePreference;
import com.todaycity.R;

/**
 * 描述：在线客服中心fragment
 *
 */
public class OnlineCustomerServiceFragment extends LFragment implements View.OnClickListener {

    private TextView doCall;
    private TextView cusQQ;
    private LinearLayout llyt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.onlinecustomerservice, null);
        doCall = (TextView) mView.findViewById(R.id.online_cs_docall);
        cusQQ = (TextView) mView.findViewById(R.id.cusQQ);
        llyt = (LinearLayout) mView.findViewById(R.id.llyt_bottom);
        doCall.setOnClickListener(this);
        changeRbColor();
        return mView;

    }

    private void changeRbColor() {
        // Night colors apply only when the stored theme_mode is 1; any other value, including the
        // default 0, keeps the colors from the layout.
        if (LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 1) {
            doCall.setBackgroundResource(R.drawable.btn_online_bg_night);
            doCall.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            cusQQ.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            llyt.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.online_cs_docall:
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather
                // than placing the call, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:000000000000")));
                break;

            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }
}

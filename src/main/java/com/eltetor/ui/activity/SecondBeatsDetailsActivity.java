/*
 * Shows two tabs over one fragment container: a goods tab with CommodityFragment and a detail tab
 * with SecondDetailsFragment. onLCreate styles the goods tab as selected and commits it, and
 * onClick restyles both tab headers and replaces the container's fragment with a new instance for
 * the tapped tab. The selected header gets its underline, text size 18 and the topic_text color;
 * the other gets size 16 and second_title_normal.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.ui.fragment.CommodityFragment;
import com.eltetor.ui.fragment.SecondDetailsFragment;
import com.todaycity.R;

public class SecondBeatsDetailsActivity extends LActivity implements View.OnClickListener{

    private ImageView secondBack;
    private RelativeLayout rlytGoods;
    private View detailLine1;
    private RelativeLayout rlytDetail;
    private View detailLine2;


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_second_beats_details);
        initView();

        // A transaction can be committed only once, so fm and ft are fetched here and again on
        // every click.
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();

        detailLine1.setVisibility(View.VISIBLE);
        detailLine2.setVisibility(View.GONE);

        secondGoods.setTextSize(18);
        secondDetail.setTextSize(16);

        secondGoods.setTextColor(getResources().getColor(R.color.topic_text));
        secondDetail.setTextColor(getResources().getColor(R.color.second_title_normal));
//                默认选中 攻略
        ft.replace(R.id.fragment, new CommodityFragment());
        // Commits the default goods tab. Tapping a tab later replaces the fragment with a new
        // instance, so the previous fragment's state is not carried over.
        ft.commit();


    }

    private void initView() {

        secondBack = (ImageView) findViewById(R.id.second_back);
        rlytGoods = (RelativeLayout) findViewById(R.id.rlyt_goods);
        rlytDetail = (RelativeLayout) findViewById(R.id.rlyt_detail);
        secondGoods = (TextView) findViewById(R.id.second_goods);
        secondDetail = (TextView) findViewById(R.id.second_detail);
        detailLine1 = (View) findViewById(R.id.detail_line1);
        detailLine2 = (View) findViewById(R.id.detail_line2);

        secondBack.setOnClickListener(this);
        rlytGoods.setOnClickListener(this);
        rlytDetail.setOnClickListener(this);

    }

    private FragmentManager fm;
    private FragmentTransaction ft;
    private TextView secondGoods;
    private TextView secondDetail;

    @Override
    public void onClick(View view) {
        // A new transaction is started for every click, including back, where it is committed
        // empty right after finish.
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        switch (view.getId()) {
            case R.id.second_back:
                //                回退
                finish();

                break;
            // Same styling as the default set in onLCreate: underline, larger size and topic_text
            // color on the tapped tab.
            case R.id.rlyt_goods:
                detailLine1.setVisibility(View.VISIBLE);
                detailLine2.setVisibility(View.GONE);

                secondGoods.setTextSize(18);
                secondDetail.setTextSize(16);

                secondGoods.setTextColor(getResources().getColor(R.color.topic_text));
                secondDetail.setTextColor(getResources().getColor(R.color.second_title_normal));

                ft.replace(R.id.fragment, new CommodityFragment());
                break;
            case R.id.rlyt_detail:
                detailLine1.setVisibility(View.GONE);
                detailLine2.setVisibility(View.VISIBLE);

                secondGoods.setTextSize(16);
                secondDetail.setTextSize(18);

                secondGoods.setTextColor(getResources().getColor(R.color.second_title_normal));
                secondDetail.setTextColor(getResources().getColor(R.color.topic_text));

                ft.replace(R.id.fragment, new SecondDetailsFragment());

                break;
        }
        // Commits whichever replace was added; for back the transaction holds nothing.
        ft.commit();
    }
}

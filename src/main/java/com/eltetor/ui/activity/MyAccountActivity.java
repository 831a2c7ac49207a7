/*
 * Shows the user's city-coin balance and links to recharge, reward and withdrawal screens.
 * ButterKnife fills the annotated fields and routes clicks to onViewClicked. The balance comes
 * from the cached user info in onStart, from a fresh AppUtils.getUserInfo request started in
 * onCreate, and from UpdateCityConeEvent. Withdrawal rows appear only for authors. A debug-only
 * row stores a different server base address under httpBase.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.eltetor.bean.UserInfoBean;
import com.eltetor.common.Const;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.event.UpdateCityConeEvent;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.SpUtil;
import com.todaycity.R;

import org.greenrobot.eventbus.Subscribe;

public class MyAccountActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.tv_csb)
    TextView tvCsb;
    @Bind(R.id.tv_tixian)
    TextView tvTixian;
    @Bind(R.id.rl_recharge)
    RelativeLayout rlRecharge;
    @Bind(R.id.rl_recharge_rcode)
    RelativeLayout rlRechargeRcode;
    @Bind(R.id.rl_reward)
    RelativeLayout rlReward;
    @Bind(R.id.rl_withdraw)
    RelativeLayout rlWithdraw;
    @Bind(R.id.rl_shoudao)
    RelativeLayout rlShoudao;
    @Bind(R.id.rl_line)
    RelativeLayout rlLine;
    @Bind(R.id.ll_01)
    LinearLayout ll01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount);
        // Binding must come before initView, which reads the bound fields and would fail on null
        // views.
        ButterKnife.bind(this);
        setStateBar();
        initView();
        initData();
    }

	@Override
	protected void onStart() {
		super.onStart();
        // Runs after onCreate and again on each return to this screen. It refreshes the label from
        // the cached user info but leaves cityCone unchanged.
        tvCsb.setText(MApplication.getUserInfo().getCityCone() + "");
	}

    //更新当前城币事件监听
    @Subscribe
    public void updateCityConeEvent(UpdateCityConeEvent event) {
        // tvCsb is null before ButterKnife.bind and after an unbind, so an event arriving then is
        // ignored.
        if (tvCsb != null) {
            if (event != null) {
                // The label and cityCone both take the new balance.
                tvCsb.setText(event.getCone() + "");
                cityCone = event.getCone();
            }
        }
    }

    /**
     * Set when the fetch succeeds or a balance-change event arrives. It stays 0 on failure and is what tv_tixian passes to
     * DrawActivity.
     */
    private int cityCone;

    private void initData() {
        // The callback dismisses this dialog on both outcomes.
        showProgressDialog("获取用户信息中");
        AppUtils.getUserInfo(this, new AppUtils.UserInfoCallBack() {
            @Override
            public void callBack(UserInfoBean userInfo) {
                if (userInfo != null) {
                    tvCsb.setText(userInfo.getCityCone() + "");
                    cityCone = userInfo.getCityCone();
                } else {
                    Toast.makeText(MyAccountActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                }
                dismissProgressDialog();
            }
        });
    }

    private void initView() {
        tvTitle.setText("我的账户");
        tvTitle.getPaint().setFakeBoldText(true);
        // Authors see the withdrawal rows, the tv_tixian button and rl_line; for everyone else all
        // four are GONE.
        if (MApplication.getUserInfo().isAuthor()) {//作者
            rlWithdraw.setVisibility(View.VISIBLE);
            rlShoudao.setVisibility(View.VISIBLE);
            tvTixian.setVisibility(View.VISIBLE);
            rlLine.setVisibility(View.VISIBLE);
        } else {//非作者
            rlWithdraw.setVisibility(View.GONE);
            rlShoudao.setVisibility(View.GONE);
            tvTixian.setVisibility(View.GONE);
            rlLine.setVisibility(View.GONE);
        }
        //是否开调试模式
        if (Const.DEBUG) {
            // Const.DEBUG only makes ll01 visible; otherwise ll01 keeps the visibility set in the
            // layout.
            ll01.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ll_back, R.id.rl_recharge, R.id.rl_recharge_rcode, R.id.rl_reward, R.id.rl_withdraw, R.id.rl_shoudao, R.id.tv_tixian
            , R.id.tv_xs, R.id.tv_xx1, R.id.tv_xx2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_recharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.rl_recharge_rcode:
                startActivity(new Intent(this, RechargeRcodeActivity.class));
                break;
            case R.id.rl_reward:
                startActivity(new Intent(this, RewardActivity.class));
                break;
            case R.id.rl_withdraw:
                startActivity(new Intent(this, WithDrawActivity.class));
                break;
            case R.id.rl_shoudao:
                startActivity(new Intent(this, ObtainRewardActivity.class));
                break;
            case R.id.tv_tixian:
                // DrawActivity receives cityCone as the "cityCone" extra.
                Intent intent = new Intent(this, DrawActivity.class);
                intent.putExtra("cityCone", cityCone);
                startActivity(intent);
                break;
            case R.id.tv_xx1:
                // The three debug buttons tv_xx1, tv_xx2 and tv_xs each save a different base
                // address under the httpBase key and then close this screen.
                SpUtil.saveString("httpBase","http://test.sample.example/server-mobile-web/");
                finish();
                break;
            case R.id.tv_xx2:
                SpUtil.saveString("httpBase","http://203.0.113.7:8088/server-mobile-web/");
                finish();
                break;
            case R.id.tv_xs:
                SpUtil.saveString("httpBase","http://m.api.sample.example/m/v2/");
                finish();
                break;
        }
    }

}

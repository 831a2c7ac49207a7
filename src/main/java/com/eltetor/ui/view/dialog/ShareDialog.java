/*
 * Presents a full-width bottom sheet that lists six fixed share targets in a three-column grid.
 * Taps arrive from ShareDialogAdapter as a position, which the dialog forwards to the FX callback
 * set through setFx and then closes itself.
 */
package com.eltetor.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltetor.bean.ShareItemBean;
import com.eltetor.ui.adapter.ShareDialogAdapter;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {
    private List<ShareItemBean> datas = new ArrayList<>();
    private Context context;
    private RecyclerView recyleView;
    private RelativeLayout rl_title;
    private TextView tv_title;
    /**
     * Receives the zero-based index of the tapped entry, in the order entries are added in
     * initView, so the first entry is 0 and the copy-link entry is 5.
     */
    public interface FX
    {
        public void fxhd(int position);
    }
    private FX fx;
    public void setFx(FX fx)
    {
        this.fx = fx;
    }
    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        // 去除dialog的padding值
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置对话框的出现动画
        window.setWindowAnimations(R.style.DialogBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // 中dialog占据屏幕的宽
        lp.width = d.getWidth();
        window.setAttributes(lp);
    }
    /**
     * Uses the CustomDialog theme and keeps the context, which initView hands to the grid layout
     * manager and the adapter.
     */
    public ShareDialog(Context context) {
        this(context, R.style.CustomDialog);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_share);
        initView();
    }
    private void initView() {
        recyleView = findViewById(R.id.recyleView);
        rl_title = findViewById(R.id.rl_title);
        tv_title = findViewById(R.id.tv_title);
        recyleView.setLayoutManager(new GridLayoutManager(context, 3));
        // The order of these adds fixes the positions reported to FX, so inserting an entry shifts
        // every later index by one.
        datas.add(new ShareItemBean(R.mipmap.ssdk_oks_classic_wechat, "微信好友", 1));
        datas.add(new ShareItemBean(R.mipmap.ssdk_oks_classic_wechatmoments, "朋友圈", 2));
        datas.add(new ShareItemBean(R.mipmap.ssdk_oks_classic_qq, "QQ", 3));
        datas.add(new ShareItemBean(R.mipmap.ssdk_oks_classic_qzone, "QQ空间", 4));
        datas.add(new ShareItemBean(R.mipmap.ssdk_oks_classic_sinaweibo, "新浪微博", 5));
        datas.add(new ShareItemBean(R.mipmap.copy_icon, "复制链接", 6));
        recyleView.setAdapter(new ShareDialogAdapter(context, datas, new ShareDialogAdapter.OnClick() {
            @Override
            public void onClick(int position) {
                // With no FX set, taps do nothing and the sheet stays open; otherwise the sheet
                // closes right after the callback returns.
                if (fx != null) {
                    fx.fxhd(position);
                    dismiss();
                }
            }
        }));
    }
}

/*
 * Shows a two-pane recruitment screen: job categories on the left and the entries of the selected
 * category on the right. onLCreate binds the views, creates the request handlers and the title
 * bar, then loads the category list. It loads from the network when online, or offline from a JSON
 * copy kept in LSharePreference. Replies come in through onResultHandler, which re-posts them to
 * mHander so parsing and view updates run on that handler's thread, and each good reply is saved
 * as JSON for offline use. Detail lists are kept in cacheDetails by category id. mCurrentId marks
 * the category the right pane should show, so replies for other categories are cached but not
 * shown. onResume refreshes the user's resume state, which decides where the title's right button
 * leads.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.RecruitmentBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.handler.ResumeHandler;
import com.eltetor.http.request.QueryClassificationListReq;
import com.eltetor.http.request.QueryRecruitMentSingleReq;
import com.eltetor.http.request.ResumeReq;
import com.eltetor.http.response.RecruitmentResp;
import com.eltetor.http.response.ResumeResp;
import com.eltetor.http.response.SingleRecruitmentResp;
import com.eltetor.ui.adapter.RecruitmentLeftAdapter;
import com.eltetor.ui.adapter.RecruitmentRightAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.ZListView.AlertDialog;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.eltetor.utils.SpUtil;
import com.todaycity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 招聘页面：左侧为招聘分类，右侧为对应的招聘信息列表
 */
public class RecruitmentActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {
    /**
     * 根view
     */
    private RelativeLayout rlyt_root;
    /**
     * 加载控件
     */
    private ImageView detail_loading;
    /**
     * ListView控件左边
     */
    private ListView mCateLogLv;
    /**
     * ListView控件右边
     */
    private ListView mDetailLv;
    /**
     * 加载中的
     */
    TextView mLoadingTv;
    /**
     * 标题栏
     */
    private TitleBar titleBar;
    /**
     * Base address taken from the category response. Clicks on entries outside the first category
     * append "detail?id=<recruitId>" to it. It stays null until a response with data has been
     * parsed.
     */
    private String employHost;
    /**
     * 频道数据适配
     */
    private RecruitmentLeftAdapter mCateLogAdater;
    /**
     * 简历请求
     */
    ResumeHandler recruHandler;
    /**
     * 本地数据缓存
     */
    private LSharePreference sp;
    /**
     * 频道内容适配
     */
    private RecruitmentRightAdapter mDetailAdater;
    /**
     * 加载进度
     */
    private ProgressBar news_loading;

    private PopupWindow popUp;

    private boolean isNetworkConnected;
    /**
     * 网络问题
     */
    private ImageView mNewsReload;
    /**
     * Banner that initNotify shows for a short time with the server's message.
     */
    private TextView mNotifyView;
    /**
     * Right-hand title button; onClick sends the user to login, the send history or the
     * create-resume dialog.
     */
    private TextView mtv_Resume;
    /**
     * 频道请求
     */
    private NewsHandler newsHandler;
    /**
     * 缓存所有的频道内容，key = 频道ID
     */
    private final HashMap<String, List<RecruitmentBean.RDetail>> cacheDetails = new HashMap<String, List<RecruitmentBean.RDetail>>();
    /**
     * Id of the category picked in the left list, empty until the first click. It is the key into
     * cacheDetails and the suffix of the "recruitment_cached" preference key.
     */
    private String mCurrentId = "";

    /**
     * Last parsed category response; changeRbColor reuses its category list.
     */
    private RecruitmentResp resp;

    private ResumeResp resumeresp;

    private boolean isPrepared;

    View vPopupWindow = null;
    TextView mDetailName = null;
    TextView mDetailArea = null;
    TextView mDetailAddress = null;
    TextView mDetailInfo = null;
    ImageView mPopDismiss = null;
    TextView mDetailTel = null;
    TextView mDetailPeopleName = null;
    LinearLayout mCdetailCall = null;
    ImageView mCdetailPromark = null;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The layout must be set first: initTitleBar wraps its root view and getRecruitmentData
        // needs both the views and sp, so the calls below keep this order.
        setContentView(R.layout.activity_recruitment);
        initView();
        initData();
        initTitleBar();
        getRecruitmentData();
    }

    /**
     * 名字：initTitleBar
     * 功能：初始化标题
     * 参数：
     * 返回：
     */
    private void initTitleBar() {
        // The first child of the content frame is the root of activity_recruitment, so this works
        // only after setContentView.
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

        // Stored city name plus "招聘"; with no saved city the title is just "招聘".
        titleBar.setTitle(SpUtil.getString("location_city", "") + "招聘");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);

        titleBar.setRight("简历管理");
    }

    /**
     * 名字：initData
     * 功能：初始化数据类
     * 参数：
     * 返回：
     */
    private void initData() {
        newsHandler = new NewsHandler(this);
        newsHandler.setOnErroListener(this);

        recruHandler = new ResumeHandler(this);
        recruHandler.setOnErroListener(this);

        // Shared store for cached JSON replies, user_id, ResumeId and the resume flags.
        sp = LSharePreference.getInstance(this);
        isNetworkConnected = NetWorkUtil.isNetworkConnected(this);
    }

    /**
     * 名字：initView
     * 功能：初始化控件
     * 参数：
     * 返回：
     */
    private void initView() {
        rlyt_root = (RelativeLayout) findViewById(R.id.rlyt_root);
        detail_loading = (ImageView) findViewById(R.id.detail_loading);
        mCateLogLv = (ListView) findViewById(R.id.lv_recruitment_left);
        mDetailLv = (ListView) findViewById(R.id.lv_recruitment_right);
        mLoadingTv = (TextView) findViewById(R.id.tv_loading);
        news_loading = (ProgressBar) findViewById(R.id.news_loading);
        mNewsReload = (ImageView) findViewById(R.id.iv_news_reload);
        mNotifyView = (TextView) findViewById(R.id.notify_view);
        mtv_Resume = (TextView) findViewById(R.id.title_resright);
        mtv_Resume.setVisibility(View.VISIBLE);
        mtv_Resume.setOnClickListener(this);
        mNewsReload.setOnClickListener(this);
        // Entry clicks branch on which category is highlighted: the first one opens a company
        // detail screen with the whole serialized item, any other opens a web page.
        mDetailLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                RecruitmentBean.RDetail item = (RecruitmentBean.RDetail) parent.getAdapter().getItem(position);
                // The left position is copied into the right adapter when the category list loads
                // (reset to 0) and on each left click.
                if (mDetailAdater.getLeftPressedPosition() == 0) {
                    Intent intent = new Intent(RecruitmentActivity.this, RecruitCompanyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detail", item);
                    bundle.putString("employHost", employHost);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Without employHost no page address can be built, so the click does nothing.
                    if (!TextUtils.isEmpty(employHost)) {
                        Intent intent = new Intent(RecruitmentActivity.this, WebViewActivity.class);
                        // For a host H and recruit id 15 this gives H + "detail?id=15"; the
                        // company, position and contact fields go along as extras.
                        intent.putExtra("url", employHost + "detail?id=" + item.getRecruitId());
                        intent.putExtra("title", SpUtil.getString("location_city", "") + "招聘");
                        intent.putExtra("companyId", item.getCompanyId());
                        intent.putExtra("positionId", item.getRecruitId());
                        Log.e("RecruitmentActivity", item.getTelNo() + "--------" + item.getLinkman());
                        intent.putExtra("telNo", item.getTelNo());
                        intent.putExtra("linkMan", item.getLinkman());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Builds the JSON body for the given request code and sends it through newsHandler, which
     * reports back under the same code.
     */
    private void doHttp(int requestCode) {
        switch (requestCode) {
            // QUERY_RECRUITMENT_LIST asks for the category list and QUERY_RECRUITMENT_SINGLE for
            // one category's details. The same codes come back as msg.what in mHander, alongside
            // ResumeHandler.URL_QUERY_USER_RESUME for the resume.
            case NewsHandler.QUERY_RECRUITMENT_LIST:
                // The city code comes from preferences and falls back to the fixed default "0551"
                // when none is stored.
                String patameter =
                        JsonUtils.toJson(
                                new QueryClassificationListReq(SpUtil.getString("select_city_code", "0551"))).toString();
                newsHandler.request(
                        new LReqEntity(Common.URL_QUERY_RECRUITMENT_LIST, null, patameter),
                        NewsHandler.QUERY_RECRUITMENT_LIST);
                break;

            case NewsHandler.QUERY_RECRUITMENT_SINGLE:
                String parameter = JsonUtils.toJson(
                        new QueryRecruitMentSingleReq(mCurrentId, SpUtil.getString("select_city_code", "0551"), "0")).toString();
                // The category id rides along with the request so the reply handler knows which
                // category it belongs to, even if the user has switched since.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("mCurrentRequestId", mCurrentId);
                newsHandler.request(new LReqEntity(Common.URL_QUERY_RECRUITMENT_SINGLE, parameter, map), NewsHandler.QUERY_RECRUITMENT_SINGLE);
                break;
            default:
                break;
        }
    }

    /**
     * Created during construction of the activity, so it handles messages on the main thread in
     * the order they were posted.
     */
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            // The LMessage that onResultHandler attached; it may be null.
            final LMessage message = (LMessage) msg.obj;
            switch (what) {
                case NewsHandler.QUERY_RECRUITMENT_LIST:
                    // A reply counts as failed when the message or its payload is null or arg1 is
                    // nonzero; the reload button then appears.
                    if (message == null || message.getObj() == null || message.getArg1() != 0) {
                        setReloadVisiable(1);
                    } else {
                        RecruitmentResp r = (RecruitmentResp) message.getObj();
                        parseRecruitResult(r);
                        // The raw response is kept under "classification_cached", which
                        // getRecruitmentData reads when offline.
                        String temp = JsonUtils.toJson(r, false);
                        sp.setString("classification_cached", temp);
                        // Both highlights go back to the first category, matching the details
                        // parseRecruitResult just put in the right pane.
                        if (null != mCateLogAdater) {
                            mCateLogAdater.setPressedPosition(0);
                        }
                        if (null != mDetailAdater) {
                            mDetailAdater.setLeftPressedPosition(0);
                        }
                    }
                    break;
                case ResumeHandler.URL_QUERY_USER_RESUME:
                    // On a failed resume query the stored ResumeId is left as it was.
                    if (message == null || message.getObj() == null || message.getArg1() != 0) {

                    } else {
                        ResumeResp r = (ResumeResp) message.getObj();
                        pareResume(r);
                    }
                    break;
                case NewsHandler.QUERY_RECRUITMENT_SINGLE:
                    if (message == null || message.getObj() == null || message.getArg1() != 0) {
                        setReloadVisiable(1);
                        mLoadingTv.setVisibility(View.GONE);
                    } else {
                        SingleRecruitmentResp r = (SingleRecruitmentResp) message.getObj();
                        String flag = null;
                        // The id comes from the request's map; it falls back to "" so the key
                        // building and equals checks below never see null.
                        Map map = message.getMap();
                        if (map != null) {
                            flag = (String) map.get("mCurrentRequestId");
                        }
                        if (flag == null) {
                            flag = "";
                        }
                        parseRecruitSingleResult(r, flag);
                        String temp = JsonUtils.toJson(r, false);
                        // Each category is cached under its own key, e.g. category 7 is kept as
                        // "recruitment_cached7".
                        sp.setString("recruitment_cached" + flag, temp);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        // Forwards the reply to mHander with requestCode as what and the LMessage as obj, so all
        // reply handling runs in one place.
        mHander.obtainMessage(requestCode, msg).sendToTarget();
    }

    /**
     * A present resume sets both resume flags and stores its id. Otherwise ResumeId is set to
     * null, which onClick reads as "no resume yet".
     */
    public void pareResume(ResumeResp resp) {


        if (resp.data != null) {
            sp.setString("workexpericeflg", "true");
            sp.setString("worksendflg", "true");
            sp.setString("ResumeId", resp.data.getMysume().getId());

        } else {
            sp.setString("ResumeId", null);
        }
    }

    /**
     * 获取招聘列表数据，从网络或者缓存中
     */
    protected void getRecruitmentData() {
        // Shows the spinner before choosing between network and cache.
        setReloadVisiable(0);
        if (NetWorkUtil.isNetworkConnected(this)) {
            doHttp(NewsHandler.QUERY_RECRUITMENT_LIST);

        } else {
            String temp = sp.getString("classification_cached");
            if (!TextUtils.isEmpty(temp)) {
                // Offline, the cached list goes through the same parsing as a fresh reply, and the
                // first category is selected.
                parseRecruitResult(JsonUtils.fromJson(temp, RecruitmentResp.class));
                mCateLogAdater.setPressedPosition(0);
                if (null != mDetailAdater) {
                    mDetailAdater.setLeftPressedPosition(0);
                }
                setReloadVisiable(2);
            } else {
                // Offline with no cache, only the reload button is offered.
                setReloadVisiable(1);
            }
        }
    }

    /**
     * 名字：getData
     * 功能：获取用户简历数据
     */
    public void getData(int requestCode) {
        // The body carries the stored user_id and is sent even when no user is logged in.
        String patameter = JsonUtils.toJson(new ResumeReq(sp.getString("user_id"))).toString();
        recruHandler.request(
                new LReqEntity(Common.URL_QUERY_USER_RESUME, null, patameter),
                ResumeHandler.URL_QUERY_USER_RESUME);

    }

    /**
     * Caches any non-null list under categoryId but touches the views only if that category is
     * still selected. For example, if the user taps A and then B, A's late reply is cached while
     * the pane keeps waiting for B.
     */
    private void parseRecruitSingleResult(SingleRecruitmentResp resp, String categoryId) {
        if (null != resp.data) {
            cacheDetails.put(categoryId, resp.data);
            if (categoryId.equals(mCurrentId)) {
                if (null == mDetailAdater) {
                    mDetailAdater = new RecruitmentRightAdapter(RecruitmentActivity.this,
                            resp.data);
                    mDetailLv.setAdapter(mDetailAdater);
                } else {
                    mDetailAdater.getAdapter().setList(resp.data);
                    mDetailAdater.notifyDataSetInvalidated();
                }
                mLoadingTv.setVisibility(View.GONE);
                mDetailLv.setVisibility(View.VISIBLE);
            }
        } else if (categoryId.equals(mCurrentId)) {
            mDetailLv.setVisibility(View.GONE);
            mLoadingTv.setVisibility(View.VISIBLE);
            mLoadingTv.setText("没有数据");
        }
    }

    /**
     * Keeps the response and employHost, fills the left list and shows the details that come with
     * it. With null data nothing beyond storing resp happens.
     */
    private void parseRecruitResult(RecruitmentResp resp) {
        this.resp = resp;
        if (this.resp.data != null) {
            this.employHost = this.resp.data.getEmployHost();
            if (!this.resp.data.getEmploys().isEmpty()) {
                setReloadVisiable(2);
                detail_loading.setVisibility(View.GONE);
                ((View) mCateLogLv.getParent()).setVisibility(View.VISIBLE);
                if (null == mCateLogAdater) {
                    mCateLogAdater = new RecruitmentLeftAdapter(this, this.resp.data.getEmploys());
                    mCateLogLv.setAdapter(mCateLogAdater);
                } else {
                    mCateLogAdater.getAdapter().setList(this.resp.data.getEmploys());
                    mCateLogAdater.notifyDataSetChanged();
                }
                // Each parse installs a new listener that replaces the last one, so clicks always
                // read the current adapter.
                mCateLogLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (null != mCateLogAdater) {
                            mCateLogAdater.setPressedPosition(position);
                        }
                        if (null != mDetailAdater) {
                            mDetailAdater.setLeftPressedPosition(position);
                        }
                        RecruitmentBean.RCate item = (RecruitmentBean.RCate) parent.getAdapter().getItem(position);
                        // 存入标志，方便回来后直接显示
                        mCurrentId = item.getItemId();
                        if (item != null) {
                            // A cached list is shown at once with no request.
                            if (cacheDetails.get(item.getItemId()) != null) {
                                mDetailLv.setVisibility(View.VISIBLE);
                                mLoadingTv.setVisibility(View.GONE);
                                if (null == mDetailAdater) {
                                    mDetailAdater = new RecruitmentRightAdapter(
                                            RecruitmentActivity.this, cacheDetails.get(item.getItemId()));
                                    mDetailLv.setAdapter(mDetailAdater);
                                } else {
                                    mDetailAdater.getAdapter().setList(cacheDetails.get(item.getItemId()));
                                    mDetailAdater.notifyDataSetChanged();
                                }
                            } else {
                                mDetailLv.setVisibility(View.GONE);
                                mLoadingTv.setVisibility(View.VISIBLE);
                                mLoadingTv.setText("正在加载...");
                                // Online, the reply comes back through mHander, which calls
                                // parseRecruitSingleResult with the id carried in the request map.
                                if (NetWorkUtil.isNetworkConnected(RecruitmentActivity.this)) {
                                    doHttp(NewsHandler.QUERY_RECRUITMENT_SINGLE);
                                } else {
                                    // Offline, the list falls back to the JSON saved for this
                                    // category by an earlier reply.
                                    String temp = sp.getString("recruitment_cached" + mCurrentId);
                                    if (!TextUtils.isEmpty(temp)) {
                                        SingleRecruitmentResp r = JsonUtils.fromJson(temp, SingleRecruitmentResp.class);
                                        parseRecruitSingleResult(r, mCurrentId);
                                    } else {
                                        mDetailLv.setVisibility(View.GONE);
                                        mLoadingTv.setVisibility(View.VISIBLE);
                                        mLoadingTv.setText("没有数据");
                                    }
                                }
                            }
                        }
                    }
                });

                // The list response also carries the details of its first category, so they are
                // cached under that category's id and shown straight away.
                if (!this.resp.data.getDetails().isEmpty()) {
                    mLoadingTv.setVisibility(View.GONE);
                    mDetailLv.setVisibility(View.VISIBLE);
                    cacheDetails.put(this.resp.data.getEmploys().get(0).getItemId(),
                            this.resp.data.getDetails());
                    if (null == mDetailAdater) {
                        mDetailAdater = new RecruitmentRightAdapter(RecruitmentActivity.this,
                                this.resp.data.getDetails());
                        mDetailLv.setAdapter(mDetailAdater);
                    } else {
                        mDetailAdater.getAdapter().setList(this.resp.data.getDetails());
                        mDetailAdater.notifyDataSetChanged();
                    }
                } else {
                    mLoadingTv.setVisibility(View.VISIBLE);
                    mLoadingTv.setText("没有数据");
                }
            } else {
                // An empty category list shows the server's message in the banner and offers the
                // reload button.
                initNotify(this.resp.base.msg);
                setReloadVisiable(1);
            }
        }
    }

    /**
     * Waits 500 ms, shows the banner, then hides it 2000 ms later, so it stays up about two
     * seconds. An empty msg keeps the text the banner already had.
     */
    private void initNotify(final String msg) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    mNotifyView.setText(msg);
                }
                mNotifyView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mNotifyView.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 500);
    }

    /**
     * 设置刷新条是否可见
     *
     * @param i 0 正在加载， 1 点击加载，2 隐藏
     */
    private void setReloadVisiable(int i) {
        // 0 shows the spinner, 1 shows the reload button, 2 hides both; any other value changes
        // nothing.
        if (i == 0) {
            news_loading.setVisibility(View.VISIBLE);
            mNewsReload.setVisibility(View.GONE);
        } else if (i == 1) {
            news_loading.setVisibility(View.GONE);
            mNewsReload.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            news_loading.setVisibility(View.GONE);
            mNewsReload.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a prompt to create a resume; the "写简历" button opens WriteResumeActivity and then
     * dismisses the dialog, and "cancel" only dismisses it.
     */
    public void showDialog() {

        final AlertDialog ad = new AlertDialog(this);
        ad.setTitle("标题");
        ad.setMessage("您还未创建简历，赶紧创建一份哦!");
        ad.setPositiveButton("cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.setNegativeButton("写简历", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RecruitmentActivity.this, WriteResumeActivity.class);
                startActivity(intent);
                ad.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The title button checks login first, then whether a resume id is stored, and only then
        // falls back to the dialog.
        switch (v.getId()) {
            case R.id.title_resright:
                if (TextUtils.isEmpty(sp.getString("user_id"))) {
                    startActivity(new Intent(RecruitmentActivity.this, LoginActivity.class));
                } else if (sp.getString("ResumeId") != null) {
                    Intent intent = new Intent();
                    intent.setClass(RecruitmentActivity.this, SendHistoryActivity.class);
                    startActivity(intent);
                } else {
                    showDialog();
                }
                break;
            case R.id.iv_news_reload:
                // Retries only the category list; the detail lists reload through category clicks.
                setReloadVisiable(0);
                doHttp(NewsHandler.QUERY_RECRUITMENT_LIST);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries the resume each time the screen returns, so a resume written in
        // WriteResumeActivity changes the title button's target.
        getData(ResumeHandler.URL_QUERY_USER_RESUME);
    }

    @Override
    public void work4Error(int requestCode) {
        setReloadVisiable(1);
        mLoadingTv.setVisibility(View.GONE);
    }

    @Override
    protected void changeRbColor(boolean isChecked) {
        super.changeRbColor(isChecked);
        if (isChecked) {
            rlyt_root.setBackgroundResource(R.color.corlor_app_bg_night);
            titleBar.setBackgroundResource(R.color.title_bar_color_night);
            mCateLogLv.setBackgroundResource(R.color.color_transparent);
            mDetailLv.setBackgroundResource(R.color.color_transparent);
            mCateLogLv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_night)));
            mCateLogLv.setDividerHeight(CommonUtil.dip2px(1));
        } else {
            mCateLogLv.setBackgroundResource(R.color.corlor_app_bg);
            mDetailLv.setBackgroundResource(R.color.color_white);
            mCateLogLv.setDivider(new ColorDrawable(getResources().getColor(R.color.classification_left_item_line)));
            mCateLogLv.setDividerHeight(CommonUtil.dip2px(1));
        }
        // Hands the category data back to the left adapter after the colour change.
        if (mCateLogAdater != null && resp != null) {
            mCateLogAdater.getAdapter().setList(resp.data.getEmploys());
        }
        // Only the selected category's cached list is handed back to the right adapter; the others
        // are reloaded from cacheDetails when clicked.
        if (mDetailAdater != null && cacheDetails.get(mCurrentId) != null) {
            mDetailAdater.getAdapter().setList(cacheDetails.get(mCurrentId));
        }
    }
}

/*
 * Shows a paged list of coupons that can be narrowed by category, by area and by business area,
 * and opens a coupon's image full screen when it is tapped. lazyLoad sends three requests:
 * categories, areas and the first page of coupons. Each result comes back through onResultHandler
 * under the request id given to its handler, and is stored or shown there. The two filter popups
 * write couponCateId, areaId, businessId and tag, reset page and up, and request the coupon list
 * again. Load-more raises page and appends the next result. onActivityCreated must set isPrepared
 * before lazyLoad does any work, because lazyLoad touches views that onCreateView builds.
 */
package com.eltetor.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.AreaListBean;
import com.eltetor.bean.CouponBean;
import com.eltetor.bean.CouponDetailBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.AreaListHandler;
import com.eltetor.http.handler.CouponCateHandler;
import com.eltetor.http.handler.CouponCountHandler;
import com.eltetor.http.request.AreaListReq;
import com.eltetor.http.request.CategoryReq;
import com.eltetor.http.request.CouponDetailReq;
import com.eltetor.http.response.AreaListResp;
import com.eltetor.http.response.CouponDetailResp;
import com.eltetor.http.response.CouponResp;
import com.eltetor.ui.activity.BigPictureActivity;
import com.eltetor.ui.adapter.AreaCouponLeftAdapter;
import com.eltetor.ui.adapter.AreaCouponRightAdapter;
import com.eltetor.ui.adapter.CouponCateAdapter;
import com.eltetor.ui.adapter.CouponDetailAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.eltetor.utils.SpUtil;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 优惠券
 */

public class CouponFragment extends LFragment implements XListView.IXListViewListener, MHandler.OnErroListener, View.OnClickListener {

    private RelativeLayout rlytCoupon;
    private TextView allFilter, wholeCountry;
    private ImageView imgFilter, imgCountry, detailLoading, ivNewsReload;
    private LinearLayout llytFilter, llytCountry, llytFilterPop;
    private XListView lvCoupon;
    private TextView notifyView;
    private View line1, line2, line3, darkView;
    private AreaListHandler areaListHandler;
    private CouponCountHandler couponCountHandler;
    private CouponCateHandler couponCateHandler;
    private CouponCateAdapter couponCateAdapter;
    private CouponDetailAdapter couponDetailAdapter;
    private AreaCouponLeftAdapter areaListAdapter;
    private AreaCouponRightAdapter areaRightAdapter;
    /**
     * An empty id means no filter on that field. Each popup's header row, at list position 0, puts
     * its id back to empty.
     */
    private String couponCateId = "";
    private String areaId = "";
    private String businessId = "";
    /**
     * Recreated each time a popup is built, because every popup inflates its own layout.
     */
    private ListView mListView, areaLeftList, areaRightList;
    private View popFilter = null, popArea = null;
    /**
     * One window is shared by both popups. Each init method returns early while it is showing, so
     * only one popup can be open at a time.
     */
    private PopupWindow popUp;
    private TextView categoryName, areaName, circleName, couponCount;
    /**
     * allCount sums coupon counts inside handleMessage and is reset to 0 after each use. count
     * only holds the value being added.
     */
    private int allCount = 0, count;
    /**
     * Stays null until the area request succeeds. The area button's click is ignored until then.
     */
    private AreaListResp areaListResp;
    /**
     * The left-pane area whose business areas handleMessage puts in the right pane. It is null
     * after the header or an out-of-range restore.
     */
    private AreaListBean areaListBean;
    private CouponResp couponResp;
    /**
     * page is the 1-based page sent with the coupon request. tag is 1, except 0 after the business
     * area named "其他" is picked.
     */
    private int page = 1, tag = 1;
    /**
     * up is true for a fresh query and false for a load-more page; only the failure path reads it.
     * flag picks how initAreaPop wires the left list and whether handleMessage clears the
     * right-pane highlight.
     */
    private boolean up = true, flag = true;
    private ProgressBar newsLoading;
    private LSharePreference sp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handlers and preferences are set up here, before onCreateView, so they exist before any
        // request can be sent.
        initData();
    }

    private void initData() {
        // Each handler gets this fragment, which is where onResultHandler and work4Error are
        // implemented.
        couponCateHandler = new CouponCateHandler(this);
        areaListHandler = new AreaListHandler(this);
        couponCountHandler = new CouponCountHandler(this);
        sp = LSharePreference.getInstance(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root's layout params do not come from the container.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_coupon, null);
        darkView = view.findViewById(R.id.dark_view);
        rlytCoupon = (RelativeLayout) view.findViewById(R.id.rlyt_coupon);
        llytFilter = (LinearLayout) view.findViewById(R.id.llyt_filter);
        allFilter = (TextView) view.findViewById(R.id.all_filter);
        imgFilter = (ImageView) view.findViewById(R.id.img_filter);
        wholeCountry = (TextView) view.findViewById(R.id.whole_country);
        imgCountry = (ImageView) view.findViewById(R.id.img_country);
        detailLoading = (ImageView) view.findViewById(R.id.detail_loading);
        ivNewsReload = (ImageView) view.findViewById(R.id.iv_news_reload);
        newsLoading = (ProgressBar) view.findViewById(R.id.news_loading);
        lvCoupon = (XListView) view.findViewById(R.id.lv_coupon);
        notifyView = (TextView) view.findViewById(R.id.notify_view);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        line3 = view.findViewById(R.id.line3);
        // The two filter buttons start disabled when there is no network at view creation.
        // onResultHandler disables them again when their data request fails.
        if (!NetWorkUtil.isNetworkConnected(mActivity)) {
            allFilter.setEnabled(false);
            wholeCountry.setEnabled(false);
        } else {
            allFilter.setEnabled(true);
            wholeCountry.setEnabled(true);
        }
        allFilter.setOnClickListener(this);
        wholeCountry.setOnClickListener(this);
        ivNewsReload.setOnClickListener(this);
        lvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent's adapter with the raw click position. A
                // null item opens nothing.
                CouponDetailBean couponDetailBean = (CouponDetailBean) parent.getAdapter().getItem(position);
                if (couponDetailBean != null) {
                    // The viewer gets a one-entry image list, so index 0 is the only valid start
                    // position.
                    skipTo(mActivity, couponDetailBean, 0);
                }
            }
        });
        return view;
    }

    /**
     * Builds a JSON body from the matching request object and sends it through a handler under the
     * same id. Ids other than the three cases send nothing.
     */
    private void doHttp(final int id) {
        LReqEntity entity = null;
        switch (id) {
            case CouponCateHandler.COUPON_CATEGORY_LIST:
                // The stored city code scopes every request. A fixed fallback code is used when
                // none is stored.
                String reqStr = JsonUtils.toJson(new CategoryReq(SpUtil.getString("select_city_code", "0551"))).toString();
                entity = new LReqEntity(Common.URL_COUPON_CATEGORY, null, reqStr);
                couponCateHandler.request(entity, CouponCateHandler.COUPON_CATEGORY_LIST);
                break;
            case AreaListHandler.QUERY_AREA_LIST:
                // The area list is requested for the current couponCateId, so a category change in
                // initFilterPop requests it again.
                String areaStr = JsonUtils.toJson(new AreaListReq(SpUtil.getString("select_city_code", "0551"), "", couponCateId)).toString();
                entity = new LReqEntity(Common.URL_QUERY_AREA_LIST, null, areaStr);
                areaListHandler.request(entity, AreaListHandler.QUERY_AREA_LIST);
                break;
            case CouponCateHandler.COUPON_DETAIL_LIST:
                // Carries every filter plus page and tag. The same body is used for first loads,
                // filter changes, reloads and load-more.
                String couponStr = JsonUtils.toJson(new CouponDetailReq(SpUtil.getString("select_city_code", "0551"), couponCateId, areaId, businessId, page, tag)).toString();
                entity = new LReqEntity(Common.URL_COUPON_LIST, null, couponStr);
                // The coupon list goes through couponCateHandler, the handler used for categories,
                // under its own id.
                couponCateHandler.request(entity, CouponCateHandler.COUPON_DETAIL_LIST);
                break;
        }

    }

    @Override
    public void onResultHandler(LMessage lMessage, int requestId) {
        super.onResultHandler(lMessage, requestId);
        switch (requestId) {
            case CouponCateHandler.COUPON_CATEGORY_LIST:
                // A result fails when the message or its object is null, or arg1 is not 0. The
                // category button is then disabled and the reload icon shown.
                if (lMessage == null || lMessage.getObj() == null || lMessage.getArg1() != 0) {
                    setReloadVisible(1);
                    allFilter.setEnabled(false);
                } else {
                    // On success the response is kept for initFilterPop, which will not open while
                    // it is null.
                    parseCouponResult((CouponResp) lMessage.getObj());
                }
                break;
            case AreaListHandler.QUERY_AREA_LIST:
                if (lMessage == null || lMessage.getObj() == null || lMessage.getArg1() != 0) {
                    setReloadVisible(1);
                    wholeCountry.setEnabled(false);
                } else {
                    parseAreaResult((AreaListResp) lMessage.getObj());
                }
                break;
            case CouponCateHandler.COUPON_DETAIL_LIST:
                if (lMessage == null || lMessage.getObj() == null || lMessage.getArg1() != 0) {
                    // The "暂无记录" server text gets a fixed toast. Any other server text is shown as
                    // sent, and a null text shows no toast.
                    if (lMessage != null && "暂无记录".equals(lMessage.getStr())) {
                        T.ss("没有找到对应结果");
                    } else if (lMessage != null && lMessage.getStr() != null) {
                        T.ss(lMessage.getStr());
                    }
                    // A failed fresh query hides the list and offers reload. A failed load-more
                    // undoes the page increment from onLoadMore. For example, a failed page 3
                    // drops back to 2, so the next pull asks for 3 again.
                    if (up) {
                        lvCoupon.setVisibility(View.GONE);
                        setReloadVisible(1);
                    } else {
                        page--;
                    }
                } else {
                    parseCouponDetailResult((CouponDetailResp) lMessage.getObj());
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_filter:
                // The popup needs category data. Until it arrives the tap does nothing and the
                // button keeps its normal look.
                if (couponResp == null) {
                    break;
                }
                allFilter.setTextColor(getResources().getColor(R.color.normal_red_text));
                imgFilter.setImageResource(R.drawable.ic_filter_arrow_press);
                initFilterPop();
                break;
            case R.id.whole_country:
                if (areaListResp == null) {
                    break;
                }
                wholeCountry.setTextColor(getResources().getColor(R.color.normal_red_text));
                imgCountry.setImageResource(R.drawable.ic_filter_arrow_press);
                initAreaPop();
                break;
            case R.id.iv_news_reload:
                // Shows the spinner and asks again for only the coupon list, with the current
                // filters and page.
                setReloadVisible(0);
                doHttp(CouponCateHandler.COUPON_DETAIL_LIST);
                break;
        }
    }

    private void initFilterPop() {
        // Checking popUp also blocks this popup while the area popup is open, since both share the
        // field.
        if (popUp != null && popUp.isShowing()) {
            return;
        }
        popFilter = mActivity.getLayoutInflater()
                .inflate(R.layout.all_classification_pop, null, true);
        // A new 300dp-high window is built on every open. The category adapter survives between
        // opens and is only refilled.
        popUp = new PopupWindow(popFilter,
                ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(300), true);
        mListView = (ListView) popFilter
                .findViewById(R.id.mListView);
        llytFilterPop = (LinearLayout) popFilter.findViewById(R.id.llyt_filter_pop);
        ColorDrawable dw = new ColorDrawable(0xffEEEEEE);
        popFilter.setBackgroundDrawable(dw);
        popUp.setFocusable(true);
        popUp.setOutsideTouchable(true);
        // A background drawable, even an empty one, is what lets touches outside dismiss a
        // PopupWindow on older platform versions.
        popUp.setBackgroundDrawable(new ColorDrawable());
        popUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Every way of closing undoes the dimming and the pressed look of the button.
        popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                darkView.setVisibility(View.GONE);
                allFilter.setTextColor(getResources().getColor(R.color.filter_text_normal));
                imgFilter.setImageResource(R.drawable.ic_filter_arrow);
            }
        });
        // A theme_mode of 0, the default, uses the day colours; any other value uses the night
        // resources.
        if (LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 0) {
            llytFilterPop.setBackgroundColor(mActivity.getResources().getColor(R.color.location_line));
            mListView.setBackgroundColor(mActivity.getResources().getColor(R.color.color_white));
            mListView.setDivider(getResources().getDrawable(R.drawable.list_filter_item_divider));
            mListView.setDividerHeight(1);
        } else {
            llytFilterPop.setBackgroundColor(mActivity.getResources().getColor(R.color.topic_text));
            mListView.setBackgroundColor(mActivity.getResources().getColor(R.color.listview_bg_night));
            mListView.setDivider(getResources().getDrawable(R.drawable.list_filter_item_divider_night));
            mListView.setDividerHeight(1);
        }
        // Tapping the filter bar while the popup is open closes it.
        llytFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp.dismiss();
                allFilter.setTextColor(getResources().getColor(R.color.filter_text_normal));
                imgFilter.setImageResource(R.drawable.ic_filter_arrow);
            }
        });
        // 先设置“全部分类”
        View headerView = LayoutInflater.from(mActivity).inflate(
                R.layout.category_item, null);
        // The header row stands for "all categories". It shifts every category by one list
        // position.
        categoryName = (TextView) headerView
                .findViewById(R.id.tv_category_name);
        categoryName.setText("全部分类");
        // The header is added before setAdapter, which older ListView versions require. Each open
        // has a new ListView, so it is added only once per list.
        mListView.addHeaderView(headerView);
        if (couponCateAdapter == null) {
            couponCateAdapter = new CouponCateAdapter(
                    mActivity, couponResp.data);
            mListView.setAdapter(couponCateAdapter);
            // -1 means no row is highlighted, which matches the header being the current choice on
            // first open.
            couponCateAdapter.setPressedPosition(-1);
        } else {
            couponCateAdapter.getAdapter().setList(couponResp.data);
            mListView.setAdapter(couponCateAdapter);
            couponCateAdapter.notifyDataSetChanged();
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                up = true;
                page = 1;
                popUp.dismiss();
                allFilter.setTextColor(getResources().getColor(R.color.filter_text_normal));
                imgFilter.setImageResource(R.drawable.ic_filter_arrow);
                // 根据position设置选中状态
                couponCateAdapter.setPressedPosition(position - 1);
                // The header was added without data, so position 0 yields null and takes the else
                // branch below.
                CouponBean couponBean = (CouponBean) parent.getAdapter().getItem(position);
                if (position == 0) {
                    couponCateId = "";
                } else {
                    couponCateId = couponBean.getId();
                }
                if (couponBean != null) {
                    // Names longer than 4 characters show their first 3 plus "...". A 6-character
                    // name becomes 3 characters and "...", while a 4-character name is shown
                    // whole.
                    if (couponBean.getCateName().length() > 4) {
                        String text = couponBean.getCateName().substring(0, 3);
                        allFilter.setText(text + "...");
                    } else {
                        allFilter.setText(couponBean.getCateName());
                    }
                    // Dropping the adapter makes the next coupon result replace the list instead
                    // of appending. The area list is requested again too, since it depends on
                    // couponCateId.
                    couponDetailAdapter = null;
                    doHttp(AreaListHandler.QUERY_AREA_LIST);
                    doHttp(CouponCateHandler.COUPON_DETAIL_LIST);
                } else {
                    couponDetailAdapter = null;
                    popUp.dismiss();
                    allFilter.setTextColor(getResources().getColor(R.color.filter_text_normal));
                    imgFilter.setImageResource(R.drawable.ic_filter_arrow);
                    allFilter.setText("全部分类");
                    doHttp(CouponCateHandler.COUPON_DETAIL_LIST);
                }
            }
        });
        darkView.setVisibility(View.VISIBLE);
        popUp.setContentView(popFilter);
        // The popup drops below line3 and darkView dims the page behind it until onDismiss hides
        // it.
        popUp.showAsDropDown(line3);
    }

    /**
     * Builds the two-pane area popup. The left pane lists areas under a "全城" header. The right
     * pane lists the chosen area's business areas under a "全部" header that shows their summed
     * coupon count. handleMessage fills the right pane. flag decides whether the left pane is only
     * wired or also restored from the stored pick.
     */
    private void initAreaPop() {
        // Shares popUp with the category popup, so neither opens while the other is showing.
        if (popUp != null && popUp.isShowing()) {
            return;
        }
        popArea = mActivity.getLayoutInflater()
                .inflate(R.layout.whole_country_pop, null, true);
        popUp = new PopupWindow(popArea,
                ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(300), true);
        llytCountry = (LinearLayout) popArea
                .findViewById(R.id.llyt_country);
        areaLeftList = (ListView) popArea
                .findViewById(R.id.area);
        areaRightList = (ListView) popArea
                .findViewById(R.id.trading_area);

        ColorDrawable dw = new ColorDrawable(0xffEEEEEE);
        popArea.setBackgroundDrawable(dw);
        popUp.setFocusable(true);
        popUp.setOutsideTouchable(true);
        popUp.setBackgroundDrawable(new ColorDrawable());
        popUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                darkView.setVisibility(View.GONE);
                wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                imgCountry.setImageResource(R.drawable.ic_filter_arrow);
            }
        });
        if (LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 0) {
            llytCountry.setBackgroundColor(mActivity.getResources().getColor(R.color.location_line));
            areaLeftList.setBackgroundColor(mActivity.getResources().getColor(R.color.color_white));
            areaLeftList.setDivider(getResources().getDrawable(R.drawable.list_filter_item_divider));
            areaLeftList.setDividerHeight(1);
            areaRightList.setBackgroundColor(mActivity.getResources().getColor(R.color.location_line));
            areaRightList.setDivider(getResources().getDrawable(R.drawable.list_area_item_divider));
            areaRightList.setDividerHeight(1);
        } else {
            llytCountry.setBackgroundColor(mActivity.getResources().getColor(R.color.topic_text));
            areaLeftList.setBackgroundColor(mActivity.getResources().getColor(R.color.listview_bg_night));
            areaLeftList.setDivider(getResources().getDrawable(R.drawable.list_filter_item_divider_night));
            areaLeftList.setDividerHeight(1);
            areaRightList.setBackgroundColor(mActivity.getResources().getColor(R.color.location_title_background_night));
            areaRightList.setDivider(getResources().getDrawable(R.drawable.list_area_item_divider_night));
            areaRightList.setDividerHeight(1);
        }

        // 先设置“全城”
        View areaHeaderView = LayoutInflater.from(mActivity).inflate(
                R.layout.area_left_item, null);
        areaName = (TextView) areaHeaderView
                .findViewById(R.id.tv_area_name);
        areaName.setText("全城");
        areaLeftList.addHeaderView(areaHeaderView);

        if (areaListAdapter == null) {
            areaListAdapter = new AreaCouponLeftAdapter(
                    mActivity, areaListResp.data);
            areaLeftList.setAdapter(areaListAdapter);
            // Starts with no area highlighted, so the header reads as the current choice.
            areaListAdapter.setPressedPosition(-1);
        } else {
            areaListAdapter.getAdapter().setList(areaListResp.data);
            areaLeftList.setAdapter(areaListAdapter);
            areaListAdapter.notifyDataSetChanged();
        }

        // 先设置“全部”
        View areaRightHeaderView = LayoutInflater.from(mActivity).inflate(
                R.layout.area_right_item, null);
        circleName = (TextView) areaRightHeaderView
                .findViewById(R.id.tv_name);
        // Set later by handleMessage to the total coupons of the shown business areas.
        couponCount = (TextView) areaRightHeaderView
                .findViewById(R.id.coupon_count);
        circleName.setText("全部");

        areaRightList.addHeaderView(areaRightHeaderView);
        // When flag is true the left list is only wired and flag is cleared. The next open then
        // takes the else branch and restores the last pick.
        if (flag) {
            areaLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    up = true;
                    page = 1;
                    // Removes the header offset. List position 2 highlights adapter index 1.
                    areaListAdapter.setPressedPosition(position - 1);
                    // Stores the raw list position, header included. The else branch reads it back
                    // on the next open.
                    sp.setInt("id", position);
                    areaName.setTextColor(getResources().getColor(R.color.classification_left_item_text_normal));
                    areaListBean = (AreaListBean) parent.getAdapter().getItem(position);
                    businessId = "";
                    tag = 1;
                    if (position == 0) {
                        areaId = "";
                    } else {
                        areaId = areaListBean.getId();
                    }
                    // A null bean means the header was tapped. The popup then closes and coupons
                    // for the whole city are requested.
                    if (areaListBean != null) {
                        if (areaListBean.getBusinessAreas() != null) {
                            // The message is posted from a worker thread. handleMessage runs on
                            // the thread that created the Handler with the fragment, and fills the
                            // right pane there. The popup stays open so a business area can be
                            // picked.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = handler.obtainMessage();
                                    msg.sendToTarget();
                                }
                            }).start();
                        } else {
                            // An area with no business areas ends the choice here: the popup
                            // closes and coupons for that area are requested.
                            popUp.dismiss();
                            wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                            imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                            if (areaListBean.getAreaName().length() > 4) {
                                String text = areaListBean.getAreaName().substring(0, 3);
                                wholeCountry.setText(text + "...");
                            } else {
                                wholeCountry.setText(areaListBean.getAreaName());
                            }
                            couponDetailAdapter = null;
                            doHttp(CouponCateHandler.COUPON_DETAIL_LIST);
                        }
                    } else {
                        couponDetailAdapter = null;
                        popUp.dismiss();
                        wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                        imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                        wholeCountry.setText("全城");
                        doHttp(CouponCateHandler.COUPON_DETAIL_LIST);
                    }
                }
            });
            flag = false;
        } else {
            // The stored value is a list position that counts the header, so it is shifted by one
            // to index data. For example, position 3 maps to data index 2. Position 0, the header,
            // or a position past the current list, leaves no area selected.
            int storedId = sp.getInt("id");
            if (storedId > 0 && areaListResp.data != null && storedId <= areaListResp.data.size()) {
                areaListBean = areaListResp.data.get(storedId - 1);
            } else {
                areaListBean = null;
            }
            // Refills the right pane for the restored area when the popup opens. handleMessage
            // returns early if no area was restored.
            Message msg = handler.obtainMessage();
            msg.sendToTarget();
            areaLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Setting flag makes handleMessage clear the old right-pane highlight for the
                    // new area. If the area has no business areas, flag stays true and the next
                    // open rewires the list instead of restoring it.
                    flag = true;
                    up = true;
                    page = 1;
                    areaListAdapter.setPressedPosition(position - 1);
                    sp.setInt("id", position);
                    areaName.setTextColor(getResources().getColor(R.color.classification_left_item_text_normal));
                    areaListBean = (AreaListBean) parent.getAdapter().getItem(position);
                    businessId = "";
                    tag = 1;
                    if (position == 0) {
                        areaId = "";
                        // Picking "全城" also drops any business-area filter.
                        businessId = "";
                    } else {
                        areaId = areaListBean.getId();
                    }
                    if (areaListBean != null) {
                        if (areaListBean.getBusinessAreas() != null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = handler.obtainMessage();
                                    msg.sendToTarget();
                                }
                            }).start();
                        } else {
                            popUp.dismiss();
                            wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                            imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                            if (areaListBean.getAreaName().length() > 4) {
                                String text = areaListBean.getAreaName().substring(0, 3);
                                wholeCountry.setText(text + "...");
                            } else {
                                wholeCountry.setText(areaListBean.getAreaName());
                            }
                            couponDetailAdapter = null;
                            doHttp(CouponCateHandler.COUPON_DETAIL_LIST);
                        }
                    } else {
                        couponDetailAdapter = null;
                        popUp.dismiss();
                        wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                        imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                        wholeCountry.setText("全城");
                        doHttp(CouponCateHandler.COUPON_DETAIL_LIST);
                    }
                }
            });
        }
        darkView.setVisibility(View.VISIBLE);
        popUp.setContentView(popArea);
        popUp.showAsDropDown(line3);
    }

    /**
     * Fills the right pane from areaListBean and does nothing when there is no area or it has no
     * business areas. It also resets the right pane's click listener each time.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (areaListBean == null || areaListBean.getBusinessAreas() == null) {
                return;
            }
            // Sums the coupon counts for the header. Business areas holding 3, 5 and 0 coupons
            // show 8.
            for (int i = 0; i < areaListBean.getBusinessAreas().size(); i++) {
                count = areaListBean.getBusinessAreas().get(i).getCouponNum();
                allCount = allCount + count;
            }
            couponCount.setText(allCount + "");
            // Reset so the next message does not add to this total.
            allCount = 0;
            if (areaRightAdapter == null) {
                areaRightAdapter = new AreaCouponRightAdapter(
                        mActivity, areaListBean.getBusinessAreas());
                areaRightList.setAdapter(areaRightAdapter);
                areaRightAdapter.setPressedPosition(-1);
            } else {
                areaRightAdapter.getAdapter().setList(areaListBean.getBusinessAreas());
                areaRightList.setAdapter(areaRightAdapter);
                // After a new left pick, flag clears the highlight that belonged to the previous
                // area's list.
                if (flag) {
                    areaRightAdapter.setPressedPosition(-1);
                    flag = false;
                }
                areaRightAdapter.notifyDataSetChanged();
            }
            areaRightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    up = true;
                    page = 1;
                    popUp.dismiss();
                    wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                    imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                    // 根据position设置选中状态
                    areaRightAdapter.setPressedPosition(position - 1);
                    // The "全部" header was added without data, so position 0 gives a null bean. The
                    // else branch then requests coupons for the whole area with no business
                    // filter.
                    AreaListBean.BusinessAreasBean businessAreasBean = (AreaListBean.BusinessAreasBean) parent.getAdapter().getItem(position);
                    if (position == 0) {
                        businessId = "";
                    } else {
                        businessId = businessAreasBean.getId();
                    }
                    if (businessAreasBean != null) {
                        // Only the business area named "其他" sends tag 0. Every other one sends 1.
                        if (businessAreasBean.getCircleName().equals("其他")) {
                            tag = 0;
                        } else {
                            tag = 1;
                        }
                        if (businessAreasBean.getCircleName().length() > 4) {
                            String text = businessAreasBean.getCircleName().substring(0, 3);
                            wholeCountry.setText(text + "...");
                        } else {
                            wholeCountry.setText(businessAreasBean.getCircleName());
                        }
                        // Clearing the adapter makes the result replace the list. The area id
                        // stays as picked on the left.
                        couponDetailAdapter = null;
                        doHttp(CouponCateHandler.COUPON_DETAIL_LIST);
                    } else {
                        couponDetailAdapter = null;
                        popUp.dismiss();
                        wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
                        imgCountry.setImageResource(R.drawable.ic_filter_arrow);
                        doHttp(CouponCateHandler.COUPON_DETAIL_LIST);
                    }
                }
            });
        }
    };

    /**
     * The response is kept even when empty, which lets the area popup open. The spinner and
     * loading image are hidden only when it holds areas.
     */
    private void parseAreaResult(AreaListResp areaListResp) {
        this.areaListResp = areaListResp;
        if (this.areaListResp.data != null && !this.areaListResp.data.isEmpty()) {
            setReloadVisible(2);
            detailLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Same as parseAreaResult, for the categories that initFilterPop needs.
     */
    private void parseCouponResult(CouponResp couponResp) {
        this.couponResp = couponResp;
        if (this.couponResp.data != null && !this.couponResp.data.isEmpty()) {
            setReloadVisible(2);
            detailLoading.setVisibility(View.GONE);
        }
    }

    /**
     * With no adapter the page starts a new list. This happens on the first load, after any filter
     * change, and after the view is rebuilt. Otherwise the page is appended to the rows already
     * shown.
     */
    private void parseCouponDetailResult(CouponDetailResp couponDetailResp) {
        if (couponDetailResp.data != null) {
            if (couponDetailAdapter == null) {
                couponDetailAdapter = new CouponDetailAdapter(mActivity, couponDetailResp.data);
                lvCoupon.setAdapter(couponDetailAdapter);
            } else {
                couponDetailAdapter.getAdapter().addDatasToLast(couponDetailResp.data);
                couponDetailAdapter.notifyDataSetChanged();
            }
            lvCoupon.setVisibility(View.VISIBLE);
        } else {
            lvCoupon.setVisibility(View.GONE);
            setReloadVisible(1);
        }
    }

    /**
     * Set in onActivityCreated. Until then lazyLoad returns at once, because the views it touches
     * may not exist.
     */
    private boolean isPrepared;

    /**
     * 0 shows the spinner and hides the reload icon. 1 hides the spinner and shows the reload
     * icon. 2 hides both. Any other value changes nothing.
     */
    private void setReloadVisible(int loading) {
        // Values are checked one after another, so exactly one branch runs for 0, 1 or 2.
        if (loading == 0) {
            newsLoading.setVisibility(View.VISIBLE);
            ivNewsReload.setVisibility(View.GONE);
        }
        if (loading == 1) {
            newsLoading.setVisibility(View.GONE);
            ivNewsReload.setVisibility(View.VISIBLE);
        }
        if (loading == 2) {
            newsLoading.setVisibility(View.GONE);
            ivNewsReload.setVisibility(View.GONE);
        }
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared) {
            return;
        }
        // The spinner shows first. While offline nothing is requested and the spinner stays shown.
        setReloadVisible(0);
        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            // The three requests go out together and their results may arrive in any order.
            // onResultHandler handles each one on its own.
            doHttp(CouponCateHandler.COUPON_CATEGORY_LIST);
            doHttp(AreaListHandler.QUERY_AREA_LIST);
            doHttp(CouponCateHandler.COUPON_DETAIL_LIST);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Load-more is wired before the first load, so pulling works as soon as the first page
        // arrives.
        addPullLoad2XListView(lvCoupon);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void reloadData() {
        // Sends all three requests again with the current filters and page.
        lazyLoad();
    }

    @Override
    public void work4Error(int what) {
        // Any handler error shows the reload icon, whatever the request was.
        setReloadVisible(1);
    }

    private void skipTo(Context context, CouponDetailBean couponDetailBean, int position) {
        // Wraps the coupon's image in a one-entry list under the key "data", the form passed to
        // BigPictureActivity.skipTo.
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("data", couponDetailBean.getImage());
        list.add(map);
        BigPictureActivity.skipTo(context, list, position, true);
    }

    /**
     * Left empty. addPullLoad2XListView turns pull-to-refresh off.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // up is cleared so a failure steps page back instead of hiding the list. Starting from
        // page 1, this asks for page 2.
        up = false;
        page++;
        doHttp(CouponCateHandler.COUPON_DETAIL_LIST);
        // Stops the footer right away, without waiting for the result to arrive.
        lvCoupon.stopLoadMore();
    }

    protected void addPullLoad2XListView(XListView list) {
        list.setPullLoadEnable(true);
        list.setPullRefreshEnable(false);
        list.setXListViewListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter makes a rebuilt view start a new list instead of appending to an
        // adapter built for the old one.
        couponDetailAdapter = null;
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean isNight) {
        super.listviewNotifyDataSetChanged(isNight);
        // A true isNight applies the night colours to the filter bar and lines; false applies
        // the day colours.
        if (isNight) {
            lvCoupon.setBackgroundResource(R.color.color_transparent);
            llytFilter.setBackgroundColor(getResources().getColor(R.color.item_title_normal));
            allFilter.setTextColor(getResources().getColor(R.color.text_title_night));
            wholeCountry.setTextColor(getResources().getColor(R.color.text_title_night));
            line2.setBackgroundColor(getResources().getColor(R.color.title_line_night));
            line3.setBackgroundColor(getResources().getColor(R.color.title_line_night));
        } else {
            lvCoupon.setBackgroundResource(R.color.color_white);
            llytFilter.setBackgroundColor(getResources().getColor(R.color.color_white));
            allFilter.setTextColor(getResources().getColor(R.color.filter_text_normal));
            wholeCountry.setTextColor(getResources().getColor(R.color.filter_text_normal));
            line2.setBackgroundColor(getResources().getColor(R.color.classification_left_item_line));
            line3.setBackgroundColor(getResources().getColor(R.color.classification_left_item_line));
        }
    }
}

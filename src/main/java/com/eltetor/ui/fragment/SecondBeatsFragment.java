/*
 * Lists second-hand goods for one category in an XListView with paging. The category is the value
 * passed to newInstance. onCreateView sets up the handler, reads the category and requests page 1;
 * onActivityCreated enables pull-refresh and load-more with this fragment as listener. Load-more
 * bumps page and requests again. onResultHandler appends a successful non-empty page to the
 * accumulated list and rebinds the adapter, while failures reported either there or through the
 * error listener step page back by one, never below 1. Tapping a row opens the details screen with
 * that item's configId.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.SecondBeatsBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.SecondBeatsHandler;
import com.eltetor.http.request.SecondBeatsReq;
import com.eltetor.http.response.SecondBeatsResp;
import com.eltetor.ui.activity.SecondBeatsDetailsActivity;
import com.eltetor.ui.adapter.SecondBeatsAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.SpUtil;
import com.todaycity.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 二手淘
 */
public class SecondBeatsFragment extends LFragment implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Argument key under which newInstance stores the value later read as classifyId.
     */
    private static final String ARG_SECTION_TITLE = "section_title";
    /**
     * All items received so far, across pages and in order. When the adapter is created it is
     * given this same list object.
     */
    private List<SecondBeatsBean> secondBeatsBeen = new LinkedList<>();
    private XListView xListView;
    private ImageView imgNoGoods;
    /**
     * Page of the most recent request, starting at 1.
     */
    private int page = 1;
    private LSharePreference sp;
    private String classifyId;
    private SecondBeatsHandler secondBeatsHandler;
    private SecondBeatsAdapter secondBeatsAdapter;

    /**
     * onCreateView reads the arguments this factory sets, so the fragment needs to be created
     * through it.
     */
    public static SecondBeatsFragment newInstance(String sectionTitle) {
        SecondBeatsFragment fragment = new SecondBeatsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_TITLE, sectionTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = LSharePreference.getInstance(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_beats, container, false);
        xListView = (XListView) view.findViewById(R.id.list_view);
        imgNoGoods = (ImageView) view.findViewById(R.id.img_no_goods);
        secondBeatsHandler = new SecondBeatsHandler(this);
        // A failed load-more (network or parse error) takes the page back, so it is asked again.
        secondBeatsHandler.setOnErroListener(new MHandler.OnErroListener() {
            @Override
            public void work4Error(int requestId) {
                if (page > 1) {
                    page--;
                }
            }
        });
        // classifyId has to be read before getSecondBeats, since it goes into the request.
        classifyId = getArguments().getString(ARG_SECTION_TITLE);

        getSecondBeats();

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View child, int position, long id) {
                Intent intent = new Intent(mActivity, SecondBeatsDetailsActivity.class);
                // The clicked position is shifted down by one before indexing the list; position 1
                // maps to the first item.
                intent.putExtra("configId", secondBeatsBeen.get(position - 1).getConfigId());
                startActivity(intent);


            }
        });

        return view;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addPullLoad2XListView(xListView);
    }

    /**
     * 在当前的Fragment中添加分页和下拉刷新控件
     *
     * @param xListView
     */
    protected void addPullLoad2XListView(XListView xListView) {
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Pull-refresh only stops the indicator; nothing is reloaded.
        xListView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // page is raised before sending, and both failure paths lower it again.
        page++;
        doHttp(SecondBeatsHandler.URL_SECOND_BEATS_GOODS);
        // The load-more indicator stops as soon as the request is sent, not when the response
        // arrives.
        xListView.stopLoadMore();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 得到所有的二手淘的商品
     */
    public void getSecondBeats() {
        doHttp(SecondBeatsHandler.URL_SECOND_BEATS_GOODS);
    }

    private void doHttp(int what) {
        String json = "";
        switch (what) {
            case SecondBeatsHandler.URL_SECOND_BEATS_GOODS:
                // The request carries the selected city code (with a fixed fallback when none is
                // stored), the category, and the current page.
                SecondBeatsReq secondBeatsReq = new SecondBeatsReq(SpUtil.getString("select_city_code", "0551"), classifyId, page);
                json = JsonUtils.toJson(secondBeatsReq).toString();
                LReqEntity reqEntity = new LReqEntity(Common.URL_SECOND_BEATS_GOODS, null, json);
                secondBeatsHandler.request(reqEntity, SecondBeatsHandler.URL_SECOND_BEATS_GOODS);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case SecondBeatsHandler.URL_SECOND_BEATS_GOODS:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    SecondBeatsResp secondBeatsResp = (SecondBeatsResp) msg.getObj();
                    List<SecondBeatsBean> firstSecondBeatsBeen = secondBeatsResp.data;
                    // An empty or missing page leaves the list, the adapter and the placeholder as
                    // they are.
                    if (firstSecondBeatsBeen == null || firstSecondBeatsBeen.isEmpty()) {
                        return;
                    }
                    // The new page follows the items already shown. For example, existing
                    // [A, B] and new [C, D] give [A, B, C, D]. The response's own list is modified
                    // along the way.
                    firstSecondBeatsBeen.addAll(0, secondBeatsBeen);
                    secondBeatsBeen.clear();
                    secondBeatsBeen.addAll(firstSecondBeatsBeen);
                    setSecondBeatsAdapter();
                } else {
                    // 暂无数据
                    if (page > 1) {
                        page--;
                    }
                    // The no-goods image shows only when nothing has been accumulated yet;
                    // otherwise the existing list stays visible.
                    if (!(secondBeatsBeen != null && secondBeatsBeen.size() != 0)) {
                        imgNoGoods.setVisibility(View.VISIBLE);
                    } else {
                        imgNoGoods.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setSecondBeatsAdapter() {
        // The first call creates the adapter around the shared list. Later calls hand the list to
        // the adapter's inner adapter and refresh the view.
        if (secondBeatsAdapter == null) {
            secondBeatsAdapter = new SecondBeatsAdapter(mActivity, secondBeatsBeen);
            xListView.setAdapter(secondBeatsAdapter);
        } else {
            secondBeatsAdapter.getAdapter().setList(secondBeatsBeen);
            secondBeatsAdapter.notifyDataSetChanged();
        }
    }
}

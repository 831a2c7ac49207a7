/*
 * Lets the user pick a city, then stores that choice and closes. Three sources offer cities: the
 * full list parsed from a bundled XML resource and grouped by prefix with a touch letter index, a
 * grid of hot cities fetched from the server, and a button showing the city from a location fix.
 * Typing in the search box swaps the full list for a list of keyword matches, and setViewState
 * keeps the two lists from showing at once. Each selection path goes through clearLocalData, which
 * saves the name and code, clears two cached entries, posts refresh events and a broadcast, then
 * finishes with RESULT_OK. onLCreate builds the views before any data or header is attached to
 * them.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.adapter.ChooseCityAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.eltetor.bean.CityBean;
import com.eltetor.bean.HotCityBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.adapter.HotCityAdapter;
import com.eltetor.ui.custom.LetterListView;
import com.eltetor.ui.custom.MyGridView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.event.RefreshChannelEvent;
import com.eltetor.ui.event.RefreshCityNameEvent;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.LocationUtil;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChooseCityActivity extends LActivity implements OnClickListener, AMapLocationListener {
    private MyGridView hotCity;
    private HotCityAdapter hotCityAdapter;
    private LinearLayout ll_search_city;
    private RelativeLayout rl_title_bar, rtlt_choose;
    private TextView tv_hot_city, tv_location_city;
    Button mLocationCityBtn;
    EditText mSearchCityEt;
    private ListView mCityLv;
    private TextView overLay;
    private LetterListView mLetterLv;
    /**
     * Holds the cities parsed from the XML resource. initData replaces it, and both the search
     * filter and the location button read it.
     */
    List<CityBean> cityList = new ArrayList<CityBean>();
    List<CityBean> searchCityList = new ArrayList<CityBean>();
    private ChooseCityAdapter mCityAdapter;
    private ListView mSearchCityLv;
    private ChooseCityAdapter mSearchCityAdapter;
    /**
     * Maps each prefix to the index in cityList of the first city with that prefix. The letter
     * index uses it to jump the list.
     */
    private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
    /**
     * Same length as cityList. Only indices where a new prefix starts hold a value; the other
     * slots stay null.
     */
    private String[] sections;
    /**
     * A single shared instance, so handler.removeCallbacks can cancel a pending hide before a new
     * one is posted.
     */
    private OverlayThread overlayThread; //汉字索引线程
    private List<HotCityBean.DataBean> allCityList;
    private List<HotCityBean.DataBean> hotCityList;
    private LSharePreference sp;
    private LocationUtil locationUtil;
    /**
     * Arguments for setViewState: the first shows the search results, the second shows the full
     * list with its letter index.
     */
    private final int SEARCH_CITY_STATE = 1;
    private final int NORMAL_STATE = 2;
    /**
     * Filled by onLocationChanged and stays null until a fix with a city arrives; onClick ignores
     * taps on the location button until then.
     */
    private String mLocationCityName;
    private String mLocationCityCode;

    /**
     * The order matters: initView creates mCityLv, initHeader adds the header to it, and only then
     * does initData set the adapter. On older Android releases ListView requires header views to
     * be added before setAdapter.
     */
    @Override
    protected void onLCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_chooseactivity);
        initTitle();
        initView();
        initHeader();
        initData();
        initLocation();
        overlayThread = new OverlayThread();
        initOverLay();
    }

    /**
     * The activity implements AMapLocationListener, and onLocationChanged stops locationUtil once
     * a non-null fix arrives.
     */
    private void initLocation() {
        locationUtil = new LocationUtil(ChooseCityActivity.this);
        locationUtil.start();
    }

    private void initTitle() {
        // The title bar wraps the first child of the content frame, which is the root of the
        // layout that was just set.
        TitleBar bar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        bar.setTitle("选择位置");
        bar.initLeftBtn(null, R.drawable.back_arrow, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Fills the full list and the prefix index from the XML, then starts both server requests
     * whether or not the local parse succeeded.
     */
    private void initData() {
        sp = LSharePreference.getInstance(this);
        cityList = readForXml(R.xml.citycode);

        if (cityList != null && !cityList.isEmpty()) {
            if (mCityAdapter == null) {
                mCityAdapter = new ChooseCityAdapter(this, cityList);
                mCityLv.setAdapter(mCityAdapter);
            }

            // Each city is compared with the one before it. With prefixes A, A, B the loop records
            // A→0 and B→2 and leaves index 1 null. The " " used for i = 0 means the first city
            // always opens a section.
            sections = new String[cityList.size()];
            for (int i = 0, length = cityList.size(); i < length; i++) {
                String currentStr = cityList.get(i).getPrefix();
                String previewStr = (i - 1) >= 0 ? cityList.get(i - 1).getPrefix() : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = cityList.get(i).getPrefix();
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
        } else {
            // An empty parse only shows this toast; the hot-city and city-list requests below
            // still run.
            T.ss("获取城市列表失败");

        }
        getHotCity();

        getAppCityList();
    }

    /**
     * Sends the empty map as a JSON body. On the matching base code it decrypts the data, parses
     * it as HotCityBean and hands a non-empty list to writeToXml. Results are delivered on the
     * main thread, and the subscription is composed with the base activity's bindToLifecycle. Both
     * completion and error dismiss the progress dialog.
     */
    private void getAppCityList() {
        final HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(objectHashMap, 0));
        ServiceFactory.getApis().getAppCityList(body).compose(this.<NewBaseBean>bindToLifecycle()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<NewBaseBean>() {
            @Override
            public void onComplete() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onNext(NewBaseBean bean) {
                if (bean != null) {
                    // Only a response whose base code equals this literal is parsed; any other
                    // code shows the server's message as a toast.
                    if ("000000".equals(bean.getBase().getCode())) {
                        HotCityBean mBean = GsonTools.changeGsonToBean(StringUtil.decrypt(bean.getData()), HotCityBean.class);
                        if (mBean != null) {
                            if (mBean.getDate() != null && mBean.getDate().size() > 0) {
                                allCityList = mBean.getDate();
                                writeToXml(allCityList);

                            }
                        }
                    } else {
                        Toast.makeText(ChooseCityActivity.this, bean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChooseCityActivity.this, bean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uses the same request shape as getAppCityList. A non-empty decrypted list becomes
     * hotCityList and is bound to the header grid.
     */
    private void getHotCity() {
        final HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(objectHashMap, 0));
        ServiceFactory.getApis().getHotCity(body).compose(this.<NewBaseBean>bindToLifecycle()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<NewBaseBean>() {
            @Override
            public void onComplete() {
                dismissProgressDialog();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onNext(@NonNull NewBaseBean bean) {
                if (bean != null) {
                    if ("000000".equals(bean.getBase().getCode())) {
                        StringUtil.decrypt(bean.getData());
                        HotCityBean mBean = GsonTools.changeGsonToBean(StringUtil.decrypt(bean.getData()), HotCityBean.class);
                        if (mBean != null) {
                            if (mBean.getDate() != null && mBean.getDate().size() > 0) {
                                hotCityList = mBean.getDate();
                                setHotCityAdapter();
                            }
                        }
                    } else {
                        Toast.makeText(ChooseCityActivity.this, bean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChooseCityActivity.this, bean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The header holds the location button and the hot-city grid. Because it is the first row of
     * mCityLv, every row of the city list sits one position below its index in cityList.
     */
    private void initHeader() {
        View headView = LayoutInflater.from(this).inflate(R.layout.header_choose_activity, null);

        mLocationCityBtn = (Button) headView.findViewById(R.id.btn_location_city);
        tv_location_city = (TextView) headView.findViewById(R.id.tv_location_city);
        tv_hot_city = (TextView) headView.findViewById(R.id.tv_hot_city);
        hotCity = (MyGridView) headView.findViewById(R.id.hot_city);
        mLocationCityBtn.setOnClickListener(this);
        mCityLv.addHeaderView(headView);
        hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so position indexes hotCityList directly.
                clearLocalData(hotCityList.get(position).getCityName(),
                        hotCityList.get(position).getCityCode());
            }
        });
    }

    /**
     * Creates and binds the grid adapter on the first call only.
     */
    public void setHotCityAdapter() {
        if (hotCityAdapter == null) {
            hotCityAdapter = new HotCityAdapter(this, hotCityList);
            hotCity.setAdapter(hotCityAdapter);
        }
    }

    /**
     * Both lists share one click handler type, and it reads the item from the adapter, so it works
     * for the full list and the filtered list alike.
     */
    private void initView() {
        ll_search_city = (LinearLayout) findViewById(R.id.ll_search_city);
        mSearchCityEt = (EditText) findViewById(R.id.et_search_city);
        mCityLv = (ListView) findViewById(R.id.lv_city);
        mLetterLv = (LetterListView) findViewById(R.id.cityLetterLv);
        mSearchCityLv = (ListView) findViewById(R.id.lv_search_city);
        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        rtlt_choose = (RelativeLayout) findViewById(R.id.rtlt_choose);
        mSearchCityEt.addTextChangedListener(tw);
        mCityLv.setOnItemClickListener(new CityListOnItemClick());
        mSearchCityLv.setOnItemClickListener(new CityListOnItemClick());
        mLetterLv.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    private Handler handler = new Handler();

    /**
     * Every edit refilters through afterTextChanged. Programmatic text changes, such as the
     * clearing in onKeyDown, also pass through here.
     */
    TextWatcher tw = new TextWatcher() {


        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            changeSearchCityFromInput();

        }
    };

    /**
     * The input is trimmed, so input made only of spaces returns to the full list. The search
     * adapter is created lazily with titles hidden; later edits swap its data in place. Returning
     * to the full list keeps the old search results in the adapter.
     */
    private void changeSearchCityFromInput() {
        String input = mSearchCityEt.getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
            setViewState(SEARCH_CITY_STATE);
            List<CityBean> searchList = getSearchData(input);
            if (mSearchCityAdapter == null) {
                mSearchCityAdapter = new ChooseCityAdapter(this, searchList);
                mSearchCityAdapter.setTitleVisible(false);
                mSearchCityLv.setAdapter(mSearchCityAdapter);
            } else {
                mSearchCityAdapter.getAdapter().setList(searchList);
                mSearchCityAdapter.notifyDataSetChanged();
            }
        } else {
            setViewState(NORMAL_STATE);
        }
    }

    /**
     * Each branch acts only when the search list is in the opposite visibility, so repeated calls
     * with the same state change nothing. Unknown states are ignored.
     */
    private void setViewState(int state) {
        switch (state) {
            case SEARCH_CITY_STATE:
                if (mSearchCityLv.getVisibility() == View.GONE) {
                    mCityLv.setVisibility(View.GONE);
                    mLetterLv.setVisibility(View.GONE);
                    mSearchCityLv.setVisibility(View.VISIBLE);
                }
                break;
            case NORMAL_STATE:
                if (mSearchCityLv.getVisibility() == View.VISIBLE) {
                    mCityLv.setVisibility(View.VISIBLE);
                    mLetterLv.setVisibility(View.VISIBLE);
                    mSearchCityLv.setVisibility(View.GONE);
                }
                break;
            default:
        }
    }

    /**
     * A case-sensitive substring match on each city's keyword attribute, keeping cityList order.
     * An input that appears in two keywords returns those two cities in list order.
     */
    private List<CityBean> getSearchData(String cityStr) {
        List<CityBean> searchList = new ArrayList<CityBean>();
        for (CityBean cb : cityList) {
            if (cb.getKeyword().contains(cityStr))
                searchList.add(cb);
        }
        return searchList;
    }

    /**
     * Walks the XML resource with a pull parser and creates a CityBean for every start tag whose
     * name ends in "city", copying four attributes. A parse or IO exception ends the loop
     * silently, so the cities read before it are still returned.
     */
    private List<CityBean> readForXml(int xml) {
        Resources res = getResources();
        XmlResourceParser xpp = res.getXml(R.xml.citycode);
        CityBean cityBean = null;
        List<CityBean> cityData = new ArrayList<CityBean>();
        try {
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xpp.getName().endsWith("city")) {
                            cityBean = new CityBean();
                            cityBean.setCityCode(xpp.getAttributeValue(null, "citycode"));
                            cityBean.setCityName(xpp.getAttributeValue(null, "name"));
                            cityBean.setPrefix(xpp.getAttributeValue(null, "prefix"));
                            cityBean.setKeyword(xpp.getAttributeValue(null, "keyword"));
                            cityData.add(cityBean);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;

                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
        } catch (IOException e) {
        }
        // Reached after normal completion and after a caught exception alike, so the parser is
        // released in both cases.
        xpp.close();
        return cityData;
    }

    /**
     * A null fix is ignored and location keeps running. When the district equals the single
     * district name checked here, it is used instead of the city.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }

        String mLocationCity = "";
        if (!TextUtils.isEmpty(amapLocation.getDistrict()) && amapLocation.getDistrict().equals("青阳县")) {
            mLocationCity = amapLocation.getDistrict();
        } else {
            mLocationCity = amapLocation.getCity();
        }
        if (!TextUtils.isEmpty(mLocationCity)) {
            mLocationCityName = mLocationCity.substring(0,mLocationCity.length()-1);//去掉末尾的“市”
            mLocationCityBtn.setText(mLocationCityName);
        }
        // Stops after the first non-null fix, even when no city name could be taken from it.
        locationUtil.stop();
    }


    @Override
    protected void changeRbColor(boolean night) {
        if (night) {
            rtlt_choose.setBackgroundResource(R.color.corlor_app_bg_night);
            rl_title_bar.setBackgroundResource(R.color.title_bar_color_night);
            mSearchCityEt.setBackgroundResource(R.color.edt_bg_night);
            mSearchCityEt.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            tv_hot_city.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            tv_location_city.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            mLocationCityBtn.setBackgroundResource(R.color.edt_bg_night);
            mLocationCityBtn.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            mCityLv.setDivider(new ColorDrawable(getResources().getColor(R.color.normal_line_night)));
            mSearchCityLv.setDivider(new ColorDrawable(getResources().getColor(R.color.normal_line_night)));
            mCityLv.setDividerHeight(1);
            mSearchCityLv.setDividerHeight(1);
            overLay.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            ll_search_city.setBackgroundResource(R.drawable.choose_activity_search_shape_night);

        }

    }

    /**
     * Does nothing, and the activity stays open, unless both the name and the code are non-empty.
     * The coupon and classification caches are reset to empty strings so other screens reload for
     * the new city before the refresh events and broadcast reach them.
     */
    private void clearLocalData(String city, String cityCode) {
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityCode)) {
            SpUtil.setString("location_city", city);
            SpUtil.setString("select_city_code", cityCode);
            sp.setString("coupon_cached", "");
            sp.setString("classification_cached", "");
            EventBus.getDefault().post(new RefreshCityNameEvent());
            EventBus.getDefault().post(new RefreshChannelEvent());
            sendBroadcast(new Intent("broadcast_location_channge_title"));
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 初始化汉语拼音首字母弹出提示框
     */
    private void initOverLay() {
        // Starts invisible and is shown only while a letter on the index is being touched.
        overLay = (TextView) findViewById(R.id.overlay);
        overLay.setVisibility(View.INVISIBLE);
    }

    /**
     * Finds the located name inside the cities' keywords and takes the code of the first match. If
     * nothing matches, the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_location_city) {
            if (TextUtils.isEmpty(mLocationCityName)) {
                return;
            }
            final List<CityBean> searchList = getSearchData(mLocationCityName);
            if (searchList != null && searchList.size() > 0) {
                clearLocalData(mLocationCityName,
                        getSearchData(mLocationCityName).get(0).getCityCode());
            }

        }
    }

    /**
     * 获取汉字索引类
     */
    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {
        /**
         * A letter with no recorded section is ignored. For a section starting at cityList index 2
         * the list selects row 3, because the header occupies row 0.
         */
        @Override
        public void onTouchingLetterChanged(final String s) {
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                mCityLv.setSelection(position + 1);
                overLay.setText(sections[position]);
                overLay.setVisibility(View.VISIBLE);
                // Cancels any pending hide so that quick letter changes keep the overlay visible
                // for 1.5 seconds after the last touch.
                handler.removeCallbacks(overlayThread);
                //延迟1.5秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }

    /**
     * 设置overlay不可见
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            // Hides with GONE, whereas initOverLay starts the overlay as INVISIBLE.
            overLay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Detaches the activity from location updates and stops them before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (locationUtil != null) {
            locationUtil.removeListener();
            locationUtil.stop();
        }
        super.onDestroy();
    }


    class CityListOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Once a header is added, ListView wraps the adapter, and the header row yields a null
            // item; that null makes a tap on the header return here.
            CityBean cb = (CityBean) parent.getAdapter().getItem(position);
            if (cb == null) {
                return;
            }
            clearLocalData(cb.getCityName(), cb.getCityCode());
        }

    }

    /**
     * Only the first back press of a repeat is handled here. While search results are visible, it
     * clears the search and shows the full list instead of closing the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mSearchCityLv.getVisibility() == View.VISIBLE) {
                mSearchCityEt.setText("");
                setViewState(NORMAL_STATE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void writeToXml(List<HotCityBean.DataBean> allCityList) {
    }
}

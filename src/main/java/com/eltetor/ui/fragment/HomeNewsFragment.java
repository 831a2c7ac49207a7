/*
 * Hosts the home page channel tabs: a SlidingTabLayout over a ViewPager with one child fragment
 * per channel. Channels come first from the per-user cache or the bundled channel XML, then from
 * the server. Every source feeds initChannel, which builds the titles, keeps the list and rebuilds
 * the pages; a flag stops cache or XML data from replacing server data once it has arrived.
 * EventBus events refresh the current page, reload channels or rename the location tab. A static
 * list of read news ids is filled by addNews and sent by recShow, and hot words supply the search
 * hint.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.fragment.BaseFragment;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ChannelListBean;
import com.eltetor.bean.HotWordsListBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.activity.ChannelActivity;
import com.eltetor.ui.activity.ChooseCityActivity;
import com.eltetor.ui.activity.SearchActivity;
import com.eltetor.ui.event.DeletNewsEvent;
import com.eltetor.ui.event.RecShowEvent;
import com.eltetor.ui.event.RefreshChannelEvent;
import com.eltetor.ui.event.RefreshCityDataEvent;
import com.eltetor.ui.event.RefreshCityNameEvent;
import com.eltetor.ui.event.RefreshNewsEvent;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.LogUtils;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Description  首页的承载fragment
 */

public class HomeNewsFragment extends BaseFragment {

    @Bind(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @Bind(R.id.viewPage)
    ViewPager viewPage;
    @Bind(R.id.tv_search)
    TextView tvSearch;

    /**
     * Channel list the pages were last built from; its order matches mTitles and fragments index
     * for index, and the city refresh reuses it.
     */
    private List<ChannelListBean.DataBean.SubscrbedBean> userChannelList = new ArrayList<>();
    /**
     * Rebuilt by initChannel; while it is null, initView does nothing and the adapter returns
     * empty titles.
     */
    private String[] mTitles = null; //频道字符串数组
    private MyPagerAdapter pageAdapeter;
    /**
     * Child pages in tab order, cleared and refilled on each initFragment; its size is the
     * adapter's page count.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Set by the first type 2 call to initChannel and never reset in this class, so later cache or
     * XML loads are ignored.
     */
    private boolean isOkFromService = false; //接口频道是否请求成功 防止保证请求成功后还会继续请求本地频道
    /**
     * Paging value for the hot word request: starts at 0, and after each successful response holds
     * the searchIndex of the last returned word, which the next request sends.
     */
    private int serchIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fragment_news_home, container, false );
        rootView = view.findViewById(R.id.rootView);
        ButterKnife.bind( this, view );
        // Cache or XML channels are shown at once; getChannelList then replaces them when the
        // server answers.
        initColumnData();
        getChannelList();
        gethotWorldList();
        return view;
    }

    private void initView() {
        // Does nothing until initChannel has built titles; otherwise pages and tabs are rebuilt
        // from scratch and the first tab is selected again.
        if (mTitles != null) {
            initFragment();
            slidingTabLayout.setViewPager(viewPage);
            slidingTabLayout.setCurrentTab(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //运行在主线程 刷新指定fragment
    public void refreshData(RefreshNewsEvent newsEvent) {
        // Refreshes only the page under the selected tab, after checking that the tab index is
        // inside the page list, then requests a new hot word; any exception is swallowed, so a
        // failure here is silent.
        try {
            if (!getActivity().isFinishing()) {
                if (fragments != null && fragments.size() > slidingTabLayout.getCurrentTab()) {
                    fragments.get(slidingTabLayout.getCurrentTab()).refresh();
                }
                gethotWorldList();
            }
        }catch (Exception e){
        }

    }


    // 刷新新的频道
    @Subscribe
    public void refreshChannel(RefreshChannelEvent newsEvent) {
        // Default thread mode, so this runs on the posting thread; it only starts a server channel
        // request, whose result is handled on the main thread.
        try {
            if (!getActivity().isFinishing()) {
                getChannelList();
            }
        }catch (Exception e){
        }
    }

    // 切换定位状态
    @Subscribe
    public void refreshChannelCity(RefreshCityNameEvent newsEvent) {
        try {
            if (!getActivity().isFinishing()) {
                // Rebuilds from the current list with type 3, which skips the source checks, so
                // initChannel renames the type 1 channel from the stored location_city;
                // RefreshCityDataEvent then tells other subscribers to reload city data.
                if (userChannelList != null) {
                    initChannel(userChannelList, 3);
                    EventBus.getDefault().post(new RefreshCityDataEvent());
                }
            }
        }catch (Exception e){
        }

    }

    //初始化 栏目管理
    private void initColumnData() {
        // The cache key is per user: channel_cached followed by the stored user_id, the same key
        // cacheChannel writes.
        String channel_cached = SpUtil.getString("channel_cached" + SpUtil.getString("user_id", ""));
        if (!TextUtils.isEmpty(channel_cached)) {
            ChannelListBean changeGsonToBean =
                    GsonTools.changeGsonToBean(channel_cached, ChannelListBean.class);
            if (changeGsonToBean != null) {
                if (changeGsonToBean.getData() != null && changeGsonToBean.getData().getSubscrbed() != null) {
                    // Subscribed channels are used when non-empty, otherwise the left list; a
                    // missing cache, unparsable JSON or null data falls back to the bundled XML.
                    if (changeGsonToBean.getData().getSubscrbed() != null && changeGsonToBean.getData().getSubscrbed().size() > 0) {
                        initChannel(changeGsonToBean.getData().getSubscrbed(), 1);
                    } else {
                        initChannel(changeGsonToBean.getData().getLeft(), 1);
                    }

                } else {
                    getChannelFromXml();
                }
            } else {
                getChannelFromXml();
            }
        } else {
            getChannelFromXml();
        }
    }

    // 初始化频道
    private void initChannel(List<ChannelListBean.DataBean.SubscrbedBean> subscrbedBeans, int type) {
        // Locks on the class object, the same lock recShow uses.
        synchronized (HomeNewsFragment.class) {
            /*
                type=0 从xml文件读取的频道, type=1 从缓存读取的频道,
                type=2 从服务器获取的频道, type=3 切换定位城市后刷新
            */
            if (type == 0 && isOkFromService) {
                return; // 服务器频道已加载, 不再使用xml频道
            }

            if (type == 1 && isOkFromService) {
                return; // 服务器频道已加载, 不再使用缓存频道
            }

            // Server data always applies and sets the flag; type 3 passes with no check at all.
            if ( type == 2 && !isOkFromService) {
                isOkFromService = true; // 当从服务器获取数据时
            }
            int size = subscrbedBeans.size();
            mTitles = new String[size];
            for (int j = 0; j < size; j++) {
                if (subscrbedBeans.get(j).getType() == 1) {
                    String locationCity = SpUtil.getString("location_city", "");
                    // Type 1 is the location channel: its name becomes the stored city with one
                    // trailing 市 removed, e.g. 杭州市 becomes 杭州. With no stored city the original
                    // name stays.
                    if (!TextUtils.isEmpty(locationCity) && locationCity.endsWith("市")) {
                        locationCity = locationCity.substring(0, locationCity.length() - 1);
                    }
                    if (!TextUtils.isEmpty(locationCity)) {
                        subscrbedBeans.get(j).setChannelName(locationCity);
                    }
                }
                mTitles[j] = subscrbedBeans.get(j).getChannelName();
            }
            // The passed list object itself is kept, with its type 1 entry renamed in place, so
            // later type 3 refreshes reuse and rename it again.
            this.userChannelList = subscrbedBeans;
            initView();
        }
    }

    // 初始化fragment
    private void initFragment() {

        fragments.clear();
        BaseFragment subFragment;
        int size = userChannelList.size();
        Bundle bundle;
        for (int i = 0; i < size; i++) {
            bundle = new Bundle();
            // Each type 1 channel writes its id and type to preferences; if there are several, the
            // last one wins.
            if (userChannelList.get(i).getType()==1){
                SpUtil.setString("local_channel_id",userChannelList.get(i).getId());
                SpUtil.setString("local_channel_type",""+userChannelList.get(i).getType());
            }
            bundle.putString("channelName", userChannelList.get(i).getChannelName());
            bundle.putString("channelId", userChannelList.get(i).getId());
            bundle.putInt("channelType",userChannelList.get(i).getType());
            // Type 11 channels get a ValueNumberFragment and every other type a NewsItemFragment;
            // both receive channelName, channelId and channelType as arguments.
            if(userChannelList.get(i).getType()==11){
                subFragment = new ValueNumberFragment();
            }else{
                subFragment = new NewsItemFragment();
            }
            subFragment.setArguments(bundle);
            fragments.add(subFragment);
        }
        // A new adapter on each rebuild makes the ViewPager drop the old pages and ask again for
        // count, titles and items.
        pageAdapeter = new MyPagerAdapter(getChildFragmentManager());
        viewPage.setAdapter(pageAdapeter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the bound view fields so they stop referencing the
        // destroyed view.
        ButterKnife.unbind( this );
    }

    /**
     * Reads the outer fragments and mTitles directly; getPageTitle relies on both having the same
     * length, which holds because they are built from the same list.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super( fm );
        }

        @Override
        public int getCount() {
            if (fragments == null) {
                return 0;
            }
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (mTitles == null) {
                return "";
            }
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Fallback page with empty channel arguments and type 0 when there is no page list.
            if (fragments == null) {
                NewsItemFragment newsItemFragment = new NewsItemFragment();
                Bundle bundle = new Bundle();
                bundle.putString( "channelName", "" );
                bundle.putString( "channelId", "" );
                bundle.putInt( "channelType", 0);
                newsItemFragment.setArguments( bundle );
                return newsItemFragment;
            }
            return fragments.get( position );
        }
    }

    @OnClick({R.id.im_change, R.id.ll_search, R.id.more_column})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more_column:
                // Channel management opens only when AppUtils.isLoginNew returns true for the
                // current context.
                if (AppUtils.isLoginNew( getContext(), true )) {
                    startActivity( new Intent( getContext(), ChannelActivity.class ) );
                }
                break;
            case R.id.ll_search: {
                Intent intent = new Intent( getContext(), SearchActivity.class );
                // The search screen receives the current hint text, which is the first hot word
                // once gethotWorldList has succeeded.
                intent.putExtra( "words", tvSearch.getText().toString().trim() );
                startActivity( intent );
                break;
            }
            case R.id.im_change:
                startActivity( new Intent( getContext(), ChooseCityActivity.class ) );
                break;
        }
    }

    /**
     * 已点击或曝光过的新闻id列表
     */
    public static List<String> readNews = new ArrayList<>();

    /**
     * readNews is static, so it is shared by all instances and outlives the fragment. An id is
     * added at most once, and null or empty ids are ignored. When the list is empty the id is
     * added without scanning.
     */
    public static void addNews(String id) {
        if (id == null || TextUtils.isEmpty( id )) {
            return;
        }
        if (readNews.size() != 0) {
            boolean isDelete = false;
            for (String news : readNews) {
                if (news != null && news.equals( id )) {
                    isDelete = true;
                    break;
                }
            }
            if (!isDelete) {
                readNews.add( id );
                LogUtils.d( "TabNewsFragment", "readNews=" + readNews );
            }

        } else {
            readNews.add( id );
            LogUtils.d( "TabNewsFragment", "readNews=" + readNews );
        }
    }

    /**
     * 接收新闻移除通信
     */
    @Subscribe
    public void removeNews(DeletNewsEvent event) {
        // Removes every occurrence of the event's id through the iterator, which allows deleting
        // while looping; a null event or id, or an empty list, does nothing.
        if (event == null || event.getId() == null) {
            return;
        }
        if (readNews.size() == 0) {
            return;
        } else {
            Iterator<String> iterator = readNews.iterator();
            while (iterator.hasNext()) {
                String str = iterator.next();
                if (event.getId().equals( str )) {
                    iterator.remove();
                }
                LogUtils.d( "TabNewsFragment", "recShow==>" + readNews.toString() );
            }
        }
    }

    /**
     * 接收通信调用接口
     */
    @Subscribe
    public void recShow(RecShowEvent event) {
        if (getActivity().isFinishing()) {
            return;
        }
        // Inside the class lock an empty list sends nothing.
        synchronized (HomeNewsFragment.class) {
            if (readNews.size() == 0) {
                return;
            }

            // A copy is sent so that on success only those ids are removed and ids added meanwhile
            // stay for the next call. Example: [a, b] is sent, c is added during the request, and
            // success leaves [c].
            final List<String> sentNews = new ArrayList<>( readNews );
            RequestBody recShowBody = RequestBody.create( MediaType.parse( "application/json" ),
                    StringUtil.toRequestBody( sentNews, "ids" ) );

            // bindToLifecycle ties the request to the fragment's lifecycle; the call runs on the
            // io scheduler and results arrive on the main thread. Errors are ignored, so the ids
            // of a failed call stay in readNews.
            ServiceFactory.getApis()
                    .recShow(recShowBody).compose( bindToLifecycle() )
                    .subscribeOn( Schedulers.io() ).unsubscribeOn( Schedulers.io() ).observeOn( AndroidSchedulers.mainThread() )
                    .subscribe( new DisposableObserver<NewBaseBean>() {
                        @Override
                        public void onNext(@NonNull NewBaseBean response) {
                            if (response != null) {
                                // "000000" is the success code in every response handled here. On
                                // success the ids that were sent are removed from the list.
                                if ("000000".equals( response.getBase().getCode() )) {
                                    readNews.removeAll( sentNews );
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    } );
        }
    }


    /**
     * 获取热词
     */
    //请求热词 一方面获取名字 一方面获取指的搜索的key
    private void gethotWorldList() {
        HashMap<String, Object> map = new HashMap<>();
        // Sends the stored searchIndex, which is 0 on the first call.
        map.put( "searchIndex", serchIndex);
        RequestBody hotWorldsBody = RequestBody.create( MediaType.parse( "application/json" ),
                StringUtil.toRequestBody( map, 0 ) );
        ServiceFactory.getApis()
                .getListHotWords(hotWorldsBody).compose( bindToLifecycle() )
                .subscribeOn( Schedulers.io() ).unsubscribeOn( Schedulers.io() ).observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(@NonNull NewBaseBean response) {
                        if (response != null) {
                            if ("000000".equals( response.getBase().getCode() )) {
                                // The response data is decrypted with StringUtil.decrypt before
                                // Gson parses it, as for the channel response.
                                HotWordsListBean hotWordsListBean = GsonTools.changeGsonToBean( StringUtil.decrypt(response.getData()), HotWordsListBean.class );
                                if (hotWordsListBean != null && hotWordsListBean.getData() != null && hotWordsListBean.getData().getHotWords() != null && !hotWordsListBean.getData().getHotWords().isEmpty()) {
                                    // The first word becomes the search hint and the last word's
                                    // searchIndex is kept for the next request; a missing or empty
                                    // list shows a toast instead.
                                    tvSearch.setText(hotWordsListBean.getData().getHotWords().get(0).getWord());
                                    List<HotWordsListBean.DataBean.HotWordsBean> hotWords = hotWordsListBean.getData().getHotWords();
                                    serchIndex =  hotWords.get(hotWords.size()-1).getSearchIndex();
                                } else {
                                    T.ss("获取频道信息失败，待会再来试试吧");
                                }
                            } else {
                                T.ss(response.getBase().getMsg());
                            }
                        }else {
                            T.ss(response.getBase().getMsg());
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                    @Override
                    public void onComplete() {

                    }
                } );
    }
    private void getChannelList() {
        // An empty map is sent as the JSON body.
        HashMap<String, Object> map = new HashMap<>();
        RequestBody channelBody = RequestBody.create( MediaType.parse( "application/json" ),
                StringUtil.toRequestBody( map, 0 ) );

        ServiceFactory.getApis()
                .queryAllChannelList(channelBody).compose( bindToLifecycle() )
                .subscribeOn( Schedulers.io() ).unsubscribeOn( Schedulers.io() ).observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(@NonNull NewBaseBean response) {
                        if (response != null) {
                            if ("000000".equals( response.getBase().getCode() )) {
                                ChannelListBean channelListBean = GsonTools.changeGsonToBean(StringUtil.decrypt(response.getData()), ChannelListBean.class);
                                if (channelListBean != null && channelListBean.getData() != null) {
                                    // The server result is cached before it is shown, so the next
                                    // initColumnData can show it without the network.
                                    cacheChannel(channelListBean);
                                    if (channelListBean.getData().getSubscrbed() != null && channelListBean.getData().getSubscrbed().size() > 0) {
                                        // Type 2 sets isOkFromService, so later cache or XML loads
                                        // are ignored.
                                        initChannel(channelListBean.getData().getSubscrbed(), 2);
                                    }else {
                                        initChannel(channelListBean.getData().getLeft(), 2);
                                    }
                                } else {
                                    T.ss("获取频道信息失败，待会再来试试吧");
                                }
                            } else {
                                T.ss(response.getBase().getMsg());
                            }
                        }else {
                            T.ss(response.getBase().getMsg());
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                } );
    }


    /**
     * 缓存频道数据
     */
    private void cacheChannel(ChannelListBean casheBean) {
        GsonTools.changeGsonToJson(casheBean);
        // Stored as JSON under the same per-user key that initColumnData reads.
        SpUtil.setString("channel_cached" + SpUtil.getString("user_id", ""),
                GsonTools.changeGsonToJson(casheBean));
    }

    // 本地频道
    private void getChannelFromXml() {
        // Turns every channel element of the bundled channel XML into a bean built from its id,
        // channelName, isFixed and type attributes.
        XmlResourceParser xml = getResources().getXml( R.xml.channel );
        List<ChannelListBean.DataBean.SubscrbedBean> channelBeans = new ArrayList<>();
        try {
            int eventType = xml.getEventType(); // 事例事件类型
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) { // 判断是否是开始标签
                    String tagName = xml.getName();
                    if (tagName.equals( "channel" )) {
                        ChannelListBean.DataBean.SubscrbedBean channelBean = new ChannelListBean.DataBean.SubscrbedBean();
                        channelBean.setId(xml.getAttributeValue( null, "id" ));
                        channelBean.setChannelName( xml.getAttributeValue( null, "channelName" ) );
                        String isFixed = xml.getAttributeValue( null, "isFixed" );
                        // isFixed goes through Integer.parseInt, so the attribute must be a valid
                        // integer; type goes through StringUtil.StringToInt.
                        channelBean.setIsFixed( Integer.parseInt( isFixed ) );
                        String type = xml.getAttributeValue( null, "type" );
                        channelBean.setType(StringUtil.StringToInt(type));
                        channelBeans.add( channelBean );
                    }
                }
                eventType = xml.next();
            }
            // Uses type 0, so this is ignored once server channels have loaded; a parse error
            // skips it, and the parser is still closed below.
            initChannel(channelBeans,0);
        } catch (XmlPullParserException | IOException e) {
        }
        xml.close();
    }

}

/*
 * Shows a two-tab pager whose tabs come from a classifier list that the server returns for the
 * selected city. The response is decrypted and parsed. If it has at least two classifiers, its
 * JSON is cached in SpUtil. Any failure falls back to the cached copy. initView builds pages only
 * when there are exactly two classifiers and both ids are recognised. The weather button opens the
 * returned web URL, and the service button asks for CALL_PHONE before offering to dial the service
 * number. A refresh event either forwards to the child pages or fetches again, depending on where
 * the current data came from.
 */
package com.eltetor.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.fragment.BaseFragment;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.QYDataBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.ui.dialog.PermissiondDialog;
import com.eltetor.ui.event.RefreshQYServiceEvent;
import com.eltetor.ui.event.RefreshServiceEvent;
import com.eltetor.ui.view.TouchTextView;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.PermissionManagement;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.todaycity.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QingYangFragment extends BaseFragment {

    @Bind(R.id.im_service)
    ImageView imService;
    @Bind(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @Bind(R.id.im_weather)
    ImageView imWeather;
    @Bind(R.id.viewPage)
    ViewPager viewPage;
    /**
     * Default tab titles. initView overwrites them with the classifier names, and the adapter
     * reads them by position. The array is fixed at two entries, which matches initView's
     * exactly-two check.
     */
    private String[] mTitles = {"便民服务", "镇府权威"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qing_yang, container, false);
        rootView = view.findViewById(R.id.rootView);
        ButterKnife.bind(this, view);
        // The fetch is asynchronous, so the pager is filled later from onNext or from the cache
        // fallback, not here.
        getServiceList();
        return view;
    }

    /**
     * Fills the pager from classifiesBeen. Network data and cached data both use this method, and
     * it may run again after a refresh.
     */
    private void initView() {
        // viewPage is null once onDestroyView has unbound the views, so a late response does
        // nothing instead of touching a dead layout.
        if (viewPage == null) {
            return;
        }
        // Both fetch paths accept two or more classifiers, but only a list of exactly two builds
        // pages. A list of three leaves the pager unchanged.
        if (classifiesBeen != null && classifiesBeen.size() == 2) {
            mTitles[0] = classifiesBeen.get(0).getName();
            mTitles[1] = classifiesBeen.get(1).getName();
            // Built in a new list so that a second call, after a refresh, does not add pages on top
            // of the old ones or change the list under the attached adapter.
            List<BaseFragment> newFragments = new ArrayList<>();
            for (QYDataBean.ClassifiesBean classifiesBean :
                    classifiesBeen) {

                // Page type is chosen by classifier id: "10" gives QYServiceFragment and "11"
                // gives QYMessageFragment. Any other id adds no page, so the size check below
                // fails and no pages are built.
                if ("10".equals(classifiesBean.getId())) {
                    QYServiceFragment qyServiceFragment = new QYServiceFragment();
                    newFragments.add(qyServiceFragment);
                } else if ("11".equals(classifiesBean.getId())) {
                    QYMessageFragment qyMessageFragment = new QYMessageFragment();
                    newFragments.add(qyMessageFragment);
                }

            }
            // The pager is replaced only when both pages exist. Otherwise any earlier adapter and
            // pages stay in place.
            if (newFragments.size() == 2) {
                fragments = newFragments;
                // fragments must be assigned before this line, because the new adapter reads that
                // field for its count and items.
                viewPage.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
                slidingTabLayout.setViewPager(viewPage);
                //设置第一个为默认选中项
                slidingTabLayout.setCurrentTab(0);
            }

        }
    }

    /**
     * Weather page URL. It stays empty until a response or cache entry sets it, and the weather
     * button does nothing while it is empty.
     */
    private String url = "";
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<QYDataBean.ClassifiesBean> classifiesBeen = null;
    /**
     * true when classifiesBeen came from a live response, false when it came from the cache.
     * btRefresh uses it to choose between forwarding the refresh and refetching.
     */
    private boolean isFromService;
    /**
     * Posts the selected city code as a JSON body. If no city has been chosen, the default "0551"
     * is sent. Network work runs on the io scheduler and the callbacks run on the main thread, so
     * onNext can update views directly.
     */
    private void getServiceList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cityCode", SpUtil.getString("select_city_code", "0551"));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().getServiceList(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(NewBaseBean baseBean) {
                        // Only a response whose base code equals "000000" is used. Every other
                        // branch of this nesting, and onError, falls back to getDataForSQ.
                        if (baseBean != null && "000000".equals(baseBean.getBase().getCode())) {
                            if (baseBean.getData() != null) {
                                // The payload arrives encrypted. The decrypted string d is parsed
                                // here and is also the text written to the cache below.
                                String d = StringUtil.decryptNew(baseBean.getData());
                                QYDataBean qyDataBean = GsonTools.changeGsonToBean(d, QYDataBean.class);
                                if (qyDataBean != null) {
                                    // url is taken from any parsed body, even one that falls back
                                    // for lacking classifiers. In that case a valid cache entry
                                    // then overwrites it.
                                    url = qyDataBean.getWeatherUrl();
                                    if (qyDataBean.getClassifies() != null && qyDataBean.getClassifies().size() >= 2) {
                                        // The cache is written only for a usable response, so a
                                        // short or bad reply never replaces the last good copy.
                                        SpUtil.saveString("qingyang_service", d);
                                        classifiesBeen = qyDataBean.getClassifies();
                                        isFromService = true;
                                        if(!TextUtils.isEmpty(qyDataBean.getServicePhone())){
                                            // A blank service phone keeps the previous tel, which
                                            // starts as the field default.
                                            tel = qyDataBean.getServicePhone();
                                        }
                                        initView();
                                    }else {
                                        getDataForSQ();
                                    }
                                }else {
                                    getDataForSQ();
                                }
                            }else {
                                getDataForSQ();
                            }
                        }else {
                            getDataForSQ();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is shown to the user first, and then the cached tabs are
                        // loaded if there are any.
                        Toast.makeText(getContext(), getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        getDataForSQ();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     * Rebuilds the tabs from the JSON stored under "qingyang_service". If parsing gives null or
     * fewer than two classifiers, no fields change and the pager is left as it was.
     */
    private void getDataForSQ(){
        QYDataBean qyDataBean = GsonTools.changeGsonToBean(SpUtil.getString("qingyang_service", ""), QYDataBean.class);
        if(qyDataBean != null){
            if(qyDataBean.getClassifies() != null && qyDataBean.getClassifies().size() >= 2){
                classifiesBeen =  qyDataBean.getClassifies();
                // Marking the data as cached makes the next refresh event try the network again
                // instead of forwarding.
                isFromService = false;
                url = qyDataBean.getWeatherUrl();
                // As in the network path, a blank cached phone keeps the previous number.
                if(!TextUtils.isEmpty(qyDataBean.getServicePhone())){
                    tel = qyDataBean.getServicePhone();
                }
                initView();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; initView's null check relies on this.
        ButterKnife.unbind(this);
    }

    /**
     * Reads the outer fragments and mTitles each time it is asked, so its contents follow whatever
     * initView assigned before creating it.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles == null ? "" : mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // fragments is initialised non-null, so in practice items come from the list built in
            // initView.
            return fragments == null ? new NewsItemFragment() : fragments.get(position);
        }
    }


    /**
     * Handles both image buttons. Besides this annotation, the generated binder sets debounced
     * listeners that call this method.
     */
    @OnClick({R.id.im_service, R.id.im_weather})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_service:
                getPermission();
                break;
            case R.id.im_weather:
                if(TextUtils.isEmpty(url)){
                    return;
                }
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The page title is the stored city name, with the given default if none is
                // stored, followed by a fixed suffix.
                intent.putExtra("title",SpUtil.getString("location_city","合肥")+"天气");
                intent.putExtra("url", url);
                startActivity(intent);
                break;
        }
    }

    private PermissiondDialog permissiondDialog;
    /**
     * Number shown and dialled by the service button. A non-blank servicePhone from the network or
     * cache replaces it.
     */
    private String tel = "10000000000";
    /**
     * Asks for CALL_PHONE. If it is granted, the confirmation dialog opens. If it is denied, a tip
     * is shown only when the denial is permanent, and a one-time denial does nothing.
     */
    private void getPermission() {

        AndPermission.with(this)
                .permission(Manifest.permission.CALL_PHONE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        toCallPhone();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(getContext(), permissions)) {
                            showNoPermissionTip(Permission.transformText(getContext(), permissions).toString());
                        }
                    }
                })
                .start();
    }

    /**
     * Builds a confirm/cancel dialog with the number in its text. Confirm starts ACTION_DIAL with
     * a tel: URI, which opens the dialer with the number filled in, and then closes the dialog.
     */
    private void toCallPhone() {
        View view = View.inflate(getContext(), R.layout.dialog_close_room, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText("您确定联系 " + tel + " 客服吗？");
        TouchTextView tv_quxiao = (TouchTextView) view.findViewById(R.id.tv_quxiao);
        TouchTextView tv_queren = (TouchTextView) view.findViewById(R.id.tv_queren);
        final Dialog builder = new Dialog(getContext(), R.style.PermissionDialog);
        builder.setContentView(view);
        builder.getWindow().setGravity(Gravity.CENTER);
        tv_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + tel));
                startActivity(intent);
                builder.dismiss();
            }
        });
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        // The host Activity is taken from the fragment's context. The dialog is shown only while
        // that activity is not finishing and the dialog is not already showing.
        if (!((Activity) getContext()).isFinishing() && !builder.isShowing()) {
            builder.show();
        }
    }

    private void showNoPermissionTip(final String permissionName) {
        Toast.makeText(getContext(), "缺少" + permissionName + "权限", Toast.LENGTH_LONG).show();
        // The help dialog is created on first use and then reused. Its buttons dismiss it through
        // the field, and "授权" also sends the user to the app's settings.
        if (permissiondDialog == null) {
            permissiondDialog = new PermissiondDialog(getContext(), "帮助",
                    getResources().getString(R.string.guide_2), "取消", "授权",
                    new PermissiondDialog.OnClickListener() {
                        @Override
                        public void clickOk() {
                            permissiondDialog.dismiss();
                            PermissionManagement
                                    .GoToSetting((Activity) getContext());
                        }

                        @Override
                        public void clickNo() {
                            permissiondDialog.dismiss();
                        }
                    });
        }
        if (!((Activity) getContext()).isFinishing() && !permissiondDialog.isShowing()) {
            permissiondDialog.show();
        }
    }

    /**
     * When a RefreshServiceEvent arrives, live network data is refreshed by the child pages
     * through RefreshQYServiceEvent. With no data, or only cached data, the whole classifier list
     * is fetched again.
     */
    @Subscribe
    public void btRefresh(RefreshServiceEvent event) {
        if (classifiesBeen != null && isFromService) {
            EventBus.getDefault().post(new RefreshQYServiceEvent());
        }else {
            getServiceList();
        }
    }
}

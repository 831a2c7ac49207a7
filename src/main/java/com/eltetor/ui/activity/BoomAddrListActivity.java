/*
 * Lets the user pick a place name for a tip-off. Once location permission is granted, a position
 * fix starts a POI search within 1000 m, whose results are listed after a leading "不填位置" entry.
 * Pressing the keyboard's search key runs a keyword search in the located city instead. Choosing a
 * row posts an AddrChoseEvent with its string and closes the screen. initView uses fields that
 * ButterKnife.bind sets in onLCreate, so onLCreate must have run before initView.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.widget.T;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.eltetor.ui.adapter.BoomAddrListAdapter;
import com.eltetor.ui.dialog.PermissiondDialog;
import com.eltetor.ui.event.AddrChoseEvent;
import com.eltetor.utils.LocationUtil;
import com.eltetor.utils.PermissionManagement;
import com.todaycity.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BoomAddrListActivity extends LActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {


    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_seek)
    EditText etSeek;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;


    private BoomAddrListAdapter adapter;
    private double latitude;
    private double longitude;

    /**
     * 定位客户端
     */
    public LocationUtil locationUtil = null;

    private PermissiondDialog permissiondDialog;
    /**
     * Stays "" until a location fix arrives, and toSearch passes whatever value it holds as the
     * search city.
     */
    private String cityCode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getPermission();
    }

    private void initView() {
        tvTitle.setText("位置选择");
        tvTitle.getPaint().setFakeBoldText(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BoomAddrListAdapter(this);
        // Set to false once a keyword search returns, telling the adapter that its rows are
        // keyword results.
        adapter.setFirst(true);
        adapter.setOnClick(new BoomAddrListAdapter.OnClick() {
            @Override
            public void onClick(String s) {

                // A null selection is ignored and the screen stays open.
                if (s != null) {
                    EventBus.getDefault().post(new AddrChoseEvent(s));
                    finish();
                }
            }
        });

        recyclerView.setAdapter(adapter);


        etSeek.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search action is consumed even when the trimmed text is empty, but then no
                // search starts.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etSeek.getText().toString().trim())) {
                        toSearch();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void toSearch() {
        PoiSearch.Query query = new PoiSearch.Query(etSeek.getText().toString().trim(), "", cityCode);
        // One page of up to 30 results, starting at page 0.
        query.setPageSize(30);
        query.setPageNum(0);
        PoiSearch poiSearch = null;
        poiSearch = new PoiSearch(this, query);

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int errorCode) {
                // Any exception while applying the results, for example a null result, is
                // swallowed and the list keeps its previous rows.
                try {
                    adapter.setFirst(false);
                    adapter.refrenshData(result.getPois());
                }catch (Exception e){

                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();

    }

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_boom_addr_list);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Asks for the location permission group. Granting starts location; a denial shows help only
     * when the permission has been permanently denied.
     */
    private void getPermission() {
        AndPermission
                .with(this)
                .permission(Permission.Group.LOCATION)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        initBDLocation();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(BoomAddrListActivity.this, permissions)) {
                            showNoPermissionTip(Permission.transformText(BoomAddrListActivity.this, permissions).toString());
                        }
                    }
                })
                .start();
    }

    private void showNoPermissionTip(String permission) {
        Toast.makeText(this, "缺少" + permission + "权限", Toast.LENGTH_LONG).show();
        // The dialog is built once and reused. It is shown only while the activity is not
        // finishing and is not already showing.
        if (permissiondDialog == null) {
            permissiondDialog = new PermissiondDialog(this, "帮助", getResources().getString(R.string.guide_2), "取消", "授权", new PermissiondDialog.OnClickListener() {
                @Override
                public void clickOk() {
                    permissiondDialog.dismiss();
                    PermissionManagement.GoToSetting(BoomAddrListActivity.this);
                }

                @Override
                public void clickNo() {
                    permissiondDialog.dismiss();
                }
            });
        }
        if (!isFinishing()) {
            if (!permissiondDialog.isShowing()) {
                permissiondDialog.show();
            }
        }
    }

    /**
     * 初始化定位
     */
    private void initBDLocation() {
        // Starts location updates; onDestroy stops them and removes the listener.
        locationUtil = new LocationUtil(this);
        locationUtil.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationUtil stays null when permission was never granted.
        if (null != locationUtil) {
            locationUtil.stop();
            locationUtil.removeListener();
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each fix stores the coordinates and city code, then starts a new nearby search whose
        // results go to this activity's onPoiSearched.
        if(null==aMapLocation) return;
        try {
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            cityCode = aMapLocation.getCityCode();
            PoiSearch.Query query = new PoiSearch.Query(aMapLocation.getCity(), "", aMapLocation.getCityCode());//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            query.setPageSize(30);
            query.setPageNum(0);
            PoiSearch poiSearch = null;
            poiSearch = new PoiSearch(this, query);
            // Limits the results to a 1000 m radius around the fix.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();

        }catch (Exception e){

        }


    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        try {
            ArrayList<PoiItem> list = poiResult.getPois();
            // Prepends a "不填位置" entry at index 0, so the first row always lets the user pick no
            // location. Any failure, such as a null result, shows a toast instead.
            list.add(0,new PoiItem("1",new LatLonPoint(0,0), "不填位置", "3"));
            adapter.refrenshData(list);
        }catch (Exception e){
            T.ss("获取位置列表失败");
        }


    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


}

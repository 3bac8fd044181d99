/*
 * Shows a fixed target point on an AMap 2D map and lets the user locate the device and send that
 * point to an installed navigation app. onCreate reads the point from a Rong LocationMessage or
 * from plain latitude and longitude extras, plus an optional title. It then builds the views, the
 * map and the listeners, and checks permissions, which places the selection marker on the point
 * and centers the camera there. The location button takes one fix through AMapLocationClient and
 * draws a second marker at the device position. Tapping the titled marker's info window opens a
 * chooser of navigation apps, whose links all carry the target point. POI search and reverse
 * geocoding fill the shared mList, with userSelectPoiItem kept first, and onActivityResult drives
 * them.
 */
package com.evvalio.byod.portal.modelkit.other;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.util.DataConversionUtils;
import com.evvalio.byod.portal.modelkit.common.util.SPUtils;
import com.evvalio.byod.portal.modelkit.common.util.ToastUtil;
import com.evvalio.modules.choosepersonmodule.ui.widget.DialogSheetMenu;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;

import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

/**
 * 地理位置发现
 */
public class AwsAmapViewLocationRongActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {

    /**
     * Refresh flag of the last doSearchQuery call. With tempKeyword, tempCity and tempLpTemp it
     * lets the POI listener send that same query again when a search returns code 1902.
     */
    boolean tempReflsh;
    /**
     * Query of the most recent doSearchQuery call. onPoiSearched compares each result's query with
     * it, so results of a query that has since been replaced are not added to mList.
     */
    private PoiSearch.Query mQuery;
    private View.OnClickListener mOnClickListener;

    //地图
    private MapView mMapView;
    private AMap mAMap;
    private UiSettings mUiSettings;
    private LinearLayout backLay;
    //定位
    private AMapLocationClient locationClient = null;
    private AMapLocationListener mAMapLocationListener;
    private GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener;
    private ObjectAnimator mTransAnimator;

    //坐标点：经纬度
    private double latitude;
    private double longitude;

    private Marker mLocationGpsMarker;//定位坐标点
    private Marker mMarker;//地图移动改变的坐标点

    /**
     * Page asked for last. A refresh resets it to 0 and any other call adds one. searchAllPageNum
     * is the page count of the latest successful result and starts at 0, so before any result only
     * page 0 passes the check in doSearchQuery.
     */
    private int searchNowPageNum;
    private int searchAllPageNum;
    /**
     * The arguments of the last doSearchQuery call, saved before its page check so a retry can
     * repeat it.
     */
    String tempKeyword;
    String tempCity;
    LatLonPoint tempLpTemp;

    //地理位置列表
    private List<PoiItem> mList;

    //地理位置搜索包含的相关信息
    private PoiSearch mPoiSearch;
    /**
     * One listener instance is reused for every search; doSearchQuery sets its refresh flag before
     * each request.
     */
    private onPoiSearchLintener mOnPoiSearchListener;

    //定位的地址信息
    private String cityStr;

    //标题
    private TextView titleText;
    private ImageView mIvBack;
    private ImageView mIvLocation;
    private ImageView mIvNav;
    private Marker mSelectByListMarker;//选择坐标点
    private Marker clickMaker;//最近点击的坐标点
    private String title;

    private boolean isSearchData = false;//是否拉动地图（正常为false，拉动为true）

    private float zoom = 17;//地图缩放比例

    /**
     * Item for the place the user picked or was located at. Searches and reverse geocoding put it
     * at index 0 of mList.
     */
    private PoiItem userSelectPoiItem;

    /**
     * Request code whose result carries a chosen PoiItem under the "searchInfo" extra.
     */
    private static final int SEARCHREQUESTCODE = 1001;

    /**
     * 定位
     */
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();

    /**
     * Set from the "location" extra. When present, its coordinates take precedence over the
     * latitude and longitude extras.
     */
    LocationMessage mMsg;
    private Gson gson;
    private AMapLocation location;
    DialogSheetMenu menu;

    /**
     * Inflated on first use and reused by getInfoWindow for every later show.
     */
    View infoWindow = null;

    /**
     * Set when the location button hides the selection marker. From then on
     * refleshSelectByListMark hides the info window instead of showing it, and nothing here sets
     * it back to false.
     */
    boolean isHideInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geomap_view);
        // If neither extra is present, or reading them throws, latitude and longitude stay at 0.0
        // and the map later centers on 0,0.
        try {
            if (getIntent().hasExtra("location")) {
                mMsg = getIntent().getParcelableExtra("location");
            }
            if (mMsg != null) {
                latitude = mMsg.getLat();
                longitude = mMsg.getLng();
            } else if (getIntent().hasExtra("latitude")) {
                latitude = getIntent().getDoubleExtra("latitude", 0);
                longitude = getIntent().getDoubleExtra("longitude", 0);
            }
        } catch (Exception e) {
        }
        // Read before initView, which shows this title in the header or falls back to the default
        // string.
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        // Order matters. initView finds mMapView, and initDatas needs it to get mAMap.
        // initListener needs mAMap and creates mAMapLocationListener. initPermission may then
        // build the location client, which attaches that listener.
        initView();
        initDatas(savedInstanceState);
        initListener();
        initPermission();
    }

    /**
     * Receives async POI search results into the outer mList. On a refresh the list is cleared and
     * userSelectPoiItem is put back first; otherwise the new page is appended.
     */
    class onPoiSearchLintener implements PoiSearch.OnPoiSearchListener {
        PoiItem item = null;
        private boolean isReflsh;

        public void IsReflsh(boolean isReflsh) {
            this.isReflsh = isReflsh;
        }

        public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
            // 不需要实现
        }

        public void onPoiSearched(PoiResult result, int resultCode) {
            // 1000 is treated as success. searchAllPageNum is updated from every such result, even
            // one whose query has been replaced.
            if (resultCode == 1000) {
                if ((result != null) && (result.getQuery() != null)) {
                    searchAllPageNum = result.getPageCount();
                    if (result.getQuery().equals(mQuery)) {
                        if (isReflsh && AwsAmapViewLocationRongActivity.this.mList != null) {
                            //刷新列表
                            AwsAmapViewLocationRongActivity.this.mList.clear();
                            if (userSelectPoiItem != null) {
                                AwsAmapViewLocationRongActivity.this.mList.add(0, userSelectPoiItem);
                            }
                        }
                        // The page's POIs go after the optional head item, or after the earlier
                        // pages when this is not a refresh.
                        AwsAmapViewLocationRongActivity.this.mList.addAll(result.getPois());
                    }
                }
            } else if (resultCode == 1902) {
                Toast.makeText(getApplicationContext(), "" + resultCode, Toast.LENGTH_SHORT).show();
                AwsAmapViewLocationRongActivity activity = AwsAmapViewLocationRongActivity.this;
                activity.doSearchQuery(tempReflsh, tempKeyword, tempCity, tempLpTemp);
            } else {
                Toast.makeText(getApplicationContext(), "" + resultCode, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Gives a custom window only for the selection marker, and only when a title was given;
        // every other marker gets null. The cached view is rendered again on each call, so its
        // text and click handler are current.
        if (!TextUtils.isEmpty(title) && mSelectByListMarker != null && marker.equals(mSelectByListMarker)) {
            if (infoWindow == null) {
                infoWindow = LayoutInflater.from(this).inflate(R.layout.aws_view_geomap_marker, null);
            }
            render(mSelectByListMarker, infoWindow);
            return infoWindow;
        }
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Keeps the last tapped marker. For the titled selection marker it shows the info window
        // if it is hidden. Returning true consumes the click, so the map skips its default
        // marker-click handling.
        this.clickMaker = marker;
        if (!TextUtils.isEmpty(title) && mSelectByListMarker != null && marker.equals(mSelectByListMarker)) {
            if (!mSelectByListMarker.isInfoWindowShown()) {
                mSelectByListMarker.showInfoWindow();
            }
        }
        return true;
    }

    /**
     * 动态权限 读写权限
     */
    private String permissions[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};


    private void initPermission() {
        // Checks only the first four entries of permissions but requests all five with code 321.
        // If any of the four is missing it returns here, and onRequestPermissionsResult carries
        // on.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkSelfPermission1 = ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]);
            int checkSelfPermission2 = ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]);
            int checkSelfPermission3 = ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]);
            int checkSelfPermission4 = ContextCompat.checkSelfPermission(getApplicationContext(), permissions[3]);
            if (checkSelfPermission1 != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission2 != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission3 != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission4 != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(AwsAmapViewLocationRongActivity.this, permissions, 321);
                return;
            }
        }
        // Below API 23 there is nothing to ask. The client is created here but not started;
        // locating starts only from the iv_location button.
        if (locationClient == null) {
            initLocation();
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
        }
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        // The selection marker and the camera go to the point from the intent, not to the device
        // position.
        refleshSelectByListMark(latitude, longitude);
        moveMapCamera(latitude, longitude);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant it repeats the end of initPermission. On a denial it shows a centered hint,
        // and the target point is not drawn.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= 23) {
            // Only the fine location result decides between the hint and showing the point; an
            // empty result counts as not granted.
            if (grantResults.length <= 2 || grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                Toast toast = Toast.makeText(AwsAmapViewLocationRongActivity.this, "请开启权限", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                if (locationClient == null) {
                    //初始化定位
                    initLocation();
                    // 设置定位参数
                    locationClient.setLocationOption(locationOption);
                }
                LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                refleshSelectByListMark(latitude, longitude);
                moveMapCamera(latitude, longitude);
            }
        }
    }

    private void initDatas(Bundle savedInstanceState) {
        // Gets the saved state so the MapView can restore what onSaveInstanceState stored. Zoom
        // starts at the zoom field, which moveMapCamera reuses.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        mAMap = mMapView.getMap();
        mUiSettings = mAMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);//右下角的放大缩小图标
        mUiSettings.setMyLocationButtonEnabled(false); //可触发定位并显示定位层
        mUiSettings.setScaleControlsEnabled(false); //比例尺
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);// 设置地图logo显示在右下方
        mAMap.setMyLocationEnabled(false);
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        mAMap.setOnMarkerClickListener(this); //点击marker监听
        mAMap.setInfoWindowAdapter(this);
        // mList and gson are created here, so both must exist before any search or location
        // callback from initListener can run.
        mList = new ArrayList<>();
        gson = new Gson();
    }

    private void initListener() {
        // A map tap only sets isSearchData. It neither moves a marker nor starts a search.
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            public void onMapClick(LatLng latLng) {
                isSearchData = true;
            }
        });

        mOnPoiSearchListener = new AwsAmapViewLocationRongActivity.onPoiSearchLintener();

        // On success it records the city and builds userSelectPoiItem from the address. It then
        // replaces mList with the address's POIs and puts the built item first.
        mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
                if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (regeocodeResult != null) {
                        cityStr = regeocodeResult.getRegeocodeAddress().getCity();
                        userSelectPoiItem = DataConversionUtils.changeToPoiItem(regeocodeResult);
                        if (mList != null) {
                            mList.clear();
                        }
                        mList.addAll(regeocodeResult.getRegeocodeAddress().getPois());
                        if (userSelectPoiItem != null) {
                            mList.add(0, userSelectPoiItem);
                        }
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

            }
        };


        // Each callback stops the client at once, so one startLocation gives one fix even though
        // the options allow repeated fixes. Error code 0 stores the fix, saves it as JSON under
        // "locationInfo" and draws it. Any other code shows a hint from showToastWithErrorInfo.
        // Exceptions are only printed.
        mAMapLocationListener = new AMapLocationListener() {
            /**
             * 定位回调
             * */
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    try {
                        AwsAmapViewLocationRongActivity.this.stopLocation();

                        if (aMapLocation.getErrorCode() == 0) {
                            AwsAmapViewLocationRongActivity.this.cityStr = aMapLocation.getCity();
                            AwsAmapViewLocationRongActivity.this.location = aMapLocation;

                            SPUtils.putString(AwsAmapViewLocationRongActivity.this, "locationInfo", gson.toJson(location));
                            doWhenLocationSucess();
                        } else {
                            showToastWithErrorInfo(aMapLocation.getErrorCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Shared by backlay, iv_location and iv_navi. The iv_back test stands outside the else-if
        // chain, so it runs as well as the chain, not instead of it.
        mOnClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                int i = view.getId();
                if (i == R.id.iv_back) {//返回
                    finish();
                }
                if (i == R.id.backlay) {//返回
                    finish();
                } else if (i == R.id.iv_location) {//定位
                    // Hides the selection marker and its info window before locating, so the
                    // device marker is the one left visible.
                    if (mSelectByListMarker != null) {
                        mSelectByListMarker.setVisible(false);
                        if (!TextUtils.isEmpty(title)) {
                            if (mSelectByListMarker.isInfoWindowShown()) {
                                mSelectByListMarker.hideInfoWindow();
                            }
                        }
                        isHideInfo = true;
                    }
                    AwsAmapViewLocationRongActivity.this.startLocation();

                } else if (i == R.id.iv_navi) {
                    // Takes the view back to the intent's target point and shows the selection
                    // marker again. It does not open a navigation app.
                    if (locationClient == null) {
                        //初始化定位
                        initLocation();
                        // 设置定位参数
                        locationClient.setLocationOption(locationOption);
                    }
                    LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                    refleshSelectByListMark(latitude, longitude);
                    moveMapCamera(latitude, longitude);
                }
            }
        };

        backLay.setOnClickListener(mOnClickListener);
        mIvLocation.setOnClickListener(mOnClickListener);
        mIvNav.setOnClickListener(mOnClickListener);
    }

    protected void doSearchQuery(boolean isReflsh, String keyword, String city, LatLonPoint lpTemp) {
        // Starts an async POI search for keyword in city, 30 results per page. The arguments and
        // mQuery are replaced even when the page check returns early. Example: after a result
        // reporting 2 pages, later non-refresh calls ask for page 1, then page 2. The next call
        // makes the counter 3, which is above 2, so no request is sent.
        this.tempReflsh = isReflsh;
        this.tempKeyword = keyword;
        this.tempCity = city;
        this.tempLpTemp = lpTemp;
        this.mQuery = new PoiSearch.Query(keyword, "", city);
        this.mQuery.setPageSize(30);
        if (isReflsh) {
            searchNowPageNum = 0;
        } else
            searchNowPageNum++;
        if (searchNowPageNum > searchAllPageNum) {
            return;
        }
        this.mQuery.setPageNum(searchNowPageNum);
        this.mPoiSearch = new PoiSearch(this, this.mQuery);
        this.mOnPoiSearchListener.IsReflsh(isReflsh);
        this.mPoiSearch.setOnPoiSearchListener(this.mOnPoiSearchListener);
        // With a center point, the search is bounded to a radius of 10000 around it, and a reverse
        // geocode of the same point also starts. Both callbacks rewrite mList and may arrive in
        // either order.
        if (lpTemp != null) {
            this.mPoiSearch.setBound(new PoiSearch.SearchBound(lpTemp, 10000, false));
            getAddressInfoByLatLong(lpTemp.getLatitude(), lpTemp.getLongitude());
        }
        this.mPoiSearch.searchPOIAsyn();
    }

    // 根据经纬度查下所在区域
    private void getAddressInfoByLatLong(double latitude, double longitude) {
        // Reverse geocodes within a radius of 3000 in AMap coordinates. The result arrives in
        // mOnGeocodeSearchListener.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 3000,GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
    }

    private AMapLocationClientOption getDefaultOption() {
        // Sets high-accuracy mode, a 30000 ms HTTP timeout and a 2000 ms interval with continuous
        // rather than one-shot locating. It also asks for the address and allows cached and mock
        // locations. setLocationProtocol is called on the class, not on this object.
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        aMapLocationClientOption.setGpsFirst(false);
        aMapLocationClientOption.setHttpTimeOut(30000);
        aMapLocationClientOption.setInterval(2000);
        aMapLocationClientOption.setNeedAddress(true);
        aMapLocationClientOption.setOnceLocation(false);
        aMapLocationClientOption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        aMapLocationClientOption.setSensorEnable(false);
        aMapLocationClientOption.setWifiScan(true);
        aMapLocationClientOption.setMockEnable(true);
        aMapLocationClientOption.setLocationCacheEnable(true);
        return aMapLocationClientOption;
    }

    /**
     * Builds the client if needed, applies locationOption and starts it. The location listener
     * stops it after the first callback.
     */
    public void startLocation() {
        // 初始化定位
        initLocation();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    // 初始化定位客户端（仅首次）
    private void initLocation() {
        // Creates the client only once. Callers then call setLocationOption(locationOption), which
        // replaces the options from getDefaultOption set here.
        if (locationClient == null) {
            // 初始化定位
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationOption(getDefaultOption());
            // 设置定位监听
            locationClient.setLocationListener(mAMapLocationListener);

        }
    }

    // 停止定位
    private void stopLocation() {
        // The guard lets onDestroy call this even when no client was ever created.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    private void doWhenLocationSucess() {
        // Works from the location field. It clears isSearchData, builds userSelectPoiItem from the
        // fix, centers the camera there and moves the device marker. The latitude and longitude
        // fields, which the navigation links use, stay unchanged.
        isSearchData = false;
        userSelectPoiItem = DataConversionUtils.changeToPoiItem(location);
        moveMapCamera(location.getLatitude(), location.getLongitude());
        refleshLocationMark(location.getLatitude(), location.getLongitude());
    }

    private void initView() {
        // Relies on title having been read from the intent already.
        mMapView = (MapView) findViewById(R.id.map);
        backLay = (LinearLayout) findViewById(R.id.backlay);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText(R.string.aws_location);
        }
        //地图上层控件
        mIvLocation = (ImageView) findViewById(R.id.iv_location);
        mIvNav = (ImageView) findViewById(R.id.iv_navi);
    }

    private void moveMapCamera(double latitude, double longitude) {
        // Animates to the point at the fixed zoom. It is skipped while mAMap is still null, that
        // is, before initDatas.
        if (mAMap != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        }
    }

    private void refleshLocationMark(double latitude, double longitude) {
        MarkerOptions mkOptions7;
        // Creates the device-position marker on first use and only moves it afterwards, so at most
        // one exists.
        if (mLocationGpsMarker == null) {
            mkOptions7 = new MarkerOptions().position(new LatLng(latitude, longitude)).
                    icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            getResources(), R.drawable.aws_location_blue_ball))).draggable(true);
            mLocationGpsMarker = mAMap.addMarker(mkOptions7);
        }
        mLocationGpsMarker.setPosition(new LatLng(latitude, longitude));
        mAMap.invalidate();
    }

    private void refleshMark(double latitude, double longitude) {
        MarkerOptions mkOptions8;
        // Same create-once-then-move pattern for mMarker.
        if (this.mMarker == null) {
            mkOptions8 = new MarkerOptions().position(new LatLng(latitude, longitude)).
                    icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            getResources(), android.R.color.transparent))).draggable(true);
            mMarker = this.mAMap.addMarker(mkOptions8);
        }
        this.mMarker.setPosition(new LatLng(latitude, longitude));
        this.mAMap.invalidate();
    }

    private void refleshSelectByListMark(double latitude, double longtitude) {
        MarkerOptions mkOptions8;
        // Creates the selection marker once, anchored at its center, and afterwards only moves it.
        // Each call makes it visible again. With a title, it sets the snippet and shows or hides
        // the info window according to isHideInfo.
        if (this.mSelectByListMarker == null) {
            mkOptions8 = new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(latitude, longtitude)).
                    icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.aws_msg_select_location_mark))).draggable(true);
            mSelectByListMarker = this.mAMap.addMarker(mkOptions8);
        }
        this.mSelectByListMarker.setPosition(new LatLng(latitude, longtitude));
        if (!mSelectByListMarker.isVisible()) {
            mSelectByListMarker.setVisible(true);
        }
        if (!TextUtils.isEmpty(title)) {
            if(isHideInfo){
                mSelectByListMarker.setSnippet(title);
                mSelectByListMarker.hideInfoWindow();
            }else{
                mSelectByListMarker.setSnippet(title);
                mSelectByListMarker.showInfoWindow();
            }
        }
        this.mAMap.invalidate();
    }

    // 启动跳动动画
    private void startTransAnimator() {

        // Starts the animator only when one has been assigned and it is not already running.
        if (mTransAnimator != null) {
            if (!mTransAnimator.isRunning()) {
                mTransAnimator.start();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state, which initDatas passes back on re-creation.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a chosen place it runs a refresh search with an empty keyword, in the place's city
        // and around its point. It then centers the camera and moves the selection marker there.
        // Missing data or another request code is ignored, and exceptions are only printed.
        if (data != null && SEARCHREQUESTCODE == requestCode) {
            try {
                userSelectPoiItem = (PoiItem) data.getParcelableExtra("searchInfo");
                if (userSelectPoiItem != null) {
                    isSearchData = false;
                    doSearchQuery(true, "", userSelectPoiItem.getCityName(), userSelectPoiItem.getLatLonPoint());
                    moveMapCamera(userSelectPoiItem.getLatLonPoint().getLatitude(), userSelectPoiItem.getLatLonPoint().getLongitude());
                    refleshSelectByListMark(userSelectPoiItem.getLatLonPoint().getLatitude(), userSelectPoiItem.getLatLonPoint().getLongitude());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs this and onPause forwarded to follow the activity lifecycle.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理。
     */
    @Override
    protected void onDestroy() {
        // Stops locating, destroys the map and drops the search and Gson references. The location
        // client is destroyed last.
        super.onDestroy();
        //注销定位
        stopLocation();
        mMapView.onDestroy();
        if (mPoiSearch != null) {
            mPoiSearch = null;
        }
        if (gson != null) {
            gson = null;
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 自定义View的内容
     */
    private void render(Marker marker, View view) {
        // Called from getInfoWindow, so the text and a new click handler on navi_lay are set each
        // time the window is drawn. The handler opens the centered navigation chooser.
        TextView custom = ((TextView) view.findViewById(R.id.custom));
        if (TextUtils.isEmpty(title)) {
            custom.setVisibility(View.GONE);
        } else {
            custom.setText(title);
            custom.setVisibility(View.VISIBLE);
            marker.setSnippet(title);
        }

        ((LinearLayout) view.findViewById(R.id.navi_lay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCenterNaviChoose();
            }
        });
    }

    /**
     * 判断是否安装某APP
     *
     * @param context
     * @param packageName
     * @return
     */
    private boolean isAvilible(Context context, String packageName) {
        // Gathers every installed package name and checks whether it contains packageName. A null
        // package list gives false.
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();//用于存储所有已安装程序的包名
        if (packageInfos != null) {//从pinfo中将包名字逐一取出，压入pName list中
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);//判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * 多个navi集合时在地图底部弹出选择对话框
     * 需要安装qq，baidu或者gaode三个app的一个以上
     */
    private void showBottomNaviChoose() {
        // Adds a button for each of the three checked packages that is installed, in that order,
        // and useNaviWhenSingle ends as the last one found. Two or more buttons get a cancel
        // button at index 0 and a sheet. Exactly one launches that app directly, and none shows a
        // hint. Example: with only the second package installed there is one item and
        // useNaviWhenSingle is 2, so its link opens without a dialog.
        final PromptDialog promptDialog = new PromptDialog(this);
        ArrayList<PromptButton> itemList = new ArrayList<>();
        int useNaviWhenSingle = 1;  //强制使用的导航
        if (isAvilible(getApplicationContext(), "com.tencent.map")) {
            useNaviWhenSingle = 1;
            PromptButton item = new PromptButton(getApplicationContext().getString(R.string.aws_location_tencent), new PromptButtonListener() {
                @Override
                public void onClick(PromptButton item) {
                    promptDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    // Every link uses latitude and longitude, the target from the intent, not the
                    // device fix.
                    intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=我的目的地&tocoord=" + latitude + "," + longitude));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            });
            itemList.add(item);

        }
        if (isAvilible(getApplicationContext(), "com.baidu.BaiduMap")) {
            useNaviWhenSingle = 2;
            PromptButton b_item = new PromptButton(getApplicationContext().getString(R.string.aws_location_baidu), new PromptButtonListener() {
                @Override
                public void onClick(PromptButton item) {
                    promptDialog.dismiss();
                    // gaoDeToBaidu takes longitude first and returns {longitude, latitude}, so the
                    // link writes index 1 before index 0.
                    double[] b_latlng = gaoDeToBaidu(longitude, latitude);
                    try {
                        // Intent.getIntent parses the intent: URI. A failure to parse or to start
                        // is swallowed, so nothing opens.
                        Intent intent = Intent.getIntent("intent://map/direction?" +
                                "destination=latlng:" + b_latlng[1] + "," + b_latlng[0] + "|name:我的目的地" + "&" +    //终点
                                "mode=driving&" +           //导航路线方式
                                "&src=appname" +
                                "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
            itemList.add(b_item);
        }
        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            useNaviWhenSingle = 3;
            PromptButton g_item = new PromptButton(getApplicationContext().getString(R.string.aws_location_gaode), new PromptButtonListener() {
                @Override
                public void onClick(PromptButton item) {
                    promptDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("androidamap://navi?sourceApplication=appname" +
                            "&poiname=fangheng&lat=" + latitude + "&lon=" + longitude + "&dev=1&style=2"));
                    startActivity(intent); //启动调用
                }
            });
            itemList.add(g_item);
        }

        if (itemList.size() > 1) {
            PromptButton cancelItem = new PromptButton(getApplicationContext().getString(R.string.aws_cancel), new PromptButtonListener() {
                @Override
                public void onClick(PromptButton item) {
                    promptDialog.dismiss();
                }
            });
            // The cancel button gets its own color and goes to index 0, ahead of the app buttons.
            cancelItem.setTextColor(Color.parseColor("#0076ff"));
            itemList.add(0, cancelItem);
            promptDialog.showAlertSheet("", true, itemList);
        } else if (itemList.size() == 1) {
            if (useNaviWhenSingle == 1) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=我的目的地&tocoord=" + latitude + "," + longitude));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } else if (useNaviWhenSingle == 2) {
                double[] b_latlng = gaoDeToBaidu(longitude, latitude);
                try {
                    Intent intent = Intent.getIntent("intent://map/direction?" +
                            "destination=latlng:" + b_latlng[1] + "," + b_latlng[0] + "|name:我的目的地" +    //终点
                            "&mode=driving&" +           //导航路线方式
                            "&src=appname" +
                            "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    startActivity(intent);
                } catch (Exception e) {
                }
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("androidamap://navi?sourceApplication=appname" +
                        "&poiname=fangheng&lat=" + latitude + "&lon=" + longitude + "&dev=1&style=2"));
                startActivity(intent); //启动调用
            }

        } else {
            ToastUtil.showToast(getApplicationContext(), R.string.aws_location_tips);
        }

    }

    /**
     * 多个navi集合时在界面中央弹出选择对话框
     * 需要安装qq，baidu或者gaode三个app的至少一个
     */
    private void showCenterNaviChoose() {
        // Builds a new sheet on each call and adds the installed packages in the reverse of
        // showBottomNaviChoose's order. Unlike that method, a single installed app still gets the
        // sheet.
        if (menu != null) {
            menu = null;
        }
        menu = new DialogSheetMenu(AwsAmapViewLocationRongActivity.this);
        menu.builder().setCancelable(true).setCanceledOnTouchOutside(true);
        int appNum = 0;

        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            appNum++;
            menu.addSheetItem(getApplicationContext().getString(R.string.aws_location_gaode), null, new DialogSheetMenu.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("androidamap://navi?sourceApplication=appname" +
                            "&poiname=fangheng&lat=" + latitude + "&lon=" + longitude + "&dev=1&style=2"));
                    startActivity(intent); //启动调用
                }
            });
        }

        if (isAvilible(getApplicationContext(), "com.baidu.BaiduMap")) {
            appNum++;
            menu.addSheetItem(getApplicationContext().getString(R.string.aws_location_baidu), null, new DialogSheetMenu.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {

                    double[] b_latlng = gaoDeToBaidu(longitude, latitude);
                    try {
                        Intent intent = Intent.getIntent("intent://map/direction?" +
                                "destination=latlng:" + b_latlng[1] + "," + b_latlng[0] + "|name:我的目的地" +    //终点
                                "&mode=driving&" +           //导航路线方式
                                "&src=appname" +
                                "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        }

        if (isAvilible(getApplicationContext(), "com.tencent.map")) {
            appNum++;
            menu.addSheetItem(getApplicationContext().getString(R.string.aws_location_tencent), null, new DialogSheetMenu.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=我的目的地&tocoord=" + latitude + "," + longitude));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            });

        }
        // With no app found it shows a hint and drops the unused menu.
        if (appNum >= 1) {
            menu.show();
        } else {
            ToastUtil.showToast(getApplicationContext(), R.string.aws_location_tips);
            menu = null;
        }
    }

    private void showToastWithErrorInfo(int errorCode) {
        // Starts from the prefix text followed by the code, and replaces it for codes 4, 7, 12, 18
        // and 19. default comes first but breaks, and case 4 needs no break as the last label.
        // Example: code 5 keeps the prefix with 5 appended.
        String str = "定位错误码：" + errorCode;
        switch (errorCode) {
            default:
                break;
            case 19:
                str = "建议手机插上sim卡，打开WIFI开关";
                break;
            case 18:
                str = "建议手机关闭飞行模式，并打开WIFI开关";
                break;
            case 12:
                str = "请在设备的设置中开启app的定位权限。";
                break;
            case 7:
                str = "请仔细检查key绑定的sha1值与apk签名sha1值是否对应。";
                break;
            case 4:
                str = "请检查设备网络是否通畅，检查通过接口设置的网络访问超时时间，建议采用默认的30秒。";
        }
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
    }

    // 高德坐标转百度坐标，返回 {经度, 纬度}
    private double[] gaoDeToBaidu(double gaoDe_lon, double gaoDe_lat) {
        // Turns the point into a radius z and an angle theta with small sine and cosine
        // corrections, converts back and adds fixed offsets. Example: (0, 0) gives z = 0 and theta
        // = 0.000003, so the result is {0.0065, 0.006}.
        double[] bd_lat_lon = new double[2];
        // Despite its name, this holds pi scaled by 3000/180, not plain pi.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double z = Math.sqrt(gaoDe_lon * gaoDe_lon + gaoDe_lat * gaoDe_lat) + 0.00002 * Math.sin(gaoDe_lat * PI);
        double theta = Math.atan2(gaoDe_lat, gaoDe_lon) + 0.000003 * Math.cos(gaoDe_lon * PI);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }

}

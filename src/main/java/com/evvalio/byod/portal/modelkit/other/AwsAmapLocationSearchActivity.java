/*
 * Lets the user pick a place on an AMap 2D map and returns it as a JSON string in the result
 * Intent. onCreate reads optional latitude, longitude and scope extras, binds views, builds
 * listeners and checks permissions; with no starting coordinates it asks the device for a fix,
 * otherwise it centers on the given point. Each chosen center goes to doSearchQuery, which runs a
 * paged POI search and a reverse geocode, and both listeners rebuild mList with userSelectPoiItem
 * at index 0 before handing it to the adapter. The list rows, the keyword search screen and the
 * locate button move the camera and the pin, and the send button packs the selected row into the
 * result.
 */
package com.evvalio.byod.portal.modelkit.other;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AwsAddressAdapter;
import com.evvalio.byod.portal.modelkit.common.listener.OnItemClickLisenter;
import com.evvalio.byod.portal.modelkit.common.util.DataConversionUtils;
import com.evvalio.byod.portal.modelkit.common.util.SPUtils;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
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

import java.util.ArrayList;
import java.util.List;

public class AwsAmapLocationSearchActivity extends BaseActivity {
    /**
     * City name from the last fix or reverse geocode; it is passed to the search screen only when
     * non-empty.
     */
    private String cityStr;
    private AwsAddressAdapter mAwsAddressAdapter;
    /**
     * Rows shown by the adapter, usually with the center point at index 0; the send button reads
     * the adapter's selected position from this list.
     */
    private List<PoiItem> mList;
    private LinearLayout backLay;
    private ImageView mIvBack, mIvSearch, mIvLocation;
    private TextView mBtSend;
    private MapView mMapView;
    private AMap mAMap;
    private UiSettings mUiSettings;
    /**
     * Last successful fix; doWhenLocationSucess reads it, so it must be set before that call.
     */
    private AMapLocation location;
    private onPoiSearchLintener mOnPoiSearchListener;
    private PoiSearch.Query mQuery;// Poi查询条件类
    private PoiSearch mPoiSearch;// POI搜索
    private GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener;
    private AMapLocationListener mAMapLocationListener;
    private View.OnClickListener mOnClickListener;
    private RecyclerView mRecyclerView;
    private boolean isSearchData = false;//Marker是否是正在通过精确搜索的方式搜索到结果
    private float zoom = 17;// 地图缩放级别
    /**
     * Request code for AwsAmapSearchActivity; onActivityResult only handles replies that carry it.
     */
    private static final int SEARCHREQUESTCODE = 1001;
    private Marker mSelectByListMarker;//通过poi需要定位的标记点
    private Marker mMarker, mLocationGpsMarker;//通过地图移动，自动定位的标记点
    private ObjectAnimator mTransAnimator;
    /**
     * The current center point as a PoiItem; the POI and geocode listeners put it back at the top
     * of mList on each refresh.
     */
    private PoiItem userSelectPoiItem;
    private Gson gson;
    /**
     * Starting coordinates from the Intent; when both stay 0 no start point was given and a device
     * fix is requested instead.
     */
    private double latitude;
    private double longitude;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    /**
     * Radius given to PoiSearch.SearchBound and forwarded to the search screen; it stays -1 unless
     * the Intent has a scope extra.
     */
    private int scope = -1;//范围值
    /**
     * Center handed to the search screen; set from the Intent and overwritten by every successful
     * fix.
     */
    private double searchLatitude;
    private double searchLongitude;
    //权限
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    };

    /**
     * Requires location to be set. It clears the map-tap flag, turns the fix into the top list
     * item, runs a fresh first-page search with an empty keyword around the fix in its city, which
     * also starts a reverse geocode, and then centers and pins the map there.
     */
    private void doWhenLocationSucess() {
        this.isSearchData = false;
        userSelectPoiItem = DataConversionUtils.changeToPoiItem(location);
        //查询相应的数据
        doSearchQuery(true, "", location.getCity(), new LatLonPoint(location.getLatitude(), location.getLongitude()));
        moveMapCamera(location.getLatitude(), location.getLongitude());
        refleshLocationMark(location.getLatitude(), location.getLongitude());
    }

    /**
     * Starts an asynchronous reverse geocode of the point with a radius of 3000; the answer
     * reaches mOnGeocodeSearchListener, which replaces mList with the POIs around the point.
     */
    private void getAddressInfoByLatLong(double latitude, double longitude) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 3000, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
        geocodeSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
    }

    /**
     * Must run after initView, since it uses mMapView and mRecyclerView, and before initListener,
     * which needs mAMap and the adapter; mMapView.onCreate comes first so getMap works on a
     * created view.
     */
    private void initDatas(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mUiSettings = mAMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setScaleControlsEnabled(false);
        //地图标志放在右下角
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
        mAMap.setMyLocationEnabled(false);
        mList = new ArrayList<>();
        // The adapter is built over this same list instance, so the in-place edits of mList
        // followed by setList keep both aligned.
        mAwsAddressAdapter = new AwsAddressAdapter(this, mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAwsAddressAdapter);
        //设置json转化数据
        gson = new Gson();
    }

    /**
     * Builds every callback; the location, POI and geocode listeners must exist before
     * initPermission, which can start a location or a search at once.
     */
    private void initListener() {
        //MapView点击事件
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                isSearchData = true;
            }
        });
        //地址信息查询监听器
        mOnPoiSearchListener = new onPoiSearchLintener();
        //经纬度查询监听器
        mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // The list is only rebuilt for result code 1000 with a non-null result; any other
                // code leaves the list unchanged without a message.
                if (rCode == 1000) {
                    if (result != null) {
                        cityStr = result.getRegeocodeAddress().getCity();
                        userSelectPoiItem = DataConversionUtils.changeToPoiItem(result);
                        if (mList != null) {
                            mList.clear();
                        }
                        // The rows become the nearby POIs with the center inserted first; for
                        // example 10 nearby POIs give 11 rows with the center at index 0.
                        mList.addAll(result.getRegeocodeAddress().getPois());
                        //需要添加一条到mList里面
                        if (userSelectPoiItem != null) {
                            mList.add(0, userSelectPoiItem);
                        }
                        mAwsAddressAdapter.setList(mList);
                        // Scrolls back to the top so the center row is in view after the list is
                        // replaced.
                        mRecyclerView.smoothScrollToPosition(0);
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        };
        //定位监听器
        mAMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {

                try {
                    if (amapLocation != null) {
                        // The client is stopped on the first non-null callback, success or
                        // failure, so each startLocation call is handled by one callback.
                        stopLocation();
                        if (amapLocation.getErrorCode() == 0) {
                            //可在其中解析amapLocation获取相应内容。
                            cityStr = amapLocation.getCity();
                            location = amapLocation;
                            searchLatitude = location.getLatitude();
                            searchLongitude = location.getLongitude();
                            // The fix is stored as JSON under locationInfo through SPUtils before
                            // the map and list update.
                            SPUtils.putString(AwsAmapLocationSearchActivity.this, "locationInfo", gson.toJson(location));
                            doWhenLocationSucess();
                        } else {
                            //显示错误信息
                            showToastWithErrorInfo(amapLocation.getErrorCode());
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling a fix is only printed, leaving the screen as it
                    // was.
                    e.printStackTrace();
                }
            }
        };
        mAwsAddressAdapter.setOnItemClickLisenter(new OnItemClickLisenter() {
            @Override
            public void onItemClick(int i) {
                // Row i is read from mList, the list the adapter shows; an index out of range is
                // caught and printed. Only the camera and the list pin move, no new search runs,
                // so the rows stay as they are.
                try {
                    isSearchData = false;
                    moveMapCamera(mList.get(i).getLatLonPoint().getLatitude(), mList.get(i).getLatLonPoint().getLongitude());
                    refleshSelectByListMark(mList.get(i).getLatLonPoint().getLatitude(), mList.get(i).getLatLonPoint().getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // iv_back is tested on its own, then the chain below handles the remaining ids; no
                // id matches both parts.
                int id = v.getId();
                if (id == R.id.iv_back) {
                    finish();
                }
                if (id == R.id.backlay) {
                    finish();
                } else if (id == R.id.iv_search) {
                    // Opens the keyword search screen with the current search center, scope and,
                    // when known, the city; the picked item returns through onActivityResult under
                    // SEARCHREQUESTCODE.
                    Intent intent = new Intent(AwsAmapLocationSearchActivity.this, AwsAmapSearchActivity.class);
                    intent.putExtra("latitude", searchLatitude);
                    intent.putExtra("longitude", searchLongitude);
                    intent.putExtra("scope", scope);
                    if (!TextUtils.isEmpty(cityStr)) {
                        intent.putExtra("city", cityStr);
                    }
                    startActivityForResult(intent, SEARCHREQUESTCODE);
                } else if (id == R.id.iv_location) {
                    // Hides the list pin before relocating; refleshLocationMark or
                    // refleshSelectByListMark shows it again at the new point.
                    if (mSelectByListMarker != null) {
                        mSelectByListMarker.setVisible(false);
                    }
                    // Without starting coordinates this asks for a new device fix; otherwise it
                    // re-centers on the coordinates from the Intent, not on the last fix.
                    if (latitude == 0 && longitude == 0) {
                        startLocation();
                    } else {//已经定位成功
                        // The client is created here even though no location starts in this
                        // branch, so stopLocation and onDestroy find it.
                        if (locationClient == null) {
                            initLocation();
                            // 设置定位参数
                            locationClient.setLocationOption(locationOption);
                        }
                        LatLonPoint point = new LatLonPoint(latitude, longitude);
                        refleshLocationMark(latitude, longitude);
                        doSearchQuery(true, "", "", point);
                        moveMapCamera(latitude, longitude);
                    }
                } else if (id == R.id.bt_send) {//点击完成
                    JSONObject mResultData = new JSONObject();
                    // With an empty list the result carries an empty inner object.
                    if (mList != null && mList.size() > 0 && mAwsAddressAdapter != null) {
                        int position = mAwsAddressAdapter.getSelectPositon();
                        // Clamps the adapter's selection into range: negative becomes 0 and too
                        // large becomes the last index; with 5 rows, -1 gives 0, 7 gives 4 and 3
                        // stays 3.
                        position = position >= 0 ? position < mList.size() ? position : mList.size() - 1 : 0;
                        PoiItem poiItem = mList.get(position);
                        if (poiItem != null) {
                            // Copies the address parts, distance, title and coordinates of the
                            // chosen row into the result.
                            mResultData.put("province", poiItem.getProvinceName());
                            mResultData.put("provinceCode", poiItem.getProvinceCode());
                            mResultData.put("city", poiItem.getCityName());
                            mResultData.put("cityCode", poiItem.getCityCode());
                            mResultData.put("adName", poiItem.getAdName());
                            mResultData.put("adCode", poiItem.getAdCode());
                            mResultData.put("distance", poiItem.getDistance());
                            mResultData.put("postCode", poiItem.getPostcode());
                            mResultData.put("snippet", poiItem.getSnippet());
                            mResultData.put("title", poiItem.getTitle());
                            mResultData.put("latitude", poiItem.getLatLonPoint().getLatitude());
                            mResultData.put("longitude", poiItem.getLatLonPoint().getLongitude());
                        } else {
                            mResultData.put("status", "获取失败");
                            mResultData.put("errcode", -1);
                        }
                        // Adds the current time in milliseconds whenever a row was read.
                        mResultData.put("backtime", System.currentTimeMillis());
                    }
                    JSONObject result = new JSONObject();
                    result.put("result", "ok");
                    // This second put replaces the first, so the caller finds under result the
                    // inner object as a JSON string, nested inside the outer JSON string extra.
                    result.put("result", mResultData.toJSONString());
                    Intent intent = new Intent();
                    intent.putExtra("result", result.toJSONString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        };

        // One shared listener serves all five views and tells them apart by id.
        mIvBack.setOnClickListener(mOnClickListener);
        mIvSearch.setOnClickListener(mOnClickListener);
        mIvLocation.setOnClickListener(mOnClickListener);
        mBtSend.setOnClickListener(mOnClickListener);
        backLay.setOnClickListener(mOnClickListener);
    }

    /**
     * Creates the client only once, on the application context, with the default options and
     * mAMapLocationListener; later calls do nothing.
     */
    private void initLocation() {
        if (null == locationClient) {
            //初始化client
            locationClient = new AMapLocationClient(this.getApplicationContext());
            locationClient.setLocationOption(getDefaultOption());
            // 设置定位监听
            locationClient.setLocationListener(mAMapLocationListener);
        }
    }

    /**
     * On API 23 and above, if any of the first four permissions is missing, all five are requested
     * under code 321 and onRequestPermissionsResult continues the flow; otherwise the start flow
     * runs at once.
     */
    private void initPermission() {
        int checkCallPhonePermission;
        // Below API 23 there is nothing to ask, so the location or search starts directly.
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission2 = ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[0]);
            checkCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[1]);
            int fineLocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[2]);
            int coarseLocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[3]);
            // EXTRA_COMMANDS (permissions[4]) is requested with the others but not checked.
            granted = (checkCallPhonePermission2 == PackageManager.PERMISSION_GRANTED) && (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) && (fineLocationPermission == PackageManager.PERMISSION_GRANTED) && (coarseLocationPermission == PackageManager.PERMISSION_GRANTED);
        }
        if (granted) {
            // Same branching as the locate button: no starting coordinates means a new fix,
            // otherwise a search around the given point.
            if (latitude == 0 && longitude == 0) {
                startLocation();
            } else {
                if (locationClient == null) {
                    initLocation();
                    // 设置定位参数
                    locationClient.setLocationOption(locationOption);
                }
                LatLonPoint point = new LatLonPoint(latitude, longitude);
                refleshLocationMark(latitude, longitude);
                doSearchQuery(true, "", "", point);
                moveMapCamera(latitude, longitude);
            }
        } else {
            // Request code 321 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, 321);
        }
    }

    /**
     * Binds every view used later; it must run before initDatas and initListener.
     */
    private void initView() {
        mMapView = findViewById(R.id.map);
        backLay = findViewById(R.id.backlay);
        mIvBack = findViewById(R.id.iv_back);
        mIvSearch = findViewById(R.id.iv_search);
        mIvLocation = findViewById(R.id.iv_location);
        mBtSend = findViewById(R.id.bt_send);
        mRecyclerView = findViewById(R.id.recyclerview);
    }

    /**
     * 移动地图镜头
     */
    private void moveMapCamera(double latitude, double longitude) {
        // Does nothing before initDatas sets mAMap; the zoom always comes from the zoom field, 17
        // unless it is changed.
        if (mAMap != null) {
            mAMap.animateCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(new com.amap.api.maps2d.model.LatLng(latitude, longitude), zoom));
        }
    }

    /**
     * 刷新当前定位点
     */
    private void refleshLocationMark(double latitude, double longitude) {
        // The current-location mark and the list-selection mark are one marker, so showing either
        // moves the same pin.
        refleshSelectByListMark(latitude, longitude);
    }

    /**
     * 刷新mark的位置
     */
    private void refleshMark(double latitude, double longitude) {
        // Keeps one marker, created on first use, and moves it to the given point on every call.
        if (mMarker == null) {
            mMarker = mAMap.addMarker(new MarkerOptions()
                    .position(new com.amap.api.maps2d.model.LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            android.R.color.transparent)))
                    .draggable(true));
        }
        mMarker.setPosition(new com.amap.api.maps2d.model.LatLng(latitude, longitude));
        mAMap.invalidate();
    }

    /**
     * 刷新重新选定位
     */
    private void refleshSelectByListMark(double latitude, double longitude) {
        // Creates the marker lazily with the item icon and afterwards only moves it; it is made
        // visible again because the locate button may have hidden it. Requires mAMap to be set.
        if (mSelectByListMarker == null) {
            mSelectByListMarker = mAMap.addMarker(new MarkerOptions()
                    .position(new com.amap.api.maps2d.model.LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.aws_poi_item_icon)))
                    .draggable(true));
        }
        mSelectByListMarker.setPosition(new com.amap.api.maps2d.model.LatLng(latitude, longitude));
        if (!mSelectByListMarker.isVisible()) {
            mSelectByListMarker.setVisible(true);
        }
        mAMap.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies with data and SEARCHREQUESTCODE are handled; a missing searchInfo leaves
        // the screen unchanged and any error is only printed. The list shrinks to the single
        // picked item and no nearby search follows, so only that row is shown.
        if (data != null) {
            if (SEARCHREQUESTCODE == requestCode) {
                try {
                    userSelectPoiItem = data.getParcelableExtra("searchInfo");
                    if (userSelectPoiItem != null) {
                        if (mList != null) {
                            mList.clear();
                            if (userSelectPoiItem != null) {
                                mList.add(0, userSelectPoiItem);
                            }
                        }
                        if (mAwsAddressAdapter != null) {
                            mAwsAddressAdapter.setList(mList);
                            mAwsAddressAdapter.notifyDataSetChanged();
                        }
                        moveMapCamera(userSelectPoiItem.getLatLonPoint().getLatitude(), userSelectPoiItem.getLatLonPoint().getLongitude());
                        refleshSelectByListMark(userSelectPoiItem.getLatLonPoint().getLatitude(), userSelectPoiItem.getLatLonPoint().getLongitude());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before the views are set up; a missing latitude or longitude extra
        // leaves 0. The order initView, initDatas, initListener, initPermission matters because
        // each step uses fields set by the one before.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geomap_search_location);
        //初始化传输过来的数据
        if (getIntent().hasExtra("latitude")) {
            latitude = getIntent().getDoubleExtra("latitude", 0);
            searchLatitude = latitude;
        }
        if (getIntent().hasExtra("longitude")) {
            longitude = getIntent().getDoubleExtra("longitude", 0);
            searchLongitude = longitude;
        }
        if (getIntent().hasExtra("scope")) {
            scope = getIntent().getIntExtra("scope", -1);
        }
        initView();
        initDatas(savedInstanceState);
        initListener();
        initPermission();
    }

    @Override
    protected void onDestroy() {
        // Stops and destroys the location client and the map view; setting mPoiSearch and gson to
        // null only drops the references.
        super.onDestroy();
        stopLocation();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        if (mPoiSearch != null) {
            mPoiSearch = null;
        }
        if (gson != null) {
            gson = null;
        }
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // MapView needs the activity's pause passed on to it, as onResume and onSaveInstanceState
        // do for the other lifecycle steps.
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked: a denial, or an empty result array, shows a
        // centered toast asking to enable permissions, and a grant repeats the start flow of
        // initPermission; below API 23 nothing happens here.
        if (321 == requestCode) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast toast = Toast.makeText(this, "请开启权限", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    if (latitude == 0 && longitude == 0) {
                        startLocation();
                    } else {
                        if (locationClient == null) {
                            initLocation();
                            // 设置定位参数
                            locationClient.setLocationOption(locationOption);
                        }
                        LatLonPoint point = new LatLonPoint(latitude, longitude);
                        refleshLocationMark(latitude, longitude);
                        doSearchQuery(true, "", "", point);
                        moveMapCamera(latitude, longitude);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * One instance serves every search; isReflsh holds the flag of the latest doSearchQuery call,
     * and results whose query is not the current mQuery are ignored, so replies to older searches
     * leave the list alone.
     */
    class onPoiSearchLintener implements PoiSearch.OnPoiSearchListener {
        private boolean isReflsh;
        PoiItem item = null;

        public void IsReflsh(boolean isReflsh) {
            this.isReflsh = isReflsh;
        }

        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getQuery() != null) {
                    // The page count of each successful result bounds later page requests in
                    // doSearchQuery.
                    searchAllPageNum = result.getPageCount();
                    if (result.getQuery().equals(mQuery)) {
                        // A refresh rebuilds the list as the center item followed by the new page;
                        // a later page is appended after the existing rows.
                        if (isReflsh && mList != null) {
                            mList.clear();
                            //需要添加一条到mList里面
                            if (userSelectPoiItem != null) {
                                mList.add(0, userSelectPoiItem);
                            }
                        }
                        mList.addAll(result.getPois());
                        if (mAwsAddressAdapter != null) {
                            mAwsAddressAdapter.setList(mList);
                            mRecyclerView.smoothScrollToPosition(0);
                        }
                    }
                }
            } else if (rCode == 1902) {
                Toast.makeText(getApplicationContext(), rCode + "", Toast.LENGTH_SHORT).show();
                // On result code 1902 the code is shown and the last query is sent again from the
                // saved temp fields; with tempReflsh false the page number advances once more.
                doSearchQuery(tempReflsh, tempKeyword, tempCity, tempLpTemp);
            } else {
                Toast.makeText(getApplicationContext(), rCode + "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    }

    private void startTransAnimator() {
        if (mTransAnimator != null)
            if (!mTransAnimator.isRunning())
                mTransAnimator.start();
    }

    /**
     * Saves its arguments for a retry, builds a query of 30 items per page and picks the page: a
     * refresh starts at 0, otherwise the page advances by one. A page beyond searchAllPageNum ends
     * the call before any search; with 3 pages known, a non-refresh call at page 3 moves to 4 and
     * returns. With a center point the search is bounded by scope around it and a reverse geocode
     * starts too, so both listeners update the list.
     */
    protected void doSearchQuery(final boolean isReflsh, final String tempKeyword, final String tempCity, final LatLonPoint tempLpTemp) {
        this.tempReflsh = isReflsh;
        this.tempKeyword = tempKeyword;
        this.tempCity = tempCity;
        this.tempLpTemp = tempLpTemp;
        mQuery = new PoiSearch.Query(tempKeyword,
                "", tempCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        mQuery.setPageSize(30);// 设置每页最多返回多少条poiitem
        if (isReflsh) {
            searchNowPageNum = 0;
        } else {
            searchNowPageNum++;
        }
        if (searchNowPageNum > searchAllPageNum) {
            return;
        }
        mQuery.setPageNum(searchNowPageNum);// 设置查询页码
        mPoiSearch = new PoiSearch(this, mQuery);
        // The flag is set on the shared listener before the asynchronous search can answer.
        mOnPoiSearchListener.IsReflsh(isReflsh);
        mPoiSearch.setOnPoiSearchListener(mOnPoiSearchListener);
        if (tempLpTemp != null) {
            mPoiSearch.setBound(new PoiSearch.SearchBound(tempLpTemp, scope, true));
            getAddressInfoByLatLong(tempLpTemp.getLatitude(), tempLpTemp.getLongitude());
        }
        mPoiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // This is a static setter called on the class, so the protocol is not stored in mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setMockEnable(true);//设置是否允许模拟位置
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }

    /**
     * 定位失败的时候通过Toast提示异常信息
     *
     * @param location 定位错误码
     */
    private void showToastWithErrorInfo(int location) {
        // Error codes 4, 7, 12, 18 and 19 get a specific hint about the network, the key
        // signature, the location permission, airplane mode or the SIM card; any other code is
        // shown as its number.
        String toastText = "";
        switch (location) {
            case 4:
                toastText = "请检查设备网络是否通畅，检查通过接口设置的网络访问超时时间，建议采用默认的30秒。";
                break;

            case 7:
                toastText = "请仔细检查key绑定的sha1值与apk签名sha1值是否对应。";
                break;

            case 12:
                toastText = "请在设备的设置中开启app的定位权限。";
                break;

            case 18:
                toastText = "建议手机关闭飞行模式，并打开WIFI开关";
                break;

            case 19:
                toastText = "建议手机插上sim卡，打开WIFI开关";
                break;

            default:
                toastText = "定位错误码：" + location;
                break;
        }
        Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_LONG).show();
    }

    public void startLocation() {
        // Creates the client if needed, applies locationOption and starts; results go to
        // mAMapLocationListener, which stops the client after its first callback.
        initLocation();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位.
     */
    private void stopLocation() {
        // Does nothing when no client was ever created, so onDestroy and the location listener can
        // call it at any time.
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    /**
     * Arguments of the latest doSearchQuery call, kept so the 1902 branch can send the same query
     * again.
     */
    String tempKeyword;
    String tempCity;
    LatLonPoint tempLpTemp;
    boolean tempReflsh;
    /**
     * Page count of the latest successful POI result and the page of the current query; both start
     * at 0.
     */
    private int searchAllPageNum;
    private int searchNowPageNum;
}

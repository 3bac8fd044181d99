/*
 * Connects a web page's location requests to the AMap location client. geolocationGet,
 * geolocationStart and geolocationStop each set the shared isSingle flag, store the page's
 * CompletionHandler, and post a task to the given Android Handler. That task asks for permissions
 * through RxPermissions and then starts or stops one lazily created client. Each fix reaches
 * locationListener, which builds a JSON reply and passes it to successCallback. In single mode
 * successCallback completes the stored handler; in continuous mode it sends the reply as progress
 * data. All calls share one instance, so the most recent call's handler and mode apply to every
 * later fix.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.evvalio.byod.portal.modelkit.R;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

import org.apache.cordova.dsbridge.CompletionHandler;

public class JSApiLocationUtil {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same client, handler and mode.
     */
    private static JSApiLocationUtil instance = new JSApiLocationUtil();

    private static final int PERMISSION_REQUEST_CODE = 500;

    private static final int PERMISSON_REQUEST_CODE = 0;

    public static JSApiLocationUtil getInstance() {
        return instance;
    }


    public AMapLocationClient locationClient = null;//定位发起端
    public AMapLocationClientOption locationOption = null;//定位参数
    /**
     * True means one fix is delivered, the call is completed and the client is stopped; false
     * means every fix is streamed as progress while the client keeps running.
     */
    private boolean isSingle = true;

    // 使用的动态权限列表
    protected String[] needPermissions =
            {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };



    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);
        // This setter is static, so it changes the protocol for every AMap client in the process,
        // not only this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }

    /**
     * Callers pass the application context, so the client is not tied to the lifetime of the
     * requesting activity.
     */
    private void initLocation(Context activity) {
        //初始化定位
        locationClient = new AMapLocationClient(activity);
        //设置定位参数
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }


    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {

            try {
                JSONObject result = null;
                result = new JSONObject();

                // A null location leaves result as an empty object without backtime, yet the page
                // still receives result "ok".
                if (null != location) {
                    if (location.getErrorCode() == 0) {
                        result.put("status", "定位成功");
                        result.put("type", location.getLocationType());//获取当前定位结果来源
                        result.put("latitude", location.getLatitude());//获取纬度
                        result.put("longitude", location.getLongitude());//获取经度
                        result.put("accuracy", location.getAccuracy());//获取精度信息
                        result.put("bearing", location.getBearing());//方向角信息
                        result.put("satellites", location.getSatellites());//卫星
                        result.put("country", location.getCountry());//获取国家信息
                        result.put("province", location.getProvince());//获取省信息
                        result.put("city", location.getCity());//获取城市信息
                        result.put("citycode", location.getCityCode());//城市代码
                        result.put("district", location.getDistrict());//获取城区信息
                        result.put("adcode", location.getAdCode());//地区编码
                        result.put("address", location.getAddress());//获取地址信息
                        result.put("poi", location.getPoiName());//获取当前定位点的poi名称
                        result.put("time", location.getTime());//获取定位时间，格式是long类型
                    } else {
                        //定位失败
                        result.put("status", "定位失败");
                        result.put("errcode", location.getErrorCode());
                        result.put("errinfo", location.getErrorInfo());
                        result.put("detail", location.getLocationDetail()); //定位的详细信息
                    }
                    result.put("backtime", System.currentTimeMillis());
                }

                JSONObject ackResult = new JSONObject();
                ackResult.put("result", "ok");
                // The location data is nested as a JSON string, not as an object, so the page has
                // to parse locationresult a second time.
                ackResult.put("locationresult", result.toJSONString());
                successCallback.onResult(ackResult.toJSONString());

            } catch (Exception e) {
                // Any exception while building the reply is sent to the page as result "error"
                // with errorcode "-1".
                JSONObject ackResult = new JSONObject();
                ackResult.put("result", "error");
                ackResult.put("errorcode", "-1");
                successCallback.onResult(ackResult.toString());
            } finally {
                // Runs in the finally block, so single mode stops the client after the first
                // callback whether it succeeded, failed or threw.
                if (isSingle) {
                    locationClient.stopLocation();
                }
            }
        }
    };

    /**
     * 销毁定位
     */
    public void destroyLocation() {
        // After this, locationClient is null, and the next Get or Start rebuilds it through
        // initLocation.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }


    /**
     * Holds only the most recent caller's handler; each Get, Start or Stop call replaces it, and
     * later fixes go to the replacement.
     */
    CompletionHandler<String> handler = null;

    WebviewInterfaceCallback successCallback = new WebviewInterfaceCallback() {
        @Override
        public void onResult(String result) {
            // Without a stored handler the reply is dropped. The mode read here is the value at
            // delivery time, not at request time.
            if (handler != null) {
                if (isSingle) {
                    handler.complete(result);
                } else {
                    handler.setProgressData(result);
                }
            }
        }
    };

    /**
     * The Android Handler decides which thread runs the permission request. The page's reply
     * arrives later, through locationListener.
     */
    public void geolocationGet(final Activity activity, Handler handler, final Object arg, CompletionHandler<String> handler2) {
        isSingle = true;
        this.handler = handler2;

        handler.post(new Runnable() {
            @Override
            public void run() {


                // requestEach emits one Permission for each of the five entries, so this lambda
                // runs once per permission. Every granted entry calls startLocation again.
                RxPermissions.getInstance(activity)
                        .requestEach(needPermissions)
                        .subscribe((Action1<Permission>) permission -> {
                            if (permission.granted) {
                                //表示同意授权
                                if (locationClient == null) {
                                    initLocation(activity.getApplicationContext());
                                }
                                locationClient.startLocation();

                            } else if (permission.shouldShowRequestPermissionRationale) {
                                JSONObject ackResult = new JSONObject();
                                ackResult.put("result", "error");
                                ackResult.put("errorcode", "-1");
                                ackResult.put("errormsg", "No Location Permissions");
                                successCallback.onResult(ackResult.toJSONString());
                            } else {
                                // Denied permanently: a hint is shown to the user, and the page's
                                // handler receives no reply from this branch.
                                PermissionHintUtil.showPermissionRationaleNone(activity, R.string.mis_permission_location);
                            }
                        });
            }
        });
    }

    public void geolocationStart(final Activity activity, Handler handler, final Object args, CompletionHandler<String> handler2) {
        // Continuous mode: each fix at the 2000 ms interval goes to setProgressData, and the
        // client is left running.
        isSingle = false;
        this.handler = handler2;
        handler.post(new Runnable() {
            @Override
            public void run() {
                RxPermissions.getInstance(activity)
                        .requestEach(needPermissions)
                        .subscribe((Action1<Permission>) permission -> {
                            if (permission.granted) {
                                //表示同意授权
                                if (locationClient == null) {
                                    initLocation(activity.getApplicationContext());
                                }
                                locationClient.startLocation();


                            } else if (permission.shouldShowRequestPermissionRationale) {
                                JSONObject ackResult = new JSONObject();
                                ackResult.put("result", "error");
                                ackResult.put("errorcode", "-1");
                                ackResult.put("errormsg", "No Location Permissions");
                                // In continuous mode this error is sent as progress data instead
                                // of completing the call.
                                successCallback.onResult(ackResult.toJSONString());
                            } else {
                                PermissionHintUtil.showPermissionRationaleNone(activity, R.string.mis_permission_location);
                            }
                        });
            }
        });
    }

    /**
     * Sets single mode, as geolocationGet does, so the "ok" reply completes the stop call even
     * after geolocationStart left continuous mode set.
     */
    public void geolocationStop(final Activity activity, Handler handler, Object arg, CompletionHandler<String> handler2) {
        isSingle = true;
        this.handler = handler2;
        handler.post(new Runnable() {
            @Override
            public void run() {
                RxPermissions.getInstance(activity)
                        .requestEach(needPermissions)
                        .subscribe((Action1<Permission>) permission -> {
                            if (permission.granted) {
                                //表示同意授权
                                if (locationClient != null) {
                                    locationClient.stopLocation();
                                    JSONObject ackResult = new JSONObject();
                                    ackResult.put("result", "ok");
                                    // This can fire once for each granted permission, because of
                                    // requestEach.
                                    successCallback.onResult(ackResult.toJSONString());
                                }
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                JSONObject ackResult = new JSONObject();
                                ackResult.put("result", "error");
                                ackResult.put("errorcode", "-1");
                                ackResult.put("errormsg", "No Location Permissions");
                                successCallback.onResult(ackResult.toJSONString());
                            } else {
                                PermissionHintUtil.showPermissionRationaleNone(activity, R.string.mis_permission_location);
                            }
                        });
            }
        });
    }
}

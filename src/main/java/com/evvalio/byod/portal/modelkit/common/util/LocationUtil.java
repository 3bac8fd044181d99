/*
 * Gets a one-shot position from Android's LocationManager. getLocation stores the caller's
 * listener in a static field and starts updates from GPS if GPS is enabled, otherwise from the
 * network provider. The first fix is passed to that listener, and then updates are removed through
 * the application context. Also reads last-known positions, checks whether either provider is
 * enabled, and opens the system location settings. Only one listener is held, so a second
 * getLocation call replaces the first one.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.evvalio.byod.portal.modelkit.application.MyApplication;

public class LocationUtil {

    private static OnGetLocationListener listener;

    /**
     * A single static instance, so stopLocationService can remove it no matter which context
     * started the updates.
     */
    private static final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // While no listener is stored, fixes are ignored and updates keep running.
            if (listener != null) {
                listener.onGetLocation(location);
                stopLocationService(MyApplication.getInstance());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    public static void getLocation(Context context, OnGetLocationListener listener) {
        // Stored before the updates start, so the first fix already finds this listener.
        LocationUtil.listener = listener;
        startLocationService(context);
    }

    public interface OnGetLocationListener {
        void onGetLocation(Location location);
    }
    /**
     * 获取GPS最后已知位置
     */
    @SuppressLint("MissingPermission")
    public static Location getLocationByGPS(Context context) {

        LocationManager locationManager = (LocationManager) context.
                getSystemService(Context.LOCATION_SERVICE);
        // Returns null when the GPS provider has no cached fix.
        Location prevLastKnownLocation = locationManager
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);

        return prevLastKnownLocation;
    }

    public static Location getLocationByNetwork(Context context) {
        LocationManager locationManager = (LocationManager) context.
                getSystemService(Context.LOCATION_SERVICE);
        Location prevLastKnownLocation2 = locationManager
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return prevLastKnownLocation2;
    }

    public static boolean isEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.
                getSystemService(Context.LOCATION_SERVICE);
        // True if either GPS or network location is enabled; passive and other providers are not
        // checked.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        }
        return false;
    }

    /**
     * 打开定位设置
     */
    public static void openLocationSetting(Activity activity, int requestCode){

        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The user's return from the settings screen arrives in the activity's onActivityResult
        // with this requestCode.
        activity.startActivityForResult(locationIntent, requestCode);
    }

    /**
     * 开启定位
     */
    @SuppressLint("MissingPermission")
    public static void startLocationService(Context context){
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.getProvider(LocationManager.GPS_PROVIDER);
        boolean isGpsProvider = false;
        //优先使用GPS定位
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            isGpsProvider = true;
            // Asks for updates at least 1000 ms apart, with a minimum distance of 0 m, so every
            // fix is delivered.
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 1000, 0, mLocationListener);
        }
        //如果GPS没有启用，就采用网络定位
        if(!isGpsProvider && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
                    mLocationListener);
        }
    }

    /**
     * 停止定位
     */
    public static void stopLocationService(Context context){
        LocationManager locationManager = (LocationManager) context.
                getSystemService(Context.LOCATION_SERVICE);
        // Removes every update registered by startLocationService, because both use the same
        // static listener.
        locationManager.removeUpdates(mLocationListener);
    }
}

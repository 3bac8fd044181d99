// Stand-in for the AMap location SDK (not usable here: the served version needs AMap's hosts and its
// client constructor throws a checked exception the code does not catch). The fix comes from a setting,
// not from a device: the SharedPreferences file "amap_stand_in", key "location", else the system
// property "amap.location", holding "latitude,longitude" (e.g. "30.2775,120.1650"), or "error:N" for a
// failed fix with error code N. With neither set, the fix is the first of the stand-in's own places
// (com.amap.api.services.core.StandInPlaces). The address fields are those of the nearest known place.
// Fixes are posted to the main thread: one, or one per interval until stopLocation when the option
// asks for continuous location.
package com.amap.api.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

public class AMapLocationClient {

    public static final String PREFS_NAME = "amap_stand_in";
    public static final String PREFS_KEY = "location";
    public static final String PROPERTY = "amap.location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation fix = currentFix();
            if (option.isOnceLocation()) {
                started = false;
            }
            if (listener != null) {
                listener.onLocationChanged(fix);
            }
            if (started) {
                handler.postDelayed(this, Math.max(option.getInterval(), 1000));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        started = true;
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private String setting() {
        String value = null;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            value = prefs.getString(PREFS_KEY, null);
        }
        if (TextUtils.isEmpty(value)) {
            value = System.getProperty(PROPERTY);
        }
        return value;
    }

    private AMapLocation currentFix() {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setTime(System.currentTimeMillis());
        String value = setting();
        double latitude;
        double longitude;
        if (TextUtils.isEmpty(value)) {
            PoiItem home = StandInPlaces.all().get(0);
            latitude = home.getLatLonPoint().getLatitude();
            longitude = home.getLatLonPoint().getLongitude();
        } else if (value.startsWith("error:")) {
            int code = 10;
            try {
                code = Integer.parseInt(value.substring(6).trim());
            } catch (NumberFormatException ignored) {
            }
            fix.setErrorCode(code);
            fix.setErrorInfo("location failed");
            fix.setLocationDetail("stand-in setting " + value);
            return fix;
        } else {
            try {
                String[] parts = value.split(",");
                latitude = Double.parseDouble(parts[0].trim());
                longitude = Double.parseDouble(parts[1].trim());
            } catch (RuntimeException e) {
                fix.setErrorCode(10);
                fix.setErrorInfo("location setting unreadable");
                fix.setLocationDetail("stand-in setting " + value);
                return fix;
            }
        }
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Every successful fix claims 10 m accuracy, whereas the real SDK reports its own estimate
        // for each fix.
        fix.setAccuracy(10f);
        if (option.isNeedAddress()) {
            PoiItem place = StandInPlaces.nearest(latitude, longitude);
            fix.setProvince(place.getProvinceName());
            fix.setCity(place.getCityName());
            fix.setCityCode(place.getCityCode());
            fix.setDistrict(place.getAdName());
            fix.setAdCode(place.getAdCode());
            fix.setStreet(place.getSnippet());
            fix.setPoiName(place.getTitle());
            fix.setBuildingId(place.getPoiId());
            fix.setAddress(place.getProvinceName() + place.getCityName() + place.getAdName() + place.getSnippet());
            fix.setDescription("在" + place.getTitle() + "附近");
        }
        return fix;
    }
}

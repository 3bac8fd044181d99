/*
 * Sets up the process-wide services when the application is created: the interface language from
 * the portal's language provider, the image picker, a continuous location client and a default
 * crash handler. A weak static reference lets other classes reach the instance through
 * getInstanceRef(). When the portal hosts this code, attach builds one instance by hand and runs
 * the same setup.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.evvalio.apps.processcenter.android.image.GlideImageLoader2;
import com.evvalio.apps.processcenter.android.util.ImageLoaderHelper;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.finddreams.languagelib.MultiLanguageUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;

import java.lang.ref.WeakReference;

public class MyApplication extends Application {

    /**
     * Set in onCreate; it stays null until onCreate runs, directly or through attach.
     */
    private static WeakReference<MyApplication> instanceRef;
    private boolean curFormRefresh = false;
    private Thread.UncaughtExceptionHandler exceptionHandler = new CrashHandler(this);


    /**
     * The client is made only once, so a second call keeps the first client and its options.
     */
    private void initLocationClient(Context context) {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationOption(createLocationOption());
        }
    }

    /**
     * 创建AMapLocationClientOption
     */
    private AMapLocationClientOption createLocationOption() {
        // High-accuracy, continuous updates every 2000 ms with a 30000 ms HTTP timeout, addresses
        // requested and the location cache on.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        return option;
    }
    public AMapLocationClient locationClient;

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader2());
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(true);  //多选
        imagePicker.setSelectLimit(9);    //最多可选择图片个数
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //方框的样式
        imagePicker.setFocusWidth(800);   //焦点的宽度大小
        imagePicker.setFocusHeight(800);  //焦点的高度大小
        imagePicker.setOutPutX(1000);     //保存文件的宽度
        imagePicker.setOutPutY(1000);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        MultiLanguageUtil.init(this);
        try {
            // Asks the portal's language provider for its language; "en" maps to type 1 and any
            // other value to type 2, and the locale changes only if that differs from the current
            // type.
            Bundle bundle = getContentResolver().call(Uri.parse("content://com.evvalio.byod.portal.LanguageProvider/"), "", "", null);
            if (bundle.containsKey("language")){
                String language = bundle.getString("language");
                int currentLanguageType = MultiLanguageUtil.getInstance().getLanguageLocaleType();
                int targetLanguageType;
                if (language.equals("en")){
                    targetLanguageType = 1;
                }else{
                    targetLanguageType = 2;
                }
                if (targetLanguageType!=currentLanguageType){
                    MultiLanguageUtil.getInstance().updateLanguage( targetLanguageType);
                }
            }
        }catch (Exception e){

        }



        instanceRef = new WeakReference<MyApplication>(this);

        initImagePicker();
        this.initLocationClient(this);

        // Installed last, so exceptions during the setup above are not routed to this handler.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoaderHelper.getInstance().clearMemoryCache2();
    }

    public static WeakReference<MyApplication> getInstanceRef() {
        return instanceRef;
    }

    /**
     * Inside the portal this class is not the process's Application, so onCreate never runs:
     * the entry activity calls this to build the instance over the portal's context.
     */
    private static MyApplication hosted;
    /**
     * Only the first call builds the instance; its onCreate sets instanceRef, so getInstanceRef()
     * then returns this hosted instance.
     */
    static void attach(Context context) {
        if (hosted == null) {
            hosted = new MyApplication();
            hosted.attachBaseContext(context.getApplicationContext());
            hosted.onCreate();
        }
    }


    public void setCurFormRefresh(boolean curFormRefresh) {
        this.curFormRefresh = curFormRefresh;
    }
}

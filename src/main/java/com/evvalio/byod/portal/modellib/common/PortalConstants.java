/*
 * Holds shared string and integer constants that other classes read by name; nothing here has
 * behaviour. The action strings share one package-style prefix with distinct suffixes, so each
 * stays a unique key.
 */
package com.evvalio.byod.portal.modellib.common;

/**
 * Fields in an interface are implicitly public, static and final, so the bare declarations below,
 * such as RC_OK, behave exactly like the explicit ones above.
 */
public interface PortalConstants {

    public static final String LOG_TAG = "BYOD_Portal";

    public static final int COUNT_APP_HOME = 12;
    public static final String HOME_COMPANY = "queryMyCompanysAndDepartment";
    public static final String LATEST_CONTACT = "queryHistoryRecords";
    public static final String MESSAGE_INSTALL_ACTION = "com.evvalio.byod.portal.install";
    public static final String MESSAGE_RONG_ACTION = "com.evvalio.byod.portal.message.rong";
    public static final String MESSAGE_RONG_ARRIVED = "com.evvalio.byod.portal.message.rong.arrived";
    public static final String MESSAGE_SYSTEM_ACTION = "com.evvalio.byod.portal.message.system";
    public static final String MESSAGE_LOCAL_ACTION = "com.evvalio.byod.portal.message.LOCAL";
    public static final String MESSAGE_FRAGMENT_ACTION = "com.evvalio.byod.portal.app.fragment.message.action";
    public static final String MESSAGE_CONVERSION_ACTION = "com.evvalio.byod.portal.message.conversion";
    public static final String MESSAGE_REFRUSH = "com.evvalio.byod.portal.message.refrush";
    public static final String APP_FRAGMENT_CILICK_ACTION = "com.evvalio.byod.portal.app.fragment.click.action";

    public static final String CONTACT_LAST_ACTION = "com.evvalio.byod.portal.contact.last";

    /**
     * Has the same value as the HTTP OK status code.
     */
    int RC_OK = 200;

    int REQUEST_PASSWORD = 4;

    // 这里开始模块库的地址
    String API_DOMAIN = "203.0.113.7";
    /**
     * Built when the class loads by joining the scheme, API_DOMAIN and a fixed path, so changing
     * API_DOMAIN changes API_BASE too; it ends with a slash.
     */
    String API_BASE = "http://" + API_DOMAIN + "/api2/";
    /**
     * These image paths start with a slash and carry no host, so a caller must supply one; the
     * splash entries differ only in their size-named file.
     */
    String URL_LOGO = "/apps/com.evvalio.apps.byod.helper/images/logo/logo.jpg";
    String URL_SPLASH1 = "/apps/com.evvalio.apps.byod.helper/images/splash/854x480.jpg";
    String URL_SPLASH2 = "/apps/com.evvalio.apps.byod.helper/images/splash/1920x1080.jpg";
    String URL_SPLASH3 = "/apps/com.evvalio.apps.byod.helper/images/splash/2560x1600.jpg";
    String URL_SPLASH4 = "/apps/com.evvalio.apps.byod.helper/images/splash/800x480.jpg";
    String URL_SPLASH5 = "/apps/com.evvalio.apps.byod.helper/images/splash/640x480.jpg";
    String URL_SPLASH6 = "/apps/com.evvalio.apps.byod.helper/images/splash/960x640.jpg";
    String URL_SPLASH7 = "/apps/com.evvalio.apps.byod.helper/images/splash/1920x1200.jpg";
    String URL_SPLASH8 = "/apps/com.evvalio.apps.byod.helper/images/splash/2048x1536.jpg";

}

/*
 * Builds and rewrites the strings the portal exchanges with its server. Relative paths and photo
 * paths are made absolute from PortalEnv's domain. The sid query parameter is set to PortalEnv's
 * session id, or emptied, through one shared pattern. Versions are compared part by part against
 * the installed package's versionName, and message times are worded by how many calendar days they
 * lie from now. generate gives a hex MD5 key, which generateDBKey salts with the package name.
 */
package com.evvalio.byod.portal.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.SpannableString;
import android.text.TextUtils;

import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modellib.model.ContactBean;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers of the portal: server-relative URLs and the session id in them, photo URLs,
 * version comparison, sizes, message times and keys derived from strings.
 */
public class StringUtil {

    /**
     * Group 1 keeps the "?sid=" or "&sid=" prefix, and the value runs up to the next & or #, so in
     * "a?sid=x1&b=2" the match is "?sid=x1".
     */
    private static final Pattern SID_PARAM = Pattern.compile("([?&]sid=)[^&#]*");
    /**
     * Matches any run from < to the next >, so "<b>Hi</b>" becomes "Hi"; a lone "<" with no ">"
     * after it is kept.
     */
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    /** A stable key for a string (hex MD5), e.g. a tab fragment's tag from its URL. */
    public static String generate(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns negative bytes into 0 to 255, so each byte gives exactly
                // two hex digits and an MD5 key is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the key falls back to the decimal hash code, which
            // is shorter and not hex.
            return String.valueOf(text.hashCode());
        }
    }

    /** The key of an encrypted local database, derived from its seed. */
    public static String generateDBKey(String seed) {
        return generate(MyApplication.getInstance().getPackageName() + seed);
    }

    /** Makes a server-relative path ("./x", "../x", "/x", "x") absolute on the configured server. */
    public static String getFullUrl(String url) {
        // Null and absolute http(s) URLs pass through unchanged. A missing domain becomes empty,
        // so the result stays relative instead of containing "null".
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String domain = PortalEnv.getInstance().getDomain();
        if (domain == null) {
            domain = "";
        }
        if (url.startsWith("../")) {
            // substring(2) keeps the leading slash, so "../a/b" becomes domain + "/a/b".
            return domain + url.substring(2);
        }
        if (url.startsWith("./")) {
            // For "./x" only the dot is dropped, giving domain + "/r/x".
            return domain + "/r" + url.substring(1);
        }
        if (url.startsWith("/")) {
            return domain + url;
        }
        return domain + "/" + url;
    }

    /** Puts the current session id into the URL's sid parameter (adds it when missing). */
    public static String replaceSid(String url) {
        if (url == null) {
            return null;
        }
        String sid = PortalEnv.getInstance().getSid() == null ? "" : PortalEnv.getInstance().getSid();
        Matcher m = SID_PARAM.matcher(url);
        if (m.find()) {
            // quoteReplacement keeps any "$" or "\" in the session id literal. Every sid parameter
            // in the URL is rewritten, e.g. "f?sid=old&n=1" becomes "f?sid=" plus the current id
            // plus "&n=1".
            return m.replaceAll("$1" + Matcher.quoteReplacement(sid));
        }
        // Without a sid parameter, one is appended after "&" or "?" depending on whether a query
        // already exists, so "f?n=1" becomes "f?n=1&sid=" plus the id. A null session id gives an
        // empty value.
        return url + (url.contains("?") ? "&" : "?") + "sid=" + sid;
    }

    /** The URL with an empty sid value, so the same file has one cache key across sessions. */
    public static String replaceSidNull(String url) {
        if (url == null) {
            return null;
        }
        return SID_PARAM.matcher(url).replaceAll("$1");
    }

    /** The portal app's own version name. */
    public static String getVersion() {
        try {
            Context context = MyApplication.getInstance();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** True when the given version (dotted numbers) is newer than this app's version. */
    public static boolean isNewVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String[] remote = version.trim().split("\\.");
        String[] local = getVersion().trim().split("\\.");
        // Missing parts count as 0 and the first differing part decides. "1.10" against a local
        // "1.9" compares 10 with 9 and returns true, while "1.0" against "1" is equal and returns
        // false.
        for (int i = 0; i < Math.max(remote.length, local.length); i++) {
            int r = i < remote.length ? toInt(remote[i]) : 0;
            int l = i < local.length ? toInt(local[i]) : 0;
            if (r != l) {
                return r > l;
            }
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            // Non-digits are stripped first, so "3beta" reads as 3. A part with no digits, or one
            // too large for an int, makes parseInt throw and counts as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    /** A photo URL from the server made absolute ("./" paths go under /r, "../" under the domain). */
    public static String imageUrlFormat(String photo) {
        if (photo == null) {
            return "";
        }
        if (photo.startsWith("../")) {
            // Only "../" and "./" paths are rewritten, the same way getFullUrl does it; any other
            // photo value, absolute or not, is returned unchanged.
            return PortalEnv.getInstance().getDomain() + photo.substring(2);
        }
        if (photo.startsWith("./")) {
            return PortalEnv.getInstance().getDomain() + "/r" + photo.substring(1);
        }
        return photo;
    }

    public static String imageUrlFormat(Context context, String photo) {
        return imageUrlFormat(photo);
    }

    /** A contact's photo URL; a "./" photo gets its lastModified so a changed photo is fetched again. */
    public static String imageUrlFormat(ContactBean contactBean) {
        String photo = contactBean.getUserPhoto();
        if (photo != null && photo.startsWith("./")) {
            // Only "./" photos get the suffix; every other photo gives the plain formatted URL.
            return imageUrlFormat(photo) + "&lastModified=" + contactBean.getPhotoLastModified();
        }
        return imageUrlFormat(photo);
    }

    /** The same for a contact of the choose-person module. */
    public static String imageUrlFormat(com.evvalio.modules.choosepersonmodule.model.ContactBean contactBean) {
        String photo = contactBean.getUserPhoto();
        if (photo != null && photo.startsWith("./")) {
            return imageUrlFormat(photo) + "&lastModified=" + contactBean.getPhotoLastModified();
        }
        return imageUrlFormat(photo);
    }

    /** A byte count as K, M or G with two decimals. */
    public static String longToSize(long size) {
        // Sizes are always shown in at least K: 512 gives "0.50K", 1536 gives "1.50K" and 1048576
        // gives "1.00M". Locale.US keeps the dot as the decimal separator whatever the device
        // language.
        double temp = size / 1024.0;
        String unit = "K";
        if (temp >= 1024.0) {
            temp = temp / 1024.0;
            unit = "M";
            if (temp >= 1024.0) {
                temp = temp / 1024.0;
                unit = "G";
            }
        }
        return String.format(Locale.US, "%.2f", temp) + unit;
    }

    public static String longToDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** Text of a notification without its markup tags. */
    public static String matcherSearchSysTitle(String text) {
        if (text == null) {
            return "";
        }
        return TAG.matcher(text).replaceAll("");
    }

    public static SpannableString toSpannableString(String text) {
        return new SpannableString(matcherSearchSysTitle(text));
    }

    /** A message time for lists: the time today, "yesterday" plus time, else the date. */
    public static String dateToVagueStringToTime(long time) {
        return vague(time, true);
    }

    /** A message time for lists: the time today, "yesterday", else the date. */
    public static String dateToVagueStringToTimeDate(long time) {
        return vague(time, false);
    }

    private static String vague(long time, boolean withTime) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        boolean zh = Locale.getDefault().getLanguage().startsWith("zh");
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // The day difference uses day-of-year and only within the same calendar year. A time
            // from 31 December seen on 1 January therefore takes the full-date branch, not
            // yesterday. A time on a later day gives a negative count and takes the month-day
            // branch.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return hm;
            }
            if (days == 1) {
                String y = zh ? "昨天" : "Yesterday";
                return withTime ? y + " " + hm : y;
            }
            String md = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(time));
            return withTime ? md + " " + hm : md;
        }
        String ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
        return withTime ? ymd + " " + hm : ymd;
    }
}

package com.evvalio.apps.vote.android.http.aslp;

import android.net.Uri;

import com.evvalio.apps.vote.android.util.PlatformInfo;

/**
 * 
 * <pre>
 * 异步提交交易工具类
 * </pre>
 */
public class AslpUtil {

    /**
     * 异步提交请求
     *
     * @param domain     域
     * @param sourceAppId APPID
     * @param aslpName    AslpAction类名称
     * @param params      参数列表json格式
     * @param cb          回调
     * @param authentication
     */
    public static void requestAslp(String domain,String sourceAppId, String aslpName,
                                   String params,String authentication,
                                   AslpCallBack cb) {
        // params and authentication are percent-encoded and end up in the POST
        // body after the "?" split.
        String url = domain+"/r/jd?cmd=API_CALL_ASLP&sourceAppId=" + sourceAppId + "&aslp=aslp://com.evvalio.apps.vote/" + aslpName
                + "&params=" + Uri.encode(params)+"&authentication="+Uri.encode(authentication);
        new AslpAsyncTask(cb).execute(url);
    }

    /**
     * 将相对路径转换为绝对路径
     *
     * @param url 相对路径
     * @return 绝对路径
     */
    public static String toFullUrl(String url) {
        // "./x" becomes domain + "/r/x", "../x" becomes domain + "/x", and any other path is
        // appended to the domain as is.
        if (url.startsWith(".")) {
            url = url.substring(1, url.length());
            if (url.startsWith(".")) {
                url = url.substring(1, url.length());
                return PlatformInfo.getInstance().getDomain() + url;
            }
            return new StringBuilder()
                    .append(PlatformInfo.getInstance().getDomain()).append("/r")
                    .append(url).toString();
        }
        return PlatformInfo.getInstance().getDomain() + url;
    }

    /**
     * 将相对路径转换为绝对路径
     *
     * @param url 相对路径
     * @return 绝对路径
     */
    public static String toFullUrl(String url, String aid) {
        // replaceFirst takes a regex, so "." removes the first character, which here is always a
        // leading dot. For example, "../a" with aid "r" gives domain + "/r/a".
        while (url.startsWith(".")) {
            url = url.replaceFirst(".", "");
        }
        return new StringBuilder().append(PlatformInfo.getInstance().getDomain())
                .append("/").append(aid).append(url).toString();
    }

}

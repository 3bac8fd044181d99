// Stand-in for the Baidu face-login SDK (com.baidu.aip.fl, not served by any registry): the face
// service's keys as the portal sets them after login.
package com.baidu.aip.fl;

public class Config {
    public static String apiKey = "";
    public static String secretKey = "";
    public static String licenseID = "";
    public static String licenseFileName = "idl-license.face-android";
    public static String groupID = "";
}

// Stand-in for Apache Cordova's Android framework (the served 10.x is AndroidX-based and does not fit this support-library code):
// reads res/xml/config.xml: <preference name value>, <feature name> with its android-package and onload
// params, and <content src> as the launch URL.
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class ConfigXmlParser {
    private final CordovaPreferences preferences = new CordovaPreferences();
    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<>();
    private String launchUrl = "file:///android_asset/www/index.html";

    public void parse(Context context) {
        // Only the application's package name is searched for config.xml; Cordova's parser first
        // tries the package of the context's class and falls back to this one.
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            LOG.e("ConfigXmlParser", "res/xml/config.xml is missing");
            return;
        }
        XmlResourceParser xml = context.getResources().getXml(id);
        String service = null;
        String pluginClass = null;
        boolean onload = false;
        try {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = xml.getName();
                    if ("preference".equals(tag)) {
                        preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                    } else if ("feature".equals(tag)) {
                        service = xml.getAttributeValue(null, "name");
                        pluginClass = null;
                        onload = false;
                    } else if ("param".equals(tag) && service != null) {
                        String name = xml.getAttributeValue(null, "name");
                        if ("android-package".equals(name)) {
                            pluginClass = xml.getAttributeValue(null, "value");
                        } else if ("onload".equals(name)) {
                            onload = "true".equals(xml.getAttributeValue(null, "value"));
                        }
                    } else if ("content".equals(tag)) {
                        String src = xml.getAttributeValue(null, "src");
                        if (src != null) {
                            launchUrl = src.contains(":") ? src : "file:///android_asset/www/" + src;
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    if (service != null && pluginClass != null) {
                        pluginEntries.add(new PluginEntry(service, pluginClass, onload));
                    }
                    service = null;
                }
            }
        } catch (Exception e) {
            LOG.e("ConfigXmlParser", "config.xml: " + e);
        } finally {
            xml.close();
        }
    }

    public CordovaPreferences getPreferences() {
        return preferences;
    }

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }
}

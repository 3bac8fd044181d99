// Stand-in for the WPS Office third-party interface (cn.wps.moffice, not served by any registry): parts of
// the WPS screen that the listener may hide; the stand-in's screen has no such parts.
package cn.wps.moffice.client;

public enum ViewType {
}

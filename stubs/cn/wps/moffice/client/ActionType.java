// Stand-in for the WPS Office third-party interface (cn.wps.moffice, not served by any registry): actions
// that WPS asks the listener to allow.
package cn.wps.moffice.client;

public enum ActionType {
    AT_SAVEAS, AT_EXPORT_AS_PDF, AT_SHARE
}

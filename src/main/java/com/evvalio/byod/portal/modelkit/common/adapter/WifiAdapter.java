/*
 * Lists WifiCfg entries. ArrayAdapter inflates and recycles the item_wifi row, and this class then
 * fills in the SSID and a security label. The label is "WEP" or "WPA", with " Enterprise" added
 * when getEnterprise equals Constant.ENTERPRISE, and it falls back to a "none" string for any
 * other or missing type.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.policy.model.Constant;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfg;

public class WifiAdapter extends ArrayAdapter<WifiCfg> {
    public WifiAdapter(Context context) {
        // ArrayAdapter first writes each item's toString into device_wifi_type, and getView then
        // overwrites that text.
        super(context, R.layout.item_wifi, R.id.device_wifi_type);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = super.getView(position, convertView, parent);

        // The holder is built once per inflated view and kept in its tag, so later binds skip
        // findViewById.
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.ssidName = (TextView) v.findViewById(R.id.device_wifi_ssid);
            holder.wifiType = (TextView) v.findViewById(R.id.device_wifi_type);
            v.setTag(holder);
        }

        WifiCfg item = getItem(position);
        String type = item.getEncryptionType();
        String name = item.getSSID_STR();
        // A null SSID leaves the text a recycled row already had.
        if (name != null) {
            holder.ssidName.setText(name);
        }
        if (type != null) {
            // Must be non-null for WEP and WPA entries, because equals is called on it.
            Integer isEnsterprise = item.getEnterprise();
            if (type.equals("WEP")) {
                if (isEnsterprise.equals(Constant.ENTERPRISE)) {
                    holder.wifiType.setText("WEP Enterprise");
                } else {
                    holder.wifiType.setText("WEP");
                }
            } else if (type.equals("WPA")) {
                if (isEnsterprise.equals(Constant.ENTERPRISE)) {
                    holder.wifiType.setText("WPA Enterprise");
                } else {
                    holder.wifiType.setText("WPA");
                }
            } else {
                holder.wifiType.setText(R.string.portal_none);

            }
        } else {
            holder.wifiType.setText(R.string.portal_none);

        }

        return v;

    }

    static private class ViewHolder {
        TextView ssidName;
        TextView wifiType;
    }
}

/*
 * Receives a user search result for UserSearchActivity and shows the matches in the search box's
 * drop-down. onSuccess parses data.contacts from the JSON reply into ContactBean objects. It
 * creates and attaches a ContactAdapter on first use, replaces the adapter's contents and opens
 * the drop-down. Network errors show a fixed message, server failures show the server's own
 * message, and the other callbacks do nothing.
 */
package com.evvalio.apps.processcenter.android;

import android.widget.Toast;

import com.evvalio.apps.processcenter.android.model.ContactBean;
import com.evvalio.apps.processcenter.android.adapter.ContactAdapter;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class UserSearchCallback implements AslpCallBack {
    final UserSearchActivity activity;

    UserSearchCallback(UserSearchActivity activity) {
        this.activity = activity;
    }

    public void onError(AslpError error) {
        Toast.makeText(activity, StringIds.msg_network_fail,
                Toast.LENGTH_SHORT).show();
    }

    public void onFailer(int code, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void onStart() {

    }

    public void onSuccess(String result) {
        List<ContactBean> list = new ArrayList<ContactBean>();
        try {
            JSONObject object = new JSONObject(result);
            JSONObject object2 = object.getJSONObject("data");
            JSONArray array = object2.getJSONArray("contacts");
            for (int i = 0; i < array.length(); i++) {
                JSONObject data = (JSONObject) array.get(i);
                ContactBean bean = new ContactBean();
                // getString throws when a key is missing. That ends the whole parse in the catch
                // below, so the drop-down keeps its previous contents.
                bean.setDepartmentId(data.getString("departmentId"));
                bean.setDepartmentName(data.getString("departmentName"));
                bean.setEmail(data.getString("email"));
                bean.setIsOnline(data.getString("isOnline"));
                bean.setMobile(data.getString("mobile"));
                bean.setOfficeTel(data.getString("officeTel"));
                bean.setPhotoLastModified(data.getString("photoLastModified"));
                bean.setPositionName(data.getString("positionName"));
                bean.setPositionNo(data.getString("positionNo"));
                bean.setPreSpell(data.getString("preSpell"));
                bean.setUniqueId(data.getString("uniqueId"));
                // "user" is the only optional key; a contact without it keeps the bean's default
                // user id.
                if (data.has("user"))
                    bean.setUserId(data.getString("user"));
                bean.setUserName(data.getString("userName"));
                bean.setUserPhoto(data.getString("userPhoto"));
                list.add(bean);
            }
            // The adapter is created and attached only once, and later searches reuse it.
            if (activity.autoAdapter == null) {
                activity.autoAdapter = new ContactAdapter(activity.getApplicationContext());
                activity.txtSearch.setAdapter(activity.autoAdapter);
            }
            // Clearing first means the list holds only this search's contacts; an empty contacts
            // array leaves it empty.
            activity.autoAdapter.clear();
            activity.autoAdapter.addAll(list);
            activity.txtSearch.showDropDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCancelled() {
    }

    public void onUpdateLoadProgressChanged(int progress) {
    }
}

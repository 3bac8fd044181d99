/*
 * Holds the AppItem list that callers edit in place through getItems or the index helpers, then
 * save as JSON or pass between components as a Parcel; both forms carry only the list.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of the home app grid: its apps in display order.
 */
public class AppPage implements Parcelable {

    /**
     * Starts empty, not null, so addItem works on a new page; setItems stores the caller's own
     * list, so later changes by the caller show here.
     */
    private List<AppItem> items = new ArrayList<AppItem>();

    public AppPage() {
    }

    public List<AppItem> getItems() {
        return items;
    }

    public void setItems(List<AppItem> items) {
        this.items = items;
    }

    public void addItem(AppItem item) {
        items.add(item);
    }

    public AppItem removeItem(int index) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException; later items shift one place
        // left.
        return items.remove(index);
    }

    public void swapItems(int item1, int item2) {
        Collections.swap(items, item1, item2);
    }

    /** The page as JSON ({"items":[...]}), the form LocalAppManager saves and reads. */
    public JSONObject toJsonObject() {
        return (JSONObject) JSON.toJSON(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
    }

    protected AppPage(Parcel in) {
        // The list is the only field in the parcel; AppItem.CREATOR rebuilds its items in the
        // order they were written.
        items = in.createTypedArrayList(AppItem.CREATOR);
    }

    public static final Creator<AppPage> CREATOR = new Creator<AppPage>() {
        @Override
        public AppPage createFromParcel(Parcel source) {
            return new AppPage(source);
        }

        @Override
        public AppPage[] newArray(int size) {
            return new AppPage[size];
        }
    };
}

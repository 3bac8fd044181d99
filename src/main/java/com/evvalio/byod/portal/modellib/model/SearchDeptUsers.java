/*
 * Extends a department entry with lists of matched departments and matched users. It also parses a
 * JSON payload into a list of such entries. getDepartments fills only id, name and counts, and
 * leaves both search lists null. The Parcel form writes the parent's state first and then the two
 * typed lists. Reading mirrors this through super(in).
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SearchDeptUsers extends DepartmentBean {
    private List<Department> searchDepartments;
    private List<ContactBean> searchUsers;

    /**
     * Parses json and looks for a "depts" array. Each element becomes one entry with id, name and
     * counts taken as strings. For example, {"depts":[{"id":"d1","name":"A","counts":"5"}]} yields
     * one entry, and a missing key gives an empty list.
     */
    public static List<SearchDeptUsers> getDepartments(String json){
        List<SearchDeptUsers> result = new ArrayList<>();
        JSONObject object = JSON.parseObject(json);
        if(object.containsKey("depts")){
            JSONArray array = object.getJSONArray("depts");
            // Guards against "depts" being present but null, as well as an empty array. In both
            // cases the result is an empty list.
            if(array != null && array.size() > 0){
                for (int i = 0; i < array.size(); i++) {
                    JSONObject deptObj = array.getJSONObject(i);
                    SearchDeptUsers item = new SearchDeptUsers();
                    item.setId(deptObj.getString("id"));
                    item.setName(deptObj.getString("name"));
                    item.setCounts(deptObj.getString("counts"));
                    result.add(item);
                }
            }
        }
        return result;
    }


    public SearchDeptUsers() {
    }

    public List<Department> getSearchDepartments() {
        return searchDepartments;
    }

    public List<ContactBean> getSearchUsers() {
        return searchUsers;
    }

    public void setSearchDepartments(List<Department> searchDepartments) {
        this.searchDepartments = searchDepartments;
    }

    public void setSearchUsers(List<ContactBean> searchUsers) {
        this.searchUsers = searchUsers;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The parent's fields go first, and the constructor calls super(in) first, so the two lists
     * always follow the parent data in the same order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.searchDepartments);
        dest.writeTypedList(this.searchUsers);
    }

    protected SearchDeptUsers(Parcel in) {
        super(in);
        // createTypedArrayList reads what writeTypedList wrote. A list that was null when written
        // comes back as null rather than empty.
        this.searchDepartments = in.createTypedArrayList(Department.CREATOR);
        this.searchUsers = in.createTypedArrayList(ContactBean.CREATOR);
    }

    public static final Parcelable.Creator<SearchDeptUsers> CREATOR = new Parcelable.Creator<SearchDeptUsers>() {
        @Override public SearchDeptUsers createFromParcel(Parcel source) {
            return new SearchDeptUsers(source);
        }

        @Override public SearchDeptUsers[] newArray(int size) {
            return new SearchDeptUsers[size];
        }
    };
}

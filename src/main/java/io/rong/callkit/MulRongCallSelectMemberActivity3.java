/*
 * Lets the user pick more members of a group to add to a RongIM call, and returns their user ids
 * to the caller. onCreate reads the group id, media type, already-invited ids and all-member ids
 * from the starting intent, then asks the server for the group. The success callback parses the
 * JSON members into ContactBean objects, refreshes RongIM's group and member caches, sorts the
 * list and hands it to RongSortSelectChildAdapter3. Row taps toggle ids in selectedMember, which
 * the adapter reads back on every bind to draw its checkboxes. The confirm menu item returns the
 * selection under "invited" with RESULT_OK, while back or the navigation icon returns
 * RESULT_CANCELED.
 */
package io.rong.callkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;
import com.evvalio.modules.choosepersonmodule.model.GroupModel;
import com.evvalio.modules.choosepersonmodule.ui.base.CallBackWithProgress2;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.SideBar;
import com.evvalio.modules.choosepersonmodule.util.RequestHelper1;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.res.StringResources;

import io.rong.calllib.RongCallCommon;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MulRongCallSelectMemberActivity3 extends BaseActivity1 {

    private ListView sortList;
    private RongSortSelectChildAdapter3 adapter;
    private SideBar sideBar;
    private TextView dialog, titleText;
    GroupModel model;
    private Toolbar toolbar;
    private Context mContext;
    /**
     * Contacts currently selected, one entry per user id, kept in step with removeMaps and
     * selectedMember by addSelectBean and removeSelectBean.
     */
    private ArrayList<ContactBean> removeBeans;
    /**
     * The same selected contacts, keyed by user id.
     */
    private Map<String, ContactBean> removeMaps;
    /**
     * Ids chosen on this screen, returned as "invited". Taps on invited rows are ignored, so it
     * never gains an invited id through the row click handler.
     */
    ArrayList<String> selectedMember;
    /**
     * Ids already in the call, taken from the intent; these rows are drawn checked but disabled,
     * and they count toward the member limit.
     */
    ArrayList<String> invitedMembers;
    ArrayList<String> allMembers;
    String groupId;
    RongCallCommon.CallMediaType mMediaType;
    /**
     * List handed to the adapter. It stays null until a successful response builds it.
     */
    private ArrayList<Object> beans;
    private CProgressDialog progressDialog;

    /**
     * Sorts and then hands the same list to the adapter; does nothing until the query has filled
     * beans.
     */
    private void configViews() {
        if (beans != null) {
            sortData(beans);
            adapter.setData(beans);
        }
    }

    /**
     * Orders departments before everything else, then contacts by the first char of preSpell only,
     * using case-sensitive String comparison, with contacts that have no spelling ahead of spelled
     * ones; any other pairing compares equal. Example: "Wang" against "li" compares 'W' (87) with
     * 'l' (108), so Wang sorts first; "Li" and "Liu" tie at 0, and because Collections.sort is
     * stable they keep their server order.
     */
    public static Comparator<Object> comparator = new Comparator<Object>() {
        @Override
        public int compare(Object lhs, Object rhs) {
            if (lhs instanceof DepartmentBean && !(rhs instanceof DepartmentBean)) {
                return -1;
            } else if (rhs instanceof DepartmentBean && !(lhs instanceof DepartmentBean)) {
                return 1;
            } else if (!(rhs instanceof ContactBean) || !(lhs instanceof ContactBean)) {
                return 0;
            } else {
                boolean lhsNoSpell = false, rhsNoSpell = false;

                if (((ContactBean) lhs).getPreSpell() == null || ((ContactBean) lhs).getPreSpell().length() < 1) {
                    lhsNoSpell = true;
                }
                if (((ContactBean) rhs).getPreSpell() == null || ((ContactBean) rhs).getPreSpell().length() < 1) {
                    rhsNoSpell = true;
                }
                if (!lhsNoSpell && !rhsNoSpell) {
                    return ((ContactBean) lhs).getPreSpell().substring(0, 1).compareTo
                            (((ContactBean) rhs).getPreSpell().substring
                                    (0, 1));
                } else {
                    // Both missing ties at 0; otherwise the side without a spelling sorts first.
                    int result = 0;
                    if (lhsNoSpell == rhsNoSpell) {
                        result = 0;
                    } else if (lhsNoSpell) {
                        result = -1;
                    } else if (rhsNoSpell) {
                        result = 1;
                    }

                    return result;
                }
            }
        }
    };

    /**
     * Drops any earlier removeBeans entry with the same user id before appending, so removeBeans
     * holds one entry per id. selectedMember is only appended to, so callers check contains first,
     * as the row click handler does. notifyDataSetChanged makes rows rebind, and each bind
     * re-reads selectedMember for its checkbox state.
     */
    public void addSelectBean(ContactBean bean) {
        removeMaps.put(bean.getUserId(), bean);
        for (Iterator<ContactBean> iter = removeBeans.iterator(); iter.hasNext(); ) {
            ContactBean value = iter.next();
            if (value.getUserId().equals(bean.getUserId())) {
                iter.remove();
            }
        }
        removeBeans.add(bean);
        selectedMember.add(bean.getUserId());
        removeBeans.size();
        adapter.notifyDataSetChanged();
    }

    public ArrayList<String> getAllMembers() {
        return allMembers;
    }

    public ArrayList<String> getInvitedMembers() {
        return invitedMembers;
    }

    public Map<String, ContactBean> getRemoveMaps() {
        return removeMaps;
    }

    public ArrayList<String> getSelectedMember() {
        return selectedMember;
    }

    /**
     * Reached from both the hardware back key and the toolbar navigation icon; it cancels with an
     * empty intent, so any selection is discarded.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the collections exist before initViews because the adapter reads
        // selectedMember while binding. initViews builds the adapter before queryGroupInfo, whose
        // callback calls adapter.setData. initData must run before queryGroupInfo because it sets
        // groupId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_group_member1);
        mContext = this;
        removeBeans = new ArrayList<>();
        removeMaps = new HashMap<>();
        selectedMember = new ArrayList<>();
        ActionBar actionBar = setUpToolBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_back1);
        actionBar.setTitle("");
        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText(mContext.getString(R.string.choose_member));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initViews();
        initData();

        queryGroupInfo();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_member1, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void initViews() {

        sortList = (ListView) findViewById(R.id.list_child);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        adapter = new RongSortSelectChildAdapter3(this);
        sortList.setAdapter(adapter);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's char code serves as the section. The adapter returns the
                // first contact whose upper-cased initial matches, or -1, in which case the list
                // stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortList.setSelection(position);
                }

            }
        });

        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Every row is cast to ContactBean, and rows of invited members ignore taps.
                // Tapping a selected row deselects it. A new selection is allowed only while
                // invited plus selected is under 9: with 3 invited and 5 selected, 8 < 9 allows a
                // ninth, and the next tap shows the limit toast.
                ContactBean bean = (ContactBean) adapter.getItem(position);
                if (!invitedMembers.contains(bean.getUserId())) {
                    if (selectedMember.contains(bean.getUserId())) {
                        removeSelectBean(bean);
                    } else {
                        if (selectedMember.size() + invitedMembers.size() >= 9) {
                            Toast.makeText(MulRongCallSelectMemberActivity3.this,
                                    StringResources.max_member_tips, Toast.LENGTH_SHORT).show();
                        } else {
                            addSelectBean(bean);
                        }
                    }
                }
            }
        });
    }

    /**
     * mediaType falls back to the VIDEO value when the extra is absent. Without a groupId extra
     * the activity finishes and groupId stays null, so queryGroupInfo sends no request.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("groupId")) {
            mMediaType = RongCallCommon.CallMediaType.valueOf(intent
                    .getIntExtra("mediaType", RongCallCommon.CallMediaType
                            .VIDEO.getValue()));
            invitedMembers = intent.getStringArrayListExtra("invitedMembers");
            allMembers = intent.getStringArrayListExtra("allMembers");
            groupId = intent.getStringExtra("groupId");

        } else {
            finish();
        }
    }

    /**
     * The callback receives the response body as text. A response without a "data" object leaves
     * beans and the list unchanged.
     */
    private void queryGroupInfo() {
        CallBackWithProgress2 callback = new
                CallBackWithProgress2(
                this, "") {
            @Override
            public void onSuccess2(String t) {
                JSONObject json = JSON.parseObject(t);
                JSONObject data = json.getJSONObject("data");
                if (data != null) {
                    beans = new ArrayList<>();
                    // Members are only read when a "group" object is present. Its fields also seed
                    // the RongIM group cache before the list is filled; a null getGroupIcon()
                    // leaves the group without a portrait Uri.
                    JSON group = data.getJSONObject("group");
                    if (group != null) {
                        model = JSON.parseObject(group.toString(), GroupModel.class);
                        io.rong.imlib.model.Group rongGroup = new io.rong.imlib.model.Group(model
                                .getId(), model
                                .getGroupName(), model.getGroupIcon() == null ? null : Uri.parse(model.getGroupIcon()));
                        RongIM.getInstance().refreshGroupInfoCache(rongGroup);
                        com.alibaba.fastjson.JSONArray array = data.getJSONArray("members");
                        beans.clear();
                        try {
                            // For each member, the user id is set from "userId", then overwritten
                            // by "user" and then by "UID" when those keys exist, so "UID" wins
                            // when several are present. Each member is also pushed into RongIM's
                            // group-user cache under the group id.
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject object = (JSONObject) array.get(i);
                                ContactBean bean = new ContactBean();
                                bean.setDepartmentId(object.getString("departmentId"));
                                bean.setEmail(object.getString("email"));
                                bean.setMobile(object.getString("mobile"));
                                bean.setOfficeTel(object.getString("officeTel"));
                                bean.setPhotoLastModified(object.getString("photoLastModified"));
                                bean.setPositionName(object.getString("positionName"));
                                bean.setPositionNo(object.getString("positionNo"));
                                bean.setIsOnline(object.getString("isOnline"));
                                bean.setPreSpell(object.getString("preSpell"));
                                bean.setUniqueId(object.getString("uniqueId"));
                                if (object.containsKey("userId")) {
                                    bean.setUserId(object.getString("userId"));
                                }
                                if (object.containsKey("user")) {
                                    bean.setUserId(object.getString("user"));
                                }
                                bean.setUserName(object.getString("userName"));
                                if (object.containsKey("UID")) {
                                    bean.setUserId(object.getString("UID"));
                                }
                                if (object.containsKey("photoUrl")) {
                                    bean.setUserPhoto(object.getString("photoUrl"));
                                }

                                beans.add(bean);
                                GroupUserInfo groupUserInfo = new GroupUserInfo(model.getId(), bean.getUserId(), bean
                                        .getUserName());
                                RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                            }
                        } catch (Exception e) {
                            // An exception on any member, including a missing "members" array or a
                            // non-object element, ends the loop. Members parsed before it are kept
                            // and still shown by configViews.
                            e.printStackTrace();
                        }
                        configViews();
                    }
                }
            }
        };
        if (!TextUtils.isEmpty(groupId)) {
            RequestHelper1.queryGroupInfo(this, groupId, callback);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // With at least one selection this returns the ids under "invited" with RESULT_OK. With
        // none it just finishes, leaving Android's default canceled result. super is still called
        // after finish.
        if (id == R.id.action_confirm) {
            if (selectedMember.size() > 0) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("invited", selectedMember);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Mirrors addSelectBean: it removes every removeBeans entry with this id but only the first
     * matching occurrence in selectedMember, then rebinds rows so the checkbox clears.
     */
    public void removeSelectBean(ContactBean bean) {
        removeMaps.remove(bean.getUserId());
        for (Iterator<ContactBean> iter = removeBeans.iterator(); iter.hasNext(); ) {
            ContactBean value = iter.next();
            if (value.getUserId().equals(bean.getUserId())) {
                iter.remove();
            }
        }
        selectedMember.remove(bean.getUserId());
        removeBeans.size();
        adapter.notifyDataSetChanged();
    }

    public void setAllMembers(ArrayList<String> allMembers) {
        this.allMembers = allMembers;
    }

    public void setInvitedMembers(ArrayList<String> invitedMembers) {
        this.invitedMembers = invitedMembers;
    }

    /**
     * Replaces only removeBeans; removeMaps and selectedMember are left as they were.
     */
    public void setRemoveBeans(ArrayList<ContactBean> removeBeans) {
        this.removeBeans = removeBeans;
    }

    public void setSelectedMember(ArrayList<String> selectedMember) {
        this.selectedMember = selectedMember;
    }

    /**
     * Sorts in place with the shared comparator; it is static, so it can be used without an
     * activity instance.
     */
    public static void sortData(ArrayList<Object> list) {
        Collections.sort(list, comparator);
    }

}

/*
 * Lets the user choose several group members to invite into a multi-person call and returns their
 * user ids to the calling screen. onCreate reads the group id, media type and already-invited ids
 * from the launching intent and sets up a main list and a search list. It then queries AwsClient
 * for the group's members and shows them. Row taps come back as EventBus add and delete events,
 * which are applied to both adapters; the same removeBeans list and removeMaps map are handed to
 * both. The confirm menu item returns the user ids of the main adapter's selected beans, while
 * back returns RESULT_CANCELED.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AwsContactSelectAdapter;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;
import com.evvalio.modules.choosepersonmodule.model.GroupModel;

import com.gyf.immersionbar.ImmersionBar;

import io.rong.calllib.RongCallCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class AwsMulRongCallSelectMemberActivity extends BaseActivity {
    private RecyclerView rv;
    /**
     * All group members as chooser-module beans. The list is refilled on the main thread by each
     * successful member query and is the source that search filters.
     */
    ArrayList<ContactBean> models;
    private Context mContext;
    private TextView titleText;
    private Toolbar toolbar;
    Handler handlerUi = null;
    /**
     * The call's media type from the intent; it is video when the extra is absent.
     */
    RongCallCommon.CallMediaType mMediaType;
    String groupId;
    /**
     * User ids given by the caller. They are passed to both adapters in invite mode, and an empty
     * list replaces them when the intent has none.
     */
    ArrayList<String> invitedMembers;
    ArrayList<String> allMembers;
    /**
     * User ids collected on confirm and returned under "invited".
     */
    ArrayList<String> selectedMember;
    GroupModel model;
    /**
     * Selection state created in onCreate before setupRecyclerView runs, so both adapters receive
     * the same instances.
     */
    private ArrayList<ContactBean> removeBeans;
    private Map<String, ContactBean> removeMaps;
    private AwsContactSelectAdapter adapter;
    EditText searchEditText;
    private RecyclerView search_rv;
    LinearLayout searchLay;
    TextView searchEmptyText;
    ArrayList<ContactBean> searchModels;
    private AwsContactSelectAdapter searchAdapter;

    /**
     * Shows the empty-result text in place of the search list when searchModels has no entries, so
     * it runs after searchModels has been rebuilt.
     */
    private void changeSearchEmpty() {
        if (searchModels.size() == 0) {
            searchEmptyText.setVisibility(View.VISIBLE);
            search_rv.setVisibility(View.GONE);
        } else {
            searchEmptyText.setVisibility(View.GONE);
            search_rv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles between the full list and the search area. The show branch sets a starting state
     * that changeSearchEmpty refines once results exist.
     */
    private void changeSearchable(boolean show) {
        if (show) {
            rv.setVisibility(View.GONE);
            searchLay.setVisibility(View.VISIBLE);
            search_rv.setVisibility(View.VISIBLE);
            searchEmptyText.setVisibility(View.GONE);
        } else {
            searchLay.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // The launch extras are read only when a group id is present. Otherwise finish() is
        // requested, but the setup below still runs and queryGroupInfo later skips its request
        // because groupId is null.
        if (intent.hasExtra("groupId")) {
            // CallMediaType.valueOf maps the stored int back to the enum. The default is VIDEO's
            // own value, so a missing extra means a video call.
            mMediaType = RongCallCommon.CallMediaType.valueOf(intent.getIntExtra("mediaType", RongCallCommon.CallMediaType.VIDEO.getValue()));
            invitedMembers = intent.getStringArrayListExtra("invitedMembers");
            allMembers = intent.getStringArrayListExtra("allMembers");
            groupId = intent.getStringExtra("groupId");
        } else {
            finish();
        }
        // Guarantees a non-null list for the adapters, whether the extra was missing or the intent
        // lacked a group id.
        if (invitedMembers == null) {
            invitedMembers = new ArrayList<>();
        }
        setupRecyclerView();
    }

    private void initViews() {
        rv = (RecyclerView) findViewById(R.id.recyclerview);
        searchEditText = (EditText) findViewById(R.id.serchEdit);
        search_rv = (RecyclerView) findViewById(R.id.search_recyclerview);
        searchLay = (LinearLayout) findViewById(R.id.search_lay);
        searchEmptyText = (TextView) findViewById(R.id.empty);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The search key or a hardware Enter runs the search and hides the soft keyboard,
                // and returning true consumes the action. An empty box still searches here, and
                // every name matches the empty string.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    /*隐藏软键盘*/
                    search(v.getText().toString());
                    InputMethodManager imm = (InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    return true;
                }
                return false;

            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit refilters, and an empty box drops back to the full member list.
                if (s.length() > 0) {
                    search(s.toString());
                } else {
                    changeSearchable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Fetches the group's members; an error is ignored and the current list stays.
     */
    private void queryGroupInfo() {
        AwsClient.ResultCallback<com.evvalio.byod.portal.modellib.model.GroupModel> callback = new AwsClient.ResultCallback<com.evvalio.byod.portal.modellib.model.GroupModel>() {
            @Override
            public void onSuccess(final com.evvalio.byod.portal.modellib.model.GroupModel groupModel) {
                // The whole rebuild runs on the main thread through handlerUi, clearing included,
                // so models changes on the same thread that draws it.
                handlerUi.post(new Runnable() {
                    @Override
                    public void run() {
                        models.clear();
                        if (groupModel != null && groupModel.getBeans() != null) {
                            for (com.evvalio.byod.portal.modellib.model.ContactBean contactBean : groupModel.getBeans()) {
                                // Reply members are copied into the chooser module's ContactBean
                                // with the id, unique id, name, photo and photo time; other fields
                                // stay unset.
                                ContactBean bean = new ContactBean();
                                bean.setUserId(contactBean.getUserId());
                                bean.setUniqueId(contactBean.getUniqueId());
                                bean.setUserName(contactBean.getUserName());
                                bean.setUserPhoto(contactBean.getUserPhoto());
                                bean.setPhotoLastModified(contactBean.getPhotoLastModified());
                                models.add(bean);
                            }
                        }
                        // Both calls set models on the main adapter and redraw it. models is not
                        // passed through sortData here, so the main list keeps the reply's order.
                        updateView();
                        updateSearchView();
                    }
                });

            }

            @Override
            public void onError(AslpError error) {

            }

        };
        // No request is sent without a group id.
        if (!TextUtils.isEmpty(groupId)) {
            AwsClient.getGroupInfoAndMembers(groupId, callback);
        }
    }

    /**
     * Two passes over models, matched case-sensitively: names beginning with keyWord first, then
     * names that only contain it. With keyWord "li" and names "lin", "ali" and "tom", searchModels
     * becomes "lin" then "ali" before sorting.
     */
    private void search(String keyWord) {
        ArrayList<ContactBean> remaining = new ArrayList<>();
        remaining.addAll(models);
        searchModels.clear();
        searchAdapter.clearDatas();
        for (int i = 0; i < models.size(); i++) {
            ContactBean bean = models.get(i);
            if (bean.getUserName().startsWith(keyWord)) {
                searchModels.add(bean);
                // Dropping the prefix match from remaining stops the contains pass from adding it
                // again.
                remaining.remove(bean);
            }
        }
        for (int i = 0; i < remaining.size(); i++) {
            ContactBean bean = remaining.get(i);
            if (bean.getUserName().contains(keyWord)) {
                searchModels.add(bean);
            }
        }
        // The stable sort groups entries by first spelling letter and keeps prefix matches ahead
        // of contains matches within a letter. The empty check comes last so it sees the final
        // count.
        sortData(searchModels);
        changeSearchable(true);
        searchAdapter.setDataList(searchModels);
        changeSearchEmpty();
    }

    /**
     * Both adapters run in invite mode and both receive the same invitedMembers list, removeBeans
     * list and removeMaps map. This needs initViews to have found the views and onCreate to have
     * created removeBeans and removeMaps.
     */
    private void setupRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        search_rv.setLayoutManager(new LinearLayoutManager(this));
        if (models == null) {
            models = new ArrayList<ContactBean>();
        }
        if (searchModels == null) {
            searchModels = new ArrayList<ContactBean>();
        }

        adapter = new AwsContactSelectAdapter(this);
        adapter.setRemoveBeans(removeBeans);
        adapter.setRemoveMaps(removeMaps);
        adapter.setInvitedMembers(invitedMembers);
        adapter.setInvite(true);
        // models is still empty at this point, because the member query starts only after initData
        // returns.
        sortData(models);
        adapter.setDataList(models);
        rv.setAdapter(adapter);

        searchAdapter = new AwsContactSelectAdapter(this);
        searchAdapter.setInvitedMembers(invitedMembers);
        searchAdapter.setInvite(true);
        searchAdapter.setRemoveBeans(removeBeans);
        searchAdapter.setRemoveMaps(removeMaps);
        searchAdapter.setDataList(searchModels);
        search_rv.setAdapter(searchAdapter);
    }

    public static void sortData(ArrayList<ContactBean> users) {
        Collections.sort(users, comparator);
    }

    // Departments first; contacts by first letter of their spelling, those without one first
    public static Comparator<Object> comparator = new Comparator<Object>() {
        @Override
        public int compare(Object lhs, Object rhs) {
            if (lhs instanceof DepartmentBean && !(rhs instanceof DepartmentBean)) {
                return -1;
            }
            if (rhs instanceof DepartmentBean && !(lhs instanceof DepartmentBean)) {
                return 1;
            }
            if (rhs instanceof ContactBean && lhs instanceof ContactBean) {
                ContactBean lhsContact = (ContactBean) lhs;
                boolean empty1 = lhsContact.getPreSpell() == null || lhsContact.getPreSpell().length() < 1;
                ContactBean rhsContact = (ContactBean) rhs;
                boolean empty2 = rhsContact.getPreSpell() == null || rhsContact.getPreSpell().length() < 1;
                // A contact without a spelling sorts ahead of one with it, and two without one
                // tie.
                if (empty1 || empty2) {
                    if (empty1 == empty2) {
                        return 0;
                    } else {
                        return empty1 ? -1 : 1;
                    }
                }
                // Only the first characters are compared, with String.compareTo: "Mo" and "Ma"
                // tie, and an upper-case "Z" sorts before a lower-case "a".
                return lhsContact.getPreSpell().substring(0, 1).compareTo(rhsContact.getPreSpell().substring(0, 1));
            }
            // Pairs that are neither department-versus-other nor two contacts compare equal.
            return 0;
        }
    };

    /**
     * Back, including the toolbar arrow, ends with RESULT_CANCELED and an empty intent, and no
     * selected ids are returned.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }

    /**
     * Order matters here. handlerUi exists before queryGroupInfo, whose reply posts to it, and
     * initViews runs before initData, which builds the adapters on the found views. The bus
     * registration comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aws_activity_choose_groupmember);
        ImmersionBar tintManager = ImmersionBar.with(this);
        tintManager.statusBarColor(R.color.white);
        tintManager.statusBarDarkFont(true);
        tintManager.fitsSystemWindows(false);
        tintManager.init();
        mContext = this;
        removeBeans = new ArrayList<ContactBean>();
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
        handlerUi = new Handler();
        initViews();
        initData();
        queryGroupInfo();
        // the member rows report a tap through the event bus (onGroupEvent)
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the registration made at the end of onCreate.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu that holds the confirm action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_member1, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Delivered on the main thread. For GroupMembersSelectInvite events carrying a ContactBean,
     * delete and add update both adapters and then redraw the main list; other events fall
     * through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupEvent(MessageStringEvent event) {
        if (event.getAction().equals("GroupMembersSelectInvite")) {
            if (event.getEvent().equals("GroupMembersSelectDelete")) {
                if (event.getEventObject() instanceof ContactBean) {
                    ContactBean bean = (ContactBean) event.getEventObject();
                    adapter.removeSelectBean(bean);
                    searchAdapter.removeSelectBean(bean);
                    updateSelectView();
                }
                return;
            } else if (event.getEvent().equals("GroupMembersSelectAdd")) {
                if (event.getEventObject() instanceof ContactBean) {
                    ContactBean bean = (ContactBean) event.getEventObject();
                    adapter.addSelectBean(bean);
                    searchAdapter.addSelectBean(bean);
                    updateSelectView();
                }
                return;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_confirm) {
            // The selection is read from the main adapter only.
            for (ContactBean bean : adapter.getRemoveBeans()) {
                selectedMember.add(bean.getUserId());
            }
            // With nothing selected the activity finishes without setting a result, which Android
            // reports to the caller as RESULT_CANCELED.
            if (selectedMember.size() > 0) {
                Intent data = new Intent();
                data.putStringArrayListExtra("invited", selectedMember);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets models on the main adapter and redraws it; the search list is left as it is.
     */
    public void updateSearchView() {

        adapter.setDataList(models);
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws the main list after a selection change that onGroupEvent has already applied to both
     * adapters.
     */
    public void updateSelectView() {

        adapter.notifyDataSetChanged();
    }

    public void updateView() {

        adapter.setDataList(models);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the map itself, the same instance passed to both adapters.
     */
    public Map<String, ContactBean> getRemoveMaps() {
        return removeMaps;
    }
}

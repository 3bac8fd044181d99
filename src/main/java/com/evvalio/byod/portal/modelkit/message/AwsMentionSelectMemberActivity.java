/*
 * Lets the user pick one member of a group to mention and hands that member back to the calling
 * screen. onCreate builds the views and reads the group id from the launching intent, then asks
 * AwsClient for the group's members. The reply is copied into the chooser module's ContactBean
 * list, then sorted and shown. Typing filters that list into a second list, which replaces the
 * first while the box has text. A tap on a row arrives as an EventBus event, and the activity
 * finishes with the tapped contact as its result.
 */
package com.evvalio.byod.portal.modelkit.message;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class AwsMentionSelectMemberActivity extends BaseActivity {
    private RecyclerView rv;
    /**
     * Every member of the group as a chooser-module bean. It is created empty in
     * setupRecyclerView, refilled on each successful member query, and is the source every search
     * filters.
     */
    ArrayList<ContactBean> models;
    private Context mContext;
    private TextView titleText;
    private Toolbar toolbar;
    /**
     * Created in onCreate, so it is bound to the main thread's looper; the member query posts its
     * view update through it.
     */
    Handler handlerUi = null;
    String groupId;
    ArrayList<String> invitedMembers;
    GroupModel model;
    /**
     * Holds the result handed back on a mention tap; it is cleared before each use so it carries
     * exactly one contact.
     */
    ArrayList<ContactBean> removeBeans;
    private AwsContactSelectAdapter adapter;
    EditText searchEditText;
    private RecyclerView search_rv;
    LinearLayout searchLay;
    TextView searchEmptyText;
    ArrayList<ContactBean> searchModels;
    private AwsContactSelectAdapter searchAdapter;
    /**
     * Chooses between the search list and the empty-result text from the size of searchModels, so
     * it must run after searchModels is refilled.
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
     * On show, the search list is made visible and the empty text is hidden as a starting state;
     * changeSearchEmpty corrects this once the results are known.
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

    /**
     * Re-sorts the freshly loaded members and hands them to the main adapter; the null check
     * covers a call made before setupRecyclerView has created the list.
     */
    private void configViews() {
        if (models != null) {
            sortData(models);
            adapter.setDataList(models);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // Without a group id there is nothing to list. finish() is requested but does not return
        // here, so the lists are still set up, and queryGroupInfo skips its request because
        // groupId stays null.
        if (intent.hasExtra("groupId")) {
            invitedMembers = intent.getStringArrayListExtra("invitedMembers");
            groupId = intent.getStringExtra("groupId");
        } else {
            finish();
        }
        // The adapters must exist before the query starts, because its reply is shown through
        // adapter.
        setupRecyclerView();
        queryGroupInfo();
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

                // Fires on the keyboard's search action or a hardware Enter, and returning true
                // marks the action as handled. Unlike the text watcher, this path also searches
                // with empty text, where every name matches because any string starts with the
                // empty string.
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
                // Searches on every edit; clearing the box returns to the full list instead of
                // searching for an empty string.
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
     * Asks for the group's members and, on success, rebuilds models from the reply; an error
     * leaves the list as it was.
     */
    private void queryGroupInfo() {
        AwsClient.ResultCallback<com.evvalio.byod.portal.modellib.model.GroupModel> callback = new AwsClient.ResultCallback<com.evvalio.byod.portal.modellib.model.GroupModel>() {
            @Override
            public void onSuccess(final com.evvalio.byod.portal.modellib.model.GroupModel groupModel) {
                // The list is emptied before refilling so a repeated reply does not duplicate
                // members; a null reply or a null member list leaves it empty.
                models.clear();
                if (groupModel != null && groupModel.getBeans() != null) {
                    for (com.evvalio.byod.portal.modellib.model.ContactBean contactBean : groupModel.getBeans()) {
                        // Each reply member is copied into the chooser module's ContactBean, which
                        // the adapter and comparator use. Only the id, unique id, name, photo and
                        // photo time are carried over.
                        ContactBean bean = new ContactBean();
                        bean.setUserId(contactBean.getUserId());
                        bean.setUniqueId(contactBean.getUniqueId());
                        bean.setUserName(contactBean.getUserName());
                        bean.setUserPhoto(contactBean.getUserPhoto());
                        bean.setPhotoLastModified(contactBean.getPhotoLastModified());
                        models.add(bean);
                    }
                }
                // The adapter is updated on the main thread through handlerUi, after models has
                // been filled inside the callback.
                handlerUi.post(new Runnable() {
                    @Override
                    public void run() {
                        configViews();
                    }
                });
            }

            @Override
            public void onError(AslpError error) {

            }

        };
        // No request is sent without a group id, which is the case when initData finished early.
        if (!TextUtils.isEmpty(groupId)) {
            AwsClient.getGroupInfoAndMembers(groupId, callback);
        }
    }

    /**
     * Builds searchModels from models in two passes: names that start with keyWord come first,
     * then names that merely contain it. For keyWord "an" and names "ann", "joann" and "bob", the
     * first pass takes "ann", the second takes "joann", and "bob" is left out. Matching is
     * case-sensitive.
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
                // Removing the prefix match from remaining keeps the second pass from adding it
                // twice, since every name that starts with keyWord also contains it.
                remaining.remove(bean);
            }
        }
        for (int i = 0; i < remaining.size(); i++) {
            ContactBean bean = remaining.get(i);
            if (bean.getUserName().contains(keyWord)) {
                searchModels.add(bean);
            }
        }
        // Collections.sort is stable, so after sorting by first letter, entries with the same
        // letter keep the prefix-before-contains order built above.
        sortData(searchModels);
        // Visibility is reset before the data is set. changeSearchEmpty runs last so it can
        // replace the list with the empty text when nothing matched.
        changeSearchable(true);
        searchAdapter.setDataList(searchModels);
        changeSearchEmpty();
    }

    /**
     * Creates both lists and adapters in mention mode: the main adapter over models and the search
     * adapter over searchModels. It requires initViews to have found both RecyclerViews.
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
        adapter.setMention(true);
        sortData(models);
        adapter.setDataList(models);
        rv.setAdapter(adapter);

        searchAdapter = new AwsContactSelectAdapter(this);
        searchAdapter.setMention(true);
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
                // A contact with no spelling sorts before one that has it, and two such contacts
                // tie.
                if (empty1 || empty2) {
                    if (empty1 == empty2) {
                        return 0;
                    } else {
                        return empty1 ? -1 : 1;
                    }
                }
                // Only the first character is compared, with String.compareTo. So "Ab" and "Aa"
                // tie and keep their order, and an upper-case "B" sorts before a lower-case "a".
                return lhsContact.getPreSpell().substring(0, 1).compareTo(rhsContact.getPreSpell().substring(0, 1));
            }
            // Any other pair, such as two departments, ties.
            return 0;
        }
    };

    /**
     * Order matters here. handlerUi is created before initData starts the member query that posts
     * to it, and initViews must find the views before initData builds the lists on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aws_activity_group_members);
        ImmersionBar tintManager = ImmersionBar.with(this);
        tintManager.statusBarColor(R.color.white);
        tintManager.statusBarDarkFont(true);
        tintManager.fitsSystemWindows(false);
        tintManager.init();
        removeBeans = new ArrayList<ContactBean>();
        mContext = this;
        handlerUi = new Handler();
        ActionBar actionBar = setUpToolBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        actionBar.setTitle("");
        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText(mContext.getString(R.string.choose_member));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initViews();
        initData();
        // the member rows report a tap through the event bus (onGroupEvent)
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the subscription made in onCreate so the bus stops delivering events to this
        // activity once it is destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the result can be set and the
     * activity finished directly. Only a GroupMembersSelect / GroupMembersMentionClick event
     * carrying a ContactBean is acted on; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupEvent(MessageStringEvent event) {
        if (event.getAction().equals("GroupMembersSelect")) {
            if (event.getEvent().equals("GroupMembersMentionClick")) {
                if (event.getEventObject() instanceof ContactBean) {
                    ContactBean mentioned = (ContactBean) event.getEventObject();
                    removeBeans.clear();
                    removeBeans.add(mentioned);
                    Intent data = new Intent();
                    // putParcelableArrayListExtra requires the beans to be Parcelable. The caller
                    // reads the chosen member under the key "invited" as a one-element list.
                    data.putParcelableArrayListExtra("invited", removeBeans);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    return;
                }
            }
        }
    }
}

/*
 * Lets the user pick several contacts, either by drilling from a home fragment into department
 * child fragments or by searching, and hands the picks back to the caller. Each department opened
 * pushes the current fragment onto the back stack and appends a tab to a horizontal navigation
 * bar, and a back-stack listener removes tabs as entries are popped so the tabs stay in step with
 * the fragments. Search sends the typed text to a remote service and shows the sorted contacts and
 * departments in a list that replaces the fragment container until it is hidden again. Picks are
 * held twice, in an ordered list that becomes the result and in a map keyed by user id that
 * fragments read through getContactBeanMap, and addSelectBean/removeSelectBean keep both in step.
 * onCreate must run initViews before updateColor and initData before configViews, and the confirm
 * menu item exists only after onCreateOptionsMenu has run.
 */
package com.evvalio.apps.calendar.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.ContactBean;
import com.evvalio.apps.calendar.android.model.DepartmentBean;
import com.evvalio.apps.calendar.android.model.NavBarBean;
import com.evvalio.apps.calendar.android.ui.adapter.NavBarAdapter;
import com.evvalio.apps.calendar.android.ui.adapter.SortSelectAdapter;
import com.evvalio.apps.calendar.android.ui.base.BaseActivity;
import com.evvalio.apps.calendar.android.ui.fragment.ChildSelectFragment;
import com.evvalio.apps.calendar.android.ui.fragment.HomeSelectFragment;
import com.evvalio.apps.calendar.android.ui.listener.NavBarOnDeleteListener;
import com.evvalio.byod.portal.modelkit.widget.CHorizontalView;
import com.evvalio.apps.taskmgt.android.ui.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.SideBar;
import com.evvalio.apps.calendar.android.util.PlatformInfo;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MulSelectActivity extends BaseActivity implements
        NavBarOnDeleteListener {

    /**
     * Set to this activity in onCreate and used as the owner of the progress dialog.
     */
    private Context mContext;
    private Button okButton;
    /**
     * Picked contacts in the order they were picked; this list is what the OK button and the
     * confirm menu item return as "beans".
     */
    private ArrayList<ContactBean> contactBeanList;
    /**
     * The same picks keyed by user id, for quick "is this contact picked?" checks by the search
     * list and the fragments.
     */
    private Map<String, ContactBean> contactBeanMap;
    private TextView countText;
    /**
     * Confirm action from the menu; it stays null until onCreateOptionsMenu inflates the menu, and
     * it is reassigned each time the menu is rebuilt.
     */
    MenuItem menuItem;
    private HomeSelectFragment fragment;
    /**
     * Only assigned from outside through setCurChildFragment; null while no child fragment has
     * registered itself.
     */
    private ChildSelectFragment curChildFragment;
    private NavBarAdapter adapter;
    /**
     * Back-stack size seen at the last change, so the back-stack listener can tell how many
     * entries a pop removed.
     */
    private int stackCount;
    private CProgressDialog progressDialog;
    private EditText editText;
    private ListView searchList;
    /**
     * User ids taken from the "disSelectBean" extra that cannot be toggled; each id is stored as
     * both key and value.
     */
    private HashMap<String, String> disSelectBeanMap;

    private Toolbar toolbar;
    private Context context;
    /**
     * One tab per navigation level: a home tab plus one per department opened.
     */
    CHorizontalView navBar;

    /**
     * 当点击导航栏的删除按钮时调用
     */
    @Override
    public void onDelete(NavBarBean bean) {
    }

    /**
     * Appends a tab and scrolls the bar to it. The bar is made visible only when it already held a
     * tab before this call. For the first drill-down, addChild adds the home tab while the count
     * is 0, so the bar is not shown yet; it adds the department tab while the count is 1, and the
     * bar appears.
     */
    private void addTab(String tabString, boolean ishome) {
        NavBarBean navBarBean = new NavBarBean();
        navBarBean.setTitle(tabString);
        navBarBean.setOnDeleteListener(this);

        if (navBar.getAdapter().getCount() != 0 && navBar.getVisibility() != View.VISIBLE) {
            navBar.setVisibility(View.VISIBLE);
        }
        ((NavBarAdapter) navBar.getAdapter()).addItem(navBarBean);
        navBar.setSelection(navBar.getAdapter().getCount() - 1);
    }

    private void configViews() {
        init();
    }

    /**
     * Returns from search results to the fragment container and clears the query. The adapters are
     * refreshed because picks toggled in the search list change contactBeanMap, which the fragment
     * lists read when they draw their rows.
     */
    private void hideSearchView() {
        findViewById(R.id.list_search).setVisibility(View.GONE);
        findViewById(R.id.view_container).setVisibility(View.VISIBLE);
        editText.setText("");
        if (fragment != null && fragment.getContentAdapter() != null) {
            fragment.getContentAdapter().notifyDataSetChanged();
        }
        if (curChildFragment != null && curChildFragment.getAdapter() != null) {
            curChildFragment.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Wires the search field, the search result list, the back-stack listener, the home fragment,
     * the navigation bar clicks and the keyboard watcher. Called once from configViews.
     */
    private void init() {

        final FragmentManager fm = getSupportFragmentManager();
        editText = (EditText) findViewById(R.id.serchEdit);
        editText.clearFocus();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can arrive with a null KeyEvent, so the Enter-key test checks for
                // null first. Returning true consumes the action, so the field does not also
                // insert a line break.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 搜索功能在此处理
                    search(v.getText().toString());
                    ((InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    editText.getWindowToken(), 0);

                    return true;
                }
                return false;
            }
        });

        searchList = (ListView) findViewById(R.id.list_search).findViewById(
                R.id.list_child);
        final SortSelectAdapter searchAdapter = new SortSelectAdapter(this);
        searchList.setAdapter(searchAdapter);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Result rows are either ContactBean or DepartmentBean, so the row type decides
                // between toggling a pick and opening a department.
                Object object = searchAdapter.getItem(position);
                if (object instanceof ContactBean) {
                    final ContactBean bean = (ContactBean) object;
                    // Ids the caller disabled are ignored, so they cannot be picked or unpicked
                    // here.
                    if (disSelectBeanMap.containsKey(bean.getUserId())) {
                        return;
                    }
                    // Toggle: a contact already in the map is removed, otherwise it is added. The
                    // adapter is then refreshed so the row's checked state redraws.
                    if (contactBeanMap.containsKey(bean.getUserId())) {
                        removeSelectBean(bean);
                        searchAdapter.notifyDataSetChanged();
                    } else {

                        addSelectBean(bean);
                        searchAdapter.notifyDataSetChanged();
                    }
                } else if (object instanceof DepartmentBean) {
                    // 点击部门

                    if (fm.getBackStackEntryCount() == 0) {
                        // At the root the home fragment is the current top, so the department can
                        // be pushed right away.
                        addChild(
                                fm.findFragmentByTag("home"),
                                (DepartmentBean) object);
                        hideSearchView();
                    } else {
                        // The department must be opened from home. popBackStack is asynchronous,
                        // so the listener waits until the stack is empty before it calls addChild.
                        // It then removes itself so that later pops do not open the department
                        // again. At depth 2, for example, two pops are queued, and the listener
                        // acts only on the change that leaves 0 entries.
                        final DepartmentBean department = (DepartmentBean) object;
                        // 退回到首页后再打开该部门
                        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                            @Override
                            public void onBackStackChanged() {
                                if (fm.getBackStackEntryCount() == 0) {
                                    addChild(fm.findFragmentByTag("home"), department);
                                    hideSearchView();
                                    fm.removeOnBackStackChangedListener(this);
                                }
                            }
                        });
                        // Queues one pop per current entry, which empties the stack.
                        for (int i = fm.getBackStackEntryCount(); i > 0; i--) {
                            fm.popBackStack();
                        }
                    }
                }
            }
        });

        navBar = (CHorizontalView) findViewById(R.id.navBar);
        navBar.setVisibility(View.GONE);
        // The tab list starts empty; addChild adds the home tab on the first drill-down.
        adapter = new NavBarAdapter(this);
        ArrayList<NavBarBean> temp = new ArrayList<NavBarBean>();
        adapter.setData(temp);
        navBar.setAdapter(adapter);
        // Seeded before the listener is added, so the first back-stack change is compared against
        // the size at setup.
        stackCount = fm.getBackStackEntryCount();

        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                NavBarBean navBarBean = null;
                // A drop in back-stack size against the last recorded count means a back
                // navigation, so one navigation tab per popped entry is dropped to keep tabs in
                // step with fragments. Forward navigation adds its tab in addChild instead, which
                // is why only the shrinking case is handled here.
                if (stackCount > fm.getBackStackEntryCount()) {// 后退操作
                    // Example: with stackCount 3 and 1 entry left, the last two tabs are removed.
                    for (int i = stackCount - fm.getBackStackEntryCount(); i > 0; i--) {
                        adapter.removeItem(adapter.getCount() - 1);
                    }
                    navBarBean = (NavBarBean) adapter.getItem(adapter.getCount() - 1);
                }
                // The count is stored after the tab update so the next change is measured from
                // here. At the root, the bar is hidden because only the home level remains.
                stackCount = fm.getBackStackEntryCount();
                if (stackCount == 0) {
                    navBar.setVisibility(View.GONE);
                } else {
                    navBar.setVisibility(View.VISIBLE);
                    navBarBean = (NavBarBean) adapter.getItem(adapter.getCount() - 1);
                }

            }
        });

        // The home fragment is tagged "home"; that is how the search list looks it up with
        // findFragmentByTag.
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = new HomeSelectFragment();
        transaction.add(R.id.view_container, fragment, "home");
        transaction.show(fragment);
        transaction.commit();

        // A tab click jumps back to that level by popping every deeper entry.
        navBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position != adapter.getCount()) {
                    if (searchList.getVisibility() == View.VISIBLE) {
                        hideSearchView();
                    }
                }
                NavBarAdapter adapter = (NavBarAdapter) parent.getAdapter();
                int count = adapter.getCount();
                // Pops count minus position minus one entries. With 4 tabs (home plus three
                // departments), a click on position 1 pops 2 entries and leaves the first
                // department on top. A click on the last tab pops nothing. The tabs themselves are
                // removed later by the back-stack listener.
                for (int i = count; i > position + 1; i--) {
                    fm.popBackStack();
                }

                adapter.notifyDataSetChanged();
                // The other hide path is the back-stack listener, which hides the bar once the
                // stack is empty.
                if (MulSelectActivity.this.adapter.getCount() == 1) {
                    navBar.setVisibility(View.GONE);
                }

            }
        });

        // Watches layout changes of the content view to tell when the soft keyboard opens or
        // closes.
        final View activityRootView = findViewById(android.R.id.content);// 主页面布局底层
        activityRootView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The gap between the window root height and the content height
                                // grows when the keyboard takes up space. A gap above 100 is
                                // treated as keyboard open, and the letter side bars of the search
                                // list and the current child fragment are hidden while it is open.
                                int heightDiff = activityRootView.getRootView()
                                        .getHeight()
                                        - activityRootView.getHeight();
                                System.out.println(activityRootView
                                        .getRootView().getHeight()
                                        + ":"
                                        + activityRootView.getHeight());

                                if (heightDiff > 100) { // if more than 100
                                    if (searchList.getVisibility() == View.VISIBLE) {
                                        SideBar mSideBar = (SideBar) findViewById(R.id.list_search)
                                                .findViewById(R.id.sidrbar);
                                        mSideBar.setVisibility(View.INVISIBLE);
                                    }
                                    if (curChildFragment != null) {
                                        curChildFragment
                                                .setBarVisibility(View.INVISIBLE);
                                    }

                                } else {
                                    // 键盘收起时恢复侧边栏的显示
                                    if (searchList.getVisibility() == View.VISIBLE) {
                                        SideBar mSideBar = (SideBar) findViewById(R.id.list_search)
                                                .findViewById(R.id.sidrbar);
                                        mSideBar.setVisibility(View.VISIBLE);
                                    }
                                    if (curChildFragment != null) {
                                        curChildFragment
                                                .setBarVisibility(View.VISIBLE);
                                    }
                                    // When the keyboard closes, focus is taken from the search
                                    // field so it does not stay active with no keyboard showing.
                                    editText.clearFocus();
                                }
                            }
                        });
    }

    /**
     * Starts with no picks, so the counter reads "0" and OK is disabled until addSelectBean runs.
     * Must run before configViews and onCreateOptionsMenu, which use these fields.
     */
    private void initData() {
        contactBeanList = new ArrayList<ContactBean>();
        contactBeanMap = new HashMap<String, ContactBean>();
        okButton = (Button) findViewById(R.id.ok_button);
        countText = (TextView) findViewById(R.id.count);
        countText.setText(contactBeanList.size() + "");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the ordered pick list under "beans" with RESULT_OK; the map is not
                // returned.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("beans", contactBeanList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        if (contactBeanList.size() > 0) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    private void initViews() {

        // The toolbar field must be set here before updateColor, which paints its background.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Sends the token as "sid" and the query as "searchValue" to the search service. The callbacks
     * show a progress dialog, report errors as toasts, and on success fill the search list and
     * swap it in for the fragment container.
     */
    private void search(String key) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is only printed, so the request is still sent with whatever
            // fields were set.
            jsonObject.put("sid", PlatformInfo.getInstance().getToken());

            jsonObject.put("searchValue", key);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the service issues a new sid during the call, it is stored as the token; an empty sid
        // leaves the old token in place.
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String sid, String longTimeSid) {
                if (!TextUtils.isEmpty(sid)) {
                    PlatformInfo.getInstance().setToken(sid);
                }

            }
        });
        // The JSON body is URI-encoded before it is passed as the request parameter.
        AslpUtil.requestAslp(
                MulSelectActivity.this,
                PlatformInfo.getInstance().getDomain(), "com.evvalio.apps.entaddress",
                "aslp://com.evvalio.apps.entaddress/searchDepartmentsAndContacts",
                Uri.encode(jsonObject.toString()),
                PlatformInfo.getInstance().getToken(), new AslpCallBack() {
                    @Override
                    public void onError(AslpError aslpError) {
                        // The progress dialog is closed first, so it does not stay on screen over
                        // the error toast.
                        dismissProgressDialog();
                        Throwable e = aslpError.getCause();
                        Context context = getApplicationContext();
                        if (e != null) {
                            String errorName = e.getClass().getName();
                            // Errors are told apart by exact class name and message text, so
                            // subclasses of these exceptions fall through to the generic message.
                            // A null exception message falls through to the generic message.
                            if (errorName.equals("java.io.IOException")) {
                                // 主机证书未通过验证时提示 was not verified
                                if (String.valueOf(e.getMessage()).contains("was not verified")) {
                                    // A message containing "was not verified" gets the
                                    // host-certificate message; any other IOException gets the
                                    // generic network-failure message.
                                    Toast.makeText(
                                            context,
                                            context.getString(R.string.msg_exception_host),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                            context,
                                            context.getString(R.string.msg_network_fail),
                                            Toast.LENGTH_SHORT).show();
                                }

                            } else if (errorName
                                    .equals("java.net.ConnectException")) {
                                // ConnectException messages are matched against three phrases in
                                // turn; unmatched text gets the generic network-failure message.
                                if (String.valueOf(e.getMessage()).contains("Connection refused")) {

                                    Toast.makeText(
                                            context,
                                            context.getString(R.string.msg_exception_reconnect),
                                            Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(e.getMessage()).contains(
                                        "connect failed")) {
                                    Toast.makeText(
                                            context,
                                            context.getString(R.string.msg_exception_failconnect),
                                            Toast.LENGTH_SHORT).show();
                                } else if (String.valueOf(e.getMessage()).contains(
                                        "Connection timed out")) {
                                    Toast.makeText(
                                            context,
                                            context.getString(R.string.msg_exception_connecttimeout),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                            context,
                                            context.getString(R.string.msg_network_fail),
                                            Toast.LENGTH_SHORT).show();
                                }

                            } else if (errorName
                                    .equals("java.net.UnknownHostException")) {
                                Toast.makeText(
                                        context,
                                        context.getString(R.string.msg_exception_unknownhost),
                                        Toast.LENGTH_SHORT).show();
                            } else if (errorName
                                    .equals("java.net.SocketTimeoutException")) {
                                Toast.makeText(
                                        context,
                                        context.getString(R.string.msg_exception_connecttimeout),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // Other exception types fall back to the error's own message.
                                Toast.makeText(context, aslpError.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Without a cause, the error's own message is shown.
                            Toast.makeText(context, aslpError.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailer(int errorCode, String errorString) {
                        dismissProgressDialog();
                        // Failures reported by the service show the service's error string as is.
                        Toast.makeText(MulSelectActivity.this, errorString,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        // Runs as the request begins; showProcessDialog does not open a second
                        // dialog while one is showing.
                        showProcessDialog();

                    }

                    @Override
                    public void onSuccess(String result) {
                        // Contacts and departments go into one mixed list that is sorted and then
                        // handed to the search adapter.
                        ArrayList<Object> temp = new ArrayList<Object>();
                        try {
                            JSONObject resultJsonObject = new JSONObject(result);
                            JSONObject datajson = resultJsonObject
                                    .getJSONObject("data");
                            JSONArray contactsJson = datajson
                                    .getJSONArray("contacts");
                            for (int i = 0; i < contactsJson.length(); i++) {
                                JSONObject contactJson = (JSONObject) contactsJson
                                        .get(i);
                                ContactBean bean = new ContactBean();
                                // getString throws when a key is missing or null, so a single
                                // incomplete contact aborts the whole result and nothing is shown;
                                // the catch below only prints it.
                                bean.setDepartmentId(contactJson
                                        .getString("departmentId"));
                                bean.setDepartmentName(contactJson
                                        .getString("departmentName"));
                                bean.setEmail(contactJson.getString("email"));
                                bean.setIsOnline(contactJson
                                        .getString("isOnline"));
                                bean.setMobile(contactJson.getString("mobile"));
                                bean.setOfficeTel(contactJson
                                        .getString("officeTel"));
                                bean.setPhotoLastModified(contactJson
                                        .getString("photoLastModified"));
                                bean.setPositionName(contactJson
                                        .getString("positionName"));
                                bean.setPositionNo(contactJson
                                        .getString("positionNo"));
                                bean.setPreSpell(contactJson
                                        .getString("preSpell"));
                                bean.setUniqueId(contactJson
                                        .getString("uniqueId"));
                                // The id may arrive as "userId" or "user". When both are present,
                                // "user" is read second and wins.
                                if (contactJson.has("userId")) {
                                    bean.setUserId(contactJson
                                            .getString("userId"));
                                }
                                if (contactJson.has("user")) {
                                    bean.setUserId(contactJson
                                            .getString("user"));
                                }

                                bean.setUserName(contactJson
                                        .getString("userName"));
                                bean.setUserPhoto(contactJson
                                        .getString("userPhoto"));
                                temp.add(bean);
                            }

                            JSONArray departmentsArray = datajson
                                    .getJSONArray("departments");

                            for (int i = 0; i < departmentsArray.length(); i++) {
                                JSONObject departmentJson = departmentsArray
                                        .getJSONObject(i);
                                DepartmentBean bean = new DepartmentBean();
                                bean.setId(departmentJson.getString("id"));
                                bean.setName(departmentJson.getString("name"));
                                bean.setCounts(departmentJson
                                        .getString("counts"));
                                temp.add(bean);
                            }
                            // Sorting uses the same routine as the child fragments, so search
                            // results are ordered the same way as the department lists.
                            ChildSelectFragment.sortData(temp);
                            ((SortSelectAdapter) searchList.getAdapter())
                                    .setData(temp);
                            ((SortSelectAdapter) searchList.getAdapter()).setDepartmentTitle("部门");
                            // The search list replaces the fragment container; hideSearchView
                            // reverses this swap.
                            findViewById(R.id.view_container).setVisibility(
                                    View.GONE);
                            findViewById(R.id.list_search).setVisibility(
                                    View.VISIBLE);
                            SideBar mSideBar = (SideBar) findViewById(
                                    R.id.list_search)
                                    .findViewById(R.id.sidrbar);
                            // The side bar shows the touched letter in this dialog text view while
                            // the user slides over it.
                            TextView mDialogText = ((TextView) findViewById(R.id.list_search).findViewById(R.id.dialog));
                            mSideBar.setTextView(mDialogText);
                            mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                                @Override
                                public void onTouchingLetterChanged(String s) {
                                    // 该字母首次出现的位置
                                    int position = ((SortSelectAdapter) searchList
                                            .getAdapter())
                                            .getPositionForSection(s.charAt(0));
                                    // -1 means no row starts with that letter, so the list does
                                    // not move.
                                    if (position != -1) {
                                        searchList.setSelection(position);
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs whether parsing succeeded or threw, so the dialog is always
                            // closed after a response.
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onUpdateLoadProgressChanged(int percent) {

                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screens smaller than the large size class are locked to portrait; this is set before
        // super.onCreate.
        if ((this.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // if this is a small supported device
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cal_choose_person);
        context = MulSelectActivity.this;
        Intent intent_title = getIntent();
        disSelectBeanMap = new HashMap<String, String>();
        // Builds the set of user ids that cannot be toggled from the optional "disSelectBean"
        // extra; when the extra is absent or empty, nothing is disabled.
        if (intent_title.hasExtra("disSelectBean")) {
            ArrayList<String> disSelectBean = intent_title.getStringArrayListExtra("disSelectBean");
            if (disSelectBean != null && disSelectBean.size() > 0) {
                for (String userId : disSelectBean) {
                    disSelectBeanMap.put(userId, userId);
                }
            }
        }

        mContext = MulSelectActivity.this;

        // An optional "title" extra replaces the toolbar title.
        ActionBar bar = setBlueUpToolBar();// 设置toolbar，并且默认返回按钮
        if (bar != null) {
            Intent intent = getIntent();
            if (intent.hasExtra("title")) {
                bar.setTitle(intent.getStringExtra("title"));
            }
            bar.setDisplayShowHomeEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
        }

        // Order matters: initViews sets the toolbar used by updateColor, and initData creates the
        // pick list and map before configViews wires the listeners that use them.
        initViews();
        updateColor(R.color.colorStatus_black, R.color.colorPrimary_black);
        initData();
        configViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_choose_member, menu);
        // The menu is rebuilt after each supportInvalidateOptionsMenu, and this re-syncs the OK
        // button and the confirm item with the pick count. The item is hidden, not only disabled,
        // while nothing is picked.
        menuItem = menu.findItem(R.id.action_sure);
        if (contactBeanList.size() > 0) {
            okButton.setEnabled(true);
            menuItem.setEnabled(true);
            menuItem.setVisible(true);
        } else {
            okButton.setEnabled(false);
            menuItem.setEnabled(false);
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While search results are showing, any key closes them and is consumed, not only Back;
        // otherwise normal key handling applies.
        if (findViewById(R.id.list_search).getVisibility() == View.VISIBLE) {
            hideSearchView();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Same result as the OK button: the ordered pick list under "beans" with RESULT_OK.
        if (id == R.id.action_sure) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("beans", contactBeanList);
            setResult(RESULT_OK, intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pushes a child fragment for the department. The current top is detached and the transaction
     * is added to the back stack under that fragment's tag, so a pop reattaches it. The child's
     * tag is the back-stack size before this commit: "0" for the first child, "1" for the next,
     * and so on. The commit runs asynchronously, and tabs are added right away; on the first
     * drill-down, the home tab is added before the department tab.
     */
    public void addChild(Fragment currTopFragment, DepartmentBean bean) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        System.out.println(currTopFragment.getTag());
        transaction.addToBackStack(currTopFragment.getTag());
        transaction.detach(currTopFragment);
        ChildSelectFragment fragment = new ChildSelectFragment();
        fragment.setData(bean);
        transaction.add(R.id.view_container, fragment,
                fm.getBackStackEntryCount() + "");
        transaction.attach(fragment);
        transaction.show(fragment);
        transaction.commit();

        if (navBar.getAdapter().getCount() == 0) {
            addTab(getResources().getString(R.string.item_in_nav_home_title),
                    true);
        }
        addTab(bean.getName(), false);

    }

    /**
     * Replaces any entry with the same user id and then appends, so re-adding a contact moves it
     * to the end and never duplicates it. Requires menuItem, so the options menu must already
     * exist.
     */
    public void addSelectBean(ContactBean contactBean) {
        contactBeanMap.put(contactBean.getUserId(), contactBean);
        Iterator<ContactBean> iterator = contactBeanList.iterator();
        while (iterator.hasNext()) {
            ContactBean tempBean = iterator.next();
            if (tempBean.getUserId().equals(contactBean.getUserId())) {
                iterator.remove();
            }
        }
        contactBeanList.add(contactBean);
        countText.setText(contactBeanList.size() + "");
        if (contactBeanList.size() > 0) {
            okButton.setEnabled(true);
            menuItem.setEnabled(true);
            menuItem.setVisible(true);
        } else {
            okButton.setEnabled(false);
            menuItem.setEnabled(false);
            menuItem.setVisible(false);
        }
        // Makes the menu rebuild, which calls onCreateOptionsMenu to sync it with the new count.
        supportInvalidateOptionsMenu();
    }

    /**
     * Does nothing when no dialog is showing, so the error path and the success finally block can
     * both call it.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out-to-the-right exit animation on every finish, including after a
        // result is returned.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public Map<String, ContactBean> getContactBeanMap() {
        return contactBeanMap;
    }

    public ChildSelectFragment getCurChildFragment() {
        return curChildFragment;
    }

    public HashMap<String, String> getDisSelectBeanMap() {
        return disSelectBeanMap;
    }

    /**
     * Removes every list entry whose user id matches and drops the id from the map. It also resets
     * the OK label to its default text. Requires menuItem, as addSelectBean does.
     */
    public void removeSelectBean(ContactBean contactBean) {
        contactBeanMap.remove(contactBean.getUserId());
        Iterator<ContactBean> iterator = contactBeanList.iterator();
        while (iterator.hasNext()) {
            ContactBean tempBean = iterator.next();
            if (tempBean.getUserId().equals(contactBean.getUserId())) {
                iterator.remove();
            }
        }
        countText.setText(contactBeanList.size() + "");
        okButton.setText(getResources().getString(R.string.default_over));
        if (contactBeanList.size() > 0) {
            okButton.setEnabled(true);
            menuItem.setEnabled(true);
            menuItem.setVisible(true);
        } else {
            menuItem.setEnabled(false);
            menuItem.setVisible(false);
            okButton.setEnabled(false);
        }
        supportInvalidateOptionsMenu();
    }

    public void setContactBeanMap(Map<String, ContactBean> contactBeanMap) {
        this.contactBeanMap = contactBeanMap;
    }

    public void setCurChildFragment(ChildSelectFragment curChildFragment) {
        this.curChildFragment = curChildFragment;
    }

    public void setDisSelectBeanMap(HashMap<String, String> disSelectBeanMap) {
        this.disSelectBeanMap = disSelectBeanMap;
    }

    /**
     * Opens a new dialog only when none exists or the last one is no longer showing, so repeated
     * onStart calls do not stack dialogs.
     */
    private void showProcessDialog() {
        if (progressDialog == null
                || (progressDialog != null && !progressDialog.isShowing())) {
            progressDialog = CProgressDialog.show(mContext, "数据加载中...",
                    true);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The slide-in animation is applied only below API 17.
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion < 17) {
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * The status bar is tinted only on API 19 and above, while the toolbar background is set on
     * every version. Requires the toolbar and context fields to be set already.
     */
    private void updateColor(int statusColorId, int toolBarColorId) {
        if (Build.VERSION.SDK_INT >= 19) {
            // 状态栏着色
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(context.getResources().getColor(statusColorId));
        }

        toolbar.setBackgroundColor(context.getResources().getColor(toolBarColorId));
    }


}

/*
 * Drives a contact picker: a home fragment and a stack of department child fragments share one
 * container, a breadcrumb bar tracks that fragment back stack, and a keyword search can swap the
 * container for a flat result list of departments and contacts. Selection lives in the ChooseInfo
 * singleton, which addSelectBean and removeSelectBean update while refreshing the count label and
 * the OK button. onCreate seeds the singleton from intent extras and from required and picked
 * users, then runs initViews, initData and configViews. Results go back through setResult as a
 * "beans" parcelable list, and finish resets ChooseInfo.
 */
package com.evvalio.modules.choosepersonmodule.ui.activity;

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
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.CustomContactItem;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;
import com.evvalio.byod.portal.modellib.model.NavBarBean;
import com.evvalio.modules.choosepersonmodule.ui.adapter.AwsNavBarAdapter;
import com.evvalio.modules.choosepersonmodule.ui.adapter.AwsSortSelectAdapter;
import com.evvalio.byod.portal.modelkit.common.util.ToastUtil;
import com.evvalio.modules.choosepersonmodule.ui.fragment.AwsChildSelectFragment;
import com.evvalio.modules.choosepersonmodule.ui.fragment.AwsHomeSelectFragment;
import com.evvalio.byod.portal.modellib.model.NavBarOnDeleteListener;
import com.evvalio.modules.choosepersonmodule.ui.listener.OnDeptClickListener;
import com.evvalio.modules.choosepersonmodule.ui.listener.OnUserClickListener;
import com.evvalio.byod.portal.modelkit.widget.CHorizontalView;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.SideBar;
import com.evvalio.modules.choosepersonmodule.util.ChooseInfo;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.alibaba.fastjson.JSON;

import app.res.Anim;
import app.res.Color2;
import app.res.DrawableCommon;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringResources;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the delete listener of each breadcrumb bean created in addTab.
 */
public class MulSelectAwsActivity extends BaseActivity implements NavBarOnDeleteListener {

    /**
     * Home fragment, added under the tag "home" in init; hideSearchView refreshes its adapter so
     * selection marks changed in the search list show up there.
     */
    private AwsHomeSelectFragment fragment;

    private TextView titleText;
    /**
     * Set in onCreate before any search can run; showProcessDialog builds its dialog and text from
     * it.
     */
    private Context mContext;
    /**
     * Inner list of the search overlay; the nav-bar click and keyboard-layout handlers test its
     * visibility to know whether search is showing.
     */
    private ListView searchList;
    /**
     * Created lazily by showProcessDialog and replaced only when null or not showing, so a second
     * onStart does not stack another dialog.
     */
    private CProgressDialog progressDialog;
    /**
     * Bottom bar holding the count label and OK button; shown in initData and hidden again there
     * in single mode.
     */
    private RelativeLayout bottomLay;

    private Button okButton;
    private TextView countText;

    private Toolbar toolbar;
    private EditText editText;
    /**
     * Null until a child fragment calls setCurChildFragment, so every use below checks for null
     * first.
     */
    private AwsChildSelectFragment curChildFragment;
    LinearLayout contactLay;
    /**
     * Breadcrumb bar: one home crumb plus one crumb per opened department level, hidden while only
     * home is open.
     */
    CHorizontalView navBar;

    private AwsNavBarAdapter adapter;

    private TextView closeText;
    /**
     * Second reference to this activity, set in onCreate; search's onSuccess reads it to fetch the
     * department title string.
     */
    private Context context;

    /**
     * 折叠列表回退时的值
     */
    private int stackCount;

    /**
     * @param title 名字
     */
    private void addTab(String title, boolean type) {
        // Each crumb points back to this activity as its delete listener.
        NavBarBean bean = new NavBarBean();
        bean.setTitle(title);
        bean.setOnDeleteListener(this);
        // The bar is shown only when it already holds a crumb, so the first (home) crumb leaves it
        // hidden. Example from addChild: count 0, home added, bar stays GONE; count 1, bar set
        // VISIBLE, department crumb added.
        if (navBar.getAdapter().getCount() != 0
                && navBar.getVisibility() != ListView.VISIBLE) {
            navBar.setVisibility(ListView.VISIBLE);
        }
        ((AwsNavBarAdapter) navBar.getAdapter()).addItem(bean);
        // Scrolls the bar to the newest crumb, at index count - 1.
        navBar.setSelection(navBar.getAdapter().getCount() - 1);
    }

    /**
     * Delegates to init, which wires the search field, search list, breadcrumbs, back-stack
     * tracking and the home fragment.
     */
    private void configViews() {
        init();
    }

    /**
     * Swaps the search overlay back out for the fragment container and clears the keyword. Both
     * fragment adapters are notified because a tap in the search list may have changed which
     * contacts are selected.
     */
    private void hideSearchView() {
        findViewById(IdRes.list_search).setVisibility(View.GONE);
        findViewById(IdRes.view_container).setVisibility(View.VISIBLE);
        editText.setText("");
        if (fragment != null && fragment.getContentAdapter() != null) {
            fragment.getContentAdapter().notifyDataSetChanged();
        }
        if (curChildFragment != null && curChildFragment.getAdapter() != null) {
            curChildFragment.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Needs setContentView to have run, since every view here is looked up by id; it also commits
     * the home fragment that addChild later finds by tag.
     */
    private void init() {

        final FragmentManager fm = getSupportFragmentManager();

        editText = (EditText) findViewById(IdRes.serchEdit);
        editText.clearFocus();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's search action or on an Enter key event; event may be
                // null for IME actions, hence the null check before reading the key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String key = v.getText().toString();
                    search(key);

                    /*隐藏软键盘*/
                    InputMethodManager imm = (InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard once the search is sent, so the result list is not
                    // covered.
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        // The result list sits inside the list_search overlay, which stays hidden until search's
        // onSuccess shows it.
        searchList = (ListView) findViewById(IdRes.list_search)
                .findViewById(IdRes.list_child);
        final AwsSortSelectAdapter searchAdapter = new AwsSortSelectAdapter(this);
        searchAdapter.setDeptClickListener(new OnDeptClickListener() {

            @Override
            public void onNextClick(final DepartmentBean dept) {
                // With no child level open, the department is pushed straight on top of the home
                // fragment.
                if (fm.getBackStackEntryCount() == 0) {
                    addChild(fm.findFragmentByTag("home"), dept);
                    hideSearchView();
                } else {

                    // Otherwise the stack is unwound first. popBackStack is asynchronous, so the
                    // push waits for a back-stack change that reports depth 0, and the listener
                    // removes itself after acting once.
                    fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

                        @Override
                        public void onBackStackChanged() {
                            if (fm.getBackStackEntryCount() == 0) {
                                addChild(fm.findFragmentByTag("home"), dept);
                                hideSearchView();
                                fm.removeOnBackStackChangedListener(this);
                            }
                        }
                    });
                    // Queues one pop per entry; for depth 3 three pops are issued, and the
                    // listener above acts only when the depth has reached 0.
                    for (int j = fm.getBackStackEntryCount(); j > 0; j--) {
                        fm.popBackStack();
                    }
                }
            }

            @Override
            public void onDeptClick(final DepartmentBean dept) {
                if (fm.getBackStackEntryCount() == 0) {
                    addChild(fm.findFragmentByTag("home"), dept);
                    hideSearchView();
                } else {

                    fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

                        @Override
                        public void onBackStackChanged() {
                            if (fm.getBackStackEntryCount() == 0) {
                                addChild(fm.findFragmentByTag("home"), dept);
                                hideSearchView();
                                fm.removeOnBackStackChangedListener(this);
                            }
                        }
                    });
                    for (int j = fm.getBackStackEntryCount(); j > 0; j--) {
                        fm.popBackStack();
                    }
                }
            }


        });
        searchAdapter.setUserClickListener(new OnUserClickListener() {

            @Override
            public void onUserClick(ContactBean bean) {
                // Multi mode toggles the tapped contact; a contact whose id is in the disabled map
                // is left untouched.
                if (!ChooseInfo.getInstance().isSingle()) {//多选
                    if (!ChooseInfo.getInstance().getDisSelectBeanMap()
                            .containsKey(bean.getUserId())) {
                        // Membership is checked in the id-keyed map, so a contact already selected
                        // is removed instead of being added twice.
                        if (ChooseInfo.getInstance().getContactBeanMap()
                                .containsKey(bean.getUserId())) {
                            removeSelectBean(bean);
                            searchAdapter.notifyDataSetChanged();
                        } else {
                            addSelectBean(bean);
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Single mode empties the selected list before adding the tapped contact.
                    if (ChooseInfo.getInstance().getContactBeanList().size() > 0) {
                        ChooseInfo.getInstance().getContactBeanList().clear();
                    }
                    addSelectBean(bean);
                    // A contact that is not disabled is returned as the "beans" extra with
                    // RESULT_OK and the screen closes.
                    if (!ChooseInfo.getInstance().getDisSelectBeanMap()
                            .containsKey(bean.getUserId())) {
                        Intent data = new Intent();
                        data.putParcelableArrayListExtra("beans",
                                ChooseInfo.getInstance().getContactBeanList());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }

            }

        });
        searchList.setAdapter(searchAdapter);

        // The breadcrumb adapter starts with an empty list and the bar hidden; crumbs appear only
        // once addChild runs.
        navBar = (CHorizontalView) findViewById(IdRes.navBar);
        navBar.setVisibility(View.GONE);
        adapter = new AwsNavBarAdapter(this);
        ArrayList<NavBarBean> list = new ArrayList<NavBarBean>();
        adapter.setData(list);
        navBar.setAdapter(adapter);

        // Depth snapshot taken before the listener is added, so the first change is compared
        // against it.
        stackCount = fm.getBackStackEntryCount();
        // Keeps crumbs and bar visibility in step with the fragment back stack, whatever pops it:
        // the back key or toolbar arrow, a crumb tap, or the search handlers unwinding to home.
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {

                // The list only shrinks on a pop, so one crumb is dropped per popped entry; pushes add
                // their crumb in addTab instead, which keeps crumb count one above the back stack
                // depth once any child is shown.
                if (stackCount > fm.getBackStackEntryCount()) {
                    // Example: stackCount 3 and depth now 1 removes the last two crumbs, leaving
                    // home plus the first department.
                    for (int i = stackCount - fm.getBackStackEntryCount(); i > 0; i--) {
                        adapter.removeItem(adapter.getCount() - 1);
                    }
                    NavBarBean _bean = (NavBarBean) adapter.getItem(adapter.getCount() - 1);
                }

                stackCount = fm.getBackStackEntryCount();
                // At depth 0 only the home crumb is left, so the bar is hidden; any deeper level
                // shows it.
                if (stackCount == 0) {
                    navBar.setVisibility(View.GONE);
                } else {
                    navBar.setVisibility(View.VISIBLE);
                    @SuppressWarnings("unused") NavBarBean bean = (NavBarBean) adapter.getItem(adapter.getCount() - 1);
                }
            }
        });
        // Home is added without addToBackStack, so depth 0 means home is what the container shows.
        FragmentTransaction transaction = fm.beginTransaction();
        fragment = new AwsHomeSelectFragment();
        transaction.add(IdRes.view_container, fragment, "home");
        transaction.show(fragment);
        transaction.commit();

        // 设置条目点击事件
        navBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
                /*如果最顶层的界面是搜索界面，单击navBar就和原先一样，而不是退回到搜索界面*/
                if (idx != adapter.getCount() && searchList.getVisibility() == View.VISIBLE) {
                    hideSearchView();
                }

                // The parent's adapter is the same breadcrumb adapter as the field; this local
                // shadows the field name.
                AwsNavBarAdapter adapter = (AwsNavBarAdapter) parent.getAdapter();
                int count = adapter.getCount();
                // Pops one level per crumb to the right of the tapped one. With 4 crumbs and idx
                // 1, i runs 4 and 3, popping twice and leaving home and the first department;
                // tapping the last crumb pops nothing.
                for (int i = count; i > idx + 1; i--) {
                    fm.popBackStack();
                }
                adapter.notifyDataSetChanged();
                // Reads the field adapter; its crumbs are removed by the back-stack listener only
                // once the queued pops run.
                if (MulSelectAwsActivity.this.adapter.getCount() == 1) {
                    navBar.setVisibility(View.GONE);
                }
            }
        });

        // android.R.id.content is the activity's content frame; its height compared with the
        // window root's height estimates how much space the soft keyboard takes.
        final View activityRootView = findViewById(android.R.id.content);
        /**
         * 监听键盘事件
         */
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // Example: root 1920 px and content 1100 px give 820, above the 100
                        // threshold, which is treated as keyboard open.
                        int heightDiff = activityRootView.getRootView()
                                .getHeight() - activityRootView.getHeight();
                        System.out.println(activityRootView.getRootView().getHeight() + ":"
                                + activityRootView.getHeight());

                        // With the keyboard open the search side index is made INVISIBLE, keeping
                        // its space; when closed it returns and the search field loses focus.
                        if (heightDiff > 100) {
                            if (searchList.getVisibility()
                                    == View.VISIBLE) {
                                findViewById(IdRes.list_search).findViewById(IdRes.sidrbar)
                                        .setVisibility(View.INVISIBLE);
                            }
                            if (curChildFragment != null) {
                                // Both branches set the child fragment's bar from the isOrder flag
                                // alone, so the keyboard state does not change it.
                                if (PlatformInfo.getInstance().isOrder()) {
                                    curChildFragment.setBarVisibility(View.VISIBLE);
                                } else {
                                    curChildFragment.setBarVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (searchList.getVisibility() == View.VISIBLE) {
                                findViewById(IdRes.list_search).findViewById(IdRes.sidrbar)
                                        .setVisibility(View.VISIBLE);
                            }
                            if (curChildFragment != null) {
                                if (PlatformInfo.getInstance().isOrder()) {
                                    curChildFragment.setBarVisibility(View.VISIBLE);
                                } else {
                                    curChildFragment.setBarVisibility(View.GONE);
                                }
                            }
                            editText.clearFocus();
                        }
                    }
                });
    }

    private void initData() {
        // The bottom bar is shown here by default and hidden at the end of this method in single
        // mode.
        bottomLay = (RelativeLayout) findViewById(IdRes.bottom);
        bottomLay.setVisibility(View.VISIBLE);
        contactLay = (LinearLayout) findViewById(IdRes.contact_lay);

        okButton = (Button) findViewById(IdRes.ok_button);
        countText = (TextView) findViewById(IdRes.count);
        // Label and button start from what ChooseInfo already holds, which onCreate seeded from
        // required and picked users.
        countText.setText(ChooseInfo.getInstance().getContactBeanList().size()
                + "");
        // contact_max_num is formatted with the selected count and the maximum allowed.
        okButton.setText(getString(StringResources.contact_max_num,
                ChooseInfo.getInstance().getContactBeanList().size(),
                ChooseInfo.getInstance().getMaxUsers()));
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // orderList keeps the selection order; each entry is then replaced by the bean
                // stored under its user id in the map. Example: list [A, B] with map entry B2
                // under B's id returns [map's A, B2].
                ArrayList<ContactBean> orderList = new ArrayList<ContactBean>();
                orderList.addAll(ChooseInfo.getInstance().getContactBeanList());
                ArrayList<ContactBean> resultList = new ArrayList<ContactBean>();
                resultList.addAll(orderList);
                for (int i = 0; i < orderList.size(); i++) {
                    ContactBean bean = orderList.get(i);
                    if (ChooseInfo.getInstance().getContactBeanMap()
                            .containsKey(bean.getUserId())) {
                        resultList.set(
                                i,
                                ChooseInfo.getInstance().getContactBeanMap()
                                        .get(bean.getUserId()));
                    }
                }
                Intent data = new Intent();
                data.putParcelableArrayListExtra("beans", resultList);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        //添加已选择人员
        if (getIntent().hasExtra("selectBean")) {
            ArrayList<ContactBean> selectBeans = getIntent()
                    .getParcelableArrayListExtra("selectBean");
            if (selectBeans != null && selectBeans.size() > 0) {
                for (ContactBean bean : selectBeans) {
                    if (ChooseInfo.getInstance().isSingle()) {
                        ChooseInfo.getInstance().addSelectBean(bean);
                    } else {
                        addSelectBean(bean);
                    }
                }
            }
        }

        // The OK button is enabled only when at least one contact is selected.
        if (ChooseInfo.getInstance().getContactBeanList().size() > 0) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }

        // Single mode has no confirm step, so the bottom bar is hidden and the contact area's
        // bottom margin is set to zero.
        if (ChooseInfo.getInstance().isSingle()) {
            bottomLay.setVisibility(View.GONE);
            setContactMargin(0);
        }
    }

    private void initViews() {

        // The toolbar's navigation arrow closes the search overlay first and only otherwise acts
        // as back; the close text finishes at once.
        toolbar = (Toolbar) findViewById(IdRes.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(DrawableCommon.ic_back1);
        titleText = (TextView) findViewById(IdRes.common_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves search first; with the container showing, it defers to
                // onBackPressed.
                if (findViewById(IdRes.list_search).getVisibility() == View.VISIBLE) {
                    hideSearchView();
                } else {
                    onBackPressed();
                }
            }
        });
        closeText = (TextView) toolbar.findViewById(IdRes.close_text1);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish also resets ChooseInfo, so the current selection is discarded.
                finish();
            }
        });

    }

    /**
     * Posts the keyword and current token through AslpUtil; onStart shows the progress dialog, and
     * the error, failure and success callbacks each dismiss it, while cancel does nothing.
     */
    private void search(String key) {
        JSONObject param = new JSONObject();
        // A JSONException here is only printed, so the request still goes out with whatever fields
        // were put.
        try {
            param.put("sid", PlatformInfo.getInstance().getToken());
            param.put("searchValue", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A refreshed session id reported by AslpUtil replaces the stored token; an empty one is
        // ignored.
        AslpSidUpdateListener l = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String sid, String resultCode) {
                if (!TextUtils.isEmpty(sid)) {
                    PlatformInfo.getInstance().setToken(sid);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(l);
        AslpUtil.requestAslp(this, PlatformInfo.getInstance().getDomain(),
                "com.evvalio.apps.entaddress", "aslp://com.evvalio.apps.entaddress/searchDepartmentsAndContacts",
                Uri.encode(param.toString()), PlatformInfo.getInstance().getToken(),
                new AslpCallBack() {

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onError(AslpError e) {
                        dismissProgressDialog();
                        // The cause is matched by exact class name, so a subclass goes to its own
                        // branch or the fallback rather than its parent's. IOException about an
                        // unverified host, refused, failed or timed-out connections, unknown host
                        // and socket timeout each get their own text; anything else shows the
                        // error's message.
                        Throwable tb = e.getCause();
                        Context context = getApplicationContext();
                        if (tb != null) {
                            String exceptionName = tb.getClass().getName();
                            if (exceptionName.equals("java.io.IOException")) {
                                if (tb.getMessage() != null && tb.getMessage().contains("was not verified")) {
                                    Toast.makeText(
                                            context,
                                            context.getString(StringResources.msg_exception_host),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                            context,
                                            context.getString(StringResources.msg_network_fail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (exceptionName.equals("java.net.ConnectException")) {
                                if (tb.getMessage() != null && tb.getMessage().contains("Connection refused")) {
                                    Toast.makeText(
                                            context,
                                            context.getString(StringResources.msg_exception_reconnect),
                                            Toast.LENGTH_SHORT).show();
                                } else if (tb.getMessage() != null && tb.getMessage().contains("connect failed")) {
                                    Toast.makeText(
                                            context,
                                            context.getString(StringResources.msg_exception_failconnect),
                                            Toast.LENGTH_SHORT).show();
                                } else if (tb.getMessage() != null && tb.getMessage().contains(
                                        "Connection timed out")) {
                                    Toast.makeText(
                                            context,
                                            context.getString(StringResources.msg_exception_connecttimeout),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                            context,
                                            context.getString(StringResources.msg_network_fail),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (exceptionName
                                    .equals("java.net.UnknownHostException")) {
                                Toast.makeText(
                                        context,
                                        context.getString(StringResources.msg_exception_unknownhost),
                                        Toast.LENGTH_SHORT).show();
                            } else if (exceptionName
                                    .equals("java.net.SocketTimeoutException")) {
                                Toast.makeText(
                                        context,
                                        context.getString(StringResources.msg_exception_connecttimeout),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, e.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailer(int httpcode, String message) {
                        dismissProgressDialog();
                        // The toast shows only the message text from the failure.
                        Toast.makeText(MulSelectAwsActivity.this, message,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        showProcessDialog();
                    }

                    @Override
                    public void onSuccess(String returnValue) {
                        // Contacts and departments go into one mixed list, which sortData orders
                        // before it is handed to the search adapter.
                        ArrayList<Object> temps = new ArrayList<Object>();
                        try {
                            JSONObject jsonObject = new JSONObject(returnValue);
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray userArray = data.getJSONArray("contacts");
                            for (int i = 0; i < userArray.length(); i++) {
                                JSONObject tempObj = (JSONObject) userArray.get(i);

                                ContactBean cbean = new ContactBean();
                                // Each field is read with getString, which throws on a missing
                                // key; the catch below then drops the whole result, and the
                                // overlay stays hidden because the view switch comes after
                                // parsing.
                                cbean.setDepartmentId(tempObj.getString("departmentId"));
                                cbean.setDepartmentName(tempObj.getString("departmentName"));
                                cbean.setEmail(tempObj.getString("email"));
                                cbean.setIsOnline(tempObj.getString("isOnline"));
                                cbean.setMobile(tempObj.getString("mobile"));
                                cbean.setOfficeTel(tempObj.getString("officeTel"));
                                cbean.setPhotoLastModified(tempObj.getString("photoLastModified"));
                                cbean.setPositionName(tempObj.getString("positionName"));
                                cbean.setPositionNo(tempObj.getString("positionNo"));
                                cbean.setPreSpell(tempObj.getString("preSpell"));
                                cbean.setUniqueId(tempObj.getString("uniqueId"));
                                // The id may arrive under userId or user; when both exist the
                                // later user value wins.
                                if (tempObj.has("userId")) {
                                    cbean.setUserId(tempObj.getString("userId"));
                                }
                                if (tempObj.has("user")) {
                                    cbean.setUserId(tempObj.getString("user"));
                                }
                                cbean.setUserName(tempObj.getString("userName"));
                                cbean.setUserPhoto(tempObj.getString("userPhoto"));
                                // customInfo is a JSON array string parsed with fastjson into
                                // CustomContactItem objects.
                                if (tempObj.has("customInfo")) {
                                    cbean.setCustomInfo(JSON.parseArray(
                                            tempObj.getString("customInfo"),
                                            CustomContactItem.class));
                                }
                                temps.add(cbean);
                            }
                            JSONArray departArray = data.getJSONArray("departments");
                            for (int i = 0; i < departArray.length(); i++) {
                                JSONObject tempObj = departArray.getJSONObject(i);

                                DepartmentBean bean = new DepartmentBean();
                                bean.setId(tempObj.getString("id"));
                                bean.setName(tempObj.getString("name"));
                                bean.setCounts(tempObj.getString("counts"));
                                temps.add(bean);
                            }

                            // Search results are ordered by the same static helper the child
                            // fragment exposes.
                            AwsChildSelectFragment.sortData(temps);
                            ((AwsSortSelectAdapter) searchList.getAdapter()).setData(temps);
                            ((AwsSortSelectAdapter) searchList.getAdapter()).setDepartmentTitle(context.getString(StringResources.dept_text));
                            // Search results replace the fragment container; hideSearchView
                            // reverses this switch.
                            findViewById(IdRes.view_container).setVisibility(View.GONE);
                            findViewById(IdRes.list_search).setVisibility(View.VISIBLE);
                            SideBar sb = (SideBar) findViewById(IdRes.list_search).findViewById(IdRes.sidrbar);
                            sb.setTextView(
                                    (TextView) findViewById(IdRes.list_search).findViewById(IdRes.dialog));
                            // Touching a letter on the side index jumps the list to that section's
                            // first row; -1 means no row was found for it, so the list stays put.
                            sb.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                                @Override
                                public void onTouchingLetterChanged(String s) {
                                    int position = ((AwsSortSelectAdapter) searchList.getAdapter()).getPositionForSection(s
                                            .charAt(0));
                                    if (position != -1) {
                                        searchList.setSelection(position);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The dialog is dismissed whether parsing succeeded or threw.
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onUpdateLoadProgressChanged(int pro) {

                    }
                });
    }

    /**
     * 显示Dialog
     */
    private void showProcessDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = CProgressDialog.show(mContext,
                    mContext.getString(StringResources.contact_loading_text),
                    true);
        }
    }

    /**
     * Public, so callers beyond this file's search handlers can push a department level: it
     * detaches the parent, adds a child fragment for the department and records a crumb.
     */
    public void addChild(Fragment parent, DepartmentBean dept) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        System.out.println(parent.getTag());
        // The back-stack entry is named after the parent's tag and includes the detach, so popping
        // it reattaches the parent.
        transaction.addToBackStack(parent.getTag());
        transaction.detach(parent);

        AwsChildSelectFragment childFragment = new AwsChildSelectFragment();
        childFragment.setData(dept);
        // The child's tag is the back-stack depth read before this commit, e.g. "0" for the first
        // child over home.
        transaction.add(IdRes.view_container, childFragment, "" + fm.getBackStackEntryCount());
        transaction.attach(childFragment);
        transaction.show(childFragment);
        transaction.commit();

        // The home crumb is added with the first child, so it sits at index 0 ahead of the
        // department crumbs.
        if (navBar.getAdapter().getCount() == 0) {
            addTab(this.getResources().getString(
                    StringResources.item_in_nav_home_title), true);
        }
        addTab(dept.getName(), false);

    }

    /**
     * 单选时直接返回结果并结束,多选时更新已选人数
     */
    public void addSelectBean(ContactBean bean) {
        // Multi mode refuses contacts in the required map and any addition past the maximum.
        // Example: 5 selected with max 5 gives 5 + 1 > 5, so the limit tip shows, or the default
        // text when no tip is set.
        if (!ChooseInfo.getInstance().isSingle()) {// 多选
            if (ChooseInfo.getInstance().getRequiredUsersMap()
                    .containsKey(bean.getUserId())) {
                ToastUtil.showToast(
                        getApplicationContext(),
                        getApplicationContext().getString(
                                StringResources.contact_current_req));
                return;
            }
            if (ChooseInfo.getInstance().getContactBeanList().size() + 1 > ChooseInfo
                    .getInstance().getMaxUsers()) {
                ToastUtil.showToast(getApplicationContext(), TextUtils.isEmpty(ChooseInfo.getInstance().getLimitTips()) ?
                        getApplicationContext().getString(
                                StringResources.contact_max_limit) : ChooseInfo.getInstance().getLimitTips());
                return;
            }
        }
        // Reached only once the checks pass; ChooseInfo stores the bean, then label and button
        // text are refreshed.
        ChooseInfo.getInstance().addSelectBean(bean);
        countText.setText(ChooseInfo.getInstance().getContactBeanList().size()
                + "");
        okButton.setText(getString(StringResources.contact_max_num,
                ChooseInfo.getInstance().getContactBeanList().size(),
                ChooseInfo.getInstance().getMaxUsers()));

        if (!ChooseInfo.getInstance().isSingle()) {
            if (ChooseInfo.getInstance().getContactBeanList().size() > 0) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
            // Marks the options menu for rebuilding so it reflects the new count.
            supportInvalidateOptionsMenu();
        } else {
            // Single mode returns straight away unless the contact is disabled, in which case
            // contact_dis is shown and the screen stays open.
            if (ChooseInfo.getInstance().getDisSelectBeanMap()
                    .containsKey(bean.getUserId())) {
                ToastUtil.showToast(getApplicationContext(),
                        StringResources.contact_dis);
            } else {
                ArrayList<ContactBean> orderList = new ArrayList<ContactBean>();
                orderList.addAll(ChooseInfo.getInstance().getContactBeanList());
                Intent data = new Intent();
                data.putParcelableArrayListExtra("beans", orderList);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 before truncating: 55 dp at
     * density 1.5 gives 82.5 + 0.5 = 83.
     */
    public int dip2pix(int dip) {

        float scale = MulSelectAwsActivity.this.getResources().getDisplayMetrics().density;
        int pix = (int) (dip * scale + 0.5f);
        return pix;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void finish() {
        // ChooseInfo is reset before finishing, so exits through finish, result returns included,
        // clear the shared selection for the next launch.
        ChooseInfo.getInstance().init();
        super.finish();
        // The exit slides out to the right, the mirror of the slide used in startActivity.
        overridePendingTransition(Anim.in_from_left,
                Anim.out_to_right);
    }

    public AwsChildSelectFragment getCurChildFragment() {
        return curChildFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screens below the large size class are locked to portrait; the request is made before
        // super.onCreate.
        boolean isLargeScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (!isLargeScreen) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.aws_activity_choose_person);
        context = this;
        AslpSidUpdateListener l = new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String sid, String resultCode) {
                if (!TextUtils.isEmpty(sid)) {
                    PlatformInfo.getInstance().setToken(sid);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(l);
        // Ids passed as disSelectBean become keys and values of the disabled map, which blocks
        // taps on those contacts.
        if (getIntent().hasExtra("disSelectBean")) {
            ArrayList<String> disSelectBean = getIntent().getStringArrayListExtra("disSelectBean");
            if (disSelectBean != null && disSelectBean.size() > 0) {
                for (String id : disSelectBean) {
                    ChooseInfo.getInstance().getDisSelectBeanMap().put(id, id);
                }
            }
        }
        // Required users, then picked users, are copied into the selected list and id map,
        // skipping beans already in the list; required ones cannot be removed later, since
        // removeSelectBean refuses them in multi mode.
        if (!ChooseInfo.getInstance().getRequiredUsersIds().isEmpty()) {
            for (String key : ChooseInfo.getInstance().getRequiredUsersIds()) {
                if (ChooseInfo.getInstance().getRequiredUsersMap().containsKey(key)) {
                    ContactBean bean = ChooseInfo.getInstance().getRequiredUsersMap().get(key);
                    if (!ChooseInfo.getInstance().getContactBeanList().contains(bean)) {
                        ChooseInfo.getInstance().getContactBeanList().add(bean);
                        ChooseInfo.getInstance().getContactBeanMap().put(bean.getUserId(), bean);
                    }
                }
            }
        }
        if (!ChooseInfo.getInstance().getPickedUserIds().isEmpty()) {
            for (String key : ChooseInfo.getInstance().getPickedUserIds()) {
                if (ChooseInfo.getInstance().getPickedUserMaps().containsKey(key)) {
                    ContactBean bean = ChooseInfo.getInstance().getPickedUserMaps().get(key);
                    if (!ChooseInfo.getInstance().getContactBeanList().contains(bean)) {
                        ChooseInfo.getInstance().getContactBeanList().add(bean);
                        ChooseInfo.getInstance().getContactBeanMap().put(bean.getUserId(), bean);
                    }
                }
            }
        }
        mContext = this;

        ActionBar bar = this.setBlueUpToolBar();
        initViews();


        if (bar != null) {
            Intent intent = getIntent();
            // The optional title extra fills the custom title text view.
            if (intent.hasExtra("title")) {
                String title = intent.getStringExtra("title");
                titleText.setText(intent.getStringExtra("title"));
            }

            bar.setDisplayShowHomeEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
        }

        boolean colorChange = false;
        // Custom colors apply only when both extras are present and both start with '#'; otherwise
        // the black defaults are used.
        if (getIntent().hasExtra("colorStatus") && getIntent().hasExtra("colorPrimary")) {
            String colorStatus = getIntent().getStringExtra("colorStatus");
            String colorPrimary = getIntent().getStringExtra("colorPrimary");
            if (colorStatus.startsWith("#") && colorPrimary.startsWith("#")) {
                updateColor(colorStatus, colorPrimary);
                colorChange = true;
            }
        }
        if (!colorChange) {
            updateColor(Color2.colorStatus_black, Color2.colorPrimary_black);
        }
        initData();
        configViews();
    }

    @Override
    public void onDelete(NavBarBean bean) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key while search is showing closes the overlay and is consumed; otherwise normal key
        // handling applies.
        if (findViewById(IdRes.list_search).getVisibility() == View.VISIBLE) {
            hideSearchView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void removeSelectBean(ContactBean bean) {
        // Multi mode refuses to drop a required contact; otherwise the bean leaves ChooseInfo and
        // the count, button text and enabled state are refreshed.
        if (!ChooseInfo.getInstance().isSingle()) {
            if (ChooseInfo.getInstance().getRequiredUsersMap().containsKey(bean.getUserId())) {
                ToastUtil.showToast(getApplicationContext(),
                        getApplicationContext().getString(
                                StringResources.contact_current_req));
                return;
            }

        }
        ChooseInfo.getInstance().removeSelectBean(bean);
        okButton.setText(getString(StringResources.contact_max_num,
                ChooseInfo.getInstance().getContactBeanList().size(),
                ChooseInfo.getInstance().getMaxUsers()));
        countText.setText(ChooseInfo.getInstance().getContactBeanList().size()
                + "");

        if (!ChooseInfo.getInstance().isSingle()) {
            if (ChooseInfo.getInstance().getContactBeanList().size() > 0) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Any non-zero value gives the same 55 dp bottom margin, leaving room for the bottom bar; zero
     * removes it. New WRAP_CONTENT params replace whatever the layout had set.
     */
    public void setContactMargin(int bottom) {
        if (contactLay != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (bottom == 0) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(0, 0, 0, dip2pix(55));
            }

            contactLay.setLayoutParams(params);
        }
    }

    public void setCurChildFragment(AwsChildSelectFragment curChildFragment) {
        this.curChildFragment = curChildFragment;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The forward slide is applied only below API 17.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            overridePendingTransition(Anim.in_from_right,
                    Anim.out_to_left);
        }
    }
    private void updateColor(String colorStatus, String colorPrimary) {

    }
    private void updateColor(int status, int toolbar) {

    }
}

/*
 * Contact picker screen. onCreate sets the layout from getContentView and then calls initView;
 * subclasses such as SendActivity override both. initView connects a ContactListAdapter to the
 * user list, attaches listeners to the search box and preloads the users passed in by the caller.
 * search sends the typed text to the ASLP contact search service and hands the reply to
 * UserSearchCallback.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.evvalio.apps.processcenter.android.adapter.ContactAdapter;
import com.evvalio.apps.processcenter.android.adapter.ContactListAdapter;
import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.model.ContactBean;
import com.evvalio.apps.processcenter.android.widget.AutoCompleteText;
import com.evvalio.apps.processcenter.android.widget.CTitleBar;
import com.evvalio.apps.processcenter.android.widget.MenuActionListener;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSearchActivity extends BaseActivity implements MenuActionListener {

    protected ListView listUsers;
    protected AutoCompleteText txtSearch;
    protected CTitleBar titleBar;

    /**
     * Holds the users shown in the list; protected so subclasses can size and configure it.
     */
    protected ContactListAdapter userAdapter;
    ContactAdapter autoAdapter;

    protected int getContentView() {
        return LayoutIds.activity_user_search;
    }

    protected void initView() {
        userAdapter = new ContactListAdapter(this);
        listUsers = (ListView) findViewById(IdRes.listUser);
        listUsers.setAdapter(userAdapter);
        txtSearch = (AutoCompleteText) findViewById(IdRes.txtSearch);
        txtSearch.addTextChangedListener(new UserSearchTextWatcher(this));
        txtSearch.setOnItemClickListener(new UserSearchItemClickListener(this));
        txtSearch.setOnEditorActionListener(new UserSearchEditorActionListener(this));
        // Users in "selectedUsers" are added and also marked selected, while users in
        // "toSelectedUsers" are only added.
        if (getIntent().hasExtra("selectedUsers")) {
            ArrayList<ContactBean> selectedUsers = getIntent().getParcelableArrayListExtra("selectedUsers");
            userAdapter.addAll(selectedUsers);
            userAdapter.addSelected(selectedUsers);
        }
        if (getIntent().hasExtra("toSelectedUsers")) {
            ArrayList<ContactBean> selectedUsers = getIntent().getParcelableArrayListExtra("toSelectedUsers");
            userAdapter.addAll(selectedUsers);
        }
    }

    @Override
    public void initializeTitleBar(Context context) {
        titleBar = (CTitleBar) findViewById(IdRes.titleBar);
        titleBar.setTitle(MyApplication.getInstanceRef().get().getString(StringIds.come));
        titleBar.setLeftButtonImage(DrawableIds.ic_back1);
        titleBar.getLeftButton().setOnClickListener(new UserSearchCancelListener(this));
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        titleBar.setRightButtonText(MyApplication.getInstanceRef().get().getString(StringIds.button_ok));
        titleBar.getRightButton().setOnClickListener(new UserSearchConfirmListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        initView();
    }

    /**
     * Empty hook for subclasses; SendActivity overrides it to re-measure its list after a user is
     * added.
     */
    protected void userAdded(ContactBean item) {
    }

    final void search(String input) {
        // The request body is a JSON object with the current user name under "sid" and the search
        // text under "searchValue"; a JSONException is only printed.
        JSONObject param = new JSONObject();
        try {
            param.put("sid", AppConfig.getInstance().getUserName());
            param.put("searchValue", input);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both listeners are set on AslpUtil before the task is created and run, so any sid or
        // cookie update during this request reaches them.
        AslpUtil.setAslpSidUpdateListener(new UserSearchSidUpdateListener(this));
        AslpUtil.setCookieListener(new UserSearchCookieUpdateListener(this));

        String post = "";
        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run.
            post = URLEncoder.encode(param.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Targets the searchDepartmentsAndContacts endpoint of the entaddress service, using the
        // user id and user name from AppConfig. The task runs asynchronously and its result goes
        // to UserSearchCallback.
        AslpAsyncTask search = AslpUtil.createAslpTask(this,
                AppConfig.getInstance().getUserId(), "com.evvalio.apps.entaddress",
                "aslp://com.evvalio.apps.entaddress/searchDepartmentsAndContacts", post,
                AppConfig.getInstance().getUserName());
        search.setCallBack(new UserSearchCallback(this));
        search.execute();
    }

    protected void performBack() {
        try {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard using the search box's window token, then sends a Back key
            // press through the shell input command; an IOException is only logged.
            imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
            Runtime.getRuntime().exec("input keyevent " + KeyEvent.KEYCODE_BACK);
        } catch(IOException e) {
            Log.e("Exception when doBack", e.toString());
        }
    }
}

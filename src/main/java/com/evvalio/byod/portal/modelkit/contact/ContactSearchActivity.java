/*
 * Runs a search over contacts and departments and lets the user drill into departments level by
 * level. Typed text goes to AwsClient.searchDeptAndUsers, and the result is shown in a list with a
 * letter side bar. Picking a contact opens ContactActivity. Picking a department empties the
 * fragment back stack, then addChild stacks a ChildFragment for it into view_container. The
 * horizontal nav bar keeps one tab per level, with a home tab first: addChild adds tabs, a back
 * stack listener drops them as levels pop, and tapping a tab pops down to that level.
 */
package com.evvalio.byod.portal.modelkit.contact;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.NavBarAdapter;
import com.evvalio.byod.portal.modelkit.common.adapter.SortAdapter;
import com.evvalio.byod.portal.modelkit.fragment.ChildFragment;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modelkit.widget.CHorizontalView;
import com.evvalio.byod.portal.modelkit.widget.CProgressDialog;
import com.evvalio.byod.portal.modelkit.widget.SideBar;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.DepartmentBean;
import com.evvalio.byod.portal.modellib.model.NavBarBean;
import com.evvalio.byod.portal.modellib.model.NavBarOnDeleteListener;
import com.evvalio.byod.portal.modellib.model.SearchDeptUsers;

import app.res.StringResources;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

public class ContactSearchActivity extends BaseActivity implements NavBarOnDeleteListener {
    /**
     * Back stack depth seen at the last change; the listener compares it with the new depth to
     * work out how many levels were popped.
     */
    private int stackCount;
    /**
     * Tab list for the nav bar; index 0 is the home tab that addChild inserts before the first
     * department tab.
     */
    private NavBarAdapter adapter;
    private Toolbar toolbar;
    private TextView closeText;
    private TextView titleText;
    private CProgressDialog progressDialog;
    /**
     * Created with the activity, so posted work runs on the thread that built it; search results
     * are applied to views through it.
     */
    Handler handler = new Handler();


    private ListView searchList;


    private EditText editText;


    private DepartmentBean tranDepartmentBean;

    CHorizontalView navBar;

    /**
     * Stays null until setCurChildFragment is called; the layout listener hides or shows its bar
     * only when it is set.
     */
    private ChildFragment curChildFragment;
    private TextView emptyList;
    private TextView searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The masked size class is compared, so only small and normal screens are locked to
        // portrait; large and larger screens may rotate.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarColor(R.color.bg_blue);
        statusBarHelper.statusBarDarkFont(false);
        statusBarHelper.fitsSystemWindows(true);
        statusBarHelper.init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);
        // The action bar title is blanked because level titles are written into the common_title
        // TextView instead.
        ActionBar actionBar=setUpToolBar();


        //set toolbar
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        actionBar.setTitle("");

        titleText = (TextView) findViewById(R.id.common_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Default back handling pops one department level while the back stack has
                // entries, and finishes the activity once it is empty.
                onBackPressed();
            }
        });

        closeText = (TextView) findViewById(R.id.close_text);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes at once, however many department levels are stacked.
                finish();
            }
        });

        init();
    }

    private void init() {


        final FragmentManager fm = getSupportFragmentManager();


        //search
        editText = (EditText) findViewById(R.id.serchEdit);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // IME actions arrive with a null KeyEvent, so the null check lets the search
                // action through while still accepting a hardware Enter.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {


                    String nameText = editText.getText().toString();

                    // With empty text nothing is searched and the keyboard stays up, but the
                    // action is still consumed by returning true.
                    if (!TextUtils.isEmpty(nameText)) {
                        search(nameText);

                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        searchButton = (TextView) findViewById(R.id.txt_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameText = editText.getText().toString();

                // Same rule as the editor action: an empty box does nothing.
                if (!TextUtils.isEmpty(nameText)) {
                    search(nameText);

                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        });

        //search
        searchList = (ListView) findViewById(R.id.list_search).findViewById(R.id.list_child);
        // Both views sit inside the list_search include, the same container the search and back
        // key logic toggle as a whole.
        emptyList = (TextView) findViewById(R.id.list_search).findViewById(R.id.empty);


        final SortAdapter searchAdapter = new SortAdapter(this);
        searchList.setAdapter(searchAdapter);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                final Object object = searchAdapter.getItem(i);

                // Result rows hold either ContactBean or DepartmentBean; any other item type is
                // ignored.
                if(object instanceof ContactBean){
                    Intent intent = new Intent();
                    intent.setClass(ContactSearchActivity.this.getApplicationContext(), ContactActivity.class);
                    intent.putExtra("ContactBean",(Parcelable) object);
                    startActivity(intent);
                }else if(object instanceof DepartmentBean){
                    // With no levels stacked, the department is added straight on top of the
                    // "home" fragment.
                    if (fm.getBackStackEntryCount() == 0) {

                        Fragment tempCurrentFragment = fm.findFragmentByTag("home");
                        addChild(tempCurrentFragment, (DepartmentBean) object);
                        hideSearchView();
                    } else {

                        // Pops run later, so the child is added only when the stack reaches zero,
                        // and the listener removes itself so it acts once.
                        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                            @Override
                            public void onBackStackChanged() {

                                if (fm.getBackStackEntryCount() == 0) {

                                    Fragment tempCurrentFragment = fm.findFragmentByTag("home");
                                    addChild(tempCurrentFragment, (DepartmentBean) object);
                                    hideSearchView();
                                    fm.removeOnBackStackChangedListener(this);
                                }
                            }
                        });

                        // Local counter, separate from the field: one pop per entry, so a depth of
                        // 3 queues three pops.
                        for (int stackCount = fm.getBackStackEntryCount(); stackCount > 0; stackCount--) {
                            fm.popBackStack();
                        }
                    }
                }

            }
        });


        //Navbar start

        navBar = (CHorizontalView) findViewById(R.id.navBar);
        // Hidden until addChild has put more than one tab in it.
        navBar.setVisibility(View.GONE);

        adapter = new NavBarAdapter(this);
        ArrayList<NavBarBean> list = new ArrayList<NavBarBean>();
        adapter.setData(list);
        navBar.setAdapter(adapter);


        // Starting depth, normally 0 on first creation.
        stackCount = fm.getBackStackEntryCount();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {
                // A shrinking stack means levels were popped, so one tab per popped level is dropped
                // and the title falls back to the tab now last.
                if (stackCount > fm.getBackStackEntryCount()) {
                    // Example: stackCount 3 and new depth 1 remove the last two tabs, leaving home
                    // plus the first department.
                    for (int n = stackCount - fm.getBackStackEntryCount(); n > 0; n--) {
                        adapter.removeItem(adapter.getCount() - 1);
                    }
                    NavBarBean bean = (NavBarBean) adapter.getItem(adapter.getCount() - 1);
                    titleText.setText(bean.getTitle());
                }

                // After a push the tab already exists, because addChild adds it right after commit
                // and the commit runs later, so the title shows the new level.
                stackCount = fm.getBackStackEntryCount();
                if (stackCount != 0) {
                    navBar.setVisibility(View.VISIBLE);
                    NavBarBean bean = (NavBarBean) adapter.getItem(adapter.getCount() - 1);
                    titleText.setText(bean.getTitle());
                }

            }
        });


        navBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // Tapping a tab while results are shown brings back the department view first.
                if (i != adapter.getCount() && searchList.getVisibility() == View.VISIBLE) {
                    hideSearchView();
                }
                // The home tab closes the activity rather than popping.
                if (i == 0){
                    finish();
                } else {
                    // Example: 4 tabs (home plus three levels) and a tap on i = 1 pop at counts 4
                    // and 3, two pops, leaving the first department; the listener then removes the
                    // tabs.
                    for (int stackCount = ((NavBarAdapter) adapterView.getAdapter()).getCount(); stackCount > i + 1; stackCount--) {
                        fm.popBackStack();
                    }
                }
                adapter.notifyDataSetChanged();
                stackCount = fm.getBackStackEntryCount();
            }
        });

        //NavBar end



        final View activityRootView = findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {
                // a large height difference means the soft keyboard is shown
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();

                // Root height minus content height above 100 pixels is taken as the keyboard being
                // up. The side bars are hidden then and restored when it closes, and focus then
                // leaves the search box.
                if (heightDiff > 100) {

                    if (searchList.getVisibility() == View.VISIBLE) {
                        findViewById(R.id.list_search).findViewById(R.id.sidrbar).setVisibility(View.INVISIBLE);
                    }
                    if (curChildFragment != null) {
                        curChildFragment.setBarVisibility(View.INVISIBLE);
                    }

                } else {

                    if (searchList.getVisibility() == View.VISIBLE) {
                        findViewById(R.id.list_search).findViewById(R.id.sidrbar).setVisibility(View.VISIBLE);
                    }
                    if (curChildFragment != null) {
                        curChildFragment.setBarVisibility(View.VISIBLE);
                    }
                    editText.clearFocus();
                }
            }
        });

    }

    private void search(String text) {

        // Stays up until onError, or until the finally block in onSuccess dismisses it.
        progressDialog = CProgressDialog.show(this, null, true);
        AwsClient.searchDeptAndUsers(text, new AwsClient.ResultCallback<SearchDeptUsers>() {
            @Override
            public void onError(AslpError e) {
                progressDialog.dismiss();
                Toast.makeText(ContactSearchActivity.this, e.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(SearchDeptUsers searchDeptUsers) {
                // Raw list mixing ContactBean users and DepartmentBean departments, passed
                // together to ChildFragment.sortData before display.
                final ArrayList beans = new ArrayList();

                try {
                    beans.addAll(searchDeptUsers.getSearchUsers());
                    beans.addAll(searchDeptUsers.getSearchDepartments());
                    ChildFragment.sortData(beans);

                    // View updates are posted to the handler, so they run on its thread whatever
                    // thread delivers the callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            ((SortAdapter) searchList.getAdapter()).setData(beans);
                            ((SortAdapter) searchList.getAdapter()).setDepartmentTitle(ContactSearchActivity.this.getString(StringResources.dept_text));
                            findViewById(R.id.view_container).setVisibility(View.GONE);
                            findViewById(R.id.list_search).setVisibility(View.VISIBLE);

                            // The empty label is shown for zero matches, alongside the emptied
                            // list.
                            if (beans.size() > 0) {
                                emptyList.setVisibility(View.GONE);
                            } else {
                                emptyList.setVisibility(View.VISIBLE);
                            }

                            SideBar sidrbar = (SideBar) findViewById(R.id.list_search).findViewById(R.id.sidrbar);
                            TextView dialog = (TextView) findViewById(R.id.list_search).findViewById(R.id.dialog);
                            // While a letter is touched, the side bar shows it in this dialog
                            // view.
                            sidrbar.setTextView(dialog);


                            //设置右侧[A-Z]快速导航栏触摸监听
                            sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                                @Override
                                public void onTouchingLetterChanged(String s) {
                                    //该字母首次出现的位置
                                    int position = ((SortAdapter) searchList.getAdapter()).getPositionForSection(s.charAt(0));
                                    // -1 means no row starts with that letter, and the list
                                    // position is left unchanged.
                                    if (position != -1) {
                                        searchList.setSelection(position);
                                    }

                                }
                            });

                        }



                    });


                } catch (Exception e) {
                    // Any failure while building the list is only printed and the old results stay
                    // on screen; the finally block still dismisses the dialog.
                    e.printStackTrace();

                } finally {

                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows the result list in place of the department view and keeps the typed text.
     */
    private void showSearchView() {

        findViewById(R.id.view_container).setVisibility(View.GONE);
        findViewById(R.id.list_search).setVisibility(View.VISIBLE);
    }

    /**
     * Restores the department view and clears the search box, so the next search starts empty.
     */
    private void hideSearchView() {

        findViewById(R.id.list_search).setVisibility(View.GONE);
        findViewById(R.id.view_container).setVisibility(View.VISIBLE);
        editText.setText("");
    }

    /**
     * Detaches the given fragment and records the change on the back stack under its tag, then
     * adds a ChildFragment for data tagged with the depth read before the commit, so the first
     * level is "0". With a null fragment nothing is put on the back stack. Tabs follow: home first
     * when the bar is empty, then the department name, so the first call gives [home, department].
     */
    public void addChild(Fragment addFromFragment, DepartmentBean data) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        if (addFromFragment != null) {
            fragmentTransaction.addToBackStack(addFromFragment.getTag());
            fragmentTransaction.detach(addFromFragment);
        }

        ChildFragment toFragment = new ChildFragment();

        toFragment.setData(data);

        fragmentTransaction.add(R.id.view_container, toFragment, "" + fm.getBackStackEntryCount());
        fragmentTransaction.attach(toFragment);
        fragmentTransaction.show(toFragment);
        fragmentTransaction.commit();

        if (navBar.getAdapter().getCount() == 0) {
            addTab(getResources().getString(R.string.item_in_nav_home_title), true);
        }
        addTab(data.getName(), false);
    }


    /**
     * Sets the title and appends one tab; the tab reports deletions to onDelete on this activity.
     */
    private void addTab(String tabTitle, boolean isFirstTab) {

        titleText.setText(tabTitle);
        //增加navBar
        NavBarBean navBarBean = new NavBarBean();
        navBarBean.setTitle(tabTitle);
        navBarBean.setOnDeleteListener(this);
        // Checked before the add, so the bar appears from the second tab on; a lone home tab stays
        // hidden.
        if (navBar.getAdapter().getCount() != 0 && navBar.getVisibility() != View.VISIBLE) {
            navBar.setVisibility(View.VISIBLE);
        }
        ((NavBarAdapter) navBar.getAdapter()).addItem(navBarBean);
        // Selects the newest tab so the deepest level is the one shown as current.
        navBar.setSelection(((NavBarAdapter) navBar.getAdapter()).getCount() - 1);
    }


    public ChildFragment getCurChildFragment() {
        return curChildFragment;
    }

    public void setCurChildFragment(ChildFragment curChildFragment) {
        this.curChildFragment = curChildFragment;
    }


    @Override
    public void finish() {
        super.finish();
        // Every close, from the close text, the home tab or back, slides out to the right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The slide-in transition is applied only below API 17.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1){
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key while results are shown hides them and is consumed; otherwise default handling
        // applies.
        if (findViewById(R.id.list_search).getVisibility() == View.VISIBLE) {
            hideSearchView();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }


    /**
     * Tab deletion callbacks are accepted and do nothing.
     */
    @Override
    public void onDelete(NavBarBean delBean) {

    }


}

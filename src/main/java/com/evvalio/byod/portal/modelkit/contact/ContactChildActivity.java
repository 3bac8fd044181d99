/*
 * Keeps the bar's items in step with the fragment back stack. Item 0 is the home title and each
 * later item names one opened department, so once the first department is shown there are always
 * back-stack depth plus two items. addChild pushes a level and appends a tab. A back-stack
 * listener drops trailing tabs when entries are popped, using stackCount as the previous depth. A
 * tap on a bar item pops until that item is last. Titles are saved in onSaveInstanceState and
 * re-added on restore, while the FragmentManager restores the fragments itself.
 */
package com.evvalio.byod.portal.modelkit.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.NavBarAdapter;
import com.evvalio.byod.portal.modelkit.fragment.ChildFragment;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modelkit.widget.CHorizontalView;
import com.evvalio.byod.portal.modellib.model.DepartmentBean;
import com.evvalio.byod.portal.modellib.model.NavBarBean;
import com.evvalio.byod.portal.modellib.model.NavBarOnDeleteListener;

import java.util.ArrayList;

/**
 * Walks down a company's departments (extra "DepartmentBean"): each level is a ChildFragment on the
 * back stack, and the bar on top shows the path; a tap on the bar goes back to that level.
 */
public class ContactChildActivity extends BaseActivity implements NavBarOnDeleteListener {

    private CHorizontalView navBar;
    private NavBarAdapter adapter;
    private TextView titleText;
    private ChildFragment curChildFragment;
    /**
     * Back-stack depth seen at the last change; comparing it with the new depth tells a pop from a
     * push.
     */
    private int stackCount;
    private static final String KEY_NAV_TITLES = "navBarTitles";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_child);
        ActionBar actionBar = setUpToolBar();
        // The toolbar title stays empty because titleText shows the current level's name.
        actionBar.setTitle("");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleText = (TextView) findViewById(R.id.common_title);
        final FragmentManager fm = getSupportFragmentManager();
        navBar = (CHorizontalView) findViewById(R.id.navBar);
        adapter = new NavBarAdapter(this);
        // Starts empty; addTab adds every item.
        adapter.setData(new ArrayList<NavBarBean>());
        navBar.setAdapter(adapter);
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Only a shrinking stack removes tabs. On a push the depth is just recorded,
                // because addChild has already added the tab.
                if (stackCount > fm.getBackStackEntryCount()) {
                    // Removes one trailing tab per lost entry, e.g. depth 3 to 1 removes two tabs.
                    for (int n = stackCount - fm.getBackStackEntryCount(); n > 0; n--) {
                        adapter.removeItem(adapter.getCount() - 1);
                    }
                    // The title follows the tab that is now last.
                    titleText.setText(((NavBarBean) adapter.getItem(adapter.getCount() - 1)).getTitle());
                }
                stackCount = fm.getBackStackEntryCount();
            }
        });
        navBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Item 0 is the home title, which has no fragment of its own, so tapping it closes
                // the whole screen.
                if (i == 0) {
                    finish();
                    return;
                }
                // Pops count-(i+1) times. With 4 items, tapping item 1 pops twice, depth 2 to 0,
                // and the listener then trims the bar to 2 items.
                for (int count = adapter.getCount(); count > i + 1; count--) {
                    fm.popBackStack();
                }
            }
        });
        DepartmentBean department = getIntent().getParcelableExtra("DepartmentBean");
        // Without a department nothing is added and the screen closes.
        if (department == null) {
            finish();
            return;
        }
        // On recreation the FragmentManager brings back the fragments and stack, so only the tabs
        // are rebuilt and addChild is skipped to avoid a duplicate level. stackCount is reset to
        // the restored depth so the next pop's difference is right.
        if (savedInstanceState != null) {
            ArrayList<String> titles = savedInstanceState.getStringArrayList(KEY_NAV_TITLES);
            if (titles != null) {
                for (String title : titles) {
                    addTab(title);
                }
            }
            stackCount = fm.getBackStackEntryCount();
            return;
        }
        addChild(null, department);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((NavBarBean) adapter.getItem(i)).getTitle());
        }
        outState.putStringArrayList(KEY_NAV_TITLES, titles);
    }

    /**
     * Opens the given department below the current level.
     */
    public void addChild(Fragment addFromFragment, DepartmentBean data) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (addFromFragment != null) {
            // The back-stack entry is named by the leaving fragment's tag. Detaching it hides that
            // level, and popping the entry reverses the detach and the add.
            fragmentTransaction.addToBackStack(addFromFragment.getTag());
            fragmentTransaction.detach(addFromFragment);
        }
        ChildFragment toFragment = new ChildFragment();
        toFragment.setData(data);
        // The tag is the depth at the time of adding, so the first level is "0", the next "1", and
        // so on.
        fragmentTransaction.add(R.id.view_container, toFragment, "" + fm.getBackStackEntryCount());
        fragmentTransaction.commit();
        // The home tab is added once, just before the first department's tab.
        if (adapter.getCount() == 0) {
            addTab(getString(R.string.item_in_nav_home_title));
        }
        addTab(data.getName());
    }

    private void addTab(String tabTitle) {
        titleText.setText(tabTitle);
        NavBarBean navBarBean = new NavBarBean();
        navBarBean.setTitle(tabTitle);
        navBarBean.setOnDeleteListener(this);
        adapter.addItem(navBarBean);
        // Selects the new last tab on the bar.
        navBar.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onBackPressed() {
        // Pops one level at a time; at depth 0 the screen closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public ChildFragment getCurChildFragment() {
        return curChildFragment;
    }

    public void setCurChildFragment(ChildFragment curChildFragment) {
        this.curChildFragment = curChildFragment;
    }

    @Override
    public void onDelete(NavBarBean bean) {
    }
}

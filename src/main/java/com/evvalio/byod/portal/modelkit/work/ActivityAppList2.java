/*
 * Shows one of two app lists in a single container and switches between popularity order and date
 * order from the two tabs. Each list's fragment is made on first use and then kept in a field, so
 * switching back reuses it. Opening the screen also records the current time as the moment the app
 * list was last read.
 */
package com.evvalio.byod.portal.modelkit.work;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.fragment.apps.AppListFragment;
import com.evvalio.byod.portal.util.PreferenceHelper;

/**
 * App store of the work page: the apps the user may install or add, ordered by popularity or by
 * date (two AppListFragments). Opening it marks the published apps as read.
 */
public class ActivityAppList2 extends AppCompatActivity implements View.OnClickListener {
    private Fragment hot;
    private Fragment latest;
    private View hotTab;
    private View newTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list2);
        findViewById(R.id.app_list_back).setOnClickListener(this);
        hotTab = findViewById(R.id.app_list_hot);
        newTab = findViewById(R.id.app_list_new);
        hotTab.setOnClickListener(this);
        newTab.setOnClickListener(this);
        PreferenceHelper.setLatestReadApplist(this, System.currentTimeMillis());
        show(AppListFragment.ORDER_HOT);
    }

    /**
     * Any order other than ORDER_HOT is treated as the date list.
     */
    private void show(int order) {
        Fragment target;
        if (order == AppListFragment.ORDER_HOT) {
            if (hot == null) {
                hot = AppListFragment.crateInstance(AppListFragment.ORDER_HOT);
            }
            target = hot;
        } else {
            if (latest == null) {
                latest = AppListFragment.crateInstance(AppListFragment.OEDER_NEW);
            }
            target = latest;
        }
        // Exactly one tab is marked selected, and it matches the fragment being shown.
        hotTab.setSelected(order == AppListFragment.ORDER_HOT);
        newTab.setSelected(order != AppListFragment.ORDER_HOT);
        // replace swaps out whichever list is in the container. The other fragment object stays in
        // its field for reuse.
        getSupportFragmentManager().beginTransaction().replace(R.id.app_list_body, target).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.app_list_back) {
            finish();
        } else if (v.getId() == R.id.app_list_hot) {
            show(AppListFragment.ORDER_HOT);
        } else if (v.getId() == R.id.app_list_new) {
            show(AppListFragment.OEDER_NEW);
        }
    }
}

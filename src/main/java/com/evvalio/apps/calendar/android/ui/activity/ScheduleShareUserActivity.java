/*
 * Edits who a schedule is shared with, keeping one working list, shares. onCreate seeds it from
 * the "shareList" extra and the adapter shows it. Persons picked through choosePerson are appended
 * to it in onActivityResult. onBackPressed returns a copy of it as the result. Back always reports
 * RESULT_OK, so the caller gets the list even when nothing was changed.
 */
package com.evvalio.apps.calendar.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.interfaces.PersonParamInterface;
import com.evvalio.apps.calendar.android.model.ContactBean;
import com.evvalio.apps.calendar.android.model.shareToUser;
import com.evvalio.apps.calendar.android.ui.adapter.ShareUserAdapter;
import com.evvalio.apps.calendar.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The people a schedule is shared with (extra "shareList"); "add" opens the calendar's person
 * picker (MulSelectActivity) and the chosen persons join the list; the list is returned as
 * "shareList" on back.
 */
public class ScheduleShareUserActivity extends BaseActivity implements PersonParamInterface {
    private ShareUserAdapter adapter;
    /**
     * The single list every step reads and changes; it is handed to the adapter again after each
     * change.
     */
    private final List<shareToUser> shares = new ArrayList<shareToUser>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_activity_list);
        setBlueUpToolBar();
        // Without the extra, the list starts empty.
        ArrayList<shareToUser> given = getIntent().getParcelableArrayListExtra("shareList");
        if (given != null) {
            shares.addAll(given);
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.cal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareUserAdapter(this);
        list.setAdapter(adapter);
        adapter.setShareList(shares);
    }

    @Override
    public void choosePerson(int flag) {
        // The flag becomes the request code. onActivityResult does not check it, so any OK result
        // that carries data is treated as picked persons.
        startActivityForResult(new Intent(this, MulSelectActivity.class), flag);
    }

    @Override
    public void notifyAdapter() {
        // Redraws the rows after the shares list was changed outside this activity's own result
        // handling.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, leaves the list untouched.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<ContactBean> beans = data.getParcelableArrayListExtra("beans");
            // Each picked contact becomes a new shareToUser with only its user id and name copied.
            // Persons are appended without checking the existing entries, so picking someone
            // already listed adds them a second time.
            for (ContactBean bean : beans) {
                shareToUser user = new shareToUser();
                user.setUserId(bean.getUserId());
                user.setUserName(bean.getUserName());
                shares.add(user);
            }
            adapter.setShareList(shares);
        }
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        // A new ArrayList of the shares goes back, not the list the adapter holds.
        result.putParcelableArrayListExtra("shareList", new ArrayList<shareToUser>(shares));
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(RESULT_OK, result);
        super.onBackPressed();
    }
}

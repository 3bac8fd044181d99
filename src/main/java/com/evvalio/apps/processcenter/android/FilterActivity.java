/*
 * The task lists' filter screen. onCreate copies the incoming filter from the extras into
 * package-visible fields. The separate listener classes read and change those fields and text
 * views directly. The title bar wires cancel, confirm and reset listeners. The owner picker's
 * answer returns through onActivityResult, where the chooser module's ContactBean is converted to
 * this module's ContactBean. Back goes through FilterCancelListener, so the system back key and
 * the title bar's back behave alike.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.apps.processcenter.android.model.ContactBean;
import com.evvalio.apps.processcenter.android.widget.CTitleBar;
import com.evvalio.apps.processcenter.android.widget.MenuActionListener;

import java.util.ArrayList;

/**
 * Filter screen of the task lists: owners (picked with the person chooser), a date range and the
 * title keyword. Opened by FilterClickListener with the current filter in the extras; confirm
 * returns RESULT_OK with owners/startDate/endDate/title, cancel returns RESULT_CANCELED with the
 * title.
 */
public class FilterActivity extends BaseActivity implements MenuActionListener {

    /**
     * onActivityResult accepts owner picks only when they carry this request code.
     */
    static final int REQUEST_CODE_OWNER = 2;

    /**
     * Never null after onCreate; a missing extra becomes an empty list.
     */
    ArrayList<ContactBean> owners;
    /**
     * The date listeners read the first ten characters of this value as yyyy-MM-dd when opening
     * the picker.
     */
    String startDate;
    String endDate;
    String title;
    /**
     * Package-visible, like the filter fields, so the listener classes in this package can read
     * and set them.
     */
    EditText txtTitle;
    TextView txtStartDate;
    TextView txtEndDate;
    private TextView txtOwner;
    private CTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_filter);
        Intent intent = getIntent();
        owners = intent.getParcelableArrayListExtra("owners");
        if (owners == null) {
            owners = new ArrayList<ContactBean>();
        }
        startDate = intent.getStringExtra("startDate");
        endDate = intent.getStringExtra("endDate");
        title = intent.getStringExtra("title");

        txtTitle = (EditText) findViewById(IdRes.txtTitle);
        txtStartDate = (TextView) findViewById(IdRes.txtStartDate);
        txtEndDate = (TextView) findViewById(IdRes.txtEndDate);
        txtOwner = (TextView) findViewById(IdRes.txtOwner);
        // Null extras are shown as empty text rather than "null".
        txtTitle.setText(title == null ? "" : title);
        txtStartDate.setText(startDate == null ? "" : startDate);
        txtEndDate.setText(endDate == null ? "" : endDate);
        setOwnerText();

        findViewById(IdRes.owner_lay).setOnClickListener(new OwnerSelectClickListener(this));
        findViewById(IdRes.txtStartDate_lay).setOnClickListener(new StartDateClickListener(this));
        findViewById(IdRes.txtEndDate_lay).setOnClickListener(new EndDateClickListener(this));
    }

    @Override
    public void initializeTitleBar(Context context) {
        titleBar = (CTitleBar) findViewById(IdRes.titleBar);
        titleBar.setTitle(StringIds.filter);
        titleBar.setLeftButtonImage(DrawableIds.ic_back1);
        titleBar.getLeftButton().setOnClickListener(new FilterCancelListener(this));
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        titleBar.setRightButtonText(StringIds.button_ok);
        titleBar.getRightButton().setOnClickListener(new FilterConfirmListener(this));
        titleBar.getResetButton().setVisibility(View.VISIBLE);
        titleBar.getResetButton().setOnClickListener(new FilterResetListener(this));
    }

    /**
     * Shows the picked owners' names, comma separated.
     */
    void setOwnerText() {
        // Joins the owners' names with commas and no spaces. For example, owners A and B give
        // "A,B", and no owners give empty text.
        StringBuilder sb = new StringBuilder();
        for (ContactBean owner : owners) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(owner.getUserName());
        }
        txtOwner.setText(sb.toString());
    }

    void performBack() {
        // Only finishes the screen. Any result must already be set by the caller, because a result
        // set after finishing is not delivered.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Passes null as the view, so the cancel listener must not rely on its view argument.
        new FilterCancelListener(this).onClick(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other codes, cancelled picks and results without data leave the owners
        // unchanged.
        if (requestCode == REQUEST_CODE_OWNER && resultCode == RESULT_OK && data != null) {
            ArrayList<com.evvalio.modules.choosepersonmodule.model.ContactBean> beans = data.getParcelableArrayListExtra("beans");
            if (beans != null) {
                // A new pick replaces the owners instead of adding to them. For example, holding A
                // and picking B and C leaves B,C. A result without "beans" keeps the old owners.
                owners.clear();
                for (com.evvalio.modules.choosepersonmodule.model.ContactBean bean : beans) {
                    owners.add(ContactBean.fromChoosePersonBean(bean));
                }
                setOwnerText();
            }
        }
    }
}

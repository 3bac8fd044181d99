/*
 * Shows a single piece of text passed in the "detail" intent extra, on a screen titled with the
 * barcode result string. The status bar is set to white with dark icons. The toolbar's back arrow
 * behaves like the system back key. Without the extra, the text view keeps whatever its layout
 * sets.
 */
package com.evvalio.byod.portal.modelkit.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;

import com.gyf.immersionbar.ImmersionBar;

public class QrDetailActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView titleText;
    private TextView detailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.white);
        // Dark status bar icons stay readable against the white status bar color set just above.
        statusBar.statusBarDarkFont(true);
        statusBar.fitsSystemWindows(true);
        statusBar.init();
        setContentView(R.layout.activity_qr_detail);
        // The action bar title is cleared below, so the heading comes only from the common_title
        // TextView.
        ActionBar actionBar = setUpToolBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        actionBar.setTitle("");
        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText(R.string.portal_barcode_result);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegating to onBackPressed makes the arrow behave exactly like the system back
                // key.
                onBackPressed();
            }
        });

        detailText = (TextView) findViewById(R.id.temp1);
        Intent intent = getIntent();
        if (intent.hasExtra("detail")) {
            detailText.setText(intent.getStringExtra("detail"));
        }


    }


}

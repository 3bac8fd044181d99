/*
 * Gives each picker screen two things. onCreate copies the watermark extras from the launching
 * intent into shared state before the subclass builds its views. setBlueUpToolBar installs the
 * layout's toolbar as the action bar. Subclasses must call super.onCreate first and call
 * setBlueUpToolBar after setting their content view.
 */
package com.evvalio.modules.choosepersonmodule.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.cn.watermark.MarkConst;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;

import app.res.IdRes;

/**
 * Parent of the picker screens: keeps the watermark extras and sets the layout's toolbar up as the
 * action bar (same rules as the calendar picker's base activity).
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is applied only when present, so a screen started without them keeps the
        // marks and colour already stored.
        if (getIntent().hasExtra("marks")) {
            PlatformInfo.getInstance().setMarks(getIntent().getStringArrayListExtra("marks"));
        }
        if (getIntent().hasExtra("markColor")) {
            MarkConst.markTextColor = getIntent().getStringExtra("markColor");
        }
    }

    /**
     * The layout's toolbar as the action bar, without an up arrow; a navigation click finishes the
     * screen. Returns null if the layout has no toolbar.
     */
    protected ActionBar setBlueUpToolBar() {
        // findViewById finds the toolbar only after setContentView, so calling this earlier
        // returns null.
        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        if (toolbar == null) {
            return null;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return null;
        }
        // An elevation of 0 removes the action bar's shadow.
        actionBar.setElevation(0.0f);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return actionBar;
    }
}

/*
 * Registers each screen with MyApplication in onCreate, so subclasses must call super.onCreate for
 * exitApp to reach them. setUpToolBar has to run after setContentView, because it looks the
 * toolbar up in the inflated layout.
 */
package com.evvalio.byod.portal.modelkit.other;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;

/**
 * Base of the modelkit screens. Each screen is put in the application's list, so
 * MyApplication.exitApp can close them all; screens whose layout holds a Toolbar with the id
 * toolbar make it their action bar through setUpToolBar.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
    }

    /**
     * Makes the layout's toolbar the action bar and returns it (null when the layout has none).
     */
    protected ActionBar setUpToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar view, the action bar is left as the theme set it.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // Returns the current support action bar in either case, so callers that chain on the
        // result depend on the layout or theme providing one.
        return getSupportActionBar();
    }
}

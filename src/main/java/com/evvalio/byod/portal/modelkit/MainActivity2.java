/*
 * An AppCompatActivity that only runs the base creation step and sets no layout.
 */
package com.evvalio.byod.portal.modelkit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

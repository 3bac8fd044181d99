/*
 * Takes a file path from the intent, closing at once when it is absent, shows the file's name and
 * formatted length, and hands the same path to OpenFileUtil when the open button is pressed.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.util.OpenFileUtil;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;

import java.io.File;

/**
 * Preview of a file that an H5 app cached (extra "path"): its name and size, and a button that
 * opens it with an app that can show it.
 */
public class AwsCustomCacheFilePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_file_preview);
        final String path = getIntent().getStringExtra("path");
        if (path == null) {
            finish();
            return;
        }
        // File.length() gives 0 for a path that does not exist, so such a file shows a size of
        // zero.
        File file = new File(path);
        ((TextView) findViewById(R.id.cache_file_name)).setText(file.getName());
        ((TextView) findViewById(R.id.cache_file_size)).setText(Formatter.formatFileSize(this, file.length()));
        findViewById(R.id.cache_file_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.cache_file_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is final so the listener can use it, and the file opens exactly as that
                // path names it.
                OpenFileUtil.openDownloadFile(AwsCustomCacheFilePreviewActivity.this, path);
            }
        });
    }
}

/*
 * Runs when the permission check for a WebView file chooser succeeds. It stores the page's file
 * callback on the activity, builds a GET_CONTENT intent for openable files, puts it inside a
 * chooser made from camera, camcorder and sound-recorder intents, and starts that for a
 * FILECHOOSER_RESULTCODE result.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;

class FileChooserPermissionListener implements PermissionListener {
    final FormOtherActivity.ChromeClient host;
    final ValueCallback filePathCallback;
    final WebChromeClient.FileChooserParams fileChooserParams;

    FileChooserPermissionListener(FormOtherActivity.ChromeClient chromeClient, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.host = chromeClient;
        this.filePathCallback = valueCallback;
        this.fileChooserParams = fileChooserParams;
    }

    @Override
    public void onPermissionGranted() {
        // Stored on the activity before anything is launched, since this listener ends once the
        // chooser starts.
        this.host.activity.mUploadMessagesAboveL = this.filePathCallback;
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        if (this.fileChooserParams == null || this.fileChooserParams.getAcceptTypes() == null || this.fileChooserParams.getAcceptTypes().length <= 0) {
            intent.setType("*/*");
        } else {
            intent.setType(this.fileChooserParams.getAcceptTypes()[0]);
        }
        intent.setType("*/*");
        Intent createChooserIntent = this.host.activity.createChooserIntent(this.host.activity.createCameraIntent(), this.host.activity.createCamcorderIntent(), this.host.activity.createSoundRecorderIntent());
        // EXTRA_INTENT places the content intent alongside the capture intents, and
        // Intent.createChooser wraps the result again with the localized p_file_chooser title.
        createChooserIntent.putExtra("android.intent.extra.INTENT", intent);
        this.host.activity.startActivityForResult(Intent.createChooser(createChooserIntent, MyApplication.getInstanceRef().get().getString(StringIds.p_file_chooser)), FormOtherActivity.FILECHOOSER_RESULTCODE);
    }

    @Override
    public void onPermissionDenied(ArrayList<String> arrayList) {
    }
}

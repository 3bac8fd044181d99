/*
 * Permission callback used by FormActivity's custom WebChromeClient when a page asks to pick
 * files. After permission is granted, it installs the page's new ValueCallback as
 * FormActivity.mUploadMessagesAboveL and launches a chooser. The chooser combines an
 * openable-content picker with camera, camcorder and sound-recorder intents, and its result
 * returns to FormActivity under FILECHOOSER_RESULTCODE. A denial does nothing.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;

class FileChooserPermissionListener2 implements PermissionListener {

		FileChooserPermissionListener2(FormActivity.CustomWebChromeClient activity, ValueCallback mUploadMessagesAboveL, WebChromeClient.FileChooserParams fileChooserParams) {
			host = activity;
			callback = mUploadMessagesAboveL;
			params = fileChooserParams;
		}
        final FormActivity.CustomWebChromeClient host;
        final ValueCallback callback;
        final WebChromeClient.FileChooserParams   params;

        @Override
        public void onPermissionGranted() {
        	
            // A callback that is still pending is first answered with null, so the earlier page
            // request gets a result before the new callback replaces it.
            if (host.activity.mUploadMessagesAboveL != null) {
            	host.activity.mUploadMessagesAboveL.onReceiveValue(null);
            }
            host.activity.mUploadMessagesAboveL = callback;
            

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (params != null && params.getAcceptTypes() != null && params.getAcceptTypes().length > 0) {
            	intent.setType(params.getAcceptTypes()[0]);
            } else {
            	intent.setType("*/*");
            }
            intent.setType("*/*");
            
            Intent chooserIntent = host.activity.createChooserIntent(host.activity.createCameraIntent(), 
                    host.activity.createCamcorderIntent(),
                    host.activity.createSoundRecorderIntent());
            // The intent built by createChooserIntent from the three capture intents carries the
            // openable-content picker as its EXTRA_INTENT, so the two kinds of source appear
            // together.
            chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
            host.activity.startActivityForResult(Intent.createChooser(chooserIntent, MyApplication.getInstanceRef().get().getString(StringIds.p_file_chooser)), FormActivity.FILECHOOSER_RESULTCODE);
        }

        @Override
        public void onPermissionDenied(ArrayList<String> arrayList) {

        }
    }

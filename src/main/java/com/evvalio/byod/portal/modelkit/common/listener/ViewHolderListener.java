/*
 * Mirrors the Activity lifecycle, permission-result and activity-result callbacks method for
 * method, so the owning page can pass each one on unchanged.
 */
package com.evvalio.byod.portal.modelkit.common.listener;

import android.content.Intent;

/**
 * Lifecycle calls that the work page forwards to its web-page cards (Cordova view holders), which
 * have no lifecycle of their own.
 */
public interface ViewHolderListener {
    void onHolderPause();

    void onHolderResume();

    void onHolderDestroy();

    void onHolderRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onHolderActivityResult(int requestCode, int resultCode, Intent intent);

    void onHolderActivityResult();
}

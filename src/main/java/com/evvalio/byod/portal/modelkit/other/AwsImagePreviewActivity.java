/*
 * Takes the whole preview from ImagePreviewBaseActivity and decides only what a single tap does.
 */
package com.evvalio.byod.portal.modelkit.other;

import android.view.View;

/**
 * Full-screen preview of the pictures an H5 page hands over (JS previewImage): swipe between
 * them, save one; a tap shows or hides the bottom bar.
 */
public class AwsImagePreviewActivity extends ImagePreviewBaseActivity {

    @Override
    public void onImageSingleTap() {
        // Toggles between VISIBLE and GONE, so a bar that was INVISIBLE becomes VISIBLE.
        bottomBar.setVisibility(bottomBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}

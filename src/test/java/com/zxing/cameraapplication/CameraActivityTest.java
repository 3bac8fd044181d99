/*
 * Starts CameraActivity with a limit of 9 and album saving set to "0", takes one shot through the
 * JCameraView and confirms it, then checks that the activity's result is code 1004 with a
 * one-element extra_result_items list naming a file that exists.
 */
package com.zxing.cameraapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cjt2325.cameralibrary.JCameraView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The H5 photo API's capture screen (request 5603): one shot returns its saved path with code 1004. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void aConfirmedShotReturnsItsPath() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        intent.putExtra("LIMIT", 9);
        intent.putExtra("isSaveToAlbum", "0");
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        JCameraView view = (JCameraView) camera.findViewById(IdResources.jcameraview);
        view.capture();
        view.confirmCapture();
        assertEquals(1004, shadowOf(camera).getResultCode());
        ArrayList<String> paths = shadowOf(camera).getResultIntent().getStringArrayListExtra("extra_result_items");
        // Only one shot is taken, so the list holds exactly one path even though LIMIT allows 9.
        assertEquals(1, paths.size());
        assertTrue(new File(paths.get(0)).isFile());
    }
}

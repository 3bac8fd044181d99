/*
 * Runs the gallery's MultiActivity and PhotoPreviewActivity against a small MediaStore provider
 * registered under MediaStore.AUTHORITY, whose rows come from the static paths list. Tests fill
 * that list directly or through ContentResolver inserts, register the provider, then start an
 * activity with extras for the limit or preselected photos. The folder list is read while tests
 * sleep-poll the activity's fields and idle the main looper before asserting. forgetPictures
 * clears the static list after each test, so no rows carry over into the next one.
 */
package com.lib.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picking photos by folder from MediaStore. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MultiActivityTest {

    /** The device's image table: only the _data column that the gallery reads. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the rows outlive any one provider instance; each test's rows are cleared
         * after it.
         */
        static final List<String> paths = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and order, and returns every stored path in
         * insertion order as a single _data column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
            for (String p : paths) c.addRow(new Object[] {p});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Keeps only the _data value and returns the uri it was given rather than a row uri.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { paths.add(values.getAsString(MediaStore.Images.ImageColumns.DATA)); return uri; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void forgetPictures() {
        Media.paths.clear();
    }

    @Test
    public void listsCameraFolderFirstAndReturnsPickedPhotos() throws Exception {
        // Registered before the inserts, so the resolver sends them to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        for (String p : Arrays.asList("/sdcard/Pictures/p1.jpg", "/sdcard/DCIM/Camera/c1.jpg", "/sdcard/DCIM/Camera/c2.jpg")) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.ImageColumns.DATA, p);
            org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        // A limit of one lets the test check that a second pick is refused.
        Intent start = new Intent().putExtra(MultiActivity.TAG_MAX_COUNT, 1);
        MultiActivity activity = Robolectric.buildActivity(MultiActivity.class, start).setup().get();
        // Waits up to about 4 seconds (200 × 20 ms) for the adapter, then another 100 ms and an
        // idle, so the last UI posts have run.
        for (int i = 0; i < 200 && activity.gridViewAdapter == null; i++) Thread.sleep(20);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        // Camera is first even though the Pictures photo p1.jpg was inserted first; mPhotos holds
        // only Camera's two photos, in insertion order.
        assertEquals("Camera", activity.foldeList.get(0).getFolderName());
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/c1.jpg", "/sdcard/DCIM/Camera/c2.jpg"), activity.mPhotos);
        // The title is the text the activity shows for the Camera folder, not the raw folder name.
        assertEquals("相机", activity.folderTitle.getText().toString());

        CheckBox first = (CheckBox) activity.gridView.getChildAt(0).findViewById(ViewResources.checkbox);
        first.setChecked(true);
        // Idling after each check runs the activity's change handling before the next box is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox second = (CheckBox) activity.gridView.getChildAt(1).findViewById(ViewResources.checkbox);
        second.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The limit of one refuses the second photo.
        assertEquals(false, second.isChecked());
        // With one photo selected, the preview button is enabled.
        assertTrue(activity.findViewById(ViewResources.gallery_preview).isEnabled());

        activity.findViewById(ViewResources.ok_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the one accepted path as an ArrayList extra under TAG_RESULT.
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/c1.jpg"), shadowOf(activity).getResultIntent().getStringArrayListExtra(MultiActivity.TAG_RESULT));
    }

    @Test
    public void removesAPreselectedPhotoByItsThumbnailWhenTheDeviceHasNoPictures() throws Exception {
        // Starts with a provider that returns no rows.
        Media.paths.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // One preselected path that the provider does not list.
        Intent start = new Intent().putStringArrayListExtra(MultiActivity.TAG_SELECT_DATA, new ArrayList<>(Arrays.asList("/sdcard/DCIM/Camera/c1.jpg")));
        MultiActivity activity = Robolectric.buildActivity(MultiActivity.class, start).setup().get();
        // Polls only until the folder list exists, which may be empty.
        for (int i = 0; i < 500 && activity.foldeList == null; i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();

        // No folder is ever selected, and the grid gets no adapter.
        activity.selectedImageLayout.getChildAt(0).findViewById(ViewResources.img).performClick();
        // Removing the thumbnail empties both the selected bar and mSelectedPhotos.
        assertEquals(0, activity.selectedImageLayout.getChildCount());
        assertTrue(activity.mSelectedPhotos.isEmpty());
    }

    @Test
    public void removingAPhotoOfAnotherFolderFromTheBarLowersThatFoldersCount() throws Exception {
        // Filled directly, so no resolver inserts are needed.
        Media.paths.addAll(Arrays.asList("/sdcard/Pictures/p1.jpg", "/sdcard/DCIM/Camera/c1.jpg"));
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Intent start = new Intent().putStringArrayListExtra(MultiActivity.TAG_SELECT_DATA, new ArrayList<>(Arrays.asList("/sdcard/Pictures/p1.jpg")));
        MultiActivity activity = Robolectric.buildActivity(MultiActivity.class, start).setup().get();
        // Waits for both folders and for Pictures, the second folder, to count the preselected
        // photo as 1, not just for the list to appear.
        for (int i = 0; i < 500 && (activity.foldeList == null || activity.foldeList.size() < 2 || activity.foldeList.get(1).getImageCount() != 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Camera", activity.foldeList.get(0).getFolderName());
        assertEquals(1, activity.foldeList.get(1).getImageCount());

        // the Camera folder is shown; the Pictures photo is removed by its thumbnail
        activity.selectedImageLayout.getChildAt(0).findViewById(ViewResources.img).performClick();
        // Camera's count is still 0, and Pictures drops from 1 to 0 even though Camera is the
        // folder shown.
        assertEquals(0, activity.foldeList.get(0).getImageCount());
        assertEquals(0, activity.foldeList.get(1).getImageCount());
    }

    @Test
    public void previewCountsFromTheFirstPicture() {
        Intent start = new Intent().putStringArrayListExtra(PhotoPreviewActivity.TAG_DATA, new ArrayList<>(Arrays.asList("/sdcard/DCIM/Camera/c1.jpg", "/sdcard/DCIM/Camera/c2.jpg")));
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, start).setup().get();
        // The tip reads position/total with a 1-based position, so the first of two pictures gives
        // 1/2.
        assertEquals("1/2", ((TextView) preview.findViewById(ViewResources.tip_text)).getText().toString());
    }
}

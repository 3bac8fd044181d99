/*
 * Shows a chat file's name and size and opens the file when the button is pressed. It first tries
 * the message's local path, then a copy in the app cache's files folder. Only when neither exists
 * does it download the media or file URL on a background thread into a .part file. Progress goes
 * back through a main-looper Handler, and the finished file is renamed into the cache and opened.
 * The cancel button and the worker share the volatile cancelled flag, which download resets before
 * each start.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.util.OpenFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import io.rong.imkit.RongBaseActivity;
import io.rong.message.FileMessage;

/**
 * Preview of a chat file (extra "FileMessage"): name and size; the button opens the file, and
 * first downloads it from the message's media URL (progress bar, cancel) when it is not on the
 * device yet.
 */
public class AwsBaseFilePreviewActivity extends RongBaseActivity {

    /**
     * Read from the intent before super.onCreate, so it is already set while the base activity's
     * onCreate runs; a null value ends the activity.
     */
    protected FileMessage mFileMessage;
    /**
     * Written on the main thread by the cancel button and read by the download thread between
     * chunks, hence volatile; download sets it back to false before each start.
     */
    private volatile boolean cancelled;
    /**
     * Carries progress and the final result from the download thread to the main thread, where the
     * views are changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mFileMessage = getIntent().getParcelableExtra("FileMessage");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aws_file_preview);
        if (mFileMessage == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.rc_ac_tv_file_name)).setText(mFileMessage.getName());
        ((TextView) findViewById(R.id.rc_ac_tv_file_size)).setText(Formatter.formatFileSize(this, mFileMessage.getSize()));
        // The progress area stays hidden until a download starts.
        findViewById(R.id.rc_ac_ll_progress_view).setVisibility(View.GONE);
        findViewById(R.id.rc_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sets the flag: the worker stops at its next loop check, and the partial
                // file is then deleted.
                cancelled = true;
            }
        });
        findViewById(R.id.rc_ac_btn_download_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A file already on the device opens directly; otherwise the tap starts a
                // download.
                File local = localFile();
                if (local != null) {
                    OpenFileUtil.openDownloadFile(AwsBaseFilePreviewActivity.this, local.getAbsolutePath());
                } else {
                    download();
                }
            }
        });
    }

    private File localFile() {
        Uri local = mFileMessage.getLocalPath();
        // The message's own local path wins when it names an existing file.
        if (local != null && local.getPath() != null && new File(local.getPath()).exists()) {
            return new File(local.getPath());
        }
        // Only the last name part of the file name is used, so "a/b.pdf" maps to
        // cacheDir/files/b.pdf. Download writes to this same path, which is how a second tap finds
        // an earlier download.
        File cached = new File(getCacheDir(), "files/" + new File(mFileMessage.getName()).getName());
        return cached.exists() ? cached : null;
    }

    private void download() {
        // The media URL is preferred and the file URL is the fallback; with neither, a toast is
        // shown and nothing starts.
        final Uri url = mFileMessage.getMediaUrl() != null ? mFileMessage.getMediaUrl() : mFileMessage.getFileUrl();
        if (url == null) {
            Toast.makeText(this, R.string.portal_msg_file_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        // Reset so that a cancel from an earlier download does not stop this one at once.
        cancelled = false;
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.rc_ac_pb_download_progress);
        findViewById(R.id.rc_ac_ll_progress_view).setVisibility(View.VISIBLE);
        // Must be the same path that localFile checks, or a finished download would not be found
        // later.
        final File target = new File(getCacheDir(), "files/" + new File(mFileMessage.getName()).getName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                // Writing to a .part sibling means the target exists only once it is complete, so
                // localFile never opens a half-written file.
                File part = new File(target.getPath() + ".part");
                try {
                    // Creates cacheDir/files when it is missing; the result of mkdirs is not
                    // checked.
                    target.getParentFile().mkdirs();
                    InputStream in = new URL(url.toString()).openStream();
                    OutputStream out = new FileOutputStream(part);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    // The loop ends on cancel or when read returns 0 or -1.
                    while (!cancelled && (n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        // Percent uses the size stated in the message: 4096 of 16384 bytes gives
                        // 25; with a size of 0 or less it stays 0.
                        final int percent = mFileMessage.getSize() > 0 ? (int) (done * 100 / mFileMessage.getSize()) : 0;
                        // One progress update is posted per chunk read.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(percent);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    // Success needs both no cancel and a successful rename of the .part file onto
                    // the target.
                    ok = !cancelled && part.renameTo(target);
                } catch (Exception e) {
                    // Any exception, from the network or the disk, counts as failure.
                    ok = false;
                }
                if (!ok) {
                    // On failure or cancel the partial file is removed, so a later tap starts the
                    // download again.
                    part.delete();
                }
                // An effectively final copy, so the posted Runnable can read the result.
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The progress area is hidden whatever the outcome.
                        findViewById(R.id.rc_ac_ll_progress_view).setVisibility(View.GONE);
                        if (success) {
                            OpenFileUtil.openDownloadFile(AwsBaseFilePreviewActivity.this, target.getAbsolutePath());
                        } else if (!cancelled) {
                            Toast.makeText(AwsBaseFilePreviewActivity.this, R.string.portal_msg_file_unavailable, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}

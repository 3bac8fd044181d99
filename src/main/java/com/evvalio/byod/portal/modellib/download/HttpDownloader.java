/*
 * Downloads one file over a single HTTP connection: run() asks for the bytes after the restored
 * count, writes the stream into outputFolder plus fileName at that offset and reports each chunk
 * through downloaded(). downloaded() saves progress as JSON (url, name, total, downloadSize) under
 * the downloader id in the "downLoadInfo" preferences and removes that record once the count
 * reaches the file size. Pausing spins on mState and waits on the downloader's monitor. Failures
 * remove the download from DownloadManager and set ERROR. A nested thread class fetches from a
 * start byte into a given output file.
 */
package com.evvalio.byod.portal.modellib.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.AwsLogUtil;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observer;

public class HttpDownloader extends Downloader {

    // Class variables ...............................................
    static {
        trustAllHosts();
    }

    private static void trustAllHosts() {
    }

    /**
     * Tag passed to AwsLogUtil for every log line here.
     */
    private final String TAG = "DOWNlOADER";

    /**
     * Fetched lazily on the first downloaded() call.
     */
    SharedPreferences spPreferences;

    /**
     * url, name and total are written once; only downloadSize changes on later calls.
     */
    JSONObject savedJsonObject;

    // Constructors ...................................................

    public HttpDownloader(String id, URL url, String outputFolder,
            String fileName, int numConnections, long hasDownloaded,
            AppItem appItem) {
        super(id, url, outputFolder, fileName, numConnections, appItem);
        // Count restored from a previous run; run() turns it into the Range start, e.g. 1048576
        // gives "bytes=1048576-".
        this.mDownloaded = hasDownloaded;
    }

    private void error() {
        // The download leaves the manager before setState(ERROR) notifies observers.
        DownloadManager.getInstance().removeDownload(this);
        setState(ERROR);
    }

    // Methods ........................................................

    @Override
    public void addObserver(Observer obs) {
        super.addObserver(obs);
    }

    /**
     * Comunica i byte scaricati
     */
    @Override
    protected synchronized void downloaded(int bytes) {
        // The parent adds the bytes and throttles observer updates to one per 750 ms; the
        // preference write below runs on every chunk.
        super.downloaded(bytes);
        if (spPreferences == null) {
            spPreferences = AwsClient.getInstance().getmContext().getSharedPreferences(
                    "downLoadInfo", Context.MODE_PRIVATE);
        }
        // With an unknown size of -1 any count satisfies this, so the record is removed rather
        // than saved.
        if (mDownloaded >= mFileSize) {
            // 文件已下载完，删除已存储的下载信息
            spPreferences.edit().remove(getId()).commit();
        }
        else {
            if (savedJsonObject == null) {
                savedJsonObject = new JSONObject();
                savedJsonObject.put("url", getURL());
                savedJsonObject.put("name", getFileName());
                savedJsonObject.put("total", mFileSize);
            }
            else {
                savedJsonObject.remove("downloadSize");
            }
            savedJsonObject.put("downloadSize", mDownloaded);
            // 保存下载信息
            spPreferences.edit().putString(getId(), savedJsonObject.toJSONString())
                    .commit();
        }
    }

    /**
     * Riprende il o i thread
     */
    @Override
    public void resume() {
        super.resume();
        if (mState == PAUSED) {
            synchronized (this) {
                mState = DOWNLOADING;
                notify();
            }
        }
        else {
            // Starts a new thread running run(), which continues from mDownloaded through a Range
            // request.
            download();
        }
    }

    /**
     * Implementa il metodo run dell'interfaccia Runnable
     */
    @Override
    public void run() {
        // The path is plain concatenation, so the folder string must end with a separator.
        File resultFolder = new File(this.mOutputFolder + this.mFileName);
        RandomAccessFile output = null;
        BufferedInputStream bis = null;

        try {
            HttpURLConnection connection = (HttpURLConnection) this.mURL.openConnection();
            // A negative count is treated as a fresh download from byte 0.
            long startByte = mDownloaded > 0 ? mDownloaded : 0;
            if (startByte > 0) {
                connection.setRequestProperty("Range", "bytes=" + startByte + "-");
            }
            connection.connect();
            if (connection.getResponseCode() / 100 != 2) {
                error();
            }

            // A server that ignores Range answers 200 with the whole file, so writing restarts at
            // 0; e.g. startByte 500 with a 200 reply resets both values to 0.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                startByte = 0;
                mDownloaded = 0;
            }

            // Returns -1 when the length is unknown; on a 206 reply it is the remaining length,
            // not the total.
            int contentLength = connection.getContentLength();
            // Size is only set when unknown; e.g. startByte 1000 and a 206 of 4000 bytes give
            // mFileSize 5000, while -1 stays -1.
            if (mFileSize == -1) {
                mFileSize = contentLength;
                if (contentLength != -1) {
                    mFileSize += startByte;
                }
                // Observers learn the size before any bytes arrive.
                stateChanged();

            }

            bis = new BufferedInputStream(connection.getInputStream());

            File file = new File(resultFolder.getAbsolutePath());
            // "rw" creates the file if missing and keeps existing bytes, so data before startByte
            // survives a resume.
            output = new RandomAccessFile(file, "rw");
            // Writing starts at the restored byte count when the server honours the Range header,
            // otherwise at byte 0.
            output.seek(startByte);
            // Buffer of 40960 bytes per read.
            byte data[] = new byte[BUFFER_SIZE];
            int numRead;
            // Run while can read data and the download state is not
            // cancelled
            while (mState != CANCELLED
                    && ((numRead = bis.read(data, 0, BUFFER_SIZE)) != -1)) {
                // Write data read from the input stream in output file

                // 处理暂停操作,如按了暂停键
                while (mState == PAUSED) {
                    AwsLogUtil.d(TAG, "====暂停====" + mDownloaded);
                    // Waits on the downloader's monitor; the enclosing while rechecks the state
                    // after every wake-up.
                    synchronized (this) {
                        try {
                            wait();
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                            AwsLogUtil.d(TAG, "====恢复下载====" + mDownloaded);
                        }
                    }

                }

                // The chunk is written before it is counted, so the saved count never runs ahead
                // of the bytes on disk.
                output.write(data, 0, numRead);

                // Increase downloaded bytes
                downloaded(numRead);
            }

            // Also true when the size is -1, so the record is always cleared in that case.
            if (mDownloaded >= mFileSize) {
                // 文件已下载完，删除已存储的下载信息
                AwsClient.getInstance().getmContext().getSharedPreferences("downLoadInfo",
                        Context.MODE_PRIVATE).edit().remove(getId()).commit();

            }

        }
        catch (IOException e) {
            // Covers connection failures as well as read and write errors.
            error();

        }
        finally {
            // Close file
            if (output != null) {
                try {
                    // Close failures are ignored so the input stream below still gets closed.
                    output.close();
                }
                catch (IOException e) {
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                }
                catch (IOException e) {
                }
            }

        }

        // Change state to COMPLETED if the download is still running
        boolean completed = mState == DOWNLOADING;
        // Only a loop that ended while still DOWNLOADING counts as complete; CANCELLED or ERROR
        // states skip this.
        if (completed) {
            // Change state
            setState(COMPLETED);
            AwsLogUtil.e(TAG, "==========下载完成===========");
        }
        // Logged on every exit path, including errors and cancellation.
        AwsLogUtil.e(TAG, "==========下载线程退出===========");
    }

    /**
     * Scaricatore HTTP di un thread nel download di un file
     */
    private class HttpDownloadThread extends DownloadThread {

        /**
         * Crea un nuovo thread che si occupa del download da un byte ad un
         * altro
         */
        public HttpDownloadThread(int threadID, URL url, String outputFile,
                int startByte, int endBytes) {
            // The parent constructor starts the thread immediately, so creating the object begins
            // the transfer.
            super(threadID, url, outputFile, startByte, endBytes);
        }

        /**
         * Implementa il metodo run dell'interfaccia Runnable
         */
        @Override
        public void run() {
            RandomAccessFile output = null;
            BufferedInputStream bis = null;

            try {
                HttpURLConnection connection = (HttpURLConnection) mURL.openConnection();
                // The range is open-ended, so the read continues to the end of the stream.
                connection.setRequestProperty("Range", "bytes="
                        + mStartByte + "-"); //从开始位置继续下载
                AwsLogUtil.d(TAG, "====开始下载====" + mStartByte);

                connection.connect();
                if (connection.getResponseCode() / 100 != 2) {
                    // Errors are reported on the enclosing downloader, removing it from the
                    // manager.
                    HttpDownloader.this.error();
                }
                bis = new BufferedInputStream(connection.getInputStream());
                File file = new File(mOutputFile);
                output = new RandomAccessFile(file, "rw");
                output.seek(mStartByte);
                byte data[] = new byte[BUFFER_SIZE];
                int numRead;
                // Run while can read data and the download state is not
                // cancelled
                while (mState != CANCELLED
                        && ((numRead = bis.read(data, 0, BUFFER_SIZE)) != -1)) {
                    // Write data read from the input stream in output file

                    // 处理暂停操作,如按了暂停键
                    while (mState == PAUSED) {
                        AwsLogUtil.d(TAG, "====暂停====" + mDownloaded);
                        synchronized (this) {
                            try {
                                wait();
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                                AwsLogUtil.d(TAG, "====恢复下载====" + mDownloaded);
                            }
                        }
                    }

                    // mStartByte advances with each write, so it always points just past the last
                    // byte written.
                    output.write(data, 0, numRead);
                    // Add the numbers of read byte to startByte that store
                    // the position of last written byte
                    mStartByte += numRead;

                    // Increase downloaded bytes
                    downloaded(numRead);
                }
                // 下载完成，删除已存储的下载信息
                if (mDownloaded >= mFileSize) {
                    // The thread is marked finished only when the total size is reached.
                    mIsFinished = true;
                    AwsClient.getInstance().getmContext().getSharedPreferences("downLoadInfo",
                            Context.MODE_PRIVATE).edit().remove(getId()).commit();
                }
            }
            catch (IOException e) {
                // Any I/O failure in this thread fails the whole download.
                HttpDownloader.this.error();

            }
            finally {
                // Close file
                if (output != null) {
                    try {
                        // Close failures are ignored here as in run().
                        output.close();
                    }
                    catch (IOException e) {
                    }
                }

                if (bis != null) {
                    try {
                        bis.close();
                    }
                    catch (IOException e) {
                    }
                }

            }
        }
    }
}

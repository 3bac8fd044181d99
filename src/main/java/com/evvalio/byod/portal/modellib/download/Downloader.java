package com.evvalio.byod.portal.modellib.download;

import com.evvalio.byod.portal.modellib.model.AppItem;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Observable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Base for one file download; observers are notified on every state change and, at most every 750
 * ms, on progress.
 */
public abstract class Downloader extends Observable implements Runnable {

    // Constants ......................................................

    public static final int DOWNLOADING = 0;

    public static final int PAUSED = 1;

    public static final int COMPLETED = 2;

    public static final int CANCELLED = 3;

    public static final int ERROR = 4;

    public static final int ON_STOP = 5;

    public static final int ON_APP_INSTALLED = 6;

    public static final int FLAG_STOP_BY_USER = 0;

    public static final int FLAG_STOP_BY_CONNETION_CHANGE = 1;

    public static final int NO_DOWNLOADER = -2;

    public static final int NO_NEED_DOWNLOAD = -1;

    /**
     * Covers only states 0 to 4; ON_STOP and ON_APP_INSTALLED have no entry, so indexing with
     * those states goes out of bounds.
     */
    public static final String[] STATUSES = { "Downloading", "Paused",
            "Complete", "Cancelled", "Error" };
    // Buffer size
    protected static final int BUFFER_SIZE = 4096 * 10;
    // Size of download block 4 KB
    protected static final int BLOCK_SIZE = 4096;
    // Minimum size of download 400 KB
    protected static final int MIN_DOWNLOAD_SIZE = 100 * BLOCK_SIZE;
    // Minimum interval in ms between two notifications to observers
    private static final long REFRESH_INTEVAL_TIME = 750;

    /**
     * Shared by all downloaders, at most six threads.
     */
    private static final Executor pool = Executors.newFixedThreadPool(6);
    // Instance variables ...........................................

    protected URL mURL;

    protected String id;

    protected AppItem appItem;

    /**
     * Numero di connessioni usate per il download del file
     */
    protected int mNumConnections;

    /**
     * Dimensione file
     */
    protected int mFileSize;

    /**
     * Quantità downloadata
     */
    protected long mDownloaded;

    /**
     * Stato
     */
    protected int mState;
    private long lastRefreshTime;

    protected String mOutputFolder;

    protected String mFileName;

    /**
     * Contiene un riferimento a tutti i thread di download
     */
    protected ArrayList<DownloadThread> mListDownloadThread;

    // Constructors ...................................................

    /**
     * Crea un nuovo scaricatore
     */
    protected Downloader(String id, URL mURL, String outputFolder,
            String fileName, int numConnections, AppItem appItem) {
        this.mURL = mURL;
        mOutputFolder = outputFolder;
        mNumConnections = numConnections;
        this.id = id;
        this.mFileName = fileName;
        this.appItem = appItem;

        // Dimensione file non conosciuta
        mFileSize = -1;
        // A new downloader starts in DOWNLOADING, so resume() on it starts a fresh thread instead
        // of waking a paused one.
        mState = DOWNLOADING;
        mDownloaded = 0;

        mListDownloadThread = new ArrayList<DownloadThread>();

    }

    // Methods ........................................................

    /**
     * 取消下载
     */
    public void cancel() {
        this.setState(CANCELLED);
        DownloadManager.getInstance().removeDownload(this);
    }

    /**
     * 应用已安装
     */
    public void apkInstalled() {
        this.setState(ON_APP_INSTALLED);
    }

    /**
     * 启动下载线程
     */
    public void download() {
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * Synchronized because several threads can report bytes for the same download at once.
     */
    protected synchronized void downloaded(int bytes) {
        mDownloaded += bytes;
        long currentTime = System.currentTimeMillis();
        // Inform observers at most once every REFRESH_INTEVAL_TIME ms
        if (currentTime - lastRefreshTime >= REFRESH_INTEVAL_TIME) {
            stateChanged();
            lastRefreshTime = currentTime;
        }
    }

    // Methods to get values

    public AppItem getAppItem() {
        return appItem;
    }

    public String getFileName() {
        return mFileName;
    }

    public int getFileSize() {
        return mFileSize;
    }

    public String getId() {
        return id;
    }

    public String getOutputFolder() {
        return mOutputFolder;
    }

    public float getProgress() {
        // Returns a negative value while the size is still unknown (-1), and infinity or NaN when
        // the size is 0; e.g. 512 of 2048 bytes gives 25.0.
        return ((float) mDownloaded / mFileSize) * 100;
    }

    public int getState() {
        return mState;
    }

    public String getURL() {
        // Return the string representation of the file's URL
        return mURL.toString();
    }

    /**
     * 暂停
     */
    public void pause() {
        setState(PAUSED);
    }

    public void removePhysicalFile() {
        // The folder is joined by plain concatenation, so it must end with a separator.
        File file = new File(this.mOutputFolder + this.mFileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 恢复
     */
    public void resume() {
        setState(DOWNLOADING);
    }

    public void setAppItem(AppItem appItem) {
        this.appItem = appItem;
    }

    public void setFileSize(int mFileSize) {
        this.mFileSize = mFileSize;
    }

    /**
     * Imposta un nuovo stato
     */
    protected void setState(int state) {
        mState = state;
        stateChanged();
    }

    /**
     * Notifica agli observers che lo stato associato è cambiato
     */
    protected void stateChanged() {
        setChanged();
        notifyObservers();
    }

    /**
     * Classe che gestisce ogni thread che lavorare sullo stesso file
     */
    protected abstract class DownloadThread implements Runnable {

        public DownloadThread(int threadID, URL url, String outputFile,
                int startByte, int endBytes) {
            mThreadID = threadID;
            mURL = url;
            mOutputFile = outputFile;
            mStartByte = startByte;
            mEndByte = endBytes;
            mIsFinished = false;
            download();
        }

        public void download() {
            mThread = new Thread(this);
            mThread.start();
        }

        /**
         * Indica se il thread ha terminato il lavoro
         */
        public boolean isFinished() {
            return mIsFinished;
        }

        /**
         * Attende il termine del thread
         */
        public void waitFinish() throws InterruptedException {
            mThread.join();
        }

        /**
         * ID del thread
         */
        protected int mThreadID;

        /**
         * Reference to the thread in which the download is taking place
         */
        protected Thread mThread;

        /**
         * Referenza all'URL del file
         */
        protected URL mURL;

        /**
         * Memorizzazione del file di output
         */
        protected String mOutputFile;

        /**
         * Byte iniziale
         */
        protected int mStartByte;

        /**
         * Byte finale
         */
        protected int mEndByte;

        /**
         * Indica se il lavoro è terminato
         */
        protected boolean mIsFinished;

    }
}

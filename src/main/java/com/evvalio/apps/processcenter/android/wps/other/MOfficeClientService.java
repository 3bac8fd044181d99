/*
 * Binds to the office service, opens one file through it and closes the open handle when torn
 * down. onCreate binds and onStart records the path. When the binding connects,
 * OfficeServiceConnection stores the proxy and calls openDocument. openDocument picks a worker
 * thread by file type. That thread binds again and asks the remote service to open the file, so
 * the remote call does not run in the connection callback. Static fields carry the path, the proxy
 * and the connected flag between these steps.
 */
package com.evvalio.apps.processcenter.android.wps.other;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import cn.wps.moffice.client.OfficeServiceClient;
import cn.wps.moffice.service.OfficeService;
import cn.wps.moffice.service.doc.Document;
import cn.wps.moffice.service.pdf.PDFReader;
import cn.wps.moffice.service.presentation.Presentation;
import cn.wps.moffice.service.spreadsheet.Workbook;

import com.evvalio.apps.processcenter.android.util.WpsHelper;
import com.evvalio.apps.processcenter.android.wps.ClientStub;
import com.evvalio.apps.processcenter.android.wps.FileTypeUtils;

/**
 * Binds to the WPS OfficeService and opens the file at filePath (the start intent's "filePath"
 * extra) once the binding connects. All state is held in static fields, so every instance shares
 * one connection, one service proxy and one set of open handles.
 */
public class MOfficeClientService extends Service {

    /**
     * Set in onCreate, so it holds the most recently created service.
     */
    private static MOfficeClientService instance = null;
    private static Context context;

    /**
     * Created in onCreate before the first bind, because bindOfficeService passes this static
     * field to bindService. Cleared only after onDestroy unbinds without an exception.
     */
    private static ServiceConnection connection = null;

    /**
     * Set true on connect and false on disconnect, destroy or a failed bind. openDocument requires
     * it together with a non-null officeService.
     */
    public static boolean connected = false;

    /**
     * Remote proxy taken from the binder in onServiceConnected. The open threads call through this
     * field.
     */
    public static OfficeService officeService;

    /**
     * Handed to every client that binds to this service.
     */
    protected final OfficeServiceClient.Stub officeBinder = new ClientStub();

    /**
     * Path from the last start intent. It stays null until one arrives, and openDocument reads it
     * whenever the connection callback fires.
     */
    private static String filePath = null;

    /**
     * closeDocument closes at most one of these per call, checking them in this order.
     */
    private static Presentation presentation = null;
    private static Workbook workbook = null;
    private static PDFReader pdfReader = null;
    private static Document document = null;


    public IBinder onBind(Intent intent) {
        return this.officeBinder;
    }

    /**
     * The connection must exist before bindOfficeService runs, or bindService would receive null.
     */
    public void onCreate() {
        instance = this;
        context = this;
        connection = new OfficeServiceConnection(this);
        bindOfficeService();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent, as on a system restart, leaves the earlier path in place.
        if (intent != null) {
            filePath = intent.getStringExtra("filePath");
        }
    }

    /**
     * Clearing connected first keeps a late openDocument from starting a thread. Close failures
     * are caught so officeService is still cleared and super.onDestroy still runs.
     */
    public void onDestroy() {
        connected = false;
        if (connection != null) {
            try {
                unbindService(connection);
                connection = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopSelf();
        try {
            closeDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
        officeService = null;
        super.onDestroy();
    }

    /**
     * onUnbind returns true, which makes the system call this method when a client binds again, so
     * the office binding is restored.
     */
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        bindOfficeService();
    }

    public boolean onUnbind(Intent intent) {
        if (connection != null) {
            unbindService(connection);
        }
        super.onUnbind(intent);
        return true;
    }

    /**
     * Only from API level 21 on is the intent pinned to a package. Below 21 the action alone
     * selects the service.
     */
    private boolean bindOfficeService() {
        boolean bound;
        Intent intent = new Intent();
        intent.putExtra("DisplayView", true);
        intent.setAction("cn.wps.moffice.service.OfficeService");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setPackage("com.kingsoft.moffice_pro");
        }
        // BIND_AUTO_CREATE lets the system start the remote service if it is not running. A false
        // result leaves connected false and is reported to the caller.
        bound = bindService(intent, connection, BIND_AUTO_CREATE);
        if (!bound) {
            unbindService(MOfficeClientService.connection);
            MOfficeClientService.connected = false;
            return false;
        }
        return true;
    }

    /**
     * Anything FileTypeUtils reports as neither a presentation nor a spreadsheet goes to
     * DocumentOpenThread. Without a live connection, only a toast is shown.
     */
    public void openDocument(OfficeService service) {
        if (connected && officeService != null) {
            if (FileTypeUtils.isPresentationFile(filePath)) {
                new PresentationOpenThread(filePath,officeService).start();
            } else if (FileTypeUtils.isSpreadsheetFile(filePath)) {
                new WorkbookOpenThread(filePath,officeService).start();
            }else{
                new DocumentOpenThread(filePath,officeService).start();
            }

        } else {
            Toast.makeText(this, "wps服务绑定失败，请手动开启wps自启动权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Because of the else-if chain, a second non-null handle stays open until the next call. A
     * RemoteException from close propagates and leaves that field set.
     */
    public static void closeDocument() throws RemoteException {
        if (MOfficeClientService.presentation != null) {
            MOfficeClientService.presentation.close();
            presentation = null;
        } else if (MOfficeClientService.workbook != null) {
            MOfficeClientService.workbook.close();
            workbook = null;
        } else if (MOfficeClientService.pdfReader != null) {
            MOfficeClientService.pdfReader.close();
            pdfReader = null;
        } else if (document != null) {
            MOfficeClientService.document.close();
            document = null;
        }
    }


/**
 * An inner class, so it can call the outer bindOfficeService and reach the static proxy. The
 * constructor argument serves only as the null check, and the open call goes through
 * MOfficeClientService.officeService.
 */
class DocumentOpenThread extends Thread {
    String filePath;
    OfficeService officeService;

    public DocumentOpenThread(String filePath, OfficeService officeService) {
        this.filePath = filePath;
        this.officeService = officeService;
    }

    public void run() {
        if (officeService != null) {
            boolean binded = bindOfficeService();
            // The remote service opens the file only when this fresh bind succeeds.
            if (binded) {
                try {
                    Intent intent = WpsHelper.createAgentIntent(true, filePath);
                    intent.addFlags(0x10000003);
                    MOfficeClientService.officeService.newDocument(filePath, intent);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    presentation = null;
                }
            }
        }
    }
}

/**
 * Same flow as DocumentOpenThread, but the remote call is newWorkbook.
 */
class WorkbookOpenThread extends Thread {

    String filePath;
    OfficeService officeService;

    public WorkbookOpenThread(String filePath, OfficeService officeService) {
        this.filePath = filePath;
        this.officeService = officeService;
    }

    public void run() {
        if (officeService != null) {
            boolean binded = bindOfficeService();
            if (binded) {
                try {
                    Intent intent = WpsHelper.createAgentIntent(true, filePath);
                    intent.addFlags(0x10000003);
                    MOfficeClientService.officeService.newWorkbook(filePath, intent);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    presentation = null;
                }
            }
        }
    }
}

/**
 * Same flow as DocumentOpenThread, but the remote call is newPresentation.
 */
class PresentationOpenThread extends Thread {
    String filePath;
    OfficeService officeService;

    public PresentationOpenThread(String filePath, OfficeService officeService) {
        this.filePath = filePath;
        this.officeService = officeService;
    }

    public void run() {
        if (officeService != null) {
            boolean binded = bindOfficeService();
            if (binded) {
                try {
                    Intent intent = WpsHelper.createAgentIntent(true, filePath);
                    intent.addFlags(0x10000003);
                    MOfficeClientService.officeService.newPresentation(filePath, intent);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    presentation = null;
                }
            }
        }
    }

}
}

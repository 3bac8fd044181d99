// Stand-in for the WPS Office app's document screen (cn.wps.moffice, not served by any registry; the code
// starts it by name in package com.kingsoft.moffice_pro, which on the JVM is this class, registered in
// the app's own manifest). It plays WPS's part of the third-party protocol:
//  - with the extra "agentClassName" it binds that agent service in "ThirdPackage" (when binding hands
//    back no local binder, as under Robolectric, it makes the service object itself and calls onBind),
//    asks it for its clients (getClients), binds the first client service named there the same way and
//    takes its OfficeEventListener;
//  - it opens the document: the listener's onOpenFile writes it into a working copy under
//    cache/wps_stand_in/; when the listener gives nothing, the copy is read from the intent's data URI;
//  - on close (the close button or back) in "OpenMode" "EditMode" the working copy is handed back as
//    saved through the listener's onSaveFile, then "cn.wps.moffice.broadcast.AfterSaved" is sent when
//    "SendSaveBroad" is set; then onCloseFile, and "cn.wps.moffice.broadcast.AfterClosed" when
//    "SendCloseBroad" is set (both broadcasts carry the extras "path", "CurrentPath" and "ThirdPartyPackage"),
//    and the screen finishes.
// Nothing is rendered or edited: the document is saved back as it was opened.
package cn.wps.moffice.documentmanager;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wps.moffice.agent.OfficeServiceAgent;
import cn.wps.moffice.client.OfficeAuthorization;
import cn.wps.moffice.client.OfficeEventListener;
import cn.wps.moffice.client.OfficeInputStream;
import cn.wps.moffice.client.OfficeOutputStream;
import cn.wps.moffice.client.OfficeServiceClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreStartActivity2 extends Activity {

    public static final String ACTION_AFTER_SAVED = "cn.wps.moffice.broadcast.AfterSaved";
    public static final String ACTION_AFTER_CLOSED = "cn.wps.moffice.broadcast.AfterClosed";

    private static final Pattern CLIENT_NAME = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]+)\"");
    private static PreStartActivity2 current;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<ServiceConnection> connections = new ArrayList<>();
    private OfficeEventListener listener;
    private File workingCopy;
    private boolean editMode;
    private boolean sendSave;
    private boolean sendClose;
    private boolean closing;
    private TextView status;

    /** Closes the document screen that is open, if any (what OfficeServiceHost's document handles do). */
    public static void closeCurrent() {
        final PreStartActivity2 activity = current;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.close();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        editMode = "EditMode".equals(extras.getString("OpenMode"));
        sendSave = extras.getBoolean("SendSaveBroad", false);
        sendClose = extras.getBoolean("SendCloseBroad", false);
        Uri data = getIntent().getData();
        String name = data == null || TextUtils.isEmpty(data.getLastPathSegment()) ? "document" : new File(data.getLastPathSegment()).getName();
        workingCopy = new File(new File(getCacheDir(), "wps_stand_in"), name);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(name);
        status = new TextView(this);
        status.setText("…");
        Button closeButton = new Button(this);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(title);
        root.addView(status);
        root.addView(closeButton);
        setContentView(root);

        String agentClass = extras.getString("agentClassName");
        String thirdPackage = extras.getString("ThirdPackage", getPackageName());
        if (TextUtils.isEmpty(agentClass)) {
            open();
        } else {
            bind(thirdPackage, agentClass, new Bound() {
                @Override
                public void onBinder(IBinder binder) {
                    onAgent(OfficeServiceAgent.Stub.asInterface(binder), thirdPackage);
                }
            });
        }
    }

    private interface Bound {
        void onBinder(IBinder binder);
    }

    private void bind(String packageName, final String className, final Bound bound) {
        final Intent intent = new Intent().setClassName(packageName, className);
        final boolean[] done = new boolean[1];
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (done[0]) {
                    return;
                }
                done[0] = true;
                bound.onBinder(service != null ? service : localBinder(className, intent));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean ok = false;
        try {
            ok = bindService(intent, connection, BIND_AUTO_CREATE);
        } catch (RuntimeException ignored) {
        }
        if (ok) {
            connections.add(connection);
        } else {
            done[0] = true;
            bound.onBinder(localBinder(className, intent));
        }
    }

    /** The binder of a service of this process, made directly when binding gave none. */
    private static IBinder localBinder(String className, Intent intent) {
        try {
            Object service = Class.forName(className).getDeclaredConstructor().newInstance();
            return service instanceof Service ? ((Service) service).onBind(intent) : null;
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    private void onAgent(OfficeServiceAgent agent, String thirdPackage) {
        if (agent == null) {
            open();
            return;
        }
        String client = null;
        try {
            String[] clients = new String[1];
            int[] count = new int[1];
            agent.getClients(clients, count);
            if (clients[0] != null) {
                Matcher m = CLIENT_NAME.matcher(clients[0]);
                if (m.find()) {
                    client = m.group(1);
                }
            }
        } catch (RemoteException | RuntimeException ignored) {
        }
        if (client == null) {
            open();
            return;
        }
        bind(thirdPackage, client, new Bound() {
            @Override
            public void onBinder(IBinder binder) {
                OfficeServiceClient serviceClient = OfficeServiceClient.Stub.asInterface(binder);
                if (serviceClient != null) {
                    try {
                        OfficeAuthorization authorization = serviceClient.getAuthorization();
                        if (authorization != null) {
                            authorization.getAuthorization(new String[1]);
                        }
                        listener = serviceClient.getOfficeEventListener();
                    } catch (RemoteException | RuntimeException ignored) {
                    }
                }
                open();
            }
        });
    }

    private void open() {
        final Uri data = getIntent().getData();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                workingCopy.getParentFile().mkdirs();
                int rc = -1;
                if (listener != null) {
                    try (final FileOutputStream out = new FileOutputStream(workingCopy)) {
                        rc = listener.onOpenFile(workingCopy.getPath(), new OfficeOutputStream.Stub() {
                            @Override
                            public int write(byte[] buffer, int offset, int length) {
                                try {
                                    out.write(buffer, offset, length);
                                    return 0;
                                } catch (IOException e) {
                                    return -1;
                                }
                            }

                            @Override
                            public int close() {
                                return 0;
                            }
                        });
                    } catch (IOException | RemoteException | RuntimeException e) {
                        rc = -1;
                    }
                }
                if ((rc != 0 || workingCopy.length() == 0) && data != null) {
                    copy(data, workingCopy);
                }
                final boolean opened = workingCopy.exists();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        status.setText(opened ? "opened" : "not opened");
                    }
                });
            }
        });
    }

    /** The broadcasts also name the calling app ("ThirdPartyPackage") and the document ("CurrentPath"). */
    private Intent caller(Intent broadcast) {
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        return broadcast.putExtra("ThirdPartyPackage", extras.getString("ThirdPackage", getPackageName()))
                .putExtra("CurrentPath", workingCopy.getPath());
    }

    private void copy(Uri data, File to) {
        try (InputStream in = "file".equals(data.getScheme()) ? new FileInputStream(new File(data.getPath()))
                : getContentResolver().openInputStream(data);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private void close() {
        if (closing) {
            return;
        }
        closing = true;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (editMode && listener != null && workingCopy.exists()) {
                    try (final FileInputStream in = new FileInputStream(workingCopy)) {
                        listener.onSaveFile(new OfficeInputStream.Stub() {
                            @Override
                            public int read(byte[] buffer, int[] length) {
                                try {
                                    int n = in.read(buffer);
                                    length[0] = Math.max(n, 0);
                                    return 0;
                                } catch (IOException e) {
                                    length[0] = 0;
                                    return -1;
                                }
                            }

                            @Override
                            public int close() {
                                return 0;
                            }
                        }, workingCopy.getPath());
                    } catch (IOException | RemoteException | RuntimeException ignored) {
                    }
                    if (sendSave) {
                        sendBroadcast(caller(new Intent(ACTION_AFTER_SAVED).putExtra("path", workingCopy.getPath())));
                    }
                }
                if (listener != null) {
                    try {
                        listener.onCloseFile();
                    } catch (RemoteException | RuntimeException ignored) {
                    }
                }
                if (sendClose) {
                    sendBroadcast(caller(new Intent(ACTION_AFTER_CLOSED).putExtra("path", workingCopy.getPath())));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onDestroy() {
        for (ServiceConnection connection : connections) {
            try {
                unbindService(connection);
            } catch (RuntimeException ignored) {
            }
        }
        connections.clear();
        worker.shutdown();
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}

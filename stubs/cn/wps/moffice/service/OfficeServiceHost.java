// Stand-in for the WPS Office app's document service (cn.wps.moffice, not served by any registry): the
// service behind the action "cn.wps.moffice.service.OfficeService" (registered in the app's manifest).
// newDocument, newWorkbook and newPresentation open the file in the stand-in's document screen
// (documentmanager.PreStartActivity2) with the caller's intent extras; closing the handle they return
// closes that screen, which hands the document back as saved (see PreStartActivity2).
package cn.wps.moffice.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import cn.wps.moffice.documentmanager.PreStartActivity2;
import cn.wps.moffice.service.doc.Document;
import cn.wps.moffice.service.presentation.Presentation;
import cn.wps.moffice.service.spreadsheet.Workbook;

import java.io.File;

public class OfficeServiceHost extends Service {

    private final OfficeService.Stub binder = new OfficeService.Stub() {
        @Override
        public Document newDocument(String path, Intent intent) {
            open(path, intent);
            return new Document.Stub() {
                @Override
                public void close() {
                    PreStartActivity2.closeCurrent();
                }
            };
        }

        @Override
        public Workbook newWorkbook(String path, Intent intent) {
            open(path, intent);
            return new Workbook.Stub() {
                @Override
                public void close() {
                    PreStartActivity2.closeCurrent();
                }
            };
        }

        @Override
        public Presentation newPresentation(String path, Intent intent) {
            open(path, intent);
            return new Presentation.Stub() {
                @Override
                public void close() {
                    PreStartActivity2.closeCurrent();
                }
            };
        }
    };

    private void open(String path, Intent intent) {
        Intent start = intent == null ? new Intent() : new Intent(intent);
        start.setClassName(this, PreStartActivity2.class.getName());
        if (path != null) {
            start.setData(Uri.fromFile(new File(path)));
        }
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(start);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

/*
 * Hands the stored CA certificate files to other apps: call() lists the names under files/ca, and
 * openFile() opens one of them read-only.
 */
package com.evvalio.byod.portal.provider;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * content://com.evvalio.byod.portal/ : the CA certificates that the portal trusts, kept as files in files/ca.
 * call() answers "caArray" (the file names) when there are any; /ca/{name} opens one.
 */
public class CaProvider extends ProviderBase {

    private File caDir() {
        return new File(getContext().getFilesDir(), "ca");
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = new Bundle();
        // list() returns null when the folder does not exist, so the bundle then comes back with
        // no key rather than an empty array; method, arg and extras are not read.
        String[] names = caDir().list();
        if (names != null && names.length > 0) {
            bundle.putStringArray("caArray", names);
        }
        return bundle;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(caDir(), uri.getLastPathSegment());
        // Only a plain file directly inside the folder is served: a segment naming a subfolder or
        // the folder's parent fails the isFile or parent check.
        if (!file.getParentFile().equals(caDir()) || !file.isFile()) {
            throw new FileNotFoundException(uri.toString());
        }
        // The requested mode is ignored; the descriptor is always read-only.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }
}

// Stand-in for the WPS Office third-party interface (cn.wps.moffice, not served by any registry; the real
// ones are AIDL interfaces between WPS and the app): the app's agent that WPS asks which client services may drive it.
// Stub is the local side; asInterface answers only for a binder of this process (no cross-process proxy).
package cn.wps.moffice.agent;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OfficeServiceAgent extends IInterface {

    /** Fills clients[0] with a JSON list of client services and permissions[0] with their count. */
    int getClients(String[] clients, int[] permissions) throws RemoteException;

    boolean isValidPackage(String packageName, String userId) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, it has no onTransact, so calls from another process never
     * reach these methods.
     */
    abstract class Stub extends Binder implements OfficeServiceAgent {
        private static final String DESCRIPTOR = "cn.wps.moffice.agent.OfficeServiceAgent";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OfficeServiceAgent asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof OfficeServiceAgent ? (OfficeServiceAgent) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

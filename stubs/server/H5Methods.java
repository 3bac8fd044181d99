// Stand-in server methods of the H5 container part (helper h-h5): the form service's NFC handling
// (com.evvalio.apps.formui.nfc handleNFC {sid, nfcId, nfcContent}): the scan is kept in the store's "nfcScans" and
// the answer's result is the address of the form page for that tag, which the NFC reader opens in the H5 container.
package server;

import com.alibaba.fastjson.JSONObject;

final class H5Methods {
    private H5Methods() {
    }

    static void register() {
        PlatformServer.aslp("com.evvalio.apps.formui.nfc", "handleNFC", (store, call) -> {
            String nfcId = call.params.getString("nfcId");
            if (nfcId == null || nfcId.isEmpty()) {
                throw new PlatformServer.Failure(400, "nfcId missing");
            }
            JSONObject scan = new JSONObject(true);
            scan.put("uid", call.uid);
            scan.put("nfcId", nfcId);
            scan.put("nfcContent", call.params.getString("nfcContent"));
            store.list("nfcScans").add(scan);
            JSONObject data = new JSONObject();
            data.put("result", PlatformServer.domain() + "/r/w?cmd=com.evvalio.apps.formui.nfc_form&nfcId="
                    + java.net.URLEncoder.encode(nfcId) + "&sid=" + call.sid);
            return data;
        });
    }
}

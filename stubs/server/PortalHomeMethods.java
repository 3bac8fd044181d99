// Stand-in server methods of the home/work-page/MDM part (helper portal-home): the device's reports about MDM
// profiles (_bpm.platform mobilePolicyInstalled / mobilePolicyUninstalled, kept in the store's "policyReports")
// and the approval delegations of the workbench (DelegateListASLP, DelegateCreateASLP, DelegateUpdateASLP,
// DelegateDeleteASLP, kept in "delegates"), the device's app reports (mobileAppInstalled, mobileUninstallApp,
// mobileAppUpdated, mobileAppUsed, kept in "appReports"; an app of the store with "paused" or "withdrawn" set answers
// mobileAppUsed with error 772 or 773), in the JSON shapes that the policy sync, app grid and delegation screens read.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

final class PortalHomeMethods {
    private static final String BPM = "_bpm.platform";
    private static final String WB = "com.evvalio.apps.workbench";

    private PortalHomeMethods() {
    }

    static void register() {
        // {deviceId, policyId, version}: a profile was applied on the device
        PlatformServer.aslp(BPM, "mobilePolicyInstalled", (store, call) -> report(store, call, "installed"));
        // {deviceId, policyId}: a profile the server no longer assigns was removed from the device
        PlatformServer.aslp(BPM, "mobilePolicyUninstalled", (store, call) -> report(store, call, "uninstalled"));

        // {appId, deviceId, version}: an app was installed, removed, updated or opened on the device
        PlatformServer.aslp(BPM, "mobileAppInstalled", (store, call) -> appReport(store, call, "installed"));
        PlatformServer.aslp(BPM, "mobileUninstallApp", (store, call) -> appReport(store, call, "uninstalled"));
        PlatformServer.aslp(BPM, "mobileAppUpdated", (store, call) -> appReport(store, call, "updated"));
        PlatformServer.aslp(BPM, "mobileAppUsed", (store, call) -> {
            for (Object o : store.list("apps")) {
                JSONObject app = (JSONObject) o;
                if (app.getString("appId").equals(call.params.getString("appId"))) {
                    if (app.getBooleanValue("paused")) {
                        throw new PlatformServer.Failure(772, "app paused");
                    }
                    if (app.getBooleanValue("withdrawn")) {
                        throw new PlatformServer.Failure(773, "app withdrawn");
                    }
                }
            }
            return appReport(store, call, "used");
        });

        // data.delegates = the user's delegations
        PlatformServer.aslp(WB, "DelegateListASLP", (store, call) -> {
            JSONArray mine = new JSONArray();
            for (Object o : store.list("delegates")) {
                if (call.uid.equals(((JSONObject) o).getString("applyUser"))) {
                    // the list rows show the dates as the server words them
                    JSONObject d = ((JSONObject) o).clone();
                    d.put("beginTimeAlias", new SimpleDateFormat("yyyy-MM-dd").format(new Date(d.getLongValue("beginTime"))));
                    d.put("endTimeAlias", new SimpleDateFormat("yyyy-MM-dd").format(new Date(d.getLongValue("endTime"))));
                    mine.add(d);
                }
            }
            JSONObject data = new JSONObject();
            data.put("delegates", mine);
            return data;
        });
        // {delegateUser, beginTime, endTime, delegateReason}: data.delegate = the new delegation
        PlatformServer.aslp(WB, "DelegateCreateASLP", (store, call) -> {
            JSONObject to = store.user(call.params.getString("delegateUser"));
            if (to == null) {
                throw new PlatformServer.Failure(404, "no such user");
            }
            JSONObject d = new JSONObject();
            d.put("id", UUID.randomUUID().toString());
            d.put("applyUser", call.uid);
            d.put("delegateUserId", to.getString("uid"));
            d.put("delegateUserName", to.getString("userName"));
            d.put("beginTime", call.params.getLongValue("beginTime"));
            d.put("endTime", call.params.getLongValue("endTime"));
            d.put("delegateReason", call.params.getString("delegateReason"));
            store.list("delegates").add(d);
            JSONObject data = new JSONObject();
            data.put("delegate", d);
            return data;
        });
        // {id, delegateUser or endTime}: data.delegate = the changed delegation
        PlatformServer.aslp(WB, "DelegateUpdateASLP", (store, call) -> {
            JSONObject d = delegate(store, call);
            if (call.params.containsKey("delegateUser") && call.params.getString("delegateUser") != null) {
                JSONObject to = store.user(call.params.getString("delegateUser"));
                if (to != null) {
                    d.put("delegateUserId", to.getString("uid"));
                    d.put("delegateUserName", to.getString("userName"));
                }
            }
            if (call.params.getLongValue("endTime") > 0) {
                d.put("endTime", call.params.getLongValue("endTime"));
            }
            JSONObject data = new JSONObject();
            data.put("delegate", d);
            return data;
        });
        PlatformServer.aslp(WB, "DelegateDeleteASLP", (store, call) -> {
            store.list("delegates").remove(delegate(store, call));
            return new JSONObject();
        });
    }

    private static JSONObject report(PlatformServer.Store store, PlatformServer.Call call, String what) {
        JSONObject r = new JSONObject();
        r.put("uid", call.uid);
        r.put("deviceId", call.params.getString("deviceId"));
        r.put("policyId", call.params.getString("policyId"));
        r.put("version", call.params.get("version"));
        r.put("state", what);
        store.list("policyReports").add(r);
        return new JSONObject();
    }

    private static JSONObject appReport(PlatformServer.Store store, PlatformServer.Call call, String what) {
        JSONObject r = new JSONObject();
        r.put("uid", call.uid);
        r.put("appId", call.params.getString("appId"));
        r.put("deviceId", call.params.getString("deviceId"));
        r.put("version", call.params.get("version"));
        r.put("state", what);
        store.list("appReports").add(r);
        return new JSONObject();
    }

    private static JSONObject delegate(PlatformServer.Store store, PlatformServer.Call call) throws PlatformServer.Failure {
        for (Object o : store.list("delegates")) {
            JSONObject d = (JSONObject) o;
            if (d.getString("id").equals(call.params.getString("id")) && call.uid.equals(d.getString("applyUser"))) {
                return d;
            }
        }
        throw new PlatformServer.Failure(404, "no such delegation");
    }
}

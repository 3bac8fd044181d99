/*
 * Shows the organization accounts saved as a JSON list in PreferenceHelper and switches the
 * session to the one the user taps. On creation the saved list is parsed into models, led by a
 * null entry, and handed to MulOrgAdapter. Taps and long presses on rows come back as ClickEvents
 * through EventBus. A tap first writes the current server's session, app and secure-login settings
 * into that server's own entry in the saved list. It then logs out, logs in to the chosen server,
 * and on success copies that server's saved settings back into preferences before finishing. A
 * long press offers deletion, which drops the entry from the saved list, its local database rows
 * and the adapter.
 */
package com.evvalio.byod.portal.modelkit.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.MulOrgAdapter;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modelkit.widget.AwsCProgressDialog;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.db.AwsGroupMemberDao;
import com.evvalio.byod.portal.modellib.db.DeptDao;
import com.evvalio.byod.portal.modellib.db.GroupDao;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.eventbus.event.ClickEvent;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.AppPage;
import com.evvalio.byod.portal.modellib.model.Org;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.modules.choosepersonmodule.ui.widget.DialogSheetMenu;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.baidu.aip.fl.Config;
import com.baidu.aip.fl.utils.FaceUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import com.gyf.immersionbar.ImmersionBar;
import e.u.a.b.FingerprintState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with EventBus from onCreate to onDestroy so that adapter clicks reach
 * onMessageStringEvent.
 */
public class ActivityMulOrgList extends BaseActivity {
    private Toolbar toolbar;
    private RecyclerView rv;
    /**
     * Receives models in setupRecyclerView; its own data list is what the delete action searches
     * and edits.
     */
    MulOrgAdapter adapter;
    private RelativeLayout emptyView;
    /**
     * Pull-to-refresh and load-more are both turned off in setupRecyclerView; updateView only
     * tells it to finish refreshing.
     */
    TwinklingRefreshLayout refreshLayout;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run there after the
     * current event handler returns.
     */
    private Handler handlerUI;
    /**
     * Rows for the adapter: a null placeholder at index 0 followed by the parsed saved orgs;
     * updateView treats a list holding only that null as empty.
     */
    ArrayList<Org> models;
    private TextView titleText;
    String createURL;
    /**
     * Created lazily by showProcress and reused after that.
     */
    private ProgressDialog progressDialog;
    /**
     * Application context, set in onCreate and used for preferences, login calls and the DAOs.
     */
    private Context context;
    /**
     * Rebuilt on each long press by showMenuItem.
     */
    DialogSheetMenu menu;
    boolean isHtml = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evvalio.byod.portal.modelkit.R.layout.activity_mutipleorg);
        ImmersionBar mtb = ImmersionBar.with(this);
        // White status bar with dark status icons.
        mtb.statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(false).init();
        ActionBar mActionBar = setUpToolBar();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        // The action bar title is blanked; the screen title is set on the common_title view
        // instead.
        mActionBar.setTitle("");
        titleText = findViewById(R.id.common_title);
        titleText.setText(getString(R.string.select_org));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rv = findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.content_container);
        handlerUI = new Handler();
        // setupRecyclerView also loads the saved list into rv and emptyView, so both must be found
        // before this call.
        setupRecyclerView();
        context = getApplicationContext();
        EventBus.getDefault().register(this);
    }

    private void setupRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Keeps an existing list; only the first call creates one.
        if (models == null)
            models = new ArrayList<>();
        adapter = new MulOrgAdapter(ActivityMulOrgList.this);
        adapter.setDataList(models);
        rv.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refresh);

        final ProgressLayout header = new ProgressLayout(this);
        refreshLayout.setHeaderView(header);//设置头部
        refreshLayout.setMaxHeadHeight(150);
        refreshLayout.setOverScrollBottomShow(false);
        // Both pull gestures are disabled, so the list is loaded once by getServerList below and
        // the user cannot reload it.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        getServerList();

    }

    @Override
    protected void onDestroy() {
        // Unregistered before the superclass teardown so no further ClickEvent reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Only events whose action and event strings both match and that
     * carry an Org are acted on; anything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageStringEvent(ClickEvent event) {
        if (event.getAction().equals("MulOrgClick") && event.getEvent().equals("MulOrgClick") && event.getEventObject() != null) {
            String current = PreferenceHelper.getMutipleOrg(ActivityMulOrgList.this);
            // The saved list is parsed afresh rather than taken from models, so the snapshot below
            // is written over what preferences hold now. A parse failure leaves this list empty,
            // and the empty list is then saved.
            ArrayList<Org> currentOrg2 = new ArrayList<>();
            if (!TextUtils.isEmpty(current)) {
                try {
                    currentOrg2.addAll(JSON.parseArray(current, Org.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (currentOrg2 != null && currentOrg2.size() > 0) {
                for (Org op : currentOrg2) {
                    // The entry whose url equals the current domain is the server being left. It
                    // receives the live user, password, app lists and gesture, fingerprint and
                    // face settings so they can be restored when the user switches back. Example:
                    // saved [A, B] with domain A: A is refreshed and B is marked not enabled.
                    if (op.getUrl().equals(PreferenceHelper.getDomain(context))) {
                        if (TextUtils.isEmpty(op.getName())) {
                            op.setName(PreferenceHelper.getDomain(context));
                        }
                        op.setUrl(PreferenceHelper.getDomain(context));
                        op.setUid(PortalEnv.getInstance().getUser().getUid());
                        op.setUserName(PortalEnv.getInstance().getUser().getUserName());
                        // The saved org keeps the password encrypted with the device key, as
                        // PreferenceHelper.getPasswordEncrypt holds it; loginOtherServer decrypts it.
                        op.setUserPassword(PreferenceHelper.getPasswordEncrypt(context));
                        op.setLocalApps(LocalAppManager.getInstance().getLocalAppPages());
                        String commonApps = PreferenceHelper.getCommonApps(AwsClient.getInstance().getmContext());
                        // Common apps are parsed by jsonToList only when present, so otherwise the
                        // entry keeps its earlier list.
                        if(!TextUtils.isEmpty(commonApps)){
                            op.setCommonApps(jsonToList(JSON.parseObject(commonApps)));
                        }
                        op.setLatestReadApplist(PreferenceHelper.getLatestReadApplist(context));
                        op.setGestureOpen(PreferenceHelper.isGestureOpen(context));
                        op.setGesturePwd(PreferenceHelper.getGesturePwd(context));

                        op.setEnableFinger(PreferenceHelper.getEnableFinger(context));
                        op.setCheckFinger(PreferenceHelper.getCheckFinger(context));
                        op.setEncryptFinger(PreferenceHelper.getEncryptFinger(context));
                        op.setEncryptData(PreferenceHelper.getEncryptData(context));
                        op.setEnableFace(PreferenceHelper.getEnableFace(context));
                        op.setCheckFace(PreferenceHelper.getCheckFace(context));
                        op.setFaceToken(PreferenceHelper.getFaceToken(context));
                        op.setEnableFinger(PreferenceHelper.getEnableFinger(context));
                        op.setCheckFinger(PreferenceHelper.getCheckFinger(context));
                    } else {
                        op.setEnable(false);
                    }

                }
            }
            final Org org = (Org) event.getEventObject();
            // Written back before the switch starts. The login callbacks re-read this list, so
            // they find the departing server's entry already up to date and the chosen server's
            // entry as it was saved.
            PreferenceHelper.setMutipleOrg(context, JSON.toJSONString(currentOrg2));
            String currentOrg = PreferenceHelper.getMutipleOrg(ActivityMulOrgList.this);
            ArrayList<Org> currentOrg1 = new ArrayList<>();
            if (!TextUtils.isEmpty(currentOrg)) {
                try {
                    currentOrg1.addAll(JSON.parseArray(currentOrg, Org.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Posted to the main-thread handler. The conversation cache is cleared, the progress
            // dialog shown and the rows redrawn before logout and login begin.
            handlerUI.post(new Runnable() {
                @Override
                public void run() {
                    AwsClient.getInstance().setAwsConversationCacheList(null);
                    showProcress();
                    adapter.notifyDataSetChanged();
                    loginOtherServer(org);
                }
            });
        } else if (event.getAction().equals("MulOrgLongClick") && event.getEvent().equals("MulOrgLongClick") && event.getEventObject() != null) {
            // A long press only opens the delete menu for that org.
            Org org = (Org) event.getEventObject();
            showMenuItem(org);
        }
    }


    /**
     * Ends the current session and signs in to org's server with the uid and saved password held
     * in that entry. A logout error and a true logout result both lead to login; a false result
     * starts no login. Login success copies the entry's saved settings back into the live
     * preferences, applies secure login, notifies the back-login listener and closes the activity.
     */
    private void loginOtherServer(Org org) {
        String userId = org.getUid();
        String savedPwd = org.getUserPassword();
        // The decryption key is derived with MD5.MD5_32 from the device id held in PortalEnv.
        try {
            savedPwd = Crypto.decrypt(context, MD5.MD5_32(PortalEnv.getInstance().getDevice().getDeviceId()), savedPwd);
        } catch (IllegalStateException e) {
            // a list saved before the password was kept encrypted holds it in plain text
        }
        // Copied into an unreassigned local because the anonymous callbacks below may only capture
        // effectively final variables, and savedPwd is reassigned above.
        String finalPwd = savedPwd;
        AwsClient.logout(new AwsClient.ResultCallback<Boolean>() {
            @Override
            public void onError(AslpError e) {

                TextUtils.isEmpty(e.getErrorMsg());
                // Login after a logout error. On failure only the dialog is dismissed and the
                // message, if any, is shown; domain and uid are left unchanged.
                AwsClient.LoginCallback loginCallback = new AwsClient.LoginCallback() {
                    @Override
                    public void onError(AslpError e) {
                        dismissProcress();
                        if (!TextUtils.isEmpty(e.getErrorMsg())) {
                            Toast.makeText(ActivityMulOrgList.this, e.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        // The new server becomes the stored domain. The push tag set is rebuilt
                        // from the signed-in user's department ids, role ids and the md5uid
                        // returned by login.
                        PreferenceHelper.setDomain(ActivityMulOrgList.this.context, org.getUrl());
                        User user = PortalEnv.getInstance().getUser();
                        Set<String> jpushSet = new HashSet<>();
                        jpushSet.addAll(user.getDepartmentIds());
                        jpushSet.addAll(user.getRoleIds());
                        jpushSet.add(json.getString("md5uid"));
                        PreferenceHelper.setJpushUser(getApplicationContext(), jpushSet);
                        Intent intent = new Intent();
                        //刷新
                        PortalEnv.getInstance().setUpdateInfo(json.getJSONArray("installedApps"));
                        // Parsed again from preferences, which the tap handler already updated; a
                        // parse failure leaves the list empty and nothing is restored.
                        String current = PreferenceHelper.getMutipleOrg(ActivityMulOrgList.this.context);
                        ArrayList<Org> currentOrg = new ArrayList<>();
                        if (!TextUtils.isEmpty(current)) {
                            try {
                                currentOrg.addAll(JSON.parseArray(current, Org.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        for (Org org1 : currentOrg) {
                            // Only the entry with the chosen url is restored. Local apps go back
                            // as a JSON array of page objects, and common apps go under an "apps"
                            // key, the key jsonToList reads when they are saved again.
                            if (org1.getUrl().equals(org.getUrl())) {
                                if (org1.getLocalApps() != null) {
                                    JSONArray array = new JSONArray();
                                    for (AppPage page : org1.getLocalApps()) {
                                        array.add(page.toJsonObject());
                                    }
                                    PreferenceHelper.setLocalApps(context, array.toString());
                                }

                                if (org1.getCommonApps() != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    // DisableCircularReferenceDetect makes fastjson write repeated
                                    // objects in full instead of as $ref references.
                                    jsonObject.put("apps", JSON.toJSONString(org1.getCommonApps(), SerializerFeature.DisableCircularReferenceDetect));
                                    PreferenceHelper.setCommonApps(AwsClient.getInstance().getmContext(), jsonObject.toJSONString());
                                }

                                PreferenceHelper.setGestureOpen(ActivityMulOrgList.this.context, org1.isGestureOpen());
                                PreferenceHelper.setGesturePwd(ActivityMulOrgList.this.context, org1.getGesturePwd());

                                PreferenceHelper.setEnableFinger(ActivityMulOrgList.this.context, org1.isEnableFinger());
                                PreferenceHelper.setCheckFinger(ActivityMulOrgList.this.context, org1.isCheckFinger());
                                PreferenceHelper.setEncryptFinger(ActivityMulOrgList.this.context, org1.isEncryptFinger());
                                PreferenceHelper.setEncryptData(ActivityMulOrgList.this.context, org1.getEncryptData());

                                PreferenceHelper.setEnableFace(ActivityMulOrgList.this.context, org1.isEnableFace());
                                PreferenceHelper.setCheckFace(ActivityMulOrgList.this.context, org1.isCheckFace());
                                PreferenceHelper.setFaceToken(context,org1.getFaceToken());

                                PreferenceHelper.setEnableFinger(ActivityMulOrgList.this.context, org1.isEnableFinger());
                                PreferenceHelper.setCheckFinger(ActivityMulOrgList.this.context, org1.isCheckFinger());
                                // Called after the setters above because it reads the fingerprint
                                // and face flags back from preferences.
                                setSafeLogin();
                            }
                        }

                        // In this path the face SDK Config fields are loaded from preferences
                        // before FaceUtils is initialised; both steps happen only when a face api
                        // key is stored.
                        if (!TextUtils.isEmpty(PreferenceHelper.getFaceApiKey(ActivityMulOrgList.this.getApplicationContext()))) {
                            Config.apiKey = PreferenceHelper.getFaceApiKey(ActivityMulOrgList.this.getApplicationContext());
                            Config.secretKey = PreferenceHelper.getFaceSecretKey(ActivityMulOrgList.this.getApplicationContext());
                            Config.licenseID = PreferenceHelper.getFaceLicenseID(ActivityMulOrgList.this.getApplicationContext());
                            Config.groupID = PreferenceHelper.getFaceGroupID(ActivityMulOrgList.this.getApplicationContext());
                            FaceUtils.getInstance().init(getApplicationContext());
                        }
                        // If a back-login listener is set, its onHome is called before the
                        // activity finishes.
                        if (AwsClient.getInstance().getAwsBackLoginListener() != null) {
                            AwsClient.getInstance().getAwsBackLoginListener().onHome(ActivityMulOrgList.this.context, null);
                        }

                        finish();
                    }
                };
                AwsClient.login(context, org.getUrl(), userId, finalPwd, loginCallback);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    // The latest-read app list marker is reset to -1 only after a successful
                    // logout, before logging in.
                    PreferenceHelper.setLatestReadApplist(context, -1L);
                    AwsClient.LoginCallback loginCallback = new AwsClient.LoginCallback() {
                        // A login failure after a successful logout still records the chosen
                        // server as domain and its uid, then reports the cancelled login to the
                        // back-login listener.
                        @Override
                        public void onError(AslpError e) {
                            dismissProcress();
                            PreferenceHelper.setDomain(getApplicationContext(), org.getUrl());
                            PreferenceHelper.setUID(getApplicationContext(), userId);
                            if (!TextUtils.isEmpty(e.getErrorMsg())) {
                                Toast.makeText(ActivityMulOrgList.this, e.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            }
                            if (AwsClient.getInstance().getAwsBackLoginListener() != null) {
                                AwsClient.getInstance().getAwsBackLoginListener().onCancelLogin(ActivityMulOrgList.this.context);
                            }
                        }

                        // Same restore as the logout-error path, except that FaceUtils is
                        // initialised without reloading the Config keys, and the rows are redrawn
                        // and the dialog dismissed before finishing.
                        @Override
                        public void onSuccess(JSONObject json) {
                            PreferenceHelper.setDomain(ActivityMulOrgList.this.context, org.getUrl());
                            User user = PortalEnv.getInstance().getUser();
                            Set<String> jpushSet = new HashSet<>();
                            jpushSet.addAll(user.getDepartmentIds());
                            jpushSet.addAll(user.getRoleIds());
                            jpushSet.add(json.getString("md5uid"));
                            PreferenceHelper.setJpushUser(getApplicationContext(), jpushSet);
                            Intent intent = new Intent();
                            //刷新
                            PortalEnv.getInstance().setUpdateInfo(json.getJSONArray("installedApps"));
                            String current = PreferenceHelper.getMutipleOrg(ActivityMulOrgList.this.context);
                            ArrayList<Org> currentOrg = new ArrayList<>();
                            if (!TextUtils.isEmpty(current)) {
                                try {
                                    currentOrg.addAll(JSON.parseArray(current, Org.class));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            for (Org org1 : currentOrg) {
                                if (org1.getUrl().equals(org.getUrl())) {
                                    if (org1.getLocalApps() != null) {

                                        JSONArray array = new JSONArray();
                                        for (AppPage page : org1.getLocalApps()) {
                                            array.add(page.toJsonObject());
                                        }
                                        PreferenceHelper.setLocalApps(context, array.toString());
                                    }

                                    if (org1.getCommonApps() != null) {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("apps", JSON.toJSONString(org1.getCommonApps(), SerializerFeature.DisableCircularReferenceDetect));
                                        PreferenceHelper.setCommonApps(AwsClient.getInstance().getmContext(), jsonObject.toJSONString());
                                    }
                                    PreferenceHelper.setGestureOpen(ActivityMulOrgList.this.context, org1.isGestureOpen());
                                    PreferenceHelper.setGesturePwd(ActivityMulOrgList.this.context, org1.getGesturePwd());

                                    PreferenceHelper.setEnableFinger(ActivityMulOrgList.this.context, org1.isEnableFinger());
                                    PreferenceHelper.setCheckFinger(ActivityMulOrgList.this.context, org1.isCheckFinger());
                                    PreferenceHelper.setEncryptFinger(ActivityMulOrgList.this.context, org1.isEncryptFinger());
                                    PreferenceHelper.setEncryptData(ActivityMulOrgList.this.context, org1.getEncryptData());

                                    PreferenceHelper.setEnableFace(ActivityMulOrgList.this.context, org1.isEnableFace());
                                    PreferenceHelper.setCheckFace(ActivityMulOrgList.this.context, org1.isCheckFace());
                                    PreferenceHelper.setFaceToken(context,org1.getFaceToken());

                                    PreferenceHelper.setEnableFinger(ActivityMulOrgList.this.context, org1.isEnableFinger());
                                    PreferenceHelper.setCheckFinger(ActivityMulOrgList.this.context, org1.isCheckFinger());

                                    setSafeLogin();
                                }
                            }
                            if (!TextUtils.isEmpty(PreferenceHelper.getFaceApiKey(getApplicationContext()))) {
                                FaceUtils.getInstance().init(getApplicationContext());
                            }

                            if (AwsClient.getInstance().getAwsBackLoginListener() != null) {
                                AwsClient.getInstance().getAwsBackLoginListener().onHome(ActivityMulOrgList.this.context, null);
                            }
                            adapter.notifyDataSetChanged();
                            dismissProcress();
                            finish();
                        }
                    };
                    AwsClient.login(context, org.getUrl(), userId, finalPwd, loginCallback);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills models from the saved JSON list. With no saved list the empty view shows and models
     * stays empty; otherwise a null placeholder goes first. Example: a list of A and B gives
     * [null, A, B], and an unparsable string gives [null], which updateView shows as empty.
     */
    public void getServerList() {
        String mutipleorg = PreferenceHelper.getMutipleOrg(this);
        if (TextUtils.isEmpty(mutipleorg)) {
            rv.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            models.add(null);
            try {
                models.addAll(JSON.parseArray(mutipleorg, Org.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.setDataList(models);
            adapter.notifyDataSetChanged();
            updateView();
        }

    }

    /**
     * Decides visibility from models. A null list, an empty list or a list holding only the
     * leading null shows the empty view; anything longer shows the list.
     */
    private void updateView() {
        if (null != refreshLayout) {
            refreshLayout.finishRefreshing();
        }

        if (null != models && models.size() > 0) {
            if (models.size() == 1 && models.get(0) == null) {
                rv.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
            }
        } else {
            rv.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the existing dialog again when it is hidden, otherwise creates one with
     * AwsCProgressDialog; nothing is shown once the activity is finishing.
     */
    private void showProcress() {
        if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        } else if (!isFinishing()) {
            progressDialog = AwsCProgressDialog.show(ActivityMulOrgList.this, "", false);
        }
    }

    /**
     * Only dismisses a dialog that is showing, and not while the activity is finishing.
     */
    private void dismissProcress() {
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * jsonArray 转成对象集合
     */
    private List<AppItem> jsonToList(JSONObject obj) {
        // Parses the "apps" array of obj into AppItems tagged with the recycler item type "APP_".
        // A missing key or any parse error makes the catch return an empty list instead of null.
        List<AppItem> list = null;
        try {
            list = new ArrayList<>();
            list=JSON.parseArray(obj.getJSONArray("apps").toJSONString(), AppItem.class);
            for(int i=0;i<list.size();i++){
                list.get(i).setRecylerItemType("APP_");
            }
        } catch (Exception e) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Turns fingerprint unlock on only when both the enable and check flags in preferences are
     * true, and closes it otherwise. Face unlock follows the same rule and also receives the
     * stored face token when one exists; otherwise it is cleared. It reads preferences, so callers
     * must set the flags first.
     */
    public void setSafeLogin() {
        if (PreferenceHelper.getEnableFinger(getApplicationContext()) && PreferenceHelper.getCheckFinger(getApplicationContext())) {
            FingerprintState.open(getApplicationContext());
        } else {
            FingerprintState.close(getApplicationContext());
        }
        if (PreferenceHelper.getEnableFace(getApplicationContext()) && PreferenceHelper.getCheckFace(getApplicationContext())) {
            FaceUtils.setPortalFaceOpen(getApplicationContext());
            if(!TextUtils.isEmpty(PreferenceHelper.getFaceToken(getApplicationContext()))){
                FaceUtils.setFaceToken(getApplicationContext(), PreferenceHelper.getFaceToken(getApplicationContext()));
            }
        } else {
            FaceUtils.clearPortalFace(getApplicationContext());
        }
    }

    public void showMenuItem(Org org) {
        // A cancellable bottom sheet, closable by touching outside, with a single delete entry for
        // org.
        menu = new DialogSheetMenu(this);
        menu.builder().setCancelable(true)
                .setCanceledOnTouchOutside(true);
        menu.addSheetItem(getString(com.evvalio.byod.portal.modelkit.R.string.portal_entrust_del), null,
                new DialogSheetMenu.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The url is captured before the lists change and is used to match both
                        // the saved list and the adapter rows.
                        String url=org.getUrl();
                        String current = PreferenceHelper.getMutipleOrg(getApplicationContext());
                        ArrayList<Org> currentOrg2 = new ArrayList<>();
                        if (!TextUtils.isEmpty(current)) {
                            try {
                                currentOrg2.addAll(JSON.parseArray(current, Org.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The first saved entry with the same url is removed. Local message,
                        // group, department and user rows for that url and uid are then deleted,
                        // and all group members are cleared without a filter.
                        int index=-1;
                        for(int n=0;n<currentOrg2.size();n++){
                            if(org.getUrl().equals(currentOrg2.get(n).getUrl())){
                                index=n;
                                break;
                            }
                        }
                        if(index!=-1){
                            currentOrg2.remove(index);
                            String uid=org.getUid();
                            MessageDao.getInstance(context).deleteAllWithUid(url,uid);
                            GroupDao.getInstance(context).deleteAllWithUid(url,uid);
                            DeptDao.getInstance(context).deleteAllWithUid(url,uid);
                            UserDao.getInstance(context).deleteAllWithUid(url,uid);
                            AwsGroupMemberDao.getInstance(context).deleteAllMembers();
                        }
                        // The saved list is written back whether or not an entry matched.
                        PreferenceHelper.setMutipleOrg(context, JSON.toJSONString(currentOrg2));
                        index=-1;
                        // Adapter rows are searched separately, skipping the null placeholder,
                        // because the adapter's list was loaded at creation and can differ from
                        // what preferences now hold.
                        List<Org> list=adapter.getDataList();
                        for(int m=0;m<list.size();m++){
                            if(list.get(m)==null){
                                continue;
                            }
                            if(url.equals(list.get(m).getUrl())){
                                index=m;
                                break;
                            }
                        }
                        if(index!=-1){
                            adapter.getDataList().remove(index);
                            adapter.notifyDataSetChanged();
                        }
                        // A size of 2 means the leading null plus one org remain; the activity
                        // then returns RESULT_OK and closes instead of showing a
                        // single-entry list.
                        if(adapter.getDataList().size()==2){
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
        menu.show();
    }
}

/*
 * Shows one contact's profile and lets the user call, text or start a chat with them. onCreate
 * builds a partial ContactBean from an incoming UserInfo extra or from the Rong user cache, and
 * init renders it. queryUserInfo then fetches the full record, stores it in the shared bean field
 * and renders again. After that fetch, historyRecord records the contact on the server. The click
 * handlers all read that bean field, so they act on the server copy once it has arrived. The same
 * query path also registers listeners that keep the session id, MDM flag and web cookie up to
 * date.
 */
package com.evvalio.byod.portal.modelkit.contact;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.adapter.CustomContactItemAdapter;
import com.evvalio.byod.portal.modelkit.common.policy.PolicyManagerUtil;
import com.evvalio.byod.portal.modelkit.common.util.PermissionHintUtil;
import com.evvalio.byod.portal.modelkit.common.util.PortalImageLoader;
import com.evvalio.byod.portal.modelkit.common.util.ToastUtil;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.CustomContactItem;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;

import com.gyf.immersionbar.ImmersionBar;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线通讯录activity
 */
public class ContactOnlineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The contact on screen. It starts as a partial record built in onCreate, and a successful
     * server lookup replaces it; init and every click handler read whichever copy is current.
     */
    ContactBean bean;

    private Context mContext;

    private RecyclerView customRv;
    private Toolbar toolbar;
    private TextView titleText;

    private LinearLayout bottomLay;
    private LinearLayout singleLay;
    CustomContactItemAdapter adapter;
    /**
     * A copy of the bean's custom fields with first and last flags set, handed to the adapter; it
     * stays null until setupRecyclerView runs.
     */
    List<CustomContactItem> models = null;
    private UserInfo userInfo;
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //非大屏设备锁定竖屏
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Colours the status bar to match the blue toolbar with light icons, and fits content
        // below the bar.
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarColor(R.color.bg_blue);
        statusBarHelper.statusBarDarkFont(false);
        statusBarHelper.fitsSystemWindows(true);
        statusBarHelper.init();

        userInfo = getIntent().getParcelableExtra("userInfo");
        targetId = getIntent().getStringExtra("targetId");

        // The bean comes from one of three sources, in order: the UserInfo extra, the Rong cache
        // keyed by targetId, or a bare bean holding only targetId. Each field is copied only when
        // non-null, so missing ones keep the bean's defaults.
        if (userInfo == null){
            if (!TextUtils.isEmpty(targetId)){

                userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                if (userInfo != null){
                    bean = new ContactBean();
                    if (userInfo.getName() != null){
                        bean.setUserName(userInfo.getName());
                    }

                    if (userInfo.getPortraitUri() != null){
                        bean.setUserPhoto(userInfo.getPortraitUri().toString());
                    }

                    if (userInfo.getUserId() != null){
                        bean.setUserId(userInfo.getUserId());
                    }
                } else {
                    // Not in the Rong cache yet: the server query below fills the profile in.
                    bean = new ContactBean();
                    bean.setUserId(targetId);
                }
            }else {
                // With neither UserInfo nor targetId there is no user id to query. The return
                // stops onCreate before it inflates a layout or calls init with a null bean.
                finish();
                return;
            }

        }else {
            bean = new ContactBean();
            if (userInfo.getName() != null){
                bean.setUserName(userInfo.getName());
            }

            if (userInfo.getPortraitUri() != null){
                bean.setUserPhoto(userInfo.getPortraitUri().toString());
            }

            if (userInfo.getUserId() != null){
                bean.setUserId(userInfo.getUserId());
            }
        }
        setContentView(R.layout.activity_contact);
        mContext = this;
        this.findViewById(R.id.layRoot);
        ActionBar actionBar = setUpToolBar();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(mContext.getResources().getColor(R.color.bg_blue));
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        titleText = (TextView) findViewById(R.id.common_title);
        // Clears the action bar title and hides the custom title, so the toolbar shows only the
        // back icon.
        actionBar.setTitle("");
        titleText.setVisibility(View.GONE);

        bottomLay = (LinearLayout) findViewById(R.id.bottom_lay);
        // The bottom action bar stays hidden until the server lookup succeeds; queryUserInfo's
        // onSuccess makes it visible.
        bottomLay.setVisibility(View.GONE);
        singleLay = (LinearLayout) findViewById(R.id.single_lay);
        customRv = (RecyclerView) findViewById(R.id.custom_recyclerview);

        // The first render uses the partial bean, which here carries at most a name, a photo and
        // an id. Custom info is normally empty, so the single layout shows instead of the list.
        init(bean);

        if (bean.getCustomInfo() != null && bean.getCustomInfo().size() > 0) {
            setupRecyclerView(bean);
        } else {
            customRv.setVisibility(View.GONE);
            singleLay.setVisibility(View.VISIBLE);

        }
        queryUserInfo(mContext, bean.getUserId());

    }

    /**
     * 历史记录
     *
     * @param uniqueid
     */
    private void historyRecord(String uniqueid) {
        // Adds the contact's unique id to the server's recent-contact list. A success result is
        // ignored; on failure a toast appears only when the error message is non-empty.
        AwsClient.addLatestUser(uniqueid, new AwsClient.ResultCallback<Boolean>() {
            @Override
            public void onError(AslpError e) {
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    Toast.makeText(getApplicationContext(), e.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Boolean t) {
            }
        });

    }

    /**
     * Rewrites every contact view from the given bean and sets visibility both ways, so a second
     * call with fuller data reveals rows hidden by the first call. It also enables or disables the
     * call and SMS buttons and decides whether the chat entry is shown.
     */
    private void init(ContactBean contactBean) {
        PortalImageLoader.getInstance().loadRoundImage1(this, StringUtil.imageUrlFormat(contactBean), (ImageView) findViewById(R.id.contact_image));
        if (contactBean.getUserName() != null) {
            ((TextView) findViewById(R.id.contact_name)).setText(contactBean.getUserName());
        }

        if (contactBean.getDepartmentName() != null) {
            ((TextView) findViewById(R.id.contact_dept)).setText(contactBean.getDepartmentName());
        }
        if ((!TextUtils.isEmpty(contactBean.getPositionName()))) {
            ((TextView) findViewById(R.id.pos_detail)).setText(contactBean.getPositionName());
            findViewById(R.id.pos_lay).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pos_lay).setVisibility(View.GONE);
        }

        // The office-phone row shows only for a non-empty number, and its click listener is set to
        // null. The mobile row below follows the same rule.
        if ((contactBean.getOfficeTel() != null) && (!contactBean.getOfficeTel().equals(""))) {
            ((TextView) findViewById(R.id.tel_num)).setText(contactBean.getOfficeTel());
            findViewById(R.id.tel_lay).setOnClickListener(null);
            findViewById(R.id.tel_lay).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.tel_lay).setVisibility(View.GONE);
        }
        if ((contactBean.getMobile() != null) && (!contactBean.getMobile().equals(""))) {
            ((TextView) findViewById(R.id.phone_num)).setText(contactBean.getMobile());
            findViewById(R.id.phone_lay).setOnClickListener(null);
            findViewById(R.id.phone_lay).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.phone_lay).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.email_address)).setText(contactBean.getEmail());

        // Calling needs either number, while SMS needs the mobile. For example, officeTel "1234"
        // with an empty mobile enables call and disables SMS.
        if (TextUtils.isEmpty(contactBean.getOfficeTel()) && TextUtils.isEmpty(contactBean.getMobile())) {
            findViewById(R.id.contact_call).setEnabled(false);
            findViewById(R.id.call_img).setEnabled(false);
            findViewById(R.id.call_text).setEnabled(false);

        } else {
            findViewById(R.id.contact_call).setEnabled(true);
            findViewById(R.id.call_img).setEnabled(true);
            findViewById(R.id.call_text).setEnabled(true);

        }
        if (TextUtils.isEmpty(contactBean.getMobile())) {
            findViewById(R.id.contact_shortmessage).setEnabled(false);
            findViewById(R.id.mes_img).setEnabled(false);
            findViewById(R.id.mes_text).setEnabled(false);
        } else {
            findViewById(R.id.contact_shortmessage).setEnabled(true);
            findViewById(R.id.mes_img).setEnabled(true);
            findViewById(R.id.mes_text).setEnabled(true);
        }

        findViewById(R.id.contact_call).setOnClickListener(this);
        //判断有没有配置融云的appkey
        if (!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())) {
            if (contactBean != null && PortalEnv.getInstance().getUser().getUid().equals(contactBean.getUserId())) {
                findViewById(R.id.contact_message_lay).setVisibility(View.GONE);
            } else {
                findViewById(R.id.contact_message_lay).setVisibility(View.VISIBLE);
                findViewById(R.id.contact_message).setOnClickListener(this);
            }
        } else {
            findViewById(R.id.contact_message_lay).setVisibility(View.GONE);
        }

        // The SMS listener is attached even when the button is disabled; a disabled view does not
        // deliver clicks.
        findViewById(R.id.contact_shortmessage).setOnClickListener(this);
    }

    /**
     * 查询联系人详情并刷新界面
     *
     * @param context
     * @param uid
     */
    private void queryUserInfo(final Context context, String uid) {
        //在线通讯录的单个数据的查询
        AwsClient.getUser(false, uid, new AwsClient.ResultCallback<ContactBean>() {
            @Override
            public void onError(AslpError e) {
            }

            @Override
            public void onSuccess(ContactBean t) {
                // Replacing the field before re-rendering means later clicks use the server's
                // numbers and custom fields.
                bean = t;
                bottomLay.setVisibility(View.VISIBLE);
                init(bean);
                // 无自定义字段，CustomRecyclerView隐藏
                if (bean.getCustomInfo() != null && bean.getCustomInfo().size() > 0) {
                    setupRecyclerView(bean);
                } else {
                    customRv.setVisibility(View.GONE);
                    singleLay.setVisibility(View.VISIBLE);

                }
                // The recent-contact entry is written only after a successful lookup that returned
                // a non-empty unique id.
                if (bean != null && !TextUtils.isEmpty(bean.getUniqueId())) {
                    historyRecord(bean.getUniqueId());
                }
            }
        });

        // Builds the body {"uid": uid} for the request below; a JSONException is only printed.
        JSONObject paramsJO = new JSONObject();
        try {
            paramsJO.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Registered before the request is sent, so a sid or MDM setting that comes back with it
        // can be applied. An empty sid leaves the stored sid unchanged.
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String mdmConfig) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                if (!TextUtils.isEmpty(mdmConfig)) {
                    // A value of "true" marks an MDM update as pending when MDM was previously
                    // off, then stores enabled. A value of "false" stores disabled and removes
                    // ReceiverAdmin as a device admin when the stored flag reads false. Any other
                    // value changes nothing.
                    if (mdmConfig.equals("true")) {
                        // 当前状态SharedPrefenceUtil记录
                        if (!PreferenceHelper.isMdmEnabled(context)) {
                            // 进入正常状态，保存新数据
                            PreferenceHelper.setMdmUpdate(MyApplication.getInstance(), true);

                        }
                        PreferenceHelper.setMdmEnabled(context, true);

                    } else if (mdmConfig.equals("false")) {
                        PreferenceHelper.setMdmEnabled(context, false);
                        if (!PreferenceHelper.isMdmEnabled(MyApplication.getInstance())) {
                            DevicePolicyManager policyManager = (DevicePolicyManager) MyApplication.getInstance().getSystemService(Context.DEVICE_POLICY_SERVICE);
                            ComponentName componentName = new ComponentName(MyApplication.getInstance(), ReceiverAdmin.class);
                            PolicyManagerUtil.removeActiveAdmin(policyManager, componentName);
                        }


                    }
                }
            }
        });
        // A non-empty cookie returned by the request is saved for web views; an empty one is
        // ignored.
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(), cookie);
                }
            }
        });
        // The profile itself comes from AwsClient.getUser above; this request carries the
        // listeners that keep the sid, MDM flag and cookie up to date.
        AslpUtil.requestAslp(context, PortalEnv.getInstance().getDomain(), "com.evvalio.apps.entaddress",
                "aslp://com.evvalio.apps.entaddress/queryUserInfo", paramsJO.toString(), PortalEnv.getInstance().getSid(),
                new com.evvalio.apps.tools.aslp.AslpCallBack() {
                    // The callback bodies are empty, so nothing on this page reads the request's
                    // result directly.
                    public void onStart() {}
                    public void onSuccess(String result) {}
                    public void onFailer(int errorCode, String msg) {}
                    public void onError(com.evvalio.apps.tools.aslp.AslpError error) {}
                    public void onCancelled() {}
                    public void onUpdateLoadProgressChanged(int progress) {}
                });
    }

    /**
     * Shows the custom-field list in place of the single layout. addAll copies references, so the
     * first and last flags are also set on the bean's own items. With one item, that item is
     * marked both first and last. Each call creates a new adapter.
     */
    private void setupRecyclerView(ContactBean bean) {
        customRv.setVisibility(View.VISIBLE);
        singleLay.setVisibility(View.GONE);
        customRv.setLayoutManager(new LinearLayoutManager(this));
        models = new ArrayList<CustomContactItem>();
        models.addAll(bean.getCustomInfo());

        if (models.size() > 0) {
            models.get(0).setFirst(true);
            models.get(models.size() - 1).setLast(true);
        }
        adapter = new CustomContactItemAdapter(this);
        adapter.setDataList(models);
        customRv.setAdapter(adapter);

    }

    // 发送短信
    public void doSendSMSTo(String phoneNumber, String message) {
        // Hands the number and text to PermissionHintUtil, which requests SMS permission; callers
        // here pass an empty message.
        PermissionHintUtil.requestSmsPerssion(phoneNumber, message, this);
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        // Dials directly when exactly one number is non-empty; when both are, the user picks. For
        // example, mobile "" and officeTel "1234" dials 1234, while both set shows a dialog
        // listing the mobile first. onClick returns before calling this when both are empty.
        if (bean != null) {
            if (((bean.getMobile() == null) || bean.getMobile().length() == 0)
                    && (bean.getOfficeTel() != null) && bean.getOfficeTel().length() > 0) {
                PermissionHintUtil.requestPerssion(bean.getOfficeTel(), mContext);
            } else if (((bean.getOfficeTel() == null) || bean.getOfficeTel().length() == 0)
                    && (bean.getMobile() != null) && bean.getMobile().length() > 0) {
                PermissionHintUtil.requestPerssion(bean.getMobile(), mContext);
            } else {
                final String[] items = {bean.getMobile(),  bean.getOfficeTel()};
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext)
                        .setTitle(R.string.portal_contact_call)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes items: 0 is the mobile number, 1 the office
                                // number.
                                PermissionHintUtil.requestPerssion(items[which], mContext);
                            }
                        }).setNegativeButton(R.string.mis_permission_dialog_go_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });
                alertBuilder.create().show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //点击工作电话
        if (id == R.id.tel_lay) {
            // Any exception from the permission request is caught and reported with the tel_error
            // toast instead of propagating.
            try {
                if (bean != null) {
                    PermissionHintUtil.requestPerssion(bean.getOfficeTel(), mContext);
                }
            } catch (Exception e) {
                ToastUtil.showToast(mContext, R.string.tel_error);
            }
        //点击手机电话
        } else if (id == R.id.phone_lay) {
            try {
                if (bean != null) {
                    PermissionHintUtil.requestPerssion(bean.getMobile(), mContext);
                }
            } catch (Exception e) {
                ToastUtil.showToast(mContext, R.string.tel_error);

            }
        //打电话
        } else if (id == R.id.contact_call) {
            if (bean != null) {
                // Shows the phone_empty toast and stops when the contact has no number at all.
                if (TextUtils.isEmpty(bean.getOfficeTel()) && TextUtils.isEmpty(bean.getMobile())) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.phone_empty));
                    return;
                }
                callPhone();
            }
        //发起聊天
        } else if (id == R.id.contact_message) {
            // Saves the contact to the local UserDao, returns RESULT_OK and closes the page. Both
            // branches do the same thing, with or without a targetId, leaving the next step to the
            // caller.
            if (bean != null) {
                if (!TextUtils.isEmpty(targetId)){
                    UserDao.getInstance(getApplicationContext()).insertUser(bean);
                    setResult(Activity.RESULT_OK);
                    finish();
                }else {
                    UserDao.getInstance(getApplicationContext()).insertUser(bean);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        } else if (id == R.id.contact_shortmessage) {
            // Sends an SMS to the mobile number with an empty body, or shows the phone1_empty
            // toast when there is no mobile.
            if (TextUtils.isEmpty(bean.getMobile())) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.phone1_empty));
                return;
            }
            doSendSMSTo(bean.getMobile(), "");
        }

    }
}

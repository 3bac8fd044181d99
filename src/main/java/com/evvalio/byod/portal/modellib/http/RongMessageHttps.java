/*
 * Fetches group and user profiles from the server and stores them in the local database, the
 * RongIM caches and optional caller callbacks. queryGroupInfo sends its request through
 * RequestHelper with a BackGroundAslpCallBack1 subclass. That subclass's onSuccess stores the
 * group first and then each member in turn. queryUserInfo first installs AslpUtil listeners that
 * copy a refreshed session id, cookie and MDM flag into portal state. It then sends an ASLP
 * request carrying the uid and, on success, stores the user and refreshes either a group-member
 * entry or a plain user entry. Failures in queryUserInfo become short toasts chosen from the
 * error's cause.
 */
package com.evvalio.byod.portal.modellib.http;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.R;
import com.evvalio.byod.portal.modellib.db.GroupDao;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.listener.GroupInfoCallback;
import com.evvalio.byod.portal.modellib.listener.GroupUserCallback;
import com.evvalio.byod.portal.modellib.listener.UserInfoCallback;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.CustomContactItem;
import com.evvalio.byod.portal.modellib.model.GroupModel;
import com.evvalio.byod.portal.modellib.policy.PolicyManagerUtil;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.util.NetWorkUtils;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RongMessageHttps {

    /**
     * Nothing is sent when groupid is null, and then no callback fires. Either callback may be
     * null; the database and the RongIM caches are updated even then.
     */
    public static void queryGroupInfo(final Context context, GroupInfoCallback groupCallback, GroupUserCallback groupUserCallback,String groupid) {

        BackGroundAslpCallBack1 callBack = new BackGroundAslpCallBack1(context) {

            @Override
            public void onSuccess(String response) {
                // The reply is read with fastjson, whose getJSONObject returns null for an absent
                // key, so a reply without data or group is dropped with no effect.
                JSONObject josn = JSON.parseObject(response);
                JSONObject data = josn.getJSONObject("data");
                if (data != null) {
                    JSONObject groupparent = data.getJSONObject("group");
                    if (groupparent != null){
                        String groupinfo = groupparent.toString();
                        GroupModel groupModel = JSON.parseObject(groupinfo, GroupModel.class);
                        if(groupModel!=null){
                            GroupDao.getInstance(context).insertContact(groupModel);
                        }
                        // The group icon becomes a Uri only when the server sent one; otherwise
                        // the RongIM group carries a null portrait.
                        Group group = new Group(groupModel.getId(), groupModel.getGroupName(), groupModel.getGroupIcon() == null ? null : Uri.parse(groupModel.getGroupIcon()));
                        RongIM.getInstance().refreshGroupInfoCache(group);
                        if (groupCallback!=null){
                            groupCallback.onGroupInfoRefresh(group);
                        }
                        // Members are handled after the group itself has been stored and
                        // announced, so the group callback fires before any member callback.
                        JSONArray mumbers = data.getJSONArray("members");
                        List<ContactBean> mlist = new ArrayList<>();
                        // One try covers the whole loop, so an exception on one member stops the
                        // members after it, while those already handled stay stored. A customInfo
                        // value that is not a JSON array is one such exception.
                        try {
                            for (int j = 0; j < mumbers.size(); j++) {
                                JSONObject jsonObject1 = (JSONObject) mumbers.get(j);
                                ContactBean mcb = new ContactBean();
                                mcb.setDepartmentId(jsonObject1.getString("departmentId"));
                                mcb.setEmail(jsonObject1.getString("email"));
                                mcb.setMobile(jsonObject1.getString("mobile"));
                                mcb.setOfficeTel(jsonObject1.getString("officeTel"));
                                mcb.setPhotoLastModified(jsonObject1.getString("photoLastModified"));
                                mcb.setPositionName(jsonObject1.getString("positionName"));
                                mcb.setPositionNo(jsonObject1.getString("positionNo"));
                                mcb.setPreSpell(jsonObject1.getString("preSpell"));
                                mcb.setUniqueId(jsonObject1.getString("uniqueId"));
                                // Three keys can set the user id, and the last present one wins,
                                // in the order userId, user, UID. A member with userId "a" and UID
                                // "b" ends with id "b".
                                if (jsonObject1.containsKey("userId")) {
                                    mcb.setUserId(jsonObject1.getString("userId"));
                                }
                                if (jsonObject1.containsKey("user")) {
                                    mcb.setUserId(jsonObject1.getString("user"));
                                }
                                mcb.setUserName(jsonObject1.getString("userName"));
                                if (jsonObject1.containsKey("UID")) {
                                    mcb.setUserId(jsonObject1.getString("UID"));
                                }
                                if (jsonObject1.containsKey("photoUrl")) {
                                    mcb.setUserPhoto(jsonObject1.getString("photoUrl"));
                                }
                                if (jsonObject1.containsKey("customInfo")) {
                                    mcb.setCustomInfo(JSON.parseArray(jsonObject1.getString("customInfo"), CustomContactItem.class));
                                }
                                mlist.add(mcb);
                                // Each member is written to UserDao and then registered in RongIM
                                // as a member of this group under its user name.
                                UserDao.getInstance(context).insertUser(mcb);
                                GroupUserInfo gui = new GroupUserInfo(groupModel.getId(), mcb.getUserId(), mcb.getUserName());
                                RongIM.getInstance().refreshGroupUserInfoCache(gui);
                                if(groupUserCallback!=null){
                                    groupUserCallback.onGroupUserRefresh(gui);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        if (groupid != null) {
            RequestHelper.queryGroupInfo(context, groupid, callBack);
        }
    }

    /**
     * gid selects the outcome. When it is non-empty the user is refreshed as a member of that
     * group and gLisenter is told. Otherwise the user is refreshed as a plain RongIM user and
     * uLisenter is told. Either listener may be null.
     */
    public static void queryUserInfo(final Context context, final UserInfoCallback uLisenter,
                                     final GroupUserCallback gLisenter, final String gid, final String uid) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listeners are set on AslpUtil before requestAslp is called, so a session id, MDM
        // flag or cookie carried back by this request can reach PortalEnv and the preferences.
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String sid, String flag) {
                if (!TextUtils.isEmpty(sid)) {
                    PortalEnv.getInstance().setSid(sid);
                }
                // A flag of "true" enables MDM and, when MDM was off before, also marks an MDM
                // update. "false" disables MDM and removes this app's device admin through
                // PolicyManagerUtil. Any other value, or an empty flag, changes nothing.
                if (!TextUtils.isEmpty(flag)) {
                    if (flag.equals("true")) {
                        if (!PreferenceHelper.isMdmEnabled(context)) {
                            PreferenceHelper.setMdmUpdate(context, true);
                        }
                        PreferenceHelper.setMdmEnabled(context, true);
                    } else if (flag.equals("false")) {
                        PreferenceHelper.setMdmEnabled(context, false);
                        if (!PreferenceHelper.isMdmEnabled(context)) {
                            DevicePolicyManager mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                            ComponentName mAdminUrl = new ComponentName(context, ReceiverAdmin.class);
                            PolicyManagerUtil.removeActiveAdmin(mDPM, mAdminUrl);
                        }
                    }
                }
            }
        });
        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {
            @Override
            public void onUpdate(String cookie) {
                // Empty cookies are ignored, so the stored web cookie is kept.
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceHelper.setWebCookie(AwsClient.getInstance().getmContext(), cookie);
                }
            }
        });
        // The request names the target app and its queryUserInfo ASLP address. It sends {"uid":
        // uid} as the body and reuses the current session id from PortalEnv.
        AslpUtil.requestAslp(context, PortalEnv.getInstance().getDomain(context),
                "com.evvalio.apps.entaddress", "aslp://com.evvalio.apps.entaddress/queryUserInfo",
                json.toString(), PortalEnv.getInstance().getSid(), new AslpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Unlike in queryGroupInfo, this reply is parsed with org.json, whose
                            // getJSONObject and getString throw for a missing key instead of
                            // returning null. A single absent field therefore ends the update in
                            // the catch below, before anything is stored or any listener is told.
                            org.json.JSONObject josn = new org.json.JSONObject(result);
                            org.json.JSONObject data = josn.getJSONObject("data");
                            if (data != null) {
                                org.json.JSONObject userInfo = data.getJSONObject("userInfo");
                                if (userInfo != null) {
                                    ContactBean user = new ContactBean();
                                    user.setDepartmentId(userInfo.getString("departmentId"));
                                    user.setDepartmentName(userInfo.getString("departmentName"));
                                    user.setEmail(userInfo.getString("email"));
                                    user.setIsOnline(userInfo.getString("isOnline"));
                                    user.setMobile(userInfo.getString("mobile"));
                                    user.setOfficeTel(userInfo.getString("officeTel"));
                                    user.setPhotoLastModified(userInfo.getString("photoLastModified"));
                                    user.setPositionName(userInfo.getString("positionName"));
                                    user.setPositionNo(userInfo.getString("positionNo"));
                                    user.setPreSpell(userInfo.getString("preSpell"));
                                    user.setUniqueId(userInfo.getString("uniqueId"));
                                    // Here "user" overrides "userId" when both are present; UID is
                                    // not read in this method.
                                    if (userInfo.has("userId")) {
                                        user.setUserId(userInfo.getString("userId"));
                                    }
                                    if (userInfo.has("user")) {
                                        user.setUserId(userInfo.getString("user"));
                                    }
                                    user.setUserName(userInfo.getString("userName"));
                                    user.setUserPhoto(userInfo.getString("userPhoto"));
                                    if (userInfo.has("customInfo")) {
                                        user.setCustomInfo(JSON.parseArray(userInfo.getString("customInfo"), CustomContactItem.class));
                                    }
                                    UserDao.getInstance(context).insertUser(user);
                                    if (!TextUtils.isEmpty(gid)) {
                                        // The group entry uses the uid that was requested, not an
                                        // id read from the reply.
                                        final GroupUserInfo gui = new GroupUserInfo(gid, uid, user.getUserName());
                                        RongIM.getInstance().refreshGroupUserInfoCache(gui);
                                        if (gLisenter != null) {
                                            gLisenter.onGroupUserRefresh(gui);
                                        }
                                    } else {
                                        // The photo url goes through StringUtil.imageUrlFormat
                                        // before it becomes a Uri. The RongIM cache is refreshed
                                        // only when a RongIM app key is stored, but uLisenter is
                                        // told in either case.
                                        final UserInfo userinfo = new UserInfo(uid, user.getUserName(), Uri.parse(StringUtil.imageUrlFormat(user.getUserPhoto())));
                                        if (!TextUtils.isEmpty(PreferenceHelper.getRongImAppKey(AwsClient.getInstance().getmContext()))) {
                                            RongIM.getInstance().refreshUserInfoCache(userinfo);
                                        }
                                        if (uLisenter != null) {
                                            uLisenter.onUserInfoRefresh(userinfo);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Parse failures from either JSON library are only printed; fastjson
                            // can throw while parsing customInfo, and org.json on a missing field.
                            // No listener is called.
                            e.printStackTrace();
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Progress, start and cancel events need no action for this lookup.
                    @Override
                    public void onUpdateLoadProgressChanged(int progress) {

                    }

                    // The toast is chosen in a fixed order. With neither a mobile nor a wifi
                    // connection, the network-failure text is shown. Otherwise the class of the
                    // cause decides the text.
                    @Override
                    public void onError(AslpError error) {

                        Throwable cause = error.getCause();
                        if (!NetWorkUtils.checkPhoneConnection(context) && !NetWorkUtils.checkWifiConnection(context)) {
                            Toast.makeText(context, context.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
                        } else if (cause != null) {
                            String causeType = cause.getClass().getName();
                            // Causes are matched by exact class name, so a subclass only reaches
                            // its own branch or the final else. A SocketTimeoutException, though
                            // an IOException, gets the connect-timeout text.
                            if (causeType.equals("java.io.IOException")) {
                                // A cause without a message gets the generic network message.
                                if (cause.getMessage() != null && cause.getMessage().contains("was not verified")) {
                                    Toast.makeText(context, context.getString(R.string.msg_exception_host), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, context.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
                                }
                            } else if (causeType.equals("java.net.ConnectException")) {
                                // The message text decides among the ConnectException cases.
                                // "Connection refused" asks for a reconnect. "connect failed"
                                // shows msg_network_fail1 when NetWorkUtils.isNet reports no
                                // network, and the general failure text otherwise. "Connection
                                // timed out" shows the timeout text. Any other message, or none,
                                // shows the general failure text.
                                if (cause.getMessage() != null && cause.getMessage().contains("Connection refused")) {
                                    Toast.makeText(context, context.getString(R.string.msg_exception_reconnect), Toast.LENGTH_SHORT).show();
                                } else if (cause.getMessage() != null && cause.getMessage().contains("connect failed")) {

                                    if (!NetWorkUtils.isNet(context)) {
                                        Toast.makeText(context, context.getString(R.string.msg_network_fail1), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
                                    }
                                } else if (cause.getMessage() != null && cause.getMessage().contains("Connection timed out")) {
                                    Toast.makeText(context, context.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, context.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
                                }

                            } else if (causeType.equals("java.net.UnknownHostException")) {
                                Toast.makeText(context, context.getString(R.string.msg_exception_unknownhost), Toast.LENGTH_SHORT).show();
                            } else if (causeType.equals("java.net.SocketTimeoutException")) {
                                Toast.makeText(context, context.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
                            } else if (causeType.contains("java.net.MalformedURLException")
                                    && causeType.contains("java.io.FileNotFoundException")) {
                                Toast.makeText(context, R.string.msg_exception_url,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // Every other cause class gets the URL error text.
                                Toast.makeText(context, R.string.msg_exception_url,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Without a cause, the error's own message is shown as it is.
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailer(int errorCode, String errorMessage) {
                        // Failures reported with a code show only the given message; errorCode is
                        // not used.
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCancelled() {

                    }
                });

    }

}

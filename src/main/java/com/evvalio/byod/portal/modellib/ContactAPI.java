/*
 * Contact, group, department and public-service operations, exposed as static methods that forward
 * to private methods of one lazily created instance. Most of these private methods build an
 * HttpCallBack, wrap it in a BackGroundToolAslpCallBack (some override its onSuccess(String) to
 * parse the raw response themselves), and start a RequestHelper request. The parsed fastjson data
 * becomes GroupModel, ContactBean, PSModel, Department or Company objects, which go back to the
 * caller through AwsClient.ResultCallback. Along the way, results are written to local stores
 * (GroupDao, AwsGroupMemberDao, UserDao, and DeptDao JSON blobs keyed by strings), pushed into the
 * RongIM group and user caches, announced on the EventBus as MessageStringEvent, and counted in
 * PortalEnv's group and public-service totals. Cache-only variants read those stores directly or
 * through AsyncTasks on the thread pool. Several public-service methods ask RongIM for the local
 * subscriptions before they query the server.
 */
package com.evvalio.byod.portal.modellib;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.db.AwsGroupMemberDao;
import com.evvalio.byod.portal.modellib.db.DeptDao;
import com.evvalio.byod.portal.modellib.db.GroupDao;
import com.evvalio.byod.portal.modellib.common.PortalConstants;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.http.BackGroundGroupMembersTask;
import com.evvalio.byod.portal.modellib.http.BackGroundToolAslpCallBack;
import com.evvalio.byod.portal.modellib.http.ContactBackgroundTask;
import com.evvalio.byod.portal.modellib.http.ContactDbTask;
import com.evvalio.byod.portal.modellib.http.GroupBackgroundTask;
import com.evvalio.byod.portal.modellib.http.HttpCallBack;
import com.evvalio.byod.portal.modellib.http.RequestHelper;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.http.asynctask.CompanyBackgroundTask;
import com.evvalio.byod.portal.modellib.http.asynctask.DeptBackgroundTask;
import com.evvalio.byod.portal.modellib.http.asynctask.LatestContactBackgroundTask;
import com.evvalio.byod.portal.modellib.model.AwsGroupMember;
import com.evvalio.byod.portal.modellib.model.Company;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.CustomContactItem;
import com.evvalio.byod.portal.modellib.model.Department;
import com.evvalio.byod.portal.modellib.model.DepartmentBean;
import com.evvalio.byod.portal.modellib.model.GroupModel;
import com.evvalio.byod.portal.modellib.model.MyDepartment;
import com.evvalio.byod.portal.modellib.model.PSModel;
import com.evvalio.byod.portal.modellib.model.SearchDeptUsers;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.PublicServiceProfileList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 通讯录相关的接口
 */
public class ContactAPI {

  /**
   * Holder idiom for the singleton: the JVM initializes this nested class, and so builds the
   * instance, only on first access through getInstance or any static entry point. Class
   * initialization runs once per class loader, so no locking is needed, and the private
   * constructor keeps other code from making a second instance.
   */
  private static class SingletonHolder {
    static ContactAPI contactAPIInstance = new ContactAPI();
  }

  /**
   * Returns the same object that every static entry point reaches through SingletonHolder, so
   * callers holding the instance and callers using the static methods share it.
   */
  public static ContactAPI getInstance() {
    return SingletonHolder.contactAPIInstance;
  }

  /**
   * 添加群组成员
   *
   * @param groupId　群组ID
   * @param userIds  用户ＩＤ列表
   */

  public static void addGroupMembers(String groupId, List<String> userIds, AwsClient.ResultCallback<GroupModel>
    resultCallback) {
    // Forwards to the instance method; the caller's callback is answered asynchronously from the
    // request's completion, not before this returns.
    SingletonHolder.contactAPIInstance.addGroupMembersSDK(groupId, userIds, resultCallback);
  }

  /**
   * Sends the new member IDs as one comma-joined string and, on success, hands back the group
   * object the server returns. Unlike createGroupSDK, nothing is written to GroupDao or the IM
   * cache here, so local state stays as it was until another group query refreshes it.
   */
  private void addGroupMembersSDK(String groupId, List<String> userIds, final AwsClient.ResultCallback<GroupModel>
    resultCallback) {
    // HttpCallBack has three outcomes: onFailer carries a raw code and message, which are wrapped
    // into an AslpError; onSuccess receives the response's data object; onError already carries an
    // AslpError. Both failure paths end in the caller's onError.
    HttpCallBack httpCallBack = new HttpCallBack() {
      @Override
      public void onFailer(int code, String errMsg) {
        resultCallback.onError(new AslpError(code, errMsg));
      }

      @Override
      public void onSuccess(JSONObject data) {
        // Only a non-null data object reaches the caller; with null data, neither onSuccess nor
        // onError of resultCallback runs. The group is parsed by turning the "group" object back
        // into text and binding it to GroupModel.
        if (data != null) {
          //更新
          GroupModel groupModel = JSON.parseObject(data.getJSONObject("group").toString(), GroupModel.class);
          resultCallback.onSuccess(groupModel);
        }
      }

      @Override
      public void onError(AslpError error) {
        resultCallback.onError(error);
      }
    };

    // The empty anonymous body adds no overrides, so this callback keeps the default handling of
    // BackGroundToolAslpCallBack around httpCallBack and the application context from AwsClient.
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack) {

    };
    // Joins the IDs with commas between them but not after the last one, for example ["a","b","c"]
    // becomes "a,b,c". A null or empty list leaves the buffer empty, and the empty string is still
    // sent. IDs are appended unencoded here, unlike createGroupSDK.
    StringBuffer memberSB = new StringBuffer();
    if (null != userIds && userIds.size() > 0) {
      for (int i = 0; i < userIds.size(); i++) {
        if (i == userIds.size() - 1) {
          memberSB.append(userIds.get(i));
        } else {
          memberSB.append(userIds.get(i) + ",");
        }
      }
    }

    RequestHelper.addMemberToGroup(AwsClient.getInstance().getmContext(), groupId, memberSB.toString(), aslpCallBack);

  }

  /**
   * 添加最近联系人
   *
   * @param userIds 用户ID
   */
  public static void addLatestUser(String userIds, AwsClient.ResultCallback<Boolean> resultCallback) {
    // Forwards to the instance method; userIds is passed through as a single string and not split
    // or checked here.
    SingletonHolder.contactAPIInstance.addLatestUserSDK(userIds, resultCallback);
  }

  /**
   * Records the given users with the server as recent contacts. On success, it notifies
   * recent-contact listeners before confirming to the caller.
   */
  private void addLatestUserSDK(String userIds, final AwsClient.ResultCallback<Boolean> resultCallback) {

    HttpCallBack httpCallBack = new HttpCallBack() {
      @Override
      public void onFailer(int code, String errMsg) {
        resultCallback.onError(new AslpError(code, errMsg));
      }

      @Override
      public void onSuccess(JSONObject data) {
        // The event carries an empty message and the recent-contacts action, so EventBus
        // subscribers keyed on that action can reload their list. It is posted before
        // resultCallback so listeners see it first.
        MessageStringEvent messageStringEvent = new MessageStringEvent("");
        messageStringEvent.setAction("com.evvalio.byod.portal.contact.last");
        EventBus.getDefault().post(messageStringEvent);
        resultCallback.onSuccess(true);
      }

      @Override
      public void onError(AslpError error) {
        resultCallback.onError(error);
      }
    };
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack);
    // The string goes to RequestHelper.settingHistoryRecords exactly as the caller supplied it, so
    // the caller is responsible for its format.
    RequestHelper.settingHistoryRecords(AwsClient.getInstance().getmContext(), userIds, aslpCallBack);
  }

  /**
   * 创建群组
   *
   * @param groupName    　群组名称
   * @param introduction　群组简介
   * @param userIds      　用户ＩＤ列表
   */

  public static void createGroup(String groupName, String introduction, List<String> userIds, final AwsClient
    .ResultCallback<GroupModel> resultCallback) {
    // Forwards to the instance method; the current user is added to the members inside
    // createGroupSDK, so callers list only the other members.
    SingletonHolder.contactAPIInstance.createGroupSDK(groupName, introduction, userIds, resultCallback);

  }


  /**
   * Creates a group on the server with the current user plus the given members. On success, it
   * stores the returned group locally, refreshes the IM group cache, bumps the cached group count
   * and returns the group.
   */
  private void createGroupSDK(String groupName, String introduction, List<String> userIds, final AwsClient
    .ResultCallback<GroupModel> resultCallback) {
    HttpCallBack httpCallBack = new HttpCallBack() {
      @Override
      public void onFailer(int code, String errMsg) {
        resultCallback.onError(new AslpError(code, errMsg));
      }

      @Override
      public void onSuccess(JSONObject data) {
        // Nothing reaches the caller when data is null. When data is present, the group is saved
        // and announced before the count is changed and the caller is answered.
        if (data != null) {
          //更新
          GroupModel groupModel = JSON.parseObject(data.getJSONObject("group").toString(), GroupModel.class);
          if (groupModel != null) {
            // Saving to GroupDao first means the local group list can already show the new group
            // when the caller reacts to onSuccess.
            GroupDao.getInstance(AwsClient.getInstance().getmContext()).insertContact(groupModel);
            // Refreshing the IM cache lets conversation screens show the new name and icon
            // immediately. A null icon leaves the group without a portrait Uri.
            RongIM.getInstance().refreshGroupInfoCache(new Group(groupModel.getId(), groupModel.getGroupName(), groupModel.getGroupIcon() == null ? null : Uri
              .parse(groupModel.getGroupIcon())));
          }

          // Increments the cached group total in place, for example 4 becomes 5. It runs whenever
          // data is non-null, whether or not groupModel was parsed, and getMyGroupListSDK later
          // overwrites it with the server's count.
          int groupCount = PortalEnv.getInstance().getGroupCount();
          groupCount = groupCount + 1;
          PortalEnv.getInstance().setGroupCount(groupCount);

          // groupModel may be null here if the server's group object bound to nothing; the caller
          // then receives null as a success value.
          resultCallback.onSuccess(groupModel);

        }
      }

      @Override
      public void onError(AslpError error) {
        resultCallback.onError(error);
      }
    };
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack) {

    };

    // Builds the member string with the current user first, then each given ID, all Uri-encoded so
    // that commas or spaces inside an ID cannot split the list.
    StringBuffer memberSB = new StringBuffer();

    if (null != userIds && userIds.size() > 0) {
      // Example: the current uid "u1" and userIds ["a","b"] give "u1,a,b". If userIds already
      // contains the current uid, it appears twice, because no deduplication happens here.
      memberSB.append(Uri.encode(PortalEnv.getInstance().getUser().getUid()) + ",");//自动加上我
      for (int i = 0; i < userIds.size(); i++) {
        if (i == userIds.size() - 1) {
          memberSB.append(Uri.encode(userIds.get(i)));
        } else {
          memberSB.append(Uri.encode(userIds.get(i)) + ",");
        }
      }
    } else {
      // With a null or empty list, the group is created with the current user alone, for example
      // just "u1".
      memberSB.append(Uri.encode(PortalEnv.getInstance().getUser().getUid()));//自动加上我
    }

    // Null name and introduction become empty strings before the request, so
    // RequestHelper.createGroup always receives non-null text for both.
    if (null == groupName) {
      groupName = "";
    }
    if (null == introduction) {
      introduction = "";
    }
    RequestHelper.createGroup(AwsClient.getInstance().getmContext(), groupName, introduction, memberSB.toString(),
      aslpCallBack);
  }


  public static void getCompanys(AwsClient.ResultCallback<List<Company>> resultCallback) {
    // Network variant; getCompanysSDK also rewrites the cached company blob that
    // getCompanysFromCache reads.
    SingletonHolder.contactAPIInstance.getCompanysSDK(resultCallback);
  }

  public static void getCompanysFromCache(AwsClient.ResultCallback<List<Company>> resultCallback) {
    // Cache variant; it answers from the DeptDao blob through CompanyBackgroundTask without a
    // server request.
    SingletonHolder.contactAPIInstance.getCompanysFromCacheSDK(resultCallback);
  }

  /**
   * 获取最近联系人
   */
  public static void getLatestUsers(final AwsClient.ResultCallback<List<ContactBean>> resultCallback){
      // Network variant; on success, getLatestUsersSDK also replaces the cached recent-contact
      // blob.
      SingletonHolder.contactAPIInstance.getLatestUsersSDK(resultCallback);
  }

  /**
   * 获取最近联系人缓存
   */

  public static void getLatestUsersFromCache(final AwsClient.ResultCallback<List<ContactBean>> resultCallback){
    // Cache variant; it answers through LatestContactBackgroundTask from the blob that
    // getLatestUsersSDK writes.
    SingletonHolder.contactAPIInstance.getLatestUsersFromCacheSDK(resultCallback);
  }


  /**
   * 获取关注的公共号列表
   */
  public static void getPublicServiceList(final AwsClient.ResultCallback<List<PSModel>> resultCallback) {
    // Lists subscribed public services by combining RongIM's local subscription list with server
    // details.
    SingletonHolder.contactAPIInstance.getPublicServiceListSDK(resultCallback);
  }

  /**
   * 获取更新公共号列表
   */
  public static void getRefreshPublicServiceList(final AwsClient.ResultCallback<List<PSModel>> resultCallback) {
    // Reconciles RongIM subscriptions with the server's public-service list before returning the
    // resulting list.
    SingletonHolder.contactAPIInstance.getRefreshPublicServiceListSDK(resultCallback);
  }

  /**
   * 群组中更新起或更新群成员
   */
  public static void getGroupInfoAndMembers(String targetId, final AwsClient.ResultCallback<GroupModel> resultCallBack) {
    // Prefers cached members when the group has any; otherwise it queries the server.
    SingletonHolder.contactAPIInstance.getGroupInfoAndMembersSDK(targetId, resultCallBack);
  }

  /**
   * 直接从服务器获取群组成员
   */
  public static void getGroupInfoAndMembersFromServer(String targetId, final AwsClient.ResultCallback<GroupModel>
    resultCallBack) {
    // Always queries the server and replaces the cached member list of the group.
    SingletonHolder.contactAPIInstance.getGroupInfoAndMembersSDKFromServer(targetId, resultCallBack);
  }

  /**
   * 从本地数据库获取群成员列表
   */
  public static void getGroupInfoAndMembersFromDb(String targetId, final AwsClient.ResultCallback<List<AwsGroupMember>>
    resultCallBack) {
    // Synchronous database read; the callback runs on the calling thread before this method
    // returns.
    SingletonHolder.contactAPIInstance.getGroupInfoAndMembersFromDbSDK(targetId, resultCallBack);
  }

  /**
   * With a non-empty targetId, the caller always gets onSuccess, with the cached members or an
   * empty list when there are none (null and empty results are treated alike). With an empty or
   * null targetId, the callback is not called at all.
   */
  private void getGroupInfoAndMembersFromDbSDK(String targetId, final AwsClient.ResultCallback<List<AwsGroupMember>>
    callBack) {
    if (!TextUtils.isEmpty(targetId)) {
      List<AwsGroupMember> awsGroupMemberList = AwsGroupMemberDao.getInstance(AwsClient.getInstance()
        .getmContext()).getGroupMembersFromDb(targetId);
      if (awsGroupMemberList != null && awsGroupMemberList.size() > 0) {
        callBack.onSuccess(awsGroupMemberList);
      } else {
        callBack.onSuccess(new ArrayList<AwsGroupMember>());
      }
    }
  }

  /**
   * Two paths. If the member table already has members for targetId, the caller is answered from
   * local data and again from the server's group info, so onSuccess can run twice. With no cached
   * members, a full server query parses group and members, updates IM caches and local tables, and
   * answers once.
   */
  private void getGroupInfoAndMembersSDK(final String targetId, final AwsClient.ResultCallback<GroupModel>
    resultCallback) {

    // Used only for failures: its onSuccess is empty because the success handling lives in the
    // onSuccess(String) override below, which parses the whole response.
    HttpCallBack httpCallBack = new HttpCallBack() {
      @Override
      public void onFailer(int code, String errMsg) {
        resultCallback.onError(new AslpError(code, errMsg));
      }

      @Override
      public void onSuccess(JSONObject data) {
      }

      @Override
      public void onError(AslpError error) {
        resultCallback.onError(error);
      }
    };
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack) {

      // Expects a response shaped like {"data":{"group":{...},"members":[...]}}; if data or group
      // is missing, the method ends without calling the caller.
      @Override
      public void onSuccess(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        if (null != dataObject) {
          JSON groupJSON = dataObject.getJSONObject("group");
          if (null != groupJSON) {
            //更新
            final GroupModel tempModel = JSON.parseObject(groupJSON.toString(), GroupModel.class);

            // The notification setting of the IM conversation follows the server's stopNotify
            // flag: true sets DO_NOT_DISTURB, false sets NOTIFY. Results of the IM call are
            // ignored by this empty callback.
            io.rong.imlib.RongIMClient.ResultCallback stopCallBack = new io.rong.imlib.RongIMClient.ResultCallback<io
              .rong.imlib.model.Conversation.ConversationNotificationStatus>() {
              @Override
              public void onSuccess(io.rong.imlib.model.Conversation.ConversationNotificationStatus
                                      conversationNotificationStatus) {
              }

              @Override
              public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {

              }
            };
            if (tempModel.isStopNotify()) {
              RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP,
                tempModel.getId(), Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, stopCallBack);
            } else {
              RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP,
                tempModel.getId(), Conversation.ConversationNotificationStatus.NOTIFY, stopCallBack);
            }

            io.rong.imlib.RongIMClient.ResultCallback conversationCallBack = new io.rong.imlib.RongIMClient
              .ResultCallback<io.rong.imlib.model.Conversation>() {

              @Override
              public void onSuccess(io.rong.imlib.model.Conversation conversation) {

              }

              @Override
              public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {

              }
            };
            RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, targetId,
              conversationCallBack);
            // Refreshes the IM group cache with the server's name and icon; a null icon gives the
            // group no portrait Uri instead of parsing null.
            RongIM.getInstance().refreshGroupInfoCache(new Group(tempModel.getId(), tempModel.getGroupName(), tempModel.getGroupIcon() == null ? null : Uri
              .parse(tempModel.getGroupIcon())));

            // Each member entry produces two objects: a ContactBean with the full profile, for the
            // contact table, and an AwsGroupMember with only id, name and icon, for the member
            // table.
            JSONArray memberJsonArray = dataObject.getJSONArray("members");
            ArrayList<ContactBean> usersBeans = new ArrayList<>();
            List<AwsGroupMember> awsGroupMembers = new ArrayList<>();

            // One try covers the whole loop and the saves after it. An exception in any entry
            // stops the loop there, skips the group and contact saves, and execution continues
            // below with the members parsed so far.
            try {
              for (int i = 0; i < memberJsonArray.size(); i++) {
                JSONObject userObject = (JSONObject) memberJsonArray.get(i);
                ContactBean user = new ContactBean();
                //部门ID
                user.setDepartmentId(userObject.getString("departmentId"));
                //邮件
                user.setEmail(userObject.getString("email"));
                //手机
                user.setMobile(userObject.getString("mobile"));
                //电子分机号
                user.setOfficeTel(userObject.getString("officeTel"));
                //图片修改时间
                user.setPhotoLastModified(userObject.getString("photoLastModified"));
                //岗位名称
                user.setPositionName(userObject.getString("positionName"));
                //岗位编号
                user.setPositionNo(userObject.getString("positionNo"));
                user.setIsOnline(userObject.getString("isOnline"));
                user.setPreSpell(userObject.getString("preSpell"));
                user.setUniqueId(userObject.getString("uniqueId"));
                // The member's ID is assigned from up to three keys, and later assignments win, so
                // "UID" beats "user", which beats "userId". For example, an entry with userId "a"
                // and UID "b" ends up with ID "b".
                if (userObject.containsKey("userId")) {
                  user.setUserId(userObject.getString("userId"));
                }
                if (userObject.containsKey("user")) {
                  user.setUserId(userObject.getString("user"));
                }
                user.setUserName(userObject.getString("userName"));
                if (userObject.containsKey("UID")) {
                  user.setUserId(userObject.getString("UID"));
                }
                // photoUrl and customInfo are optional; without them, the photo and custom fields
                // stay unset rather than being set to null explicitly.
                if (userObject.containsKey("photoUrl")) {
                  user.setUserPhoto(userObject.getString("photoUrl"));
                }
                if (userObject.containsKey("customInfo")) {
                  // customInfo arrives as JSON text and is parsed into a list of
                  // CustomContactItem.
                  user.setCustomInfo(JSON.parseArray(userObject.getString("customInfo"), CustomContactItem.class));
                }

                usersBeans.add(user);

                // The same key precedence as for the ContactBean applies, so the member row and
                // the contact row carry the same ID.
                AwsGroupMember awsGroupMember = new AwsGroupMember();
                if (userObject.containsKey("userId")) {
                  awsGroupMember.setMemberId(userObject.getString("userId"));
                }
                if (userObject.containsKey("user")) {
                  awsGroupMember.setMemberId(userObject.getString("user"));
                }

                awsGroupMember.setMemberName(userObject.getString("userName"));
                if (userObject.containsKey("UID")) {
                  awsGroupMember.setMemberId(userObject.getString("UID"));
                }
                if (userObject.containsKey("photoUrl")) {
                  awsGroupMember.setMemberIcon(userObject.getString("photoUrl"));
                }

                awsGroupMembers.add(awsGroupMember);

                // Caches each member's display name per group in RongIM, so group messages can
                // show names without another lookup.
                RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(tempModel.getId(), user.getUserId(),
                  user.getUserName()));

              }

              // The member count comes from the parsed entries, for example three entries give 3.
              // lastUpdate is stamped with the current time in milliseconds before the group is
              // saved, and the contacts are then written on the thread pool with no callback.
              if (null != tempModel) {
                tempModel.setGroupMemberCount(usersBeans.size());
                tempModel.setLastUpdate(System.currentTimeMillis());
                GroupDao.getInstance(AwsClient.getInstance().getmContext()).insertContact(tempModel);
                //更新联系人
                ContactBackgroundTask task = new ContactBackgroundTask(AwsClient.getInstance().getmContext(),
                  usersBeans, null);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }

            // The beans and members are attached after the try, so even a partly parsed list
            // travels with the group into the background task and to the caller.
            tempModel.setBeans(usersBeans);
            tempModel.setMembers(awsGroupMembers);
            //群组添加或移除 更新群信息，群成员表和群联系人表
            BackGroundGroupMembersTask backGroundGroupMembersTask = new BackGroundGroupMembersTask(AwsClient
              .getInstance().getmContext(), tempModel, new AwsClient.ResultCallback<Boolean>() {
              @Override
              public void onSuccess(Boolean aBoolean) {
                MessageStringEvent messageEvent = new MessageStringEvent("group");
                messageEvent.setAction("com.evvalio.byod.portal.message.conversion");
                messageEvent.setEventObject(tempModel);
                EventBus.getDefault().post(messageEvent);
                resultCallback.onSuccess(tempModel);
              }

              @Override
              public void onError(AslpError error) {

              }
            });
            backGroundGroupMembersTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

          }
        }
      }
    };

    // An empty or null targetId does nothing and leaves the callback uncalled.
    if (!TextUtils.isEmpty(targetId)) {
      final List<AwsGroupMember> awsGroupMemberList = AwsGroupMemberDao.getInstance(AwsClient.getInstance()
        .getmContext()).getGroupMembersFromDb(targetId);
      // A non-empty cached member list selects the local path; null or empty falls through to the
      // server query.
      if (awsGroupMemberList != null && awsGroupMemberList.size() > 0) {
        // The locally stored group is read before the server request, so the local answer below
        // does not depend on that request.
        GroupModel groupModel = GroupDao.getInstance(AwsClient.getInstance().getmContext()).getGroupModel(targetId);
        List<String> groupIds = new ArrayList<>();
        groupIds.add(targetId);
        //先用本地成员返回，再以服务器的群信息刷新
        AwsClient.getGroupsByIds(groupIds, new AwsClient.ResultCallback<List<GroupModel>>() {
          @Override
          public void onSuccess(List<GroupModel> groupModels) {
            if (groupModels != null && groupModels.size() > 0) {
              GroupModel serverModel = groupModels.get(0);
              serverModel.setMembers(awsGroupMemberList);
              serverModel.setGroupMemberCount(awsGroupMemberList.size());
              // Collects member IDs so UserDao can load the matching ContactBeans in one call, for
              // example members m1 and m2 give ["m1","m2"].
              List<String> memberIds = new ArrayList<>();
              for (AwsGroupMember awsGroupMember : awsGroupMemberList) {
                memberIds.add(awsGroupMember.getMemberId());
              }
              serverModel.setBeans(UserDao.getInstance(AwsClient.getInstance().getmContext())
                .getContactBeanList(memberIds));
              MessageStringEvent messageEvent = new MessageStringEvent("group");
              messageEvent.setAction("com.evvalio.byod.portal.message.conversion");
              messageEvent.setEventObject(serverModel);
              EventBus.getDefault().post(messageEvent);
              resultCallback.onSuccess(serverModel);
            }
          }

          @Override
          public void onError(AslpError error) {

          }
        });
        // The local answer is synchronous within this method. When the group is also stored
        // locally, the caller first receives this model and later the server model from the
        // request above.
        if (groupModel != null) {
          groupModel.setMembers(awsGroupMemberList);
          groupModel.setGroupMemberCount(awsGroupMemberList.size());
          List<String> memberIds = new ArrayList<>();
          for (AwsGroupMember awsGroupMember : awsGroupMemberList) {
            memberIds.add(awsGroupMember.getMemberId());
          }
          groupModel.setBeans(UserDao.getInstance(AwsClient.getInstance().getmContext())
            .getContactBeanList(memberIds));
          MessageStringEvent messageEvent = new MessageStringEvent("group");
          messageEvent.setAction("com.evvalio.byod.portal.message.conversion");
          messageEvent.setEventObject(groupModel);
          EventBus.getDefault().post(messageEvent);
          resultCallback.onSuccess(groupModel);
        }
      } else {
        RequestHelper.queryGroupInfo(AwsClient.getInstance().getmContext(), targetId, aslpCallBack);
      }
    }
  }

  /**
   * Like getGroupInfoAndMembersSDK's server path, but it skips the cached-member check and clears
   * the group's cached members before rebuilding them from the response.
   */
  private void getGroupInfoAndMembersSDKFromServer(final String targetId, final AwsClient.ResultCallback<GroupModel>
    resultCallback) {

    HttpCallBack httpCallBack = new HttpCallBack() {
      @Override
      public void onFailer(int code, String errMsg) {
        resultCallback.onError(new AslpError(code, errMsg));
      }

      @Override
      public void onSuccess(JSONObject data) {
      }

      @Override
      public void onError(AslpError error) {
        resultCallback.onError(error);
      }
    };
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack) {

      @Override
      public void onSuccess(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        if (null != dataObject) {
          JSON groupJSON = dataObject.getJSONObject("group");
          if (null != groupJSON) {
            //更新
            final GroupModel tempModel = JSON.parseObject(groupJSON.toString(), GroupModel.class);

            io.rong.imlib.RongIMClient.ResultCallback stopCallBack = new io.rong.imlib.RongIMClient.ResultCallback<io
              .rong.imlib.model.Conversation.ConversationNotificationStatus>() {
              @Override
              public void onSuccess(io.rong.imlib.model.Conversation.ConversationNotificationStatus
                                      conversationNotificationStatus) {
              }

              @Override
              public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {

              }
            };
            if (tempModel.isStopNotify()) {
              RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP,
                tempModel.getId(), Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, stopCallBack);
            } else {
              RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP,
                tempModel.getId(), Conversation.ConversationNotificationStatus.NOTIFY, stopCallBack);
            }

            io.rong.imlib.RongIMClient.ResultCallback conversationCallBack = new io.rong.imlib.RongIMClient
              .ResultCallback<io.rong.imlib.model.Conversation>() {

              @Override
              public void onSuccess(io.rong.imlib.model.Conversation conversation) {

              }

              @Override
              public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {

              }
            };
            RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, targetId,
              conversationCallBack);
            RongIM.getInstance().refreshGroupInfoCache(new Group(tempModel.getId(), tempModel.getGroupName(), tempModel.getGroupIcon() == null ? null : Uri
              .parse(tempModel.getGroupIcon())));
            // Deletes the group's cached members before the new list is built, so members no
            // longer returned by the server are dropped from the member table. Its completion is
            // not awaited, and its callback ignores the outcome.
            AwsGroupMemberDao.getInstance(AwsClient.getInstance().getmContext()).deleteAllMembersInGroup(targetId, new
              AwsClient.ResultCallback<Boolean>() {
              @Override
              public void onSuccess(Boolean aBoolean) {

              }

              @Override
              public void onError(AslpError error) {

              }
            });

            // Parsing from here on matches getGroupInfoAndMembersSDK: each entry yields a
            // ContactBean and an AwsGroupMember, with "UID" beating "user", which beats "userId"
            // for the ID.
            JSONArray memberJsonArray = dataObject.getJSONArray("members");
            ArrayList<ContactBean> usersBeans = new ArrayList<>();
            List<AwsGroupMember> awsGroupMembers = new ArrayList<>();

            try {
              for (int i = 0; i < memberJsonArray.size(); i++) {
                JSONObject userObject = (JSONObject) memberJsonArray.get(i);
                ContactBean user = new ContactBean();
                //部门ID
                user.setDepartmentId(userObject.getString("departmentId"));
                //邮件
                user.setEmail(userObject.getString("email"));
                //手机
                user.setMobile(userObject.getString("mobile"));
                //电子分机号
                user.setOfficeTel(userObject.getString("officeTel"));
                //图片修改时间
                user.setPhotoLastModified(userObject.getString("photoLastModified"));
                //岗位名称
                user.setPositionName(userObject.getString("positionName"));
                //岗位编号
                user.setPositionNo(userObject.getString("positionNo"));
                user.setIsOnline(userObject.getString("isOnline"));
                user.setPreSpell(userObject.getString("preSpell"));
                user.setUniqueId(userObject.getString("uniqueId"));
                if (userObject.containsKey("userId")) {
                  user.setUserId(userObject.getString("userId"));
                }
                if (userObject.containsKey("user")) {
                  user.setUserId(userObject.getString("user"));
                }
                user.setUserName(userObject.getString("userName"));
                if (userObject.containsKey("UID")) {
                  user.setUserId(userObject.getString("UID"));
                }
                if (userObject.containsKey("photoUrl")) {
                  user.setUserPhoto(userObject.getString("photoUrl"));
                }
                if (userObject.containsKey("customInfo")) {
                  user.setCustomInfo(JSON.parseArray(userObject.getString("customInfo"), CustomContactItem.class));
                }

                usersBeans.add(user);

                AwsGroupMember awsGroupMember = new AwsGroupMember();
                if (userObject.containsKey("userId")) {
                  awsGroupMember.setMemberId(userObject.getString("userId"));
                }
                if (userObject.containsKey("user")) {
                  awsGroupMember.setMemberId(userObject.getString("user"));
                }

                awsGroupMember.setMemberName(userObject.getString("userName"));
                if (userObject.containsKey("UID")) {
                  awsGroupMember.setMemberId(userObject.getString("UID"));
                }
                if (userObject.containsKey("photoUrl")) {
                  awsGroupMember.setMemberIcon(userObject.getString("photoUrl"));
                }

                awsGroupMembers.add(awsGroupMember);

                RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(tempModel.getId(), user.getUserId(),
                  user.getUserName()));

              }

              // The count and timestamp come from this response, for example five parsed members
              // give 5, before GroupDao stores the group and ContactBackgroundTask stores the
              // contacts.
              if (null != tempModel) {
                tempModel.setGroupMemberCount(usersBeans.size());
                tempModel.setLastUpdate(System.currentTimeMillis());
                GroupDao.getInstance(AwsClient.getInstance().getmContext()).insertContact(tempModel);
                //更新联系人
                ContactBackgroundTask task = new ContactBackgroundTask(AwsClient.getInstance().getmContext(),
                  usersBeans, null);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }

            tempModel.setBeans(usersBeans);
            tempModel.setMembers(awsGroupMembers);
            //群组添加或移除 更新群信息，群成员表和群联系人表
            BackGroundGroupMembersTask backGroundGroupMembersTask = new BackGroundGroupMembersTask(AwsClient
              .getInstance().getmContext(), tempModel, new AwsClient.ResultCallback<Boolean>() {
              @Override
              public void onSuccess(Boolean aBoolean) {
                MessageStringEvent messageEvent = new MessageStringEvent("group");
                messageEvent.setAction("com.evvalio.byod.portal.message.conversion");
                messageEvent.setEventObject(tempModel);
                EventBus.getDefault().post(messageEvent);
                resultCallback.onSuccess(tempModel);
              }

              @Override
              public void onError(AslpError error) {

              }
            });
            backGroundGroupMembersTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

          }
        }
      }
    };

    // Without a targetId, no request is made and the existing cache is left untouched.
    if (!TextUtils.isEmpty(targetId)) {

      RequestHelper.queryGroupInfo(AwsClient.getInstance().getmContext(), targetId, aslpCallBack);
    }
  }

  /**
   * 公共号数据
   */
  public static void getPublicServiceInfo(String targetId, AwsClient.ResultCallback<PublicServiceProfile>
    resultCallback) {
    // Forwards to the instance method; the profile comes from RongIM, not from the portal server.
    SingletonHolder.contactAPIInstance.getPublicServiceInfoSDK(targetId, resultCallback);
  }

  /**
   * Requests the app public-service profile from RongIM only when an IM app key is configured;
   * with no key, nothing is requested and the callback is not called. RongIM errors are not passed
   * on.
   */
  private void getPublicServiceInfoSDK(String targetId, final AwsClient.ResultCallback<PublicServiceProfile>
    resultCallback) {
    if (!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())) {
      RongIM.getInstance().getPublicServiceProfile(io.rong.imlib.model.Conversation.PublicServiceType
        .APP_PUBLIC_SERVICE, targetId, new RongIMClient.ResultCallback<PublicServiceProfile>() {

        @Override
        public void onSuccess(PublicServiceProfile publicServiceProfile) {
          resultCallback.onSuccess(publicServiceProfile);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {

        }
      });
    }
  }

  public static void getOpenPublicServiceList(int pageNo, int pageSize, AwsClient.ResultCallback<List<PSModel>>
    resultCallback) {
    // pageNo and pageSize are passed straight through to the paged server query.
    SingletonHolder.contactAPIInstance.getOpenPublicServiceListSDK(pageNo, pageSize, resultCallback);
  }

  /**
   * Fetches one page of open public services with no keyword; searchOpenPublicServiceListSDK sends
   * the same request with its search text in place of the null.
   */
  private void getOpenPublicServiceListSDK(int pageNo, int pageSize, final AwsClient.ResultCallback<List<PSModel>>
    resultCallback) {

    HttpCallBack httpCallBack = new HttpCallBack() {
      @Override
      public void onFailer(int code, String errMsg) {
        resultCallback.onError(new AslpError(code, errMsg));
      }

      @Override
      public void onSuccess(JSONObject data) {
        if (data != null) {

          // A missing psList gives an empty list rather than an error. Each element is turned back
          // into text and bound to PSModel, so unknown fields are ignored by the binding.
          JSONArray jasonArray = data.getJSONArray("psList");
          List<PSModel> psModels = new ArrayList<>();
          if (null != jasonArray) {
            for (int i = 0; i < jasonArray.size(); i++) {
              psModels.add(JSON.parseObject(jasonArray.get(i).toString(), PSModel.class));
            }
          }
          resultCallback.onSuccess(psModels);
        }
      }

      @Override
      public void onError(AslpError error) {
        resultCallback.onError(error);
      }
    };
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack) {

    };


    RequestHelper.getOpenPublicService(AwsClient.getInstance().getmContext(), pageNo, pageSize, null, aslpCallBack);


  }

  public static void searchOpenPublicServiceList(String kyeWord, int pageNo, int pageSize, AwsClient.ResultCallback
    <List<PSModel>> resultCallback) {
    // Forwards the keyword and paging values unchanged; an empty keyword is not treated specially
    // here.
    SingletonHolder.contactAPIInstance.searchOpenPublicServiceListSDK(kyeWord, pageNo, pageSize, resultCallback);
  }

  public static void getPublicServicesByIds(List<String> idsList, AwsClient.ResultCallback<List<PSModel>>
    resultCallback) {
    // The list is comma-joined inside getPublicServicesByIdsSDK; an empty list sends nothing.
    SingletonHolder.contactAPIInstance.getPublicServicesByIdsSDK(idsList, resultCallback);
  }

  public static void getPublicServiceById(String id, AwsClient.ResultCallback<PSModel> resultCallback) {
    // The lookup uses getPublicServiceByMcId and answers with a single PSModel.
    SingletonHolder.contactAPIInstance.getPublicServiceByIdSDK(id, resultCallback);
  }

  /**
   * Runs only when an IM app key is configured. A response whose data holds a publicService object
   * yields that model; otherwise the caller gets an AslpError with code -2 and an empty message.
   */
  private void getPublicServiceByIdSDK(String id, final AwsClient.ResultCallback<PSModel> resultCallback) {
    if (!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())) {
      HttpCallBack httpCallBack = new HttpCallBack() {
        @Override
        public void onFailer(int code, String errMsg) {
          resultCallback.onError(new AslpError(code, errMsg));
        }

        @Override
        public void onSuccess(JSONObject data) {
        }

        @Override
        public void onError(AslpError error) {
          resultCallback.onError(error);
        }
      };
      BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
        httpCallBack) {

        @Override
        public void onSuccess(String data) {
          List<PSModel> psModels = new ArrayList<>();
          JSONObject jsonObject = JSON.parseObject(data);
          JSONObject dataJsonObject = jsonObject.getJSONObject("data");
          if (dataJsonObject != null && dataJsonObject.containsKey("publicService")) {
            PSModel psModel = JSON.parseObject(dataJsonObject.getString("publicService"), PSModel.class);
            resultCallback.onSuccess(psModel);
          } else {
            resultCallback.onError(new AslpError(-2, ""));
          }


        }
      };

      RequestHelper.getPublicServiceByMcId(AwsClient.getInstance().getmContext(), id, aslpCallBack);
    }
  }

  /**
   * idList must be non-null, because isEmpty is called on it directly. An empty list sends no
   * request and calls no callback; otherwise the IDs are comma-joined, for example ["p1","p2"]
   * becomes "p1,p2".
   */
  private void getPublicServicesByIdsSDK(List<String> idList, final AwsClient.ResultCallback<List<PSModel>>
    resultCallback) {
    Context context = AwsClient.getInstance().getmContext();
    if (!idList.isEmpty()) {

      StringBuffer memberSB = new StringBuffer();

      for (int i = 0; i < idList.size(); i++) {
        if (i == idList.size() - 1) {
          memberSB.append(idList.get(i));
        } else {
          memberSB.append(idList.get(i) + ",");
        }
      }

      HttpCallBack httpCallBack = new HttpCallBack() {
        @Override
        public void onFailer(int code, String errMsg) {
          resultCallback.onError(new AslpError(code, errMsg));
        }

        @Override
        public void onSuccess(JSONObject data) {
        }

        @Override
        public void onError(AslpError error) {
          resultCallback.onError(error);
        }
      };
      BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
        httpCallBack) {

        @Override
        public void onSuccess(String data) {

          // Parsed with org.json, whose getString throws JSONException when a key is missing,
          // unlike fastjson's getString, which returns null. So every entry needs id, name,
          // appMobileLogo and publicServiceId. A thrown exception is caught and printed, and that
          // response produces no callback.
          try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            org.json.JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            org.json.JSONArray jsonArray = dataJsonObject.getJSONArray("psList");
            ArrayList<PSModel> psModels = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
              org.json.JSONObject userObject = (org.json.JSONObject) jsonArray.get(i);
              PSModel psModel = new PSModel();
              psModel.setId(userObject.getString("id"));
              psModel.setName(userObject.getString("name"));
              psModel.setAppMobileLogo(userObject.getString("appMobileLogo"));
              psModel.setPublicServiceId(userObject.getString("publicServiceId"));
              psModels.add(psModel);
            }
            resultCallback.onSuccess(psModels);

          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      };

      RequestHelper.getPublicServiceByIds(AwsClient.getInstance().getmContext(), memberSB.toString(),
        aslpCallBack);
    }
  }

  /**
   * Same request and parsing as getOpenPublicServiceListSDK, with the keyword passed through to
   * RequestHelper.getOpenPublicService.
   */
  private void searchOpenPublicServiceListSDK(String kyeWord, int pageNo, int pageSize,
                                              final AwsClient.ResultCallback<List<PSModel>> resultCallback) {

    HttpCallBack httpCallBack = new HttpCallBack() {
      @Override
      public void onFailer(int code, String errMsg) {
        resultCallback.onError(new AslpError(code, errMsg));
      }

      @Override
      public void onSuccess(JSONObject data) {
        if (data != null) {

          JSONArray jasonArray = data.getJSONArray("psList");
          List<PSModel> psModels = new ArrayList<>();
          if (null != jasonArray) {
            for (int i = 0; i < jasonArray.size(); i++) {
              psModels.add(JSON.parseObject(jasonArray.get(i).toString(), PSModel.class));
            }
          }
          resultCallback.onSuccess(psModels);
        }
      }

      @Override
      public void onError(AslpError error) {
        resultCallback.onError(error);
      }
    };
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack) {

    };


    RequestHelper.getOpenPublicService(AwsClient.getInstance().getmContext(), pageNo, pageSize, kyeWord, aslpCallBack);
  }

  public static void subscribePublicService(String targetId, final AwsClient.ResultCallback<Boolean> resultCallback) {

    SingletonHolder.contactAPIInstance.subscribePublicServiceSDK(targetId, resultCallback);
  }

  /**
   * Subscribes through RongIM rather than the portal server; a RongIM error code's value and
   * message become the AslpError's code and message.
   */
  private void subscribePublicServiceSDK(String targetId, final AwsClient.ResultCallback<Boolean> resultCallback) {
    RongIM.getInstance().subscribePublicService(io.rong.imlib.model.Conversation.PublicServiceType.APP_PUBLIC_SERVICE,
      targetId, new RongIMClient.OperationCallback() {
        @Override
        public void onSuccess() {
          resultCallback.onSuccess(true);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
          resultCallback.onError(new AslpError(errorCode.getValue(), errorCode.getMessage()));
        }
      });
  }

  public static void unsubscribePublicService(String targetId, final AwsClient.ResultCallback<Boolean> resultCallback) {

    SingletonHolder.contactAPIInstance.unsubscribePublicServiceSDK(targetId, resultCallback);
  }

  /**
   * Mirror of subscribePublicServiceSDK; on success, the caller gets true with no local list or
   * count updated here.
   */
  private void unsubscribePublicServiceSDK(String targetId, final AwsClient.ResultCallback<Boolean> resultCallback) {
    RongIM.getInstance().unsubscribePublicService(io.rong.imlib.model.Conversation.PublicServiceType
      .APP_PUBLIC_SERVICE, targetId, new RongIMClient.OperationCallback() {
      @Override
      public void onSuccess() {
        resultCallback.onSuccess(true);
      }

      @Override
      public void onError(RongIMClient.ErrorCode errorCode) {
        resultCallback.onError(new AslpError(errorCode.getValue(), errorCode.getMessage()));
      }
    });
  }

  /**
   * 获取我关注的公共号
   */
  private void getPublicServiceListSDK(final AwsClient.ResultCallback<List<PSModel>> resultCallback) {

    // Two steps: RongIM lists the locally subscribed public services, then the server is asked for
    // their details by target ID. The resulting size is stored as PortalEnv's public count.
    RongIM.getInstance().getPublicServiceList(new RongIMClient.ResultCallback<PublicServiceProfileList>() {
      @Override
      public void onSuccess(PublicServiceProfileList publicServiceProfileList) {
        ArrayList<PublicServiceProfile> psProfileList = publicServiceProfileList.getPublicServiceData();
        // No subscriptions, or null profile data, set the public count to 0 and return an empty
        // list without a server request.
        if (null != psProfileList && psProfileList.size() > 0) {
          // Target IDs are comma-joined in RongIM's order, for example t1, t2 give "t1,t2".
          StringBuffer memberSB = new StringBuffer();
          for (int i = 0; i < psProfileList.size(); i++) {
            if (i == psProfileList.size() - 1) {
              memberSB.append(psProfileList.get(i).getTargetId());
            } else {
              memberSB.append(psProfileList.get(i).getTargetId() + ",");
            }
          }

          // A single list captured by the callback below; it is cleared before each fill, so a
          // repeated onSuccess does not double the entries.
          final ArrayList<PSModel> psModels = new ArrayList<>();

          HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void onFailer(int code, String errMsg) {
              resultCallback.onError(new AslpError(code, errMsg));
            }

            @Override
            public void onSuccess(JSONObject data) {
            }

            @Override
            public void onError(AslpError error) {
              resultCallback.onError(error);
            }
          };
          BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance()
            .getmContext(), httpCallBack) {

            @Override
            public void onError(com.evvalio.apps.tools.aslp.AslpError error) {
              super.onError(error);
            }

            @Override
            public void onFailer(int code, String errMsg) {
              super.onFailer(code, errMsg);
            }

            @Override
            public void onSuccess(String data) {
              JSONObject jsonObject = JSON.parseObject(data);
              JSONObject dataJsonObject = jsonObject.getJSONObject("data");
              if (null != dataJsonObject) {

                // psList is read without a null check, so the server is expected to include it
                // whenever data is present; if data is missing, no callback is made.
                JSONArray jasonArray = dataJsonObject.getJSONArray("psList");

                psModels.clear();
                for (int i = 0; i < jasonArray.size(); i++) {
                  psModels.add(JSON.parseObject(jasonArray.get(i).toString(), PSModel.class));
                }
                if (null != psModels) {
                  // The count equals the number of services the server described, which can be
                  // fewer than the IDs sent, for example three subscribed IDs of which the server
                  // knows two give 2.
                  PortalEnv.getInstance().setPublicCount(psModels.size());
                } else{
                  PortalEnv.getInstance().setPublicCount(0);
                }
                resultCallback.onSuccess(psModels);
              }
            }
          };

          RequestHelper.getPublicServiceByIds(AwsClient.getInstance().getmContext(), memberSB.toString(),
            aslpCallBack);
        } else {
          PortalEnv.getInstance().setPublicCount(0);
          resultCallback.onSuccess(new ArrayList<PSModel>());
        }
      }

      @Override
      public void onError(RongIMClient.ErrorCode errorCode) {
        resultCallback.onError(new AslpError(errorCode.getValue(), errorCode.getMessage()));
      }
    });
  }

  /**
   * Reconciles RongIM subscriptions with the server. It fetches the full server list, subscribes
   * to any listed service not yet subscribed locally, and notes the services whose bOpen is 0. It
   * then fetches details for the locally subscribed IDs, unsubscribes those with bOpen 0 missing
   * from the noted set, and returns the rest with their count. Nothing happens without an IM app
   * key.
   */
  private void getRefreshPublicServiceListSDK(final AwsClient.ResultCallback<List<PSModel>> resultCallback) {
    if (!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())) {

      RongIM.getInstance().getPublicServiceList(new RongIMClient.ResultCallback<PublicServiceProfileList>() {
        @Override
        public void onSuccess(PublicServiceProfileList publicServiceProfileList) {
          // This snapshot of local subscriptions is taken before any subscribe calls below, and
          // both the membership check and the later detail request use it.
          final ArrayList<PublicServiceProfile> psProfileList = publicServiceProfileList.getPublicServiceData();

          HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void onFailer(int code, String errMsg) {
              resultCallback.onError(new AslpError(code, errMsg));
            }

            @Override
            public void onSuccess(JSONObject data) {
            }

            @Override
            public void onError(AslpError error) {
              resultCallback.onError(error);
            }
          };

          BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance()
            .getmContext(), httpCallBack) {
            @Override
            public void onSuccess(String data) {
              final ArrayList<PSModel> psModelList = new ArrayList<>();
              JSONObject jsonObject = JSON.parseObject(data);
              JSONObject dataJsonObject = jsonObject.getJSONObject("data");
              // Indexes local subscriptions by target ID, so the membership check for each server
              // entry is a map lookup instead of a scan.
              final HashMap<String, PublicServiceProfile> pulicMap = new HashMap<>();
              if (null != psProfileList && psProfileList.size() > 0) {
                for (PublicServiceProfile psProfile : psProfileList) {
                  pulicMap.put(psProfile.getTargetId(), psProfile);
                }
              }

              if (null != dataJsonObject) {

                JSONArray jasonArray = dataJsonObject.getJSONArray("psList");
                psModelList.clear();
                if (null != jasonArray && jasonArray.size() > 0) {
                  for (int i = 0; i < jasonArray.size(); i++) {
                    psModelList.add(JSON.parseObject(jasonArray.get(i).toString(), PSModel.class));
                  }
                }

                final HashMap<String, PSModel> hashMap = new HashMap<>();
                for (int i = 0; i < psModelList.size(); i++) {
                  final PSModel psModel = psModelList.get(i);
                  // A server entry whose publicServiceId is not among the local subscriptions is
                  // subscribed without waiting, and the result is ignored. For example, a server
                  // list of A and B with only A subscribed subscribes B.
                  if (!pulicMap.containsKey(psModel.getPublicServiceId())) {
                    //订阅未关注的公共账号
                    RongIM.getInstance().subscribePublicService(io.rong.imlib.model.Conversation.PublicServiceType
                      .APP_PUBLIC_SERVICE, psModel.getPublicServiceId(), new RongIMClient.OperationCallback() {
                      @Override
                      public void onSuccess() {
                      }

                      @Override
                      public void onError(RongIMClient.ErrorCode errorCode) {

                      }
                    });
                  }

                  // Entries of the full server list whose bOpen is 0 are kept by publicServiceId,
                  // and the unsubscribe check later compares against this map.
                  if (psModel.getBOpen() == 0) {
                    //已关注的公共账号
                    hashMap.put(psModel.getPublicServiceId(), psModel);
                  }
                }

                // Details are requested only for IDs subscribed before this refresh, so services
                // just subscribed above are not in this response and not in the returned list.
                if (null != psProfileList && psProfileList.size() > 0) {
                  //存在已订阅的公共账号
                  StringBuffer memberSB = new StringBuffer();
                  for (int i = 0; i < psProfileList.size(); i++) {
                    if (i == psProfileList.size() - 1) {
                      memberSB.append(psProfileList.get(i).getTargetId());
                    } else {
                      memberSB.append(psProfileList.get(i).getTargetId() + ",");
                    }
                  }

                  HttpCallBack httpCallBack = new HttpCallBack() {
                    @Override
                    public void onFailer(int code, String errMsg) {
                      resultCallback.onError(new AslpError(code, errMsg));
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                    }

                    @Override
                    public void onError(AslpError error) {
                      // Unlike the other failure paths, the received error is wrapped in a new
                      // AslpError before it is forwarded.
                      resultCallback.onError(new AslpError(error));
                    }
                  };
                  BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance()
                    .getmContext(), httpCallBack) {
                    @Override
                    public void onSuccess(String data) {
                      JSONObject jsonObject = JSON.parseObject(data);
                      JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                      if (null != dataJsonObject) {
                        JSONArray jasonArray = dataJsonObject.getJSONArray("psList");

                        // The shared list is cleared and refilled with the detailed entries,
                        // replacing the full server list it held from the first response.
                        psModelList.clear();
                        for (int i = 0; i < jasonArray.size(); i++) {
                          psModelList.add(JSON.parseObject(jasonArray.get(i).toString(), PSModel.class));
                        }

                        Iterator<PSModel> iterator = psModelList.iterator();
                        while (iterator.hasNext()) {
                          PSModel psModel1 = iterator.next();

                          //取消已取消关注的公共账号
                          if (psModel1.getBOpen() == 0 && !hashMap.containsKey(psModel1.getPublicServiceId())) {
                            RongIM.getInstance().unsubscribePublicService(io.rong.imlib.model.Conversation
                              .PublicServiceType.APP_PUBLIC_SERVICE, psModel1.getPublicServiceId(), new RongIMClient
                              .OperationCallback() {
                              @Override
                              public void onSuccess() {

                              }

                              @Override
                              public void onError(RongIMClient.ErrorCode errorCode) {

                              }
                            });
                            // Removal goes through the iterator because removing from the list
                            // during iteration would throw ConcurrentModificationException.
                            iterator.remove();
                          }

                        }
                        if (null != psModelList && psModelList.size() > 0) {
                          PortalEnv.getInstance().setPublicCount(psModelList.size());
                        } else {
                          PortalEnv.getInstance().setPublicCount(0);
                        }

                        resultCallback.onSuccess(psModelList);
                      }
                    }
                  };

                  RequestHelper.getPublicServiceByIds(AwsClient.getInstance().getmContext(), memberSB.toString(),
                    aslpCallBack);
                } else {
                  // With no local subscriptions, the count is set to 0 while the caller receives
                  // the list parsed from the full server response.
                  PortalEnv.getInstance().setPublicCount(0);
                  resultCallback.onSuccess(psModelList);
                }
              }
            }
          };
          // This request fetches the full server list; the nested detail request runs only from
          // its success handler.
          RequestHelper.getPublicService(AwsClient.getInstance().getmContext(), aslpCallBack);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
          resultCallback.onError(new AslpError(errorCode.getValue(), errorCode.getMessage()));

        }
      });
    }
  }


  public static void getMyGroupList(final AwsClient.ResultCallback<List<GroupModel>> resultCallback) {

    // Forwards to the instance method; the group total in PortalEnv is reset from the server's
    // answer.
    SingletonHolder.contactAPIInstance.getMyGroupListSDK(resultCallback);

  }


  /**
   * Queries the user's groups only when an IM app key is configured. The callback receives the
   * parsed groups, or an empty list when the response has no data; the failure callbacks here are
   * empty.
   */
  private void getMyGroupListSDK(final AwsClient.ResultCallback<List<GroupModel>> resultCallback) {
    if (!TextUtils.isEmpty(PortalEnv.getInstance().getRongImAppKey())) {
      HttpCallBack httpCallBack = new HttpCallBack() {
        @Override
        public void onFailer(int code, String errMsg) {
        }

        @Override
        public void onSuccess(JSONObject data) {
        }

        @Override
        public void onError(AslpError error) {
        }
      };
      BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
        httpCallBack) {

        @Override
        public void onSuccess(String data) {
          List<GroupModel> groupModels = new ArrayList<>();

          JSONObject jsonObject = JSON.parseObject(data);
          JSONObject dataObject = jsonObject.getJSONObject("data");
          if (dataObject != null) {
            JSONArray listJSONArray = dataObject.getJSONArray("list");
            // Overwrites the cached group total with the server's list size, for example 7 groups
            // give 7, replacing any local increments made by createGroupSDK.
            PortalEnv.getInstance().setGroupCount(listJSONArray.size());
            for (int i = 0; i < listJSONArray.size(); i++) {
              groupModels.add(JSON.parseObject(listJSONArray.get(i).toString(), GroupModel.class));
            }
          }
          resultCallback.onSuccess(groupModels);
        }
      };

      RequestHelper.queryMyGroup(AwsClient.getInstance().getmContext(), aslpCallBack);
    }
  }

  /**
   * 获取群信息
   */
  public static void getGroupInfo(String targetId, final AwsClient.ResultCallback<GroupModel> resultCallback) {

    // Forwards to the instance method; unlike getGroupInfoAndMembers, no local member cache is
    // consulted.
    SingletonHolder.contactAPIInstance.getGroupInfoSDK(targetId, resultCallback);
  }

  /**
   * 根据群id 列表获取群信息
   */
  public static void getGroupsByIds(List<String> ids, final AwsClient.ResultCallback<List<GroupModel>> resultCallback) {
    // Forwards to the instance method; an empty list sends no request and calls no callback.
    SingletonHolder.contactAPIInstance.getGroupsByIdsSDK(ids, resultCallback);
  }


  /**
   * Fetches one group with its members from the server, updates IM notification status and caches,
   * saves the group, posts the conversation event and answers directly. Unlike the member
   * variants, it builds no AwsGroupMember list, stamps no lastUpdate and runs no member-table
   * task.
   */
  private void getGroupInfoSDK(String targetId, final AwsClient.ResultCallback<GroupModel> resultCallback) {
    HttpCallBack httpCallBack = new HttpCallBack() {
      @Override
      public void onFailer(int code, String errMsg) {
        resultCallback.onError(new AslpError(code, errMsg));
      }

      @Override
      public void onSuccess(JSONObject data) {
      }

      @Override
      public void onError(AslpError error) {
        resultCallback.onError(error);
      }
    };
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack) {

      @Override
      public void onSuccess(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
        if (null != dataJsonObject) {
          JSON groupJSON = dataJsonObject.getJSONObject("group");
          if (null != groupJSON) {
            //更新
            GroupModel groupModel = JSON.parseObject(groupJSON.toString(), GroupModel.class);
            io.rong.imlib.RongIMClient.ResultCallback<io.rong.imlib.model.Conversation.ConversationNotificationStatus>
              stopCallBack = new io.rong.imlib.RongIMClient.ResultCallback<io.rong.imlib.model.Conversation
              .ConversationNotificationStatus>() {
              @Override
              public void onSuccess(io.rong.imlib.model.Conversation.ConversationNotificationStatus
                                      conversationNotificationStatus) {
              }

              @Override
              public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {

              }
            };
            if (groupModel.isStopNotify()) {
              RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP,
                groupModel.getId(), Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, stopCallBack);
            } else {
              RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP,
                groupModel.getId(), Conversation.ConversationNotificationStatus.NOTIFY, stopCallBack);
            }

            io.rong.imlib.RongIMClient.ResultCallback resultCallback1 = new io.rong.imlib.RongIMClient
              .ResultCallback<io.rong.imlib.model.Conversation>() {

              @Override
              public void onSuccess(io.rong.imlib.model.Conversation conversation) {

              }

              @Override
              public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {

              }
            };
            RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, targetId, resultCallback1);

            RongIM.getInstance().refreshGroupInfoCache(new Group(groupModel.getId(), groupModel.getGroupName(), groupModel.getGroupIcon() == null ? null : Uri
              .parse(groupModel.getGroupIcon())));

            // Member parsing matches the other group queries ("UID" beats "user", which beats
            // "userId"); only ContactBeans are produced here.
            JSONArray memberJsonArray = dataJsonObject.getJSONArray("members");
            ArrayList<ContactBean> usersBeans = new ArrayList<>();
            try {
              for (int i = 0; i < memberJsonArray.size(); i++) {
                JSONObject userObject = (JSONObject) memberJsonArray.get(i);
                ContactBean user = new ContactBean();
                //部门ID
                user.setDepartmentId(userObject.getString("departmentId"));
                //邮件
                user.setEmail(userObject.getString("email"));
                //手机
                user.setMobile(userObject.getString("mobile"));
                //电子分机号
                user.setOfficeTel(userObject.getString("officeTel"));
                //图片修改时间
                user.setPhotoLastModified(userObject.getString("photoLastModified"));
                //岗位名称
                user.setPositionName(userObject.getString("positionName"));
                //岗位编号
                user.setPositionNo(userObject.getString("positionNo"));
                user.setIsOnline(userObject.getString("isOnline"));
                user.setPreSpell(userObject.getString("preSpell"));
                user.setUniqueId(userObject.getString("uniqueId"));
                if (userObject.containsKey("userId")) {
                  user.setUserId(userObject.getString("userId"));
                }
                if (userObject.containsKey("user")) {
                  user.setUserId(userObject.getString("user"));
                }
                user.setUserName(userObject.getString("userName"));
                if (userObject.containsKey("UID")) {
                  user.setUserId(userObject.getString("UID"));
                }
                if (userObject.containsKey("photoUrl")) {
                  user.setUserPhoto(userObject.getString("photoUrl"));
                }
                if (userObject.containsKey("customInfo")) {
                  user.setCustomInfo(JSON.parseArray(userObject.getString("customInfo"), CustomContactItem.class));
                }

                usersBeans.add(user);

                RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(groupModel.getId(), user.getUserId(),
                  user.getUserName()));

              }

              if (null != groupModel) {
                // The saved count is the number of parsed members; an exception during parsing
                // skips this save but still lets the event and callback below run.
                groupModel.setGroupMemberCount(usersBeans.size());
                GroupDao.getInstance(AwsClient.getInstance().getmContext()).insertContact(groupModel);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }

            groupModel.setBeans(usersBeans);

            // The event is posted before the caller is answered, so subscribers to the
            // conversation action see the refreshed group first.
            MessageStringEvent messageEvent = new MessageStringEvent("group");
            messageEvent.setAction("com.evvalio.byod.portal.message.conversion");
            messageEvent.setEventObject(groupModel);
            EventBus.getDefault().post(messageEvent);
            resultCallback.onSuccess(groupModel);

          }
        }
      }
    };
    if (!TextUtils.isEmpty(targetId)) {
      RequestHelper.queryGroupInfo(AwsClient.getInstance().getmContext(), targetId, aslpCallBack);
    }
  }


  /**
   * Requests several groups in one call with comma-joined IDs, for example ["g1","g2"] becomes
   * "g1,g2". ids must be non-null, and an empty list sends nothing. The parsed list and the
   * caller's callback go to GroupBackgroundTask on the thread pool, and the caller is answered
   * from that task.
   */
  private void getGroupsByIdsSDK(List<String> ids, final AwsClient.ResultCallback<List<GroupModel>> resultCallback) {
    Context context = AwsClient.getInstance().getmContext();
    if (!ids.isEmpty()) {

      StringBuffer memberSB = new StringBuffer();

      for (int i = 0; i < ids.size(); i++) {
        if (i == ids.size() - 1) {
          memberSB.append(ids.get(i));
        } else {
          memberSB.append(ids.get(i) + ",");
        }
      }

      HttpCallBack httpCallBack = new HttpCallBack() {
        @Override
        public void onFailer(int code, String errMsg) {
          resultCallback.onError(new AslpError(code, errMsg));
        }

        @Override
        public void onSuccess(JSONObject data) {
        }

        @Override
        public void onError(AslpError error) {
          resultCallback.onError(error);
        }
      };
      BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
        httpCallBack) {

        @Override
        public void onSuccess(String data) {

          try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            org.json.JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            List<GroupModel> groupModels = new ArrayList<>();
            // The "groups" field is read as text and bound with fastjson, whose parseArray builds
            // an ArrayList, which the cast relies on.
            ArrayList<GroupModel> groupModelList = (ArrayList<GroupModel>) JSON.parseArray(dataJsonObject
              .getString("groups"), GroupModel.class);
            for (GroupModel groupModel : groupModelList) {
              // This response carries no member arrays, so the member count is taken from each
              // group's userCount.
              groupModel.setGroupMemberCount(groupModel.getUserCount());
            }

            GroupBackgroundTask backgroundTask = new GroupBackgroundTask(context, groupModelList, resultCallback);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      };

      RequestHelper.batchQueryGroupInfo(AwsClient.getInstance().getmContext(), memberSB.toString(), aslpCallBack);
    }
  }


  /**
   * Private so the holder's instance stays the only one.
   */
  private ContactAPI() {

  }

  /**
   * Fetches the user's department and companies, merges them into the DeptDao blob stored under
   * "queryMyCompanysAndDepartment", and returns a list holding only the user's own department.
   */
  private void getMyDepartmentSDK(final AwsClient.ResultCallback<List<MyDepartment>> resultCallback) {
    final List<MyDepartment> MyDepartmentBeans = new ArrayList<>();

    HttpCallBack httpCallBack = new HttpCallBack() {

      @Override
      public void onFailer(int code, String errMsg) {
        resultCallback.onError(new AslpError(code, errMsg));
      }

      @Override
      public void onSuccess(JSONObject data) {
        Context context = AwsClient.getInstance().getmContext();

        try {
          //进行数据库更新操作
          String deptJsonObjectText = DeptDao.getInstance(context).getDept("queryMyCompanysAndDepartment");
          JSONObject deptJsonObject;
          if (TextUtils.isEmpty(deptJsonObjectText)) {
            deptJsonObject = new JSONObject();
          } else {
            deptJsonObject = JSON.parseObject(deptJsonObjectText);
          }

          // spellOrder is optional; without it, the stored preference stays as it was.
          // PlatformInfo is then set from the preference, so it matches the stored value either
          // way.
          if (data.containsKey("spellOrder")) {
            boolean isSpellOrder = data.getBoolean("spellOrder");
            PreferenceHelper.setSpellOrder(context, isSpellOrder);
          }

          PlatformInfo.getInstance().setOrder(PreferenceHelper.isSpellOrder(context));

          //插入我的部门
          MyDepartment myDepartment = new MyDepartment();
          // myDepartment is required; if it is absent, the null access throws, and the catch below
          // reports an error with code -1.
          JSONObject myDeptJSONObject = data.getJSONObject("myDepartment");
          myDepartment.setId(myDeptJSONObject.getString("id"));
          myDepartment.setName(myDeptJSONObject.getString("name"));
          myDepartment.setCounts(myDeptJSONObject.getString("counts"));
          deptJsonObject.put("mydept", DepartmentBean.getMYDeptJsonObject(myDepartment));
          MyDepartmentBeans.add(myDepartment);

          //插入公司列表
          JSONArray compnysJSONArray = data.getJSONArray("companys");
          // Each company is copied into a DepartmentBean and turned back into a JSON object, so
          // the blob holds only the bean's serialized properties, not the raw server fields.
          JSONArray posJSONArray = new JSONArray();
          for (int i = 0; i < compnysJSONArray.size(); i++) {
            DepartmentBean myDepartment1 = new DepartmentBean();
            JSONObject companyJSONObject = (JSONObject) compnysJSONArray.get(i);
            myDepartment1.setId(companyJSONObject.getString("id"));
            myDepartment1.setName(companyJSONObject.getString("name"));
            myDepartment1.setCounts(companyJSONObject.getString("counts"));
            posJSONArray.add(JSON.parseObject(JSON.toJSONString(myDepartment1)));
          }
          deptJsonObject.put("depts", posJSONArray);

          DeptDao.getInstance(context).insertDept("queryMyCompanysAndDepartment", "",
            deptJsonObject.toJSONString());
          // Companies are only persisted here, and the list holds just one MyDepartment;
          // getCompanysSDK is the variant that returns the companies.
          resultCallback.onSuccess(MyDepartmentBeans);

        } catch (Exception e) {
          e.printStackTrace();
          // Any exception in parsing or storing becomes an AslpError with code -1 and the
          // exception's message.
          resultCallback.onError(new AslpError(-1, e.getMessage()));
        }
      }

      @Override
      public void onError(AslpError error) {
        resultCallback.onError(error);
      }
    };
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack);

    RequestHelper.getMyCompanysAndDepartment(AwsClient.getInstance().getmContext(), aslpCallBack);
  }

  public static void getMyDepartments(AwsClient.ResultCallback<List<MyDepartment>> resultCallback) {
    // Network variant; it also rewrites the shared blob that the cache variants read.
    SingletonHolder.contactAPIInstance.getMyDepartmentSDK(resultCallback);
  }

  public static void getMyDepartmentsFromCache(AwsClient.ResultCallback<List<MyDepartment>> resultCallback) {
    SingletonHolder.contactAPIInstance.getMyDepartmentFromCacheSDK(resultCallback);
  }



  /**
   * Reads the stored blob through DeptBackgroundTask on the thread pool; the caller is answered
   * from that task.
   */
  private void getMyDepartmentFromCacheSDK(AwsClient.ResultCallback<List<MyDepartment>> resultCallback) {
    DeptBackgroundTask deptBackgroundTask = new DeptBackgroundTask(AwsClient.getInstance().getmContext(),
      resultCallback);
    deptBackgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Same request and blob update as getMyDepartmentSDK, but companies are stored as serialized
   * Company objects and returned as the result. Both methods write the same key, so whichever
   * finishes later determines the stored "depts" form.
   */
  private void getCompanysSDK(final AwsClient.ResultCallback<List<Company>> resultCallback) {
    final List<Company> MyDepartmentBeans = new ArrayList<>();

    HttpCallBack httpCallBack = new HttpCallBack() {

      @Override
      public void onFailer(int code, String errMsg) {
        resultCallback.onError(new AslpError(code, errMsg));
      }

      @Override
      public void onSuccess(JSONObject data) {
        Context context = AwsClient.getInstance().getmContext();

        try {
          //进行数据库更新操作
          String deptJsonObjectText = DeptDao.getInstance(context).getDept("queryMyCompanysAndDepartment");
          JSONObject deptJsonObject;
          if (TextUtils.isEmpty(deptJsonObjectText)) {
            deptJsonObject = new JSONObject();
          } else {
            deptJsonObject = JSON.parseObject(deptJsonObjectText);
          }

          if (data.containsKey("spellOrder")) {
            boolean isSpellOrder = data.getBoolean("spellOrder");
            PreferenceHelper.setSpellOrder(context, isSpellOrder);
          }

          PlatformInfo.getInstance().setOrder(PreferenceHelper.isSpellOrder(context));

          //插入我的部门
          MyDepartment myDepartment = new MyDepartment();
          JSONObject myDeptJSONObject = data.getJSONObject("myDepartment");
          myDepartment.setId(myDeptJSONObject.getString("id"));
          myDepartment.setName(myDeptJSONObject.getString("name"));
          myDepartment.setCounts(myDeptJSONObject.getString("counts"));
          deptJsonObject.put("mydept", DepartmentBean.getMYDeptJsonObject(myDepartment));

          //插入公司列表
          JSONArray companysJSONArray = data.getJSONArray("companys");

          JSONArray posJSONArray = new JSONArray();
          for (int i = 0; i < companysJSONArray.size(); i++) {
            Company myDepartment1 = new Company();
            JSONObject companyJSONObject = (JSONObject) companysJSONArray.get(i);
            myDepartment1.setId(companyJSONObject.getString("id"));
            myDepartment1.setName(companyJSONObject.getString("name"));
            myDepartment1.setCounts(companyJSONObject.getString("counts"));
            posJSONArray.add(JSON.parseObject(JSON.toJSONString(myDepartment1)));
            // Each company goes both into the stored array and into the returned list, so they
            // hold the same entries in server order.
            MyDepartmentBeans.add(myDepartment1);
          }
          deptJsonObject.put("depts", posJSONArray);

          DeptDao.getInstance(context).insertDept("queryMyCompanysAndDepartment", "",
            deptJsonObject.toJSONString());
          resultCallback.onSuccess(MyDepartmentBeans);

        } catch (Exception e) {
          e.printStackTrace();
          resultCallback.onError(new AslpError(-1, e.getMessage()));
        }
      }

      @Override
      public void onError(AslpError error) {
        resultCallback.onError(error);
      }
    };
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack);

    RequestHelper.getMyCompanysAndDepartment(AwsClient.getInstance().getmContext(), aslpCallBack);
  }

  private void getCompanysFromCacheSDK(AwsClient.ResultCallback<List<Company>> resultCallback) {
    CompanyBackgroundTask companyBackgroundTask = new CompanyBackgroundTask(AwsClient.getInstance()
      .getmContext(), resultCallback);
    companyBackgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * 移除群组成员
   */
  public static void removeGroupMembers(String targetId, List<String> removeIds, final AwsClient.ResultCallback<GroupModel>
    updateSuccessCallBack) {
    SingletonHolder.contactAPIInstance.removeGroupMembersSDK(targetId, removeIds, updateSuccessCallBack);
  }

  /**
   * Asks the server to remove the given members. On success, it stores the returned group with an
   * adjusted member count and returns it.
   */
  private void removeGroupMembersSDK(final String targetId, final List<String> removeUserIds, final AwsClient
    .ResultCallback<GroupModel> resultCallback) {
    HttpCallBack httpCallBack = new HttpCallBack() {
      @Override
      public void onFailer(int code, String errMsg) {
        resultCallback.onError(new AslpError(code, errMsg));
      }

      @Override
      public void onSuccess(JSONObject data) {
        // A data object without "group" yields onSuccess(null); a null data object yields no
        // callback.
        if (data != null) {
          if (data.containsKey("group")) {
            //更新
            GroupModel groupModel = JSON.parseObject(data.getJSONObject("group").toString(), GroupModel.class);
            if (null != groupModel) {
              // When the group carries a member list at least as long as the removal list, the
              // count becomes that length minus the removed count, for example 10 beans and 2
              // removed give 8. Otherwise, the count parsed from the server is kept.
              if (removeUserIds.size() >= removeUserIds.size() && groupModel.getBeans() != null
                && groupModel.getBeans().size() >= removeUserIds.size()) {
                groupModel.setGroupMemberCount(groupModel.getBeans().size() - removeUserIds.size());
              }

              GroupDao.getInstance(AwsClient.getInstance().getmContext()).insertContact(groupModel);
              resultCallback.onSuccess(groupModel);
            }
          } else {
            resultCallback.onSuccess(null);
          }
        }
      }

      @Override
      public void onError(AslpError error) {
        resultCallback.onError(error);
      }
    };
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack) {

    };
    // Comma-joins the IDs, for example ["a","b"] becomes "a,b"; a null or empty list sends an
    // empty string.
    StringBuffer memberSB = new StringBuffer();
    if (null != removeUserIds && removeUserIds.size() > 0) {
      for (int i = 0; i < removeUserIds.size(); i++) {
        if (i == removeUserIds.size() - 1) {
          memberSB.append(removeUserIds.get(i));
        } else {
          memberSB.append(removeUserIds.get(i) + ",");
        }
      }
    }
    RequestHelper.removeMemberFromGroup(AwsClient.getInstance().getmContext(), targetId, memberSB.toString(),
      aslpCallBack);
  }

  /**
   * Batch-queries user profiles by comma-joined IDs, then saves them through
   * ContactBackgroundTask, which also receives the caller's callback. userIds must be non-null,
   * and an empty list sends nothing.
   */
  private void getUsersByIdsSDK(List<String> userIds, final AwsClient.ResultCallback<List<ContactBean>> resultCallback) {
    Context context = AwsClient.getInstance().getmContext();
    if (!userIds.isEmpty()) {

      StringBuffer memberSB = new StringBuffer();

      for (int i = 0; i < userIds.size(); i++) {
        if (i == userIds.size() - 1) {
          memberSB.append(userIds.get(i));
        } else {
          memberSB.append(userIds.get(i) + ",");
        }
      }

      HttpCallBack httpCallBack = new HttpCallBack() {
        @Override
        public void onFailer(int code, String errMsg) {
          resultCallback.onError(new AslpError(code, errMsg));
        }

        @Override
        public void onSuccess(JSONObject data) {
        }

        @Override
        public void onError(AslpError error) {
          resultCallback.onError(error);
        }
      };
      BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
        httpCallBack) {

        @Override
        public void onSuccess(String data) {

          // org.json's getString throws when a key is missing, so each user entry needs every
          // field read unconditionally, including userPhoto; only userId and customInfo are
          // guarded with has.
          try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            org.json.JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            org.json.JSONArray jsonArray = dataJsonObject.getJSONArray("usersInfo");
            ArrayList<ContactBean> usersBeans = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
              org.json.JSONObject userObject = (org.json.JSONObject) jsonArray.get(i);
              ContactBean user = new ContactBean();
              //部门ID
              user.setDepartmentId(userObject.getString("departmentId"));
              user.setDepartmentName(userObject.getString("departmentName"));
              user.setEmail(userObject.getString("email"));
              user.setIsOnline(userObject.getString("isOnline"));
              user.setMobile(userObject.getString("mobile"));
              user.setOfficeTel(userObject.getString("officeTel"));
              user.setPhotoLastModified(userObject.getString("photoLastModified"));
              user.setPositionName(userObject.getString("positionName"));
              user.setPositionNo(userObject.getString("positionNo"));
              user.setPreSpell(userObject.getString("preSpell"));
              user.setUniqueId(userObject.getString("uniqueId"));
              if (userObject.has("userId")) {
                user.setUserId(userObject.getString("userId"));
              }

              user.setUserName(userObject.getString("userName"));
              user.setUserPhoto(userObject.getString("userPhoto"));

              if (userObject.has("customInfo")) {
                user.setCustomInfo(JSON.parseArray(userObject.getString("customInfo"), CustomContactItem.class));
              }
              usersBeans.add(user);
            }
            ContactBackgroundTask contactBackgroundTask = new ContactBackgroundTask(context, usersBeans, resultCallback);
            contactBackgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      };

      RequestHelper.batchQueryUserInfo(AwsClient.getInstance().getmContext(), memberSB.toString(), aslpCallBack);
    }
  }

  /**
   * 删除群
   */
  public static void removeGroup(String targetId, final AwsClient.ResultCallback<Boolean> resultCallback) {
    SingletonHolder.contactAPIInstance.removeGroupSDK(targetId, resultCallback);
  }

  /**
   * Deletes the group on the server; any success response yields true without inspecting its
   * content, and no local table or IM cache is changed here.
   */
  private void removeGroupSDK(String targetId, final AwsClient.ResultCallback<Boolean> resultCallback) {
    HttpCallBack httpCallBack = new HttpCallBack() {
      @Override
      public void onFailer(int code, String errMsg) {
        resultCallback.onError(new AslpError(code, errMsg));
      }

      @Override
      public void onSuccess(JSONObject data) {
      }

      @Override
      public void onError(AslpError error) {
        resultCallback.onError(error);
      }
    };
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack) {
      @Override
      public void onSuccess(String data) {
        resultCallback.onSuccess(true);
      }
    };
    RequestHelper.deleteGroup(AwsClient.getInstance().getmContext(), targetId, aslpCallBack);
  }

  /**
   * 更新群信息
   *
   * @param targetId    群ID
   * @param name        群名称
   * @param description 群描述
   * @param icon        群图像地址
   */
  public static void updateGroup(String targetId, String name, String description, String icon, final AwsClient
    .ResultCallback<GroupModel> resultCallback) {
    SingletonHolder.contactAPIInstance.updateGroupSDK(targetId, name, description, icon, resultCallback);
  }

  /**
   * 更新群
   */
  private void updateGroupSDK(final String targetId, String name, String description, String icon, final AwsClient.ResultCallback<GroupModel> resultCallback) {
    // Updates the group's name, description and icon on the server. From the returned group and
    // members, it refreshes IM notification status and caches and saves the group, then answers
    // the caller; unlike getGroupInfoSDK, no conversation event is posted.
    HttpCallBack httpCallBack = new HttpCallBack() {
      @Override
      public void onFailer(int code, String errMsg) {
        resultCallback.onError(new AslpError(code, errMsg));
      }

      @Override
      public void onSuccess(JSONObject data) {
      }

      @Override
      public void onError(AslpError error) {
        resultCallback.onError(error);
      }
    };
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack) {
      @Override
      public void onSuccess(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
        if (null != dataJsonObject) {
          JSON groupJSON = dataJsonObject.getJSONObject("group");
          if (null != groupJSON) {
            //更新
            GroupModel groupModel = JSON.parseObject(groupJSON.toString(), GroupModel.class);
            RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> stopCallBack = new RongIMClient
              .ResultCallback<Conversation.ConversationNotificationStatus>() {
              @Override
              public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
              }

              @Override
              public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {

              }
            };

            if (groupModel.isStopNotify()) {
              RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP,
                groupModel.getId(), Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, stopCallBack);
            } else {
              RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP,
                groupModel.getId(), Conversation.ConversationNotificationStatus.NOTIFY, stopCallBack);
            }

            RongIMClient.ResultCallback resultCallback1 = new RongIMClient.ResultCallback<io
              .rong.imlib.model.Conversation>() {

              @Override
              public void onSuccess(io.rong.imlib.model.Conversation conversation) {

              }

              @Override
              public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {

              }
            };
            io.rong.imlib.RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, targetId, resultCallback1);
            RongIM.getInstance().refreshGroupInfoCache(new Group(groupModel.getId(), groupModel.getGroupName(), groupModel.getGroupIcon() == null ? null : Uri
              .parse(groupModel.getGroupIcon())));

            // Member parsing matches getGroupInfoSDK; an exception ends the loop early, and the
            // group is still returned with the members parsed so far.
            JSONArray memberJsonArray = dataJsonObject.getJSONArray("members");
            ArrayList<ContactBean> usersBeans = new ArrayList<>();
            try {
              for (int i = 0; i < memberJsonArray.size(); i++) {
                JSONObject userObject = (JSONObject) memberJsonArray.get(i);
                ContactBean user = new ContactBean();
                //部门ID
                user.setDepartmentId(userObject.getString("departmentId"));
                //邮件
                user.setEmail(userObject.getString("email"));
                //手机
                user.setMobile(userObject.getString("mobile"));
                //电子分机号
                user.setOfficeTel(userObject.getString("officeTel"));
                //图片修改时间
                user.setPhotoLastModified(userObject.getString("photoLastModified"));
                //岗位名称
                user.setPositionName(userObject.getString("positionName"));
                //岗位编号
                user.setPositionNo(userObject.getString("positionNo"));
                user.setIsOnline(userObject.getString("isOnline"));
                user.setPreSpell(userObject.getString("preSpell"));
                user.setUniqueId(userObject.getString("uniqueId"));
                if (userObject.containsKey("userId")) {
                  user.setUserId(userObject.getString("userId"));
                }
                if (userObject.containsKey("user")) {
                  user.setUserId(userObject.getString("user"));
                }
                user.setUserName(userObject.getString("userName"));
                if (userObject.containsKey("UID")) {
                  user.setUserId(userObject.getString("UID"));
                }
                if (userObject.containsKey("photoUrl")) {
                  user.setUserPhoto(userObject.getString("photoUrl"));
                }
                if (userObject.containsKey("customInfo")) {
                  user.setCustomInfo(JSON.parseArray(userObject.getString("customInfo"), CustomContactItem.class));
                }
                usersBeans.add(user);

                RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(groupModel.getId(), user.getUserId(),
                  user.getUserName()));

              }

              if (null != groupModel) {
                groupModel.setGroupMemberCount(usersBeans.size());
                GroupDao.getInstance(AwsClient.getInstance().getmContext()).insertContact(groupModel);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }

            groupModel.setBeans(usersBeans);
            resultCallback.onSuccess(groupModel);
          }
        }
      }
    };

    if (!TextUtils.isEmpty(targetId)) {
      // Empty name or description are sent as null rather than as empty strings; the icon is
      // passed as given, and the sixth argument is always null here.
      if (TextUtils.isEmpty(name)) {
        name = null;
      }
      if (TextUtils.isEmpty(description)) {
        description = null;
      }
      RequestHelper.updateGroup(AwsClient.getInstance().getmContext(), targetId, name, description, icon, null,
        aslpCallBack);
    }
  }

  /**
   * Fetches recent contacts, skips entries without userId, stores the kept ones as the
   * recent-contact blob and returns them. When none are kept, the previously cached blob is
   * written back instead.
   */
  private void getLatestUsersSDK(final AwsClient.ResultCallback<List<ContactBean>> resultCallback) {

    final List<ContactBean> users = new ArrayList<>();
    HttpCallBack httpCallBack = new HttpCallBack() {
      @Override
      public void onFailer(int code, String errMsg) {
        resultCallback.onError(new AslpError(code, errMsg));

      }

      @Override
      public void onSuccess(JSONObject data) {
        Context context = AwsClient.getInstance().getmContext();

        try {
          //数据库更新操作最近联系人 人员
          String componyJsonObjectText = DeptDao.getInstance(context).getDept(PortalConstants.LATEST_CONTACT);
          JSONArray componyJsonObject;
          if (TextUtils.isEmpty(componyJsonObjectText)) {
            componyJsonObject = new JSONArray();
          } else {
            componyJsonObject = JSON.parseArray(componyJsonObjectText);
          }


          JSONArray companysJSONArray = data.getJSONArray("contacts");
          JSONArray posJSONArray = new JSONArray();


          for (int i = 0; i < companysJSONArray.size(); i++) {
            JSONObject usersJSONObject = (JSONObject) companysJSONArray.get(i);
            ContactBean user = new ContactBean();
            //部门ID
            user.setDepartmentId(usersJSONObject.getString("departmentId"));
            user.setDepartmentName(usersJSONObject.getString("departmentName"));
            user.setEmail(usersJSONObject.getString("email"));
            user.setIsOnline(usersJSONObject.getString("isOnline"));
            user.setMobile(usersJSONObject.getString("mobile"));
            user.setOfficeTel(usersJSONObject.getString("officeTel"));
            user.setPhotoLastModified(usersJSONObject.getString("photoLastModified"));
            user.setPositionName(usersJSONObject.getString("positionName"));
            user.setPositionNo(usersJSONObject.getString("positionNo"));
            user.setPreSpell(usersJSONObject.getString("preSpell"));
            user.setUniqueId(usersJSONObject.getString("uniqueId"));

            if (usersJSONObject.containsKey("userId")) {
              user.setUserId(usersJSONObject.getString("userId"));
            } else {
              // Entries without userId are neither stored nor returned, for example three contacts
              // with one missing userId give two users.
              continue;
            }

            user.setUserName(usersJSONObject.getString("userName"));

            user.setUserPhoto(usersJSONObject.getString("userPhoto"));

            if (usersJSONObject.containsKey("customInfo")) {
              user.setCustomInfo(JSON.parseArray(usersJSONObject.getString("customInfo"), CustomContactItem.class));
            }

            // Each kept contact is stored as the JSON serialization of its ContactBean, so the
            // cache holds the bean's property names rather than the server's.
            posJSONArray.add(JSON.parseObject(JSON.toJSONString(user)));
            users.add(user);
          }

          // An empty result keeps the old cache, for example a cached list of five and a response
          // with zero usable contacts leaves the five stored. The caller still receives the empty
          // list.
          if (posJSONArray.size() == 0) {
            posJSONArray = componyJsonObject;
          }

          DeptDao.getInstance(context).insertDept(PortalConstants.LATEST_CONTACT, "",
            posJSONArray.toJSONString());

          resultCallback.onSuccess(users);


        } catch (Exception ex) {
          ex.printStackTrace();
          // Any exception while parsing or storing is reported with code -1 and a fixed message
          // instead of the exception's own text.
          resultCallback.onError(new AslpError(-1, "数据存储失败"));
        }

      }

      @Override
      public void onError(AslpError error) {
        resultCallback.onError(error);
      }
    };
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack);
    RequestHelper.getLatestUsers(AwsClient.getInstance().getmContext(), aslpCallBack);
  }

  /**
   * Reads the cached recent-contact blob on the thread pool; the caller is answered from
   * LatestContactBackgroundTask.
   */
  private void getLatestUsersFromCacheSDK(final AwsClient.ResultCallback<List<ContactBean>> resultCallback) {
    LatestContactBackgroundTask deptBackgroundTask = new LatestContactBackgroundTask(AwsClient
      .getInstance().getmContext(), resultCallback);
    deptBackgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Synchronous cache read that returns a value directly instead of using a callback.
   */
  public static Department getSubDepartmentAndUsersFromCache(String deptID) {
    return SingletonHolder.contactAPIInstance.getSubDepartmentAndUsersFromCacheSDK(deptID);
  }

  /**
   * Builds a Department from the DeptDao blob stored under deptID. Sub-departments come from its
   * "depts" key and users from its "users" key, while a missing blob or key gives empty lists, so
   * the result and its lists are never null. getSubDepartmentAndUsersSDK writes only userId and
   * partTime for each user into that blob.
   */
  private Department getSubDepartmentAndUsersFromCacheSDK(String deptID) {
    Department department = new Department();
    List<Department> subDepartments = new ArrayList<>();
    List<ContactBean> departmentBeans = new ArrayList<>();
    String departmentText = DeptDao.getInstance(AwsClient.getInstance().getmContext()).getDept(deptID);
    if (!TextUtils.isEmpty(departmentText)) {
      JSONObject json = JSON.parseObject(departmentText);
      if (null != json) {

        if (json.containsKey("depts")) {
          //插入当前节点子部门列表
          subDepartments.addAll(Department.getDepartments(departmentText));
        }
        if (json.containsKey("users")) {
          departmentBeans.addAll(ContactBean.getUsers(departmentText));
        }
      }
    }
    department.setUsers(departmentBeans);
    department.setSubDepartments(subDepartments);
    return department;
  }


  /**
   * 获取当前部门的子部门和用户列表，从网络读取。
   */
  public static void getSubDepartmentAndUsers(final String deptID, final AwsClient.ResultCallback<Department>
    departmentCallBack) {
    // Network variant; its result is also merged into the blob that
    // getSubDepartmentAndUsersFromCache reads.
    SingletonHolder.contactAPIInstance.getSubDepartmentAndUsersSDK(deptID, departmentCallBack);
  }

  /**
   * Fetches a department's contacts and sub-departments, rewrites the blob under deptID with
   * lightweight user entries and the sub-department list, and hands contacts, blob and callback to
   * ContactDbTask. The caller is answered from that task, not from here.
   */
  private void getSubDepartmentAndUsersSDK(final String deptID, final AwsClient.ResultCallback<Department>
    departmentCallBack) {
    final Department department = new Department();
    final List<Department> subDepartments = new ArrayList<>();
    final List<ContactBean> departmentBeans = new ArrayList<>();
    HttpCallBack httpCallBack = new HttpCallBack() {

      @Override
      public void onFailer(int code, String errMsg) {
        departmentCallBack.onError(new AslpError(code, errMsg));
      }

      @Override
      public void onSuccess(JSONObject data) {
        Context context = AwsClient.getInstance().getmContext();

        try {
          //进行数据库更新操作
          String deptJsonObjectText = DeptDao.getInstance(context).getDept(deptID);
          JSONObject deptJsonObject;
          if (TextUtils.isEmpty(deptJsonObjectText)) {
            deptJsonObject = new JSONObject();
          } else {
            deptJsonObject = JSON.parseObject(deptJsonObjectText);
          }

          JSONArray usersJSONArray = data.getJSONArray("contacts");
          JSONArray userTopInfosJSONArray = new JSONArray();
          for (int i = 0; i < usersJSONArray.size(); i++) {
            JSONObject usersJSONObject = (JSONObject) usersJSONArray.get(i);
            JSONObject userTopInfo = new JSONObject();
            // The stored user entries keep only userId and partTime, with partTime defaulting to
            // false when absent, for example {"userId":"u1","partTime":false}.
            userTopInfo.put("userId", usersJSONObject.getString("userId"));
            if (usersJSONObject.containsKey("partTime")) {
              userTopInfo.put("partTime", usersJSONObject.getBoolean("partTime"));
            } else {
              userTopInfo.put("partTime", false);
            }
            userTopInfosJSONArray.add(userTopInfo);
            ContactBean user = new ContactBean();
            //部门ID
            user.setDepartmentId(usersJSONObject.getString("departmentId"));
            //部门名称
            user.setDepartmentName(usersJSONObject.getString("departmentName"));
            //邮件
            user.setEmail(usersJSONObject.getString("email"));
            //是否在线
            user.setIsOnline(usersJSONObject.getString("isOnline"));
            //手机
            user.setMobile(usersJSONObject.getString("mobile"));
            //电子分机号
            user.setOfficeTel(usersJSONObject.getString("officeTel"));
            //图片修改时间
            user.setPhotoLastModified(usersJSONObject.getString("photoLastModified"));
            //岗位名称
            user.setPositionName(usersJSONObject.getString("positionName"));
            //岗位编号
            user.setPositionNo(usersJSONObject.getString("positionNo"));

            user.setPreSpell(usersJSONObject.getString("preSpell"));
            user.setUniqueId(usersJSONObject.getString("uniqueId"));
            if (usersJSONObject.containsKey("userId")) {
              user.setUserId(usersJSONObject.getString("userId"));
            }
            //用户名
            user.setUserName(usersJSONObject.getString("userName"));
            //用户图像地址
            user.setUserPhoto(usersJSONObject.getString("userPhoto"));
            if (usersJSONObject.containsKey("customInfo")) {
              user.setCustomInfo(JSON.parseArray(usersJSONObject.getString("customInfo"), CustomContactItem.class));
            }

            departmentBeans.add(user);

          }
          deptJsonObject.put("users", userTopInfosJSONArray);


          // Each sub-department is serialized from a Department object before being stored, and
          // the same object is added to the returned list.
          JSONArray departmentJSONArray = data.getJSONArray("departments");
          JSONArray posJSONArray = new JSONArray();
          for (int i = 0; i < departmentJSONArray.size(); i++) {
            JSONObject departmentJSONObject = departmentJSONArray.getJSONObject(i);
            Department departMent = new Department();
            departMent.setId(departmentJSONObject.getString("id"));
            departMent.setName(departmentJSONObject.getString("name"));
            departMent.setCounts(departmentJSONObject.getString("counts"));
            posJSONArray.add(JSON.parseObject(JSON.toJSONString(departMent)));
            subDepartments.add(departMent);
          }
          deptJsonObject.put("depts", posJSONArray);

          department.setUsers(departmentBeans);
          department.setSubDepartments(subDepartments);

          //更新本地联系人信息
          ContactDbTask contactDbTask = new ContactDbTask(context, departmentBeans, departmentCallBack, department);
          contactDbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deptID, deptID, deptJsonObject
            .toJSONString());

        } catch (Exception e) {
          e.printStackTrace();
          // An exception before the task starts reports code -1 with the exception's message;
          // nothing is stored in that case.
          departmentCallBack.onError(new AslpError(-1, e.getMessage()));
        }

      }

      @Override
      public void onError(AslpError error) {
        departmentCallBack.onError(error);
      }
    };
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack);

    RequestHelper.getSubDepartmentAndUsers(AwsClient.getInstance().getmContext(), deptID, aslpCallBack);
  }

  /**
   * 获取单个用户信息。
   *
   * @param localqery    true：从本地数据库查询
   */
  public static void getUser(boolean localqery, String userId, final AwsClient.ResultCallback<ContactBean>
    departmentCallBack) {
    // Forwards to the instance method; localqery selects the local database read or the server
    // request.
    SingletonHolder.contactAPIInstance.getUserSDK(localqery, userId, departmentCallBack);
  }

  /**
   * With localqery true, the caller is answered synchronously with whatever UserDao returns for
   * userId. Otherwise, the server profile is parsed, saved through ContactBackgroundTask and
   * returned once saving succeeds.
   */
  private void getUserSDK(final boolean localqery, final String userId, final AwsClient.ResultCallback<ContactBean>
    departmentCallBack) {
    if (localqery) {
      departmentCallBack.onSuccess(UserDao.getInstance(AwsClient.getInstance().getmContext()).getUserBean
        (userId));
    } else {
      HttpCallBack httpCallBack = new HttpCallBack() {

        @Override
        public void onFailer(int code, String errMsg) {
          departmentCallBack.onError(new AslpError(code, errMsg));
        }

        @Override
        public void onSuccess(JSONObject data) {
          Context context = AwsClient.getInstance().getmContext();

          try {
            ContactBean user = new ContactBean();
            // A missing userInfo object yields no callback, because only the non-null branch
            // builds and saves the user.
            JSONObject usersJSONObject = data.getJSONObject("userInfo");
            if (usersJSONObject != null) {
              //部门ID
              user.setDepartmentId(usersJSONObject.getString("departmentId"));
              //部门名称
              user.setDepartmentName(usersJSONObject.getString("departmentName"));
              //邮件
              user.setEmail(usersJSONObject.getString("email"));
              //是否在线
              user.setIsOnline(usersJSONObject.getString("isOnline"));
              //手机
              user.setMobile(usersJSONObject.getString("mobile"));
              //电子分机号
              user.setOfficeTel(usersJSONObject.getString("officeTel"));
              //图片修改时间
              user.setPhotoLastModified(usersJSONObject.getString("photoLastModified"));
              //岗位名称
              user.setPositionName(usersJSONObject.getString("positionName"));
              //岗位编号
              user.setPositionNo(usersJSONObject.getString("positionNo"));

              user.setPreSpell(usersJSONObject.getString("preSpell"));
              user.setUniqueId(usersJSONObject.getString("uniqueId"));
              if (usersJSONObject.containsKey("userId")) {
                user.setUserId(usersJSONObject.getString("userId"));
              }
              // When both keys are present, "user" wins over "userId" because it is assigned
              // later; the photo comes from photoUrl here, not userPhoto.
              if (usersJSONObject.containsKey("user")) {
                user.setUserId(usersJSONObject.getString("user"));
              }
              //用户名
              user.setUserName(usersJSONObject.getString("userName"));
              //用户图像地址
              user.setUserPhoto(usersJSONObject.getString("photoUrl"));
              if (usersJSONObject.containsKey("customInfo")) {
                user.setCustomInfo(JSON.parseArray(usersJSONObject.getString("customInfo"), CustomContactItem.class));
              }

              //更新本地联系人信息
              ArrayList<ContactBean> contactBeans = new ArrayList<ContactBean>();
              contactBeans.add(user);
              ContactBackgroundTask contactBackgroundTask = new ContactBackgroundTask(context, contactBeans, new
                AwsClient.ResultCallback<List<ContactBean>>() {
                @Override
                public void onSuccess(List<ContactBean> contactBeans) {
                  // The answer is the user built above, not the list passed back by the task, and
                  // it is sent only after the save succeeds.
                  departmentCallBack.onSuccess(user);
                }

                @Override
                public void onError(AslpError error) {

                }
              });
              contactBackgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

          } catch (Exception e) {
            e.printStackTrace();
            departmentCallBack.onError(new AslpError(-1, e.getMessage()));
          }

        }

        @Override
        public void onError(AslpError error) {
          departmentCallBack.onError(error);
        }
      };
      BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
        httpCallBack);

      RequestHelper.getUserInfo(AwsClient.getInstance().getmContext(), userId, aslpCallBack);
    }
  }

  /**
   * 根据用户id 列表获取用户信息
   */
  public static void getUsersByIds(List<String> ids, final AwsClient.ResultCallback<List<ContactBean>>
    resultCallback) {

    // Forwards to the instance method; the ID list is comma-joined there, and an empty list sends
    // nothing.
    SingletonHolder.contactAPIInstance.getUsersByIdsSDK(ids, resultCallback);

  }

  /**
   * 搜索部门、人员列表
   */
  public static void searchDeptAndUsers(String keyword, AwsClient.ResultCallback<SearchDeptUsers> searchDeptUsers) {

    // Forwards to the instance method; the keyword goes to the server unchanged.
    SingletonHolder.contactAPIInstance.searchDeptAndUsersSDK(keyword, searchDeptUsers);
  }


  /**
   * Searches departments and contacts on the server. Matching contacts are saved locally through
   * ContactBackgroundTask, but the departments are not cached. The caller gets both lists only
   * after that save succeeds.
   */
  private void searchDeptAndUsersSDK(String keyword, final AwsClient.ResultCallback<SearchDeptUsers>
    departmentCallBack) {

    final SearchDeptUsers searchDeptUsers = new SearchDeptUsers();
    final List<Department> subDepartments = new ArrayList<>();
    final List<ContactBean> departmentBeans = new ArrayList<>();
    HttpCallBack httpCallBack = new HttpCallBack() {

      @Override
      public void onFailer(int code, String errMsg) {
        departmentCallBack.onError(new AslpError(code, errMsg));
      }

      @Override
      public void onSuccess(JSONObject data) {

        try {
          JSONArray usersJSONArray = data.getJSONArray("contacts");
          for (int i = 0; i < usersJSONArray.size(); i++) {
            JSONObject usersJSONObject = (JSONObject) usersJSONArray.get(i);
            ContactBean user = new ContactBean();
            //部门ID
            user.setDepartmentId(usersJSONObject.getString("departmentId"));
            //部门名称
            user.setDepartmentName(usersJSONObject.getString("departmentName"));
            //邮件
            user.setEmail(usersJSONObject.getString("email"));
            //是否在线
            user.setIsOnline(usersJSONObject.getString("isOnline"));
            //手机
            user.setMobile(usersJSONObject.getString("mobile"));
            //电子分机号
            user.setOfficeTel(usersJSONObject.getString("officeTel"));
            //图片修改时间
            user.setPhotoLastModified(usersJSONObject.getString("photoLastModified"));
            //岗位名称
            user.setPositionName(usersJSONObject.getString("positionName"));
            //岗位编号
            user.setPositionNo(usersJSONObject.getString("positionNo"));
            user.setPreSpell(usersJSONObject.getString("preSpell"));
            user.setUniqueId(usersJSONObject.getString("uniqueId"));
            if (usersJSONObject.containsKey("userId")) {
              user.setUserId(usersJSONObject.getString("userId"));
            }

            //用户名
            user.setUserName(usersJSONObject.getString("userName"));
            //用户图像地址
            user.setUserPhoto(usersJSONObject.getString("userPhoto"));
            if (usersJSONObject.containsKey("customInfo")) {
              user.setCustomInfo(JSON.parseArray(usersJSONObject.getString("customInfo"), CustomContactItem.class));
            }

            departmentBeans.add(user);

          }


          JSONArray departmentJSONArray = data.getJSONArray("departments");
          for (int i = 0; i < departmentJSONArray.size(); i++) {
            JSONObject departmentJSONObject = departmentJSONArray.getJSONObject(i);
            Department departMent = new Department();
            departMent.setId(departmentJSONObject.getString("id"));
            departMent.setName(departmentJSONObject.getString("name"));
            departMent.setCounts(departmentJSONObject.getString("counts"));
            subDepartments.add(departMent);
          }

          searchDeptUsers.setSearchUsers(departmentBeans);
          searchDeptUsers.setSearchDepartments(subDepartments);

          //更新本地联系人信息
          ContactBackgroundTask contactBackgroundTask = new ContactBackgroundTask(AwsClient.getInstance()
            .getmContext(), departmentBeans, new AwsClient.ResultCallback<List<ContactBean>>() {
            @Override
            public void onSuccess(List<ContactBean> contactBeans) {
              departmentCallBack.onSuccess(searchDeptUsers);
            }

            @Override
            public void onError(AslpError error) {

            }
          });
          contactBackgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
          e.printStackTrace();
        }

      }

      @Override
      public void onError(AslpError error) {
        departmentCallBack.onError(error);
      }
    };
    BackGroundToolAslpCallBack aslpCallBack = new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(),
      httpCallBack);

    RequestHelper.searchDepartmentsAndContacts(AwsClient.getInstance().getmContext(), keyword, aslpCallBack);
  }

}

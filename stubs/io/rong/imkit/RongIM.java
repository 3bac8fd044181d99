// Stand-in for the RongCloud IM kit (not served by any registry): the kit's entry point over the in-memory client
// (io.rong.imlib.RongIMClient). It keeps the registered message types and row providers (its own for the kit's
// message types), the app's user/group info providers and cache, the current user, and opens the conversation
// screen with an ACTION_VIEW intent on rong://<package>/conversation/<type>?targetId=..&title=.. (the host
// activity declares that filter and holds a ConversationFragment).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.message.CombineMessage;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.FileMessageItemProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.SightMessageItemProvider;
import io.rong.imkit.widget.provider.SummaryItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.PublicServiceProfileList;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.PublicServiceMultiRichContentMessage;
import io.rong.message.PublicServiceRichContentMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private static Context appContext;
    private UserInfo currentUserInfo;
    private Conversation.ConversationType[] readReceiptTypes = new Conversation.ConversationType[0];

    static {
        Class<?>[] kitTypes = {TextMessage.class, ImageMessage.class, LocationMessage.class, VoiceMessage.class,
                InformationNotificationMessage.class, RecallNotificationMessage.class, GroupNotificationMessage.class,
                PublicServiceRichContentMessage.class, PublicServiceMultiRichContentMessage.class, CombineMessage.class,
                CallSTerminateMessage.class};
        // One SummaryItemProvider draws every kit type here, unlike the kit, which has a separate
        // row provider for text, image, voice, location and its other types.
        SummaryItemProvider summary = new SummaryItemProvider();
        for (Class<?> type : kitTypes) {
            templates.put(type, summary);
            registerMessageType(type.asSubclass(MessageContent.class));
        }
        registerMessageType(FileMessage.class);
        registerMessageType(SightMessage.class);
        registerMessageTemplate(new FileMessageItemProvider());
        registerMessageTemplate(new SightMessageItemProvider());
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Reads the app key from the application meta-data RONG_CLOUD_APP_KEY. */
    public static void init(Context context) {
        String key = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) key = info.metaData.getString("RONG_CLOUD_APP_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: no key
        }
        init(context, key);
    }

    public static void init(Context context, String appKey) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        RongIMClient.init(appContext, appKey);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) module.onInit(appKey);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        UserInfo user = INSTANCE.currentUserInfo;
        RongIMClient.getInstance().setPendingUserId(user == null ? null : user.getUserId());
        RongIMClient.connect(token, callback);
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) module.onConnect(token);
        }
    }

    // ---- message types and their row providers ----

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            // A provider without @ProviderTag is logged and skipped here, unlike the kit, which
            // throws a RuntimeException.
            Log.w("RongIM", "no @ProviderTag, not registered: " + provider);
            return;
        }
        templates.put(tag.messageContent(), provider);
    }

    /** The row provider registered for a message type (the kit's own for its types), or null. */
    public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> type) {
        return templates.get(type);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    // ---- user and group info ----

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // isCacheUserInfo is ignored here; the kit uses it to choose whether provided user info is
        // kept in its cache.
        RongUserInfoManager.getInstance().setUserInfoProvider(provider);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        // isCacheGroupInfo is ignored here, as isCacheUserInfo is above.
        RongUserInfoManager.getInstance().setGroupInfoProvider(provider);
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        // isCacheGroupUserInfo is ignored here as well.
        RongUserInfoManager.getInstance().setGroupUserInfoProvider(provider);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null) return;
        RongIMClient.getInstance().setConversationInfo(Conversation.ConversationType.PRIVATE, userInfo.getUserId(), userInfo.getName(),
                userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        if (group == null) return;
        RongIMClient.getInstance().setConversationInfo(Conversation.ConversationType.GROUP, group.getId(), group.getName(),
                group.getPortraitUri() == null ? null : group.getPortraitUri().toString());
        RongUserInfoManager.getInstance().setGroupInfo(group);
    }

    public void refreshGroupUserInfoCache(GroupUserInfo groupUserInfo) {
        RongUserInfoManager.getInstance().setGroupUserInfo(groupUserInfo);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        if (userInfo != null) RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
        readReceiptTypes = types == null ? new Conversation.ConversationType[0] : types;
    }

    public Conversation.ConversationType[] getReadReceiptConversationTypeList() {
        return readReceiptTypes;
    }

    // ---- connection ----

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) module.onDisconnect();
    }

    public void logout() {
        disconnect();
        RongIMClient.getInstance().logout();
        currentUserInfo = null;
    }

    // ---- the conversation screen ----

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || type == null || targetId == null) return;
        if (title != null && !title.isEmpty()) RongIMClient.getInstance().setConversationInfo(type, targetId, title, null);
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- the store (see RongIMClient) ----

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // The current user is attached whenever the content has none, unlike the kit, which
        // attaches it only after setMessageAttachedUserInfo(true).
        if (message != null && message.getContent() != null && message.getContent().getUserInfo() == null && currentUserInfo != null) {
            message.getContent().setUserInfo(currentUserInfo);
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        if (message != null && message.getContent() != null && message.getContent().getUserInfo() == null && currentUserInfo != null) {
            message.getContent().setUserInfo(currentUserInfo);
        }
        RongIMClient.getInstance().sendMediaMessage(message, pushContent, pushData, callback);
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        RongIMClient.getInstance().getConversationList(callback);
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        RongIMClient.getInstance().getConversationList(callback, types);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, callback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getUnreadCount(type, targetId, callback);
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getTotalUnreadCount(callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, callback);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getHistoryMessages(type, targetId, oldestMessageId, count, callback);
    }

    public void getPublicServiceList(RongIMClient.ResultCallback<PublicServiceProfileList> callback) {
        RongIMClient.getInstance().getPublicServiceList(callback);
    }

    public void getPublicServiceProfile(Conversation.PublicServiceType type, String id, RongIMClient.ResultCallback<PublicServiceProfile> callback) {
        RongIMClient.getInstance().getPublicServiceProfile(type, id, callback);
    }

    public void subscribePublicService(Conversation.PublicServiceType type, String id, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().subscribePublicService(type, id, callback);
    }

    public void unsubscribePublicService(Conversation.PublicServiceType type, String id, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().unsubscribePublicService(type, id, callback);
    }

    // ---- the app's providers ----

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }
}

/*
 * Joins two message sources behind AwsClient callbacks. System notifications are stored locally
 * through MessageDao and refreshed from the server with RequestHelper; chat conversations come
 * from the RongIMClient SDK. rongType decides which side handles each call, with a null result
 * meaning the system side. getAwsConversations merges both lists newest first and keeps the result
 * in AwsClient's cache. Deleting or pinning a conversation clears that cache, so the next cached
 * read rebuilds it. The single instance also answers RongIM's user, group and group member lookups
 * by delegating to MyApplication.
 */
package com.evvalio.byod.portal.modellib;

import android.content.Context;

import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.http.BackGroundAslpCallBack;
import com.evvalio.byod.portal.modellib.http.BackGroundMessageTask;
import com.evvalio.byod.portal.modellib.http.BackGroundReadedAMessageTask;
import com.evvalio.byod.portal.modellib.http.BackGroundSetReadedTask;
import com.evvalio.byod.portal.modellib.http.BackGroundUnreadAMessageTask;
import com.evvalio.byod.portal.modellib.http.HttpCallBack;
import com.evvalio.byod.portal.modellib.http.MessageBackGroundTask;
import com.evvalio.byod.portal.modellib.http.RequestHelper;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AwsConversation;
import com.evvalio.byod.portal.modellib.model.AwsConversationType;
import com.evvalio.byod.portal.modellib.model.AwsMessage;
import com.evvalio.byod.portal.modellib.model.MessageModel;
import com.evvalio.byod.portal.util.MessageConvertUtils;
import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.imkit.model.GroupUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息开放API: 系统消息(通知, 保存在本地 MessageDao, 由服务器 com.evvalio.apps.notification 同步)
 * 和融云会话, 合并为 AwsConversation 会话列表。也是融云的用户、群组、群成员信息提供者。
 */
public class MsgApi implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider, RongIM.GroupUserInfoProvider {

    /** 消息状态: 未读 */
    private static final int UNREAD = 2;
    /** 每次从服务器同步的未读系统消息数 */
    private static final int SYNC_LIMIT = 100;

    /**
     * Created when the class loads, so getInstance never returns null and always gives the same
     * object.
     */
    private static final MsgApi INSTANCE = new MsgApi();

    public static MsgApi getInstance() {
        return INSTANCE;
    }

    /** 系统消息列表回调 */
    public interface AwsMessageCallBack {
        void onSuccess(List<AwsMessage> messages);
    }

    /** 系统会话列表回调 */
    public interface MessageCallBack {
        void onSuccess(List<AwsConversation> conversations);
    }

    private static Context context() {
        // Every DAO and request call below takes its Context from here, so AwsClient must hold one
        // before any of them runs.
        return AwsClient.getInstance().getmContext();
    }

    /** 融云会话类型; 系统消息会话为 null */
    private static Conversation.ConversationType rongType(AwsConversationType type) {
        // Private, group and public-service types map to RongIM types. Any other type, including
        // null, yields null, which callers that check for it treat as a system conversation.
        if (type == AwsConversationType.RONG_CONVERSION_PRIVATE) {
            return Conversation.ConversationType.PRIVATE;
        } else if (type == AwsConversationType.RONG_CONVERSION_GROUP) {
            return Conversation.ConversationType.GROUP;
        } else if (type == AwsConversationType.RONG_APP_PUBLIC_SERVICE) {
            return Conversation.ConversationType.APP_PUBLIC_SERVICE;
        }
        return null;
    }

    private static <T> void fail(AwsClient.ResultCallback<T> callback, RongIMClient.ErrorCode errorCode) {
        // Converts a RongIM error into the numeric code and message that AwsClient callbacks
        // carry. callback must be non-null.
        callback.onFail(errorCode.getValue(), errorCode.getMessage());
    }

    private static void sortByTime(List<AwsConversation> list) {
        Collections.sort(list, new Comparator<AwsConversation>() {
            @Override
            public int compare(AwsConversation a, AwsConversation b) {
                // The arguments are swapped to sort in descending order, so lastTime 200 comes
                // before 100. Long.compare avoids the overflow a subtraction of two longs could
                // hit.
                return Long.compare(b.getLastTime(), a.getLastTime());
            }
        });
    }

    // ---------------------------------------------------------------- system messages

    static int getAwsAppUnreadCount(String appId) {
        // Counts only this app's messages whose stored status equals UNREAD (2).
        return MessageDao.getInstance(context()).listMessageCountByAppId(appId, UNREAD);
    }

    /** 本地保存的系统会话(每个应用一个) */
    private static void loadSystemConversations(final AwsClient.ResultCallback<List<AwsConversation>> callback) {
        // Only the success path is bridged: this adapter calls nothing but onCallback.
        new MessageBackGroundTask(context(), new MessageCallBack() {
            @Override
            public void onSuccess(List<AwsConversation> conversations) {
                callback.onCallback(conversations);
            }
        }).execute();
    }

    /**
     * 系统会话列表; isCache 为 false 时先从服务器同步未读系统消息。
     */
    static void getAwsConversationsSystem(final AwsClient.ResultCallback<List<AwsConversation>> callback, boolean isCache) {
        // A cached read skips the server and returns what MessageDao already holds.
        if (isCache) {
            loadSystemConversations(callback);
            return;
        }
        final Context context = context();
        // Fetches up to SYNC_LIMIT (100) unread messages from offset 0, with an empty first
        // argument. The result is stored before the local list is read.
        RequestHelper.getUnReadMessage(context, "", 0, SYNC_LIMIT, new BackGroundAslpCallBack(context) {
            @Override
            protected void onSuccess(JSONObject data) {
                // Whether storing succeeds or fails, the local list is loaded next. Callers
                // therefore always get the stored conversations, possibly without the newest
                // messages.
                new BackGroundMessageTask(context, data, new AwsClient.ResultCallback<Boolean>() {
                    @Override
                    public void onError(AslpError e) {
                        loadSystemConversations(callback);
                    }

                    @Override
                    public void onSuccess(Boolean stored) {
                        loadSystemConversations(callback);
                    }
                }).execute();
            }

            @Override
            public void onError(AslpError error) {
                // On a request error the base class handles the error first, and the caller still
                // receives the local list rather than a failure.
                super.onError(error);
                loadSystemConversations(callback);
            }

            @Override
            public void onFailer(int code, String result) {
                super.onFailer(code, result);
                loadSystemConversations(callback);
            }
        });
    }

    static void getAwsMessagesSytemUnread(String conversionId, boolean isCache,
                                          final AwsClient.ResultCallback<List<AwsMessage>> callback) {
        // Reads the unread messages of conversionId from local storage through
        // BackGroundUnreadAMessageTask.
        new BackGroundUnreadAMessageTask(context(), new AwsMessageCallBack() {
            @Override
            public void onSuccess(List<AwsMessage> messages) {
                callback.onCallback(messages);
            }
        }).execute(conversionId);
    }

    /** 已读系统消息(分页); isCache 为 false 时先从服务器取这一页 */
    static void getAwsMessagesSytemReadedByPage(final String conversionId, boolean isCache, final int start, final int limit,
                                                final AwsClient.ResultCallback<List<AwsMessage>> callback) {
        final Context context = context();
        // The cached path and every outcome of the server request share this local page read, so
        // all paths end in the same query.
        final Runnable local = new Runnable() {
            @Override
            public void run() {
                new BackGroundReadedAMessageTask(context, new AwsMessageCallBack() {
                    @Override
                    public void onSuccess(List<AwsMessage> messages) {
                        callback.onCallback(messages);
                    }
                }).execute(conversionId, String.valueOf(start), String.valueOf(limit));
            }
        };
        if (isCache) {
            local.run();
            return;
        }
        // Asks the server for the same page first, so that storing it lets the local query that
        // follows include it.
        RequestHelper.getReadedMessage(context, conversionId, start, limit, new BackGroundAslpCallBack(context) {
            @Override
            protected void onSuccess(JSONObject data) {
                new BackGroundMessageTask(context, data, new AwsClient.ResultCallback<Boolean>() {
                    @Override
                    public void onError(AslpError e) {
                        local.run();
                    }

                    @Override
                    public void onSuccess(Boolean stored) {
                        local.run();
                    }
                }).execute();
            }

            @Override
            public void onError(AslpError error) {
                super.onError(error);
                local.run();
            }

            @Override
            public void onFailer(int code, String result) {
                super.onFailer(code, result);
                local.run();
            }
        });
    }

    static void getCacheSystemUnreadCount(AwsClient.ResultCallback<Integer> callback) {
        // Answered at once from local storage, with no server request.
        callback.onCallback(MessageDao.getInstance(context()).listUnreadMessageCount());
    }

    static void getCacheNotifyTotalUnreadCount(AwsClient.ResultCallback<Integer> callback) {
        // Gives the same local count as getCacheSystemUnreadCount.
        callback.onCallback(MessageDao.getInstance(context()).listUnreadMessageCount());
    }

    /** 系统消息和融云消息的未读总数 */
    static void getCacheTotalUnreadCount(final AwsClient.ResultCallback<Integer> callback) {
        // The system count is taken before the RongIM request. For example, 3 system messages plus
        // 5 RongIM messages gives 8.
        final int system = MessageDao.getInstance(context()).listUnreadMessageCount();
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // A null count from RongIM is taken as 0.
                callback.onCallback(system + (count == null ? 0 : count));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A RongIM failure still reports the system count rather than an error.
                callback.onCallback(system);
            }
        });
    }

    /** 会话中的全部未读系统消息设为已读并通知服务器 */
    static void setAwsConversationSystemReaded(String targetId, AwsConversationType type,
                                               AwsClient.ResultCallback<Boolean> callback) {
        // Runs with targetId as the conversation to mark, and the task reports to callback itself.
        new BackGroundSetReadedTask(context(), callback).execute(targetId);
    }

    /** 一条系统消息设为已读并通知服务器 */
    static void setAwsMessageSystemReaded(String messageId, AwsClient.ResultCallback<Boolean> callback) {
        Context context = context();
        MessageModel model = MessageDao.getInstance(context).getMessage(messageId);
        // A message missing locally is still reported as read to the server.
        if (model != null) {
            // Any status other than UNREAD (2) stops the message from counting as unread in
            // getAwsAppUnreadCount.
            model.setMsgStatus(1);
            MessageDao.getInstance(context).updateMessage(model);
        }
        // The server result is not awaited: callback gets TRUE straight away, whatever the request
        // later returns.
        RequestHelper.readMessage(context, messageId, new BackGroundAslpCallBack(context));
        callback.onCallback(Boolean.TRUE);
    }

    /** 一条消息: 系统消息先查本地, isCache 为 false 且本地没有时向服务器取 */
    static void getAwsMessage(boolean isCache, final String awsMessageId, AwsConversationType type,
                              final AwsClient.ResultCallback<AwsMessage> callback) {
        final Context context = context();
        MessageModel model = MessageDao.getInstance(context).getMessage(awsMessageId);
        // A local hit always wins. A cached read with no local copy answers null rather than
        // failing.
        if (model != null || isCache) {
            callback.onCallback(model == null ? null : MessageConvertUtils.messageModelToAwsMessage(model));
            return;
        }
        RequestHelper.getMessage(context, awsMessageId, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject json) {
                MessageModel fetched = MessageModel.createFromJson(json);
                // The message is stored before answering, so the next lookup of the same id is a
                // local hit.
                MessageDao.getInstance(context).insertMessage(fetched);
                callback.onCallback(MessageConvertUtils.messageModelToAwsMessage(fetched));
            }

            @Override
            public void onError(AslpError error) {
                callback.onFail(error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onFailer(int errorCode, String errorMsg) {
                callback.onFail(errorCode, errorMsg);
            }
        });
    }

    // ---------------------------------------------------------------- conversations (system + RongCloud)

    static void getAwsConversationsRong(final AwsClient.ResultCallback<List<AwsConversation>> callback) {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // A null RongIM list becomes an empty one, so callers always get a list on
                // success.
                List<AwsConversation> list = new ArrayList<AwsConversation>();
                if (conversations != null) {
                    for (Conversation c : conversations) {
                        list.add(MessageConvertUtils.RongconversionToAwsConVersion(c));
                    }
                }
                callback.onCallback(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                fail(callback, errorCode);
            }
        });
    }

    /** 系统会话和融云会话按最后消息时间排序, 同时作为 AwsClient 的缓存 */
    static void getAwsConversations(final AwsClient.ResultCallback<List<AwsConversation>> callback) {
        // The system side is read with isCache true, so this merge only reads local storage and
        // never syncs with the server.
        getAwsConversationsSystem(new AwsClient.ResultCallback<List<AwsConversation>>() {
            @Override
            public void onError(AslpError e) {
                callback.onError(e);
            }

            @Override
            public void onSuccess(final List<AwsConversation> system) {
                getAwsConversationsRong(new AwsClient.ResultCallback<List<AwsConversation>>() {
                    @Override
                    public void onError(AslpError e) {
                        // A RongIM failure still yields the system conversations alone rather than
                        // an error.
                        finish(new ArrayList<AwsConversation>());
                    }

                    @Override
                    public void onSuccess(List<AwsConversation> rong) {
                        finish(rong);
                    }

                    private void finish(List<AwsConversation> rong) {
                        // Copying into a new list leaves the delivered system list untouched. The
                        // merged list is then sorted newest first.
                        List<AwsConversation> all = new ArrayList<AwsConversation>(system);
                        all.addAll(rong);
                        sortByTime(all);
                        // The merged result becomes the cache that getCacheAwsConversations
                        // returns until something sets it to null.
                        AwsClient.getInstance().setAwsConversationCacheList(all);
                        callback.onCallback(all);
                    }
                });
            }
        }, true);
    }

    static void getCacheAwsConversations(AwsClient.ResultCallback<List<AwsConversation>> callback) {
        List<AwsConversation> cached = AwsClient.getInstance().getAwsConversationCacheList();
        // Only a null cache triggers a rebuild; an empty cached list is returned as it is.
        if (cached != null) {
            callback.onCallback(cached);
        } else {
            getAwsConversations(callback);
        }
    }

    static void getAwsConversation(final String awsConversionId, AwsConversationType type,
                                   final AwsClient.ResultCallback<AwsConversation> callback) {
        Conversation.ConversationType rong = rongType(type);
        if (rong != null) {
            // RongIM conversations are looked up by type and id, and a missing one is passed on as
            // null.
            RongIMClient.getInstance().getConversation(rong, awsConversionId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    callback.onCallback(conversation == null ? null : MessageConvertUtils.RongconversionToAwsConVersion(conversation));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    fail(callback, errorCode);
                }
            });
            return;
        }
        // System conversations have no direct lookup, so the whole local list is scanned for the
        // id. The id must be non-null here.
        loadSystemConversations(new AwsClient.ResultCallback<List<AwsConversation>>() {
            @Override
            public void onError(AslpError e) {
                callback.onError(e);
            }

            @Override
            public void onSuccess(List<AwsConversation> list) {
                for (AwsConversation c : list) {
                    if (awsConversionId.equals(c.getAwsConversationId())) {
                        callback.onSuccess(c);
                        return;
                    }
                }
                // No match answers null instead of an error.
                callback.onSuccess(null);
            }
        });
    }

    /** 是否接收该会话的新消息通知; 系统会话总是通知 */
    static void getAwsConversationNotify(String conversationId, AwsConversationType type,
                                         final AwsClient.ResultCallback<Boolean> callback) {
        Conversation.ConversationType rong = rongType(type);
        if (rong == null) {
            // System conversations always report notifications as on.
            callback.onCallback(Boolean.TRUE);
            return;
        }
        RongIMClient.getInstance().getConversationNotificationStatus(rong, conversationId,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                        // Only NOTIFY maps to true; DO_NOT_DISTURB or any other status gives
                        // false.
                        callback.onCallback(status == Conversation.ConversationNotificationStatus.NOTIFY);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        fail(callback, errorCode);
                    }
                });
    }

    static void getAwsConversationUnreadCount(String awsConversionId, AwsConversationType type,
                                              final AwsClient.ResultCallback<Integer> callback) {
        Conversation.ConversationType rong = rongType(type);
        if (rong == null) {
            // For a system conversation the conversation id serves as the app id, counted from
            // local messages with status UNREAD.
            callback.onCallback(getAwsAppUnreadCount(awsConversionId));
            return;
        }
        RongIMClient.getInstance().getUnreadCount(rong, awsConversionId, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                callback.onCallback(count);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A failed RongIM count reaches callback as onFail with RongIM's own code and
                // message.
                fail(callback, errorCode);
            }
        });
    }

    /** 删除会话: 融云会话从列表移除, 系统会话删除本地消息 */
    static void removeAwsConversation(String targetId, AwsConversationType type,
                                      final AwsClient.ResultCallback<Boolean> callback) {
        Conversation.ConversationType rong = rongType(type);
        if (rong == null) {
            MessageDao dao = MessageDao.getInstance(context());
            // Removing every local message of targetId, one at a time, removes the system
            // conversation built from them.
            for (MessageModel model : dao.listMessageModels(targetId)) {
                dao.deleteMessage(model);
            }
            // Clearing the cache makes the next getCacheAwsConversations rebuild the list without
            // this conversation.
            AwsClient.getInstance().setAwsConversationCacheList(null);
            callback.onCallback(Boolean.TRUE);
            return;
        }
        RongIMClient.getInstance().removeConversation(rong, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean removed) {
                AwsClient.getInstance().setAwsConversationCacheList(null);
                // Passes on RongIM's own answer, which may be false even on success.
                callback.onCallback(removed);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                fail(callback, errorCode);
            }
        });
    }

    static void sendAwsMessage(String targetId, MessageContent content, AwsConversationType type,
                               final AwsClient.ResultCallback<Boolean> callback) {
        // Target, mapped type and content form the RongIM message. The two nulls leave the push
        // content and push data unset.
        Message message = Message.obtain(targetId, rongType(type), content);
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                callback.onCallback(Boolean.TRUE);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                fail(callback, errorCode);
            }
        });
    }

    static void setAwsConversationNotify(final String targetId, AwsConversationType type, boolean notify,
                                         final AwsClient.ResultCallback<AwsConversation> callback) {
        final Conversation.ConversationType rong = rongType(type);
        // A true notify maps to NOTIFY and a false one to DO_NOT_DISTURB.
        RongIMClient.getInstance().setConversationNotificationStatus(rong, targetId,
                notify ? Conversation.ConversationNotificationStatus.NOTIFY : Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                        // After the change, the conversation is read again so callback gets its
                        // updated state. The type is converted back from the RongIM value for that
                        // lookup.
                        getAwsConversation(targetId, MessageConvertUtils.getAwsType(rong), callback);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        fail(callback, errorCode);
                    }
                });
    }

    static void setAwsConversationTop(final String targetId, AwsConversationType type, boolean top,
                                      final AwsClient.ResultCallback<AwsConversation> callback) {
        final Conversation.ConversationType rong = rongType(type);
        RongIMClient.getInstance().setConversationToTop(rong, targetId, top, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                // Pinning changes the list order, so the cached merged list is dropped before the
                // updated conversation is fetched.
                AwsClient.getInstance().setAwsConversationCacheList(null);
                getAwsConversation(targetId, MessageConvertUtils.getAwsType(rong), callback);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                fail(callback, errorCode);
            }
        });
    }

    static void startAwsConversation(Context context, String targetId, String title, AwsConversationType type) {
        // Passes the title through to RongIM's chat screen, along with the mapped conversation
        // type.
        RongIM.getInstance().startConversation(context, rongType(type), targetId, title);
    }

    // ---------------------------------------------------------------- RongCloud info providers (same as the portal application's)

    @Override
    public UserInfo getUserInfo(String userId) {
        // All three provider lookups delegate unchanged to MyApplication.
        return MyApplication.getInstance().getUserInfo(userId);
    }

    @Override
    public Group getGroupInfo(String groupId) {
        return MyApplication.getInstance().getGroupInfo(groupId);
    }

    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        return MyApplication.getInstance().getGroupUserInfo(groupId, userId);
    }
}

/*
 * Shows the settings screen of a one-to-one chat: the partner's portrait and name, switches to pin
 * and mute the conversation, and rows for message search, files, images and clearing history.
 * onCreate reads the target id and conversation type from the Intent, asks the RongIM client
 * asynchronously for the stored conversation and notification status to set the switches, and
 * takes the partner's profile from the user cache. Pin and mute changes are sent through
 * AwsClient, and success is announced on the greenrobot EventBus. The cached conversation field is
 * shared by these paths, which fetch it, or create it with an inserted WelcomeMessage, while it is
 * null.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.policy.PolicyManagerUtil;
import com.evvalio.byod.portal.modelkit.common.util.Const;
import com.evvalio.byod.portal.modelkit.common.util.PortalImageLoader;
import com.evvalio.byod.portal.modelkit.contact.ContactOnlineActivity;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.modelkit.widget.SelectableRoundedImageView;
import com.evvalio.byod.portal.modelkit.widget.SwitchButton;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AwsConversation;
import com.evvalio.byod.portal.modellib.model.AwsConversationType;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.rong.WelcomeMessage;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utilities.PromptPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so onClick and onCheckedChanged each dispatch on the
 * view id of the tapped row or toggled switch.
 */
public class ActivityPrivateChatDetail extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final int SEARCH_TYPE_FLAG = 0x01;
    /**
     * Conversation type read from the launching Intent; used for the conversation lookups, the
     * message inserts and the files and images screens, while the notification status and history
     * clearing use PRIVATE directly.
     */
    private Conversation.ConversationType mConversationType;

    /**
     * Pin switch; checked when the stored conversation reports isTop().
     */
    private SwitchButton messageTop;
    /**
     * Mute switch; checked when the notification status is DO_NOT_DISTURB, which is why
     * setPrivateNotify inverts its flag before sending.
     */
    private SwitchButton messageNotification;
    private TextView friendName;
    private LinearLayout nameLay;
    /**
     * Partner's profile from the RongIM user cache; most actions are skipped while it is null, and
     * UserInfo events for the same id replace it.
     */
    private UserInfo mUserInfo;
    private LinearLayout mFilesChattingRecordsLinearLayout, mImagesChattingRecordsLinearLayout;
    private Toolbar toolbar;
    private SelectableRoundedImageView mImageView;
    private LinearLayout mSearchChattingRecordsLinearLayout;
    private TextView titleText;
    /**
     * Id of the chat partner taken from the "TargetId" extra; it is also compared against the ids
     * of incoming UserInfo events.
     */
    private String fromConversationId;
    /**
     * Local conversation record, filled by the first successful lookup; the pin, mute and search
     * paths fetch it lazily while it is null, and setPrivateTop and setPrivateNotify send nothing
     * without it.
     */
    Conversation conversation;
    /**
     * Contact record returned by AwsClient.getUser in queryUserInfo.
     */
    ContactBean bean= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);

        // Views and listeners are bound before any asynchronous callback below can touch the
        // switches.
        initView();
        fromConversationId = getIntent().getStringExtra("TargetId");
        mConversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
        // With no target id there is nothing to look up, so the switches stay unset and no profile
        // is shown.
        if (!TextUtils.isEmpty(fromConversationId)) {
            // The conversation found here is cached so later switch changes can skip their own
            // lookup; a null result leaves the pin switch off.
            RongIMClient.getInstance().getConversation(mConversationType, fromConversationId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    if( conversation != null) {
                        ActivityPrivateChatDetail.this.conversation = conversation;
                        if (conversation.isTop()) {
                            messageTop.setChecked(true);
                        } else {
                            messageTop.setChecked(false);
                        }
                    }else {
                        messageTop.setChecked(false);
                    }
                }

                // Lookup failures are ignored and leave the pin switch in its layout default.
                @Override
                public void onError(RongIMClient.ErrorCode e) {
                }
            });

            //设置通知状态
            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE
                    , fromConversationId
                    , new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        @Override
                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                            // Only DO_NOT_DISTURB checks the mute switch; any other status clears
                            // it.
                            if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                                messageNotification.setChecked(true);
                            } else {
                                messageNotification.setChecked(false);
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });

            // Reads whatever profile is already cached; if there is none yet, updateUI does
            // nothing and the UserInfo event handler fills the header later.
            mUserInfo = RongUserInfoManager.getInstance().getUserInfo(fromConversationId);
            updateUI();
        }
        // Registration comes after the views exist, because onEventMainThread calls updateUI;
        // onDestroy unregisters so no events reach a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by the RongIM EventBus on the main thread when a UserInfo is published; events for
     * other users are ignored, e.g. an update for id "u2" while viewing "u1" leaves the screen
     * unchanged.
     */
    public void onEventMainThread(UserInfo userInfo) {
        if (userInfo != null) {
            if (userInfo.getUserId().equals(fromConversationId)) {
                mUserInfo = userInfo;
                updateUI();
            }
        }
    }

    // 读取私聊会话的置顶和免打扰状态
    private void getState(String targetId) {
        // Skipped when there is no target id or no RongIM instance. Unlike onCreate, the lookup
        // uses the PRIVATE type, does not cache the conversation, and leaves the pin switch
        // untouched when nothing is stored.
        if (targetId != null && RongIM.getInstance() != null) {
            RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    if (conversation == null) {
                        return;
                    }
                    if (conversation.isTop()) {
                        messageTop.setChecked(true);
                    } else {
                        messageTop.setChecked(false);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });

            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE
                    , targetId
                    , new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        @Override
                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                            if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                                messageNotification.setChecked(true);
                            } else {
                                messageNotification.setChecked(false);
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
        }
    }

    /**
     * Fetches the contact record through AwsClient and, on success, rereads the cached UserInfo
     * and refreshes the header; it also registers the ASLP listeners that store a new session id,
     * MDM flag and web cookie whenever those are reported.
     */
    private void queryUserInfo(final Context context, String uid) {

        // The first argument false is passed through to getUser as it stands; errors are ignored,
        // so the header keeps its current content.
        AwsClient.getUser(false, uid, new AwsClient.ResultCallback<ContactBean>() {

            @Override
            public void onSuccess(ContactBean result) {
                // The returned bean is kept, but the header is rebuilt from the RongIM user cache,
                // not from the bean.
                bean = result;

                if (!TextUtils.isEmpty(fromConversationId)) {
                    mUserInfo = RongUserInfoManager.getInstance().getUserInfo(fromConversationId);
                    updateUI();
                }
            }

            @Override
            public void onError(AslpError error) {

            }
        });

        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Context finalContext = context;
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String sid, String mdm_enabled) {
                // A new session id replaces the one held in PortalEnv; an empty value keeps the
                // old one.
                if (!TextUtils.isEmpty(sid) && sid != null) {
                    PortalEnv.getInstance().setSid(sid);
                }
                if (!TextUtils.isEmpty(mdm_enabled) && mdm_enabled != null) {
                    // Only the exact strings "true" and "false" change the MDM preference; any
                    // other value is ignored.
                    if (mdm_enabled.equals("true")) {
                        // The update flag is set only on a change from disabled to enabled: stored
                        // false with reported "true" sets it, stored true with reported "true"
                        // does not.
                        if (!PreferenceHelper.isMdmEnabled(finalContext)) {
                            PreferenceHelper.setMdmUpdate(MyApplication.getInstance(), true);
                        }
                        PreferenceHelper.setMdmEnabled(finalContext, true);
                    } else if (mdm_enabled.equals("false")) {
                        PreferenceHelper.setMdmEnabled(finalContext, false);
                        // After MDM is reported off, the device admin component ReceiverAdmin is
                        // removed when the preference read through the application context also
                        // reads off.
                        if (!PreferenceHelper.isMdmEnabled(MyApplication.getInstance())) {
                            DevicePolicyManager policyManger = (DevicePolicyManager) MyApplication.getInstance().getSystemService(Context.DEVICE_POLICY_SERVICE);
                            PolicyManagerUtil.removeActiveAdmin(policyManger, new ComponentName(MyApplication.getInstance(), ReceiverAdmin.class));
                        }
                    }
                }
            }
        });

        AslpUtil.setCookieListener(new AslpCookieUpdateListener() {

            @Override
            public void onUpdate(String cookie) {
                // Non-empty cookies are saved in preferences; an empty one keeps the stored
                // cookie.
                if (!TextUtils.isEmpty(cookie) && cookie != null) {
                    PreferenceHelper.setWebCookie(MyApplication.getInstance(), cookie);
                }
            }
        });
    }

    /**
     * Fills the header from mUserInfo: the portrait is handed to PortalImageLoader to load into
     * mImageView, and the name is set directly.
     */
    private void initData() {

        if(mUserInfo != null) {
            // The portrait is shown only when the user info has one.
            if (mUserInfo.getPortraitUri() != null) {
                String url = mUserInfo.getPortraitUri().toString();
                PortalImageLoader.getInstance().displayImage(this,
                        url, mImageView);
            }

            friendName.setText(mUserInfo.getName());
        } else {
            queryUserInfo(getApplicationContext(), fromConversationId);
        }
    }

    /**
     * Binds the toolbar, title, header and option rows; the header image and the name row both
     * open ContactOnlineActivity for the partner, and the option rows and both switches report to
     * this activity.
     */
    private void initView() {

        ActionBar action = setUpToolBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);

        // The action bar title is cleared because the title text is shown in the layout's own
        // common_title view.
        action.setTitle("");
        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText(getString(R.string.info_message));

        LinearLayout mCleanMessagesLinearLayout = (LinearLayout) findViewById(R.id.clean_friend);
        mImageView = (SelectableRoundedImageView) findViewById(R.id.friend_header);
        // The profile is read from the user cache at click time rather than from mUserInfo, so the
        // latest cached copy is passed along with the target id.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ActivityPrivateChatDetail.this, ContactOnlineActivity.class);
                intent.putExtra("userInfo", RongUserInfoManager.getInstance().getUserInfo(fromConversationId));
                intent.putExtra("targetId", fromConversationId);
                // Started for a result so that onActivityResult can close this screen when the
                // profile screen returns RESULT_OK.
                startActivityForResult(intent, CHANGE_REMARK_NAME);
            }
        });
        messageTop = (SwitchButton) findViewById(R.id.sw_freind_top);
        messageNotification = (SwitchButton) findViewById(R.id.sw_friend_notfaction);
        friendName = (TextView) findViewById(R.id.friend_name);
        nameLay = (LinearLayout) findViewById(R.id.group_info);

        //搜索聊天记录
        mSearchChattingRecordsLinearLayout = (LinearLayout) findViewById(R.id.ac_ll_search_messages);
        mCleanMessagesLinearLayout.setOnClickListener(this);
        mFilesChattingRecordsLinearLayout = (LinearLayout) findViewById(R.id.ac_ll_files_messages);
        mImagesChattingRecordsLinearLayout = (LinearLayout) findViewById(R.id.ac_ll_images_messages);
        mFilesChattingRecordsLinearLayout.setOnClickListener(this);
        mImagesChattingRecordsLinearLayout.setOnClickListener(this);
        messageNotification.setOnCheckedChangeListener(this);
        messageTop.setOnCheckedChangeListener(this);
        mSearchChattingRecordsLinearLayout.setOnClickListener(this);
        nameLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ActivityPrivateChatDetail.this, ContactOnlineActivity.class);
                intent.putExtra("userInfo", RongUserInfoManager.getInstance().getUserInfo(fromConversationId));
                intent.putExtra("targetId", fromConversationId);
                startActivityForResult(intent, CHANGE_REMARK_NAME);
            }
        });
    }

    /**
     * Request code shared by both profile launches; onActivityResult matches on it.
     */
    private static final int CHANGE_REMARK_NAME = 1233;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold: requestCode 1233 with RESULT_OK closes this screen, while
        // RESULT_CANCELED or another request code keeps it open.
        if (resultCode == Activity.RESULT_OK && requestCode == CHANGE_REMARK_NAME) {
            finish();
        }
    }

    /**
     * Guards initData so the header is filled only when a profile is known.
     */
    private void updateUI() {
        if(mUserInfo != null) {
            initData();
        }
    }

    /**
     * Turning a switch off sends the change at once; turning it on first makes sure a local
     * conversation is cached, fetching it or creating it through an inserted WelcomeMessage, then
     * sends the change. Nothing is sent while mUserInfo is null, and server errors leave the
     * switch as toggled.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        if (compoundButton.getId() == R.id.sw_friend_notfaction) {
            if (b) {
                // Without a loaded profile the toggle is not sent.
                if (mUserInfo != null) {
                    if( conversation != null) {
                        setPrivateNotify(true);
                    }else {
                        // Lookup chain: fetch the conversation; if there is none, insert a message
                        // and fetch again. Each successful fetch is cached before setPrivateNotify
                        // runs, since it returns early on a null conversation.
                        RongIMClient.getInstance().getConversation(mConversationType, fromConversationId, new RongIMClient.ResultCallback<Conversation>() {
                            @Override
                            public void onSuccess(Conversation conversation) {
                                if( conversation != null) {
                                    ActivityPrivateChatDetail.this.conversation = conversation;
                                    setPrivateNotify(true);
                                }else {
                                    //如果从本地取不出会话，那么先补充一个消息，再取回，确保数据库有内容
                                    WelcomeMessage message = new WelcomeMessage();
                                    // The message is inserted as received from the target itself,
                                    // with sender id equal to target id and received-status flags
                                    // 0, so the store gains a conversation for that id.
                                    Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(0);
                                    RongIMClient.getInstance().insertIncomingMessage(mConversationType
                                            , fromConversationId
                                            , fromConversationId, receivedStatus, message
                                            , new RongIMClient.ResultCallback<Message>() {
                                                @Override
                                                public void onSuccess(Message message) {
                                                    RongIMClient.getInstance().getConversation(mConversationType, fromConversationId, new RongIMClient.ResultCallback<Conversation>() {
                                                        @Override
                                                        public void onSuccess(Conversation conversation) {
                                                            if(conversation != null ) {
                                                                ActivityPrivateChatDetail.this.conversation = conversation;
                                                                setPrivateNotify(true);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {
                            }
                        });
                    }
                }
            } else {
                if (mUserInfo != null) {
                    // Turning mute off goes straight to setPrivateNotify, which returns without
                    // sending when no conversation is cached.
                    setPrivateNotify(false);
                }
            }
        } else if (compoundButton.getId() == R.id.sw_freind_top) {
            if (b) {
                if (mUserInfo != null) {
                    if( conversation != null) {
                        setPrivateTop(true);
                    }else {
                        // Same fetch, insert and fetch-again chain as the mute switch, ending in
                        // setPrivateTop(true) once a conversation is cached.
                        RongIMClient.getInstance().getConversation(mConversationType, fromConversationId, new RongIMClient.ResultCallback<Conversation>() {
                            @Override
                            public void onSuccess(Conversation conversation) {

                                if( conversation != null) {
                                    ActivityPrivateChatDetail.this.conversation = conversation;
                                    setPrivateTop(true);
                                } else {

                                    //如果从本地取不出会话，那么先补充一个消息，再取回，确保数据库有内容
                                    WelcomeMessage message = new WelcomeMessage();
                                    Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(0);
                                    RongIMClient.getInstance().insertIncomingMessage(mConversationType
                                            , fromConversationId
                                            , fromConversationId, receivedStatus, message
                                            , new RongIMClient.ResultCallback<Message>() {
                                                @Override
                                                public void onSuccess(Message message) {
                                                    RongIMClient.getInstance().getConversation(mConversationType, fromConversationId, new RongIMClient.ResultCallback<Conversation>() {
                                                        @Override
                                                        public void onSuccess(Conversation conversation) {
                                                            if(conversation != null ) {
                                                                ActivityPrivateChatDetail.this.conversation = conversation;
                                                                setPrivateTop(true);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                }
                                            });

                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {
                            }
                        });
                    }
                }
            } else {
                if (mUserInfo != null) {
                    // Unpinning is sent only when a conversation is already cached, because
                    // setPrivateTop returns early otherwise.
                    setPrivateTop(false);

                }
            }
        }
    }

    /**
     * Sends the pin state for the target id through AwsClient; on success it posts a
     * MessageStringEvent named "chatId" carrying the target id on the greenrobot EventBus, a
     * different bus from the RongIM one this activity listens on. With a null conversation nothing
     * is sent, and errors are dropped.
     */
    private void setPrivateTop(Boolean isTop) {

        if(conversation == null) {
            return ;
        } else { // conversation != null

            AwsClient.ResultCallback callback = new AwsClient.ResultCallback<AwsConversation>() {

                @Override
                public void onSuccess(AwsConversation awsConversation) {

                    MessageStringEvent event = new MessageStringEvent("chatId");
                    event.setAction("com.evvalio.byod.portal.group.top");
                    event.setEventObject(fromConversationId);
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                }

                @Override
                public void onError(AslpError error) {

                }
            };

            AwsClient.setAwsConversationTop(fromConversationId, AwsConversationType.RONG_CONVERSION_PRIVATE, isTop, callback);
        }
    }

    /**
     * Sends the mute state through AwsClient with the opposite flag: the switch is checked for
     * DO_NOT_DISTURB, so notify true (muted) goes out as false. On success it posts an event named
     * "targetId" carrying the conversation id returned by the server.
     */
    private void setPrivateNotify(Boolean notify) {

        if(conversation == null) {
            return ;
        } else { // conversation != null

            // 通知时是开启通知，接口提供时为关闭通知
            AwsClient.ResultCallback callback = new AwsClient.ResultCallback<AwsConversation>() {

                @Override
                public void onSuccess(AwsConversation awsConversation) {

                    MessageStringEvent event = new MessageStringEvent("targetId");
                    event.setAction("com.evvalio.byod.portal.group.top");
                    event.setEventObject(awsConversation.getAwsConversationId());
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                }

                @Override
                public void onError(AslpError error) {

                }
            };

            AwsClient.setAwsConversationNotify(fromConversationId, AwsConversationType.RONG_CONVERSION_PRIVATE, !notify, callback);
        }
    }

    /**
     * Dispatches by view id to search, clear history, files and images; other ids do nothing.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.ac_ll_search_messages) {

            // The search screen gets type 8, an empty search string, the conversation title and
            // the conversation itself under the key "conversion"; FLAG_ACTIVITY_NEW_TASK is set on
            // every launch.
            if( conversation != null) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(this, ActivitySearchSecondMessage.class);
                intent.putExtra("type", 8);
                intent.putExtra("name", conversation.getConversationTitle());
                intent.putExtra("search_str","");
                intent.putExtra("conversion", conversation);
                startActivity(intent);
            } else {

                //如果从本地取不出会话，那么先补充一个消息，再取回，确保数据库有内容
                RongIMClient.getInstance().getConversation(mConversationType, fromConversationId, new RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {

                        // A fetched conversation is cached before launching, so later taps take
                        // the direct branch above.
                        if( conversation != null) {
                            ActivityPrivateChatDetail.this.conversation = conversation;
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(ActivityPrivateChatDetail.this, ActivitySearchSecondMessage.class);
                            intent.putExtra("type", 8);
                            intent.putExtra("name", ActivityPrivateChatDetail.this.conversation.getConversationTitle());
                            intent.putExtra("search_str","");
                            intent.putExtra("conversion", ActivityPrivateChatDetail.this.conversation);
                            startActivity(intent);
                        } else {
                            // With no local conversation, an inserted WelcomeMessage creates one,
                            // and the search opens only if the second fetch returns it.
                            WelcomeMessage message = new WelcomeMessage();
                            Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(0);
                            RongIMClient.getInstance().insertIncomingMessage(mConversationType
                                    , fromConversationId
                                    , fromConversationId, receivedStatus, message
                                    , new RongIMClient.ResultCallback<Message>() {
                                        @Override
                                        public void onSuccess(Message message) {
                                            RongIMClient.getInstance().getConversation(mConversationType, fromConversationId, new RongIMClient.ResultCallback<Conversation>() {
                                                @Override
                                                public void onSuccess(Conversation conversation) {
                                                    if(conversation != null ) {
                                                        ActivityPrivateChatDetail.this.conversation = conversation;
                                                        Intent intent = new Intent();
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        intent.setClass(ActivityPrivateChatDetail.this, ActivitySearchSecondMessage.class);
                                                        intent.putExtra("type", 8);
                                                        intent.putExtra("name", ActivityPrivateChatDetail.this.conversation.getConversationTitle());
                                                        intent.putExtra("search_str","");
                                                        intent.putExtra("conversion", ActivityPrivateChatDetail.this.conversation);
                                                        startActivity(intent);
                                                    }
                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
            }
        } else if (view.getId() == R.id.clean_friend) {
            // Clearing runs only after the user confirms in the warning dialog.
            PromptPopupDialog.newInstance(this, getString(R.string.clean_private_chat_history)).setLayoutRes(io.rong.imkit.R.layout.rc_dialog_popup_prompt_warning)
                    .setPromptButtonClickedListener(new PromptPopupDialog.OnPromptButtonClickedListener() {
                        @Override
                        public void onPositiveButtonClicked() {
                            // Skipped when RongIM is unavailable or no profile is loaded, since
                            // the user id comes from mUserInfo.
                            if (RongIM.getInstance() != null && mUserInfo != null) {
                                // Local messages are removed first and a toast reports success or
                                // failure.
                                RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE
                                        , mUserInfo.getUserId(), new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                Toast.makeText(ActivityPrivateChatDetail.this, getString(R.string.clear_failure), Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onSuccess(Boolean aBoolean) {
                                                Toast.makeText(ActivityPrivateChatDetail.this, getString(R.string.clear_success), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                // Remote history up to the current time is then cleared with a
                                // null callback, so its outcome is not reported to the user.
                                RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.PRIVATE, mUserInfo.getUserId(), System.currentTimeMillis(), null);
                            }
                        }
                    }).show();
        } else if (view.getId() == R.id.ac_ll_files_messages) {
            // The files screen receives the target id and the conversation type as its integer
            // value under the Const keys.
            Intent intent = new Intent(this, FileListActivity.class);
            intent.putExtra(Const.TARGET_ID, fromConversationId);
            intent.putExtra(Const.CONVERSATION_TYPE, mConversationType.getValue());
            startActivity(intent);

        } else if (view.getId() == R.id.ac_ll_images_messages) {

            // The picture preview takes the same two values under its own literal keys "target_id"
            // and "conversation_type".
            Intent intent = new Intent(this, AwsConversationPicturesPreviewActivity.class);
            intent.putExtra("target_id", fromConversationId);
            intent.putExtra("conversation_type", mConversationType.getValue());
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's back icon, closes this screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}

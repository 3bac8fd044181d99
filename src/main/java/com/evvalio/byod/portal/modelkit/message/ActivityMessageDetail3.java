/*
 * Displays one portal message and turns the buttons in its JSON payload into click actions. The
 * message comes either from a parcelable "message" extra, which init renders and then re-fetches,
 * or from a "messageId" extra that refreshById fetches first. Each fetch stores its result in the
 * shared message field. Then, on the handler's thread, it marks an unread message read on the
 * server, posts an "update" MessageStringEvent and calls updateView. updateView parses the system
 * content and passes each button to an initButtons overload, whose listeners call the server, open
 * another app, fire a VIEW intent or open the in-app web view.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.http.CallBackWithProgress;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpAsyncTask;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpError;
import com.evvalio.byod.portal.modelkit.common.util.ToastUtil;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;
import com.evvalio.byod.portal.modelkit.other.ActivityWeb;
import com.evvalio.byod.portal.modelkit.other.BaseFlingBackActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.model.AwsConversationType;
import com.evvalio.byod.portal.modellib.model.AwsMessage;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Network callbacks change screen state only through runnables posted to handler, so view updates
 * run on the thread that created handler in onCreate.
 */
public class ActivityMessageDetail3 extends BaseFlingBackActivity {
    /**
     * Set to this at the very start of onCreate and reset to null right after super.finish, so it
     * is non-null only between those two calls.
     */
    public static ActivityMessageDetail3 instance = null;
    TextView msgTitle;
    TextView msgTime;
    TextView msgFrom;
    TextView msgContent;
    LinearLayout allBtnLay;
    RelativeLayout singleBtnLay;
    TextView singleBtnText;
    ImageView singleBtnIcon;
    LinearLayout mulBtnLay;
    TextView mulBtnText1;
    TextView mulBtnText2;
    TextView sendTimeGrayText;
    CardView msgCardView;
    private Toolbar toolbar;
    private TextView closeText;
    private TextView titleText;
    /**
     * The message being shown. It is replaced by each successful fetch and by refreshByMes, and
     * read by updateView and finish, so it must be non-null before updateView runs.
     */
    private AwsMessage message;
    private LinearLayout scollLay;
    private boolean mMessageChanged;
    /**
     * Created in onCreate; fetch callbacks post through it so that marking read, posting events
     * and redrawing all happen on that thread.
     */
    private Handler handler = null;
    /**
     * Becomes true only after this screen has marked the message read on the server. finish posts
     * its own "update" event only while this is still false, so at least one update event is
     * posted per visit.
     */
    boolean isREADED = false;
    /**
     * Always this activity, assigned in onCreate. The button listeners cast it to Activity for the
     * progress callback and test whether it is a MessageListActivity.
     */
    Context mContext;


    /**
     * Renders the message already held, then fetches it again so the read flag and content come
     * from the server; callers must have set message first.
     */
    private void init() {
        updateView();
        refresh();
    }

    /**
     * Wires the single-button row from one button JSON. It sets the label, stores "action" and the
     * optional "actionError" in a map tag that the listener reads back, and picks a click handler
     * by "target". A missing target behaves like "ajax". A target matching none of the four
     * branches sets no listener, so a listener from an earlier call stays on the layout.
     */
    private void initButtons(final AwsMessage message, JSONObject buttonObj, RelativeLayout singleBtnLay, TextView text) {
        text.setText(buttonObj.getString("name"));
        Map<String, String> tag = new HashMap<>();
        tag.put("action", buttonObj.getString("action"));
        // An empty or missing action leaves the row visible but inert: the icon is hidden, clicks
        // are off and the background color is 0, fully transparent.
        if (TextUtils.isEmpty(tag.get("action"))) {
            singleBtnIcon.setVisibility(View.INVISIBLE);
            singleBtnLay.setClickable(false);
            singleBtnLay.setBackgroundColor(0);
        } else {
            singleBtnIcon.setVisibility(View.VISIBLE);
            singleBtnLay.setClickable(true);
            singleBtnLay.setBackgroundResource(R.drawable.custom_btn);
        }
        if (buttonObj.containsKey("actionError")) {
            tag.put("actionError", buttonObj.getString("actionError"));
        }
        singleBtnLay.setTag(tag);
        // && binds tighter than ||, so this reads as (target is "ajax") or (there is no target
        // key).
        if (buttonObj.containsKey("target") && buttonObj.getString("target").equals("ajax") || !buttonObj.containsKey("target")) {
            singleBtnLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action is read back from the view's tag rather than from buttonObj, so
                    // the handler uses whatever tag the view holds at click time.
                    final Map<String, String> tag = (Map<String, String>) view.getTag();
                    String url = tag.get("action");
                    if (!TextUtils.isEmpty(url)) {
                        // Runs a server request through a CallBackWithProgress built with the
                        // commit-loading text. On success, error or failure alike, refreshByMes
                        // redraws with the message captured when the button was wired, and that
                        // redraw fetches it again. The URL drops the action's first character and
                        // prefixes the portal domain plus "/r", so "./w?a=1" becomes the domain
                        // followed by "/r/w?a=1".
                        new AslpAsyncTask(new CallBackWithProgress((Activity) mContext, getString(R.string.portal_app_commitloading)) {
                            @Override
                            protected void onSuccess(JSONObject root) {
                                ActivityMessageDetail3.this.refreshByMes(message);
                            }

                            @Override
                            public void onError(AslpError error) {
                                super.onError(error);
                                ActivityMessageDetail3.this.refreshByMes(message);
                            }

                            @Override
                            public void onFailer(int errCode, String message1) {
                                super.onFailer(errCode, message1);
                                ActivityMessageDetail3.this.refreshByMes(message);
                            }
                        }).execute(PortalEnv.getInstance().getDomain(ActivityMessageDetail3.this.mContext) + "/r" + url.substring(1, url.length()));
                    }
                }
            });
        } else if (buttonObj.containsKey("target") && buttonObj.getString("target").equals("app")) {
            // "app" target: launches another application from the action string, putting the
            // current session sid in place of any sid the action carries.
            singleBtnLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> tag = (Map<String, String>) view.getTag();
                    String action = tag.get("action");
                    // The default error text is used unless the button supplied actionError. It is
                    // shown only when both launch attempts find no activity.
                    String actionError = ActivityMessageDetail3.this.getString(R.string.portal_app_noanzhuang);
                    if (tag.containsKey("actionError"))
                        actionError = tag.get("actionError");
                    String sidStr = "";
                    try {
                        if (action.contains(":")) {
                            int schemeMark = action.indexOf(":");
                            sidStr = action.substring(schemeMark + 1, action.length());
                        }
                        Uri uri = Uri.parse(sidStr);
                        String sid = uri.getQueryParameter("sid");
                        if (sid != null) {
                            // replaceAll swaps every occurrence of the old sid text anywhere in
                            // the action for PortalEnv's sid, treating the old value as a regular
                            // expression.
                            String replacedAction = action.replaceAll(sid, PortalEnv.getInstance().getSid());

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(replacedAction));
                            intent.putExtra("domain", PortalEnv.getInstance().getDomain(ActivityMessageDetail3.this.mContext));
                            // Session token, sid and uid are attached only when
                            // PackageUtil.restrictToSameSigner returns true. Otherwise the data is
                            // reset to the original action, which drops the rewritten sid.
                            if (PackageUtil.restrictToSameSigner(intent)) {
                                intent.putExtra("token", PortalEnv.getInstance().getSid());
                                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            } else {
                                intent.setData(Uri.parse(action));
                            }
                            // Only this exact action string gets the boolean "share" extra.
                            if (action.equals("com.evvalio.apps.mydriver.android")) {
                                intent.putExtra("share", true);
                            }
                            // Before launching, a MessageListActivity context is told about the
                            // message through startActivityByMessageModel; for any other context
                            // this step is skipped.
                            if (ActivityMessageDetail3.this.mContext instanceof MessageListActivity)
                                ((MessageListActivity) ActivityMessageDetail3.this.mContext)
                                        .startActivityByMessageModel(message);
                            ActivityMessageDetail3.this.mContext.startActivity(intent);
                        } else {
                            // With no sid in the action, the action itself is used unchanged as
                            // the data URI.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                            intent.putExtra("domain", PortalEnv.getInstance().getDomain(ActivityMessageDetail3.this.mContext));
                            if (PackageUtil.restrictToSameSigner(intent)) {
                                intent.putExtra("token", PortalEnv.getInstance().getSid());
                                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            }
                            if (action.equals("com.evvalio.apps.mydriver.android")) {
                                intent.putExtra("share", true);
                            }
                            if (ActivityMessageDetail3.this.mContext instanceof MessageListActivity)
                                ((MessageListActivity) ActivityMessageDetail3.this.mContext)
                                        .startActivityByMessageModel(message);

                            ActivityMessageDetail3.this.mContext.startActivity(intent);

                        }
                    } catch (ActivityNotFoundException e) {
                        // Fallback when no activity handles the VIEW intent: the action string is
                        // reused as an intent action name, with the same extras and checks.
                        try {
                            Intent intent = new Intent(action);
                            intent.putExtra("domain", PortalEnv.getInstance().getDomain(ActivityMessageDetail3.this.mContext));
                            if (PackageUtil.restrictToSameSigner(intent)) {
                                intent.putExtra("token", PortalEnv.getInstance().getSid());
                                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            }
                            if (action.equals("com.evvalio.apps.mydriver.android")) {
                                intent.putExtra("share", true);
                            }
                            if (ActivityMessageDetail3.this.mContext instanceof MessageListActivity)
                                ((MessageListActivity) ActivityMessageDetail3.this.mContext)
                                        .startActivityByMessageModel(message);

                            ActivityMessageDetail3.this.mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e1) {
                            // A second ActivityNotFoundException ends in a short toast with
                            // actionError. The outer try catches no other exception type.
                            Toast.makeText(view.getContext(), actionError, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            });
        } else if (buttonObj.containsKey("target") && buttonObj.getString("target").equals("_blank")) {
            // "_blank" target: opens the URL through an implicit VIEW intent rather than inside
            // this app.
            singleBtnLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> tag = (Map<String, String>) view.getTag();
                    String url = tag.get("action");
                    if (!TextUtils.isEmpty(url)) {
                        // Expand relative "./w" actions against the portal domain
                        if (url.startsWith("./w")) {
                            // replaceFirst treats "./w" as a regex where "." matches any
                            // character. Since startsWith already checked the literal prefix, the
                            // first match is that prefix: "./w/page" becomes the portal domain
                            // followed by "/r/w/page".
                            url = url.replaceFirst("./w", PortalEnv.getInstance().getDomain(MyApplication.getInstance()) + "/r/w");
                        }
                        // Only URLs starting with http are launched; anything else, including a
                        // relative action not starting with "./w", is ignored without feedback.
                        if (url.startsWith("http") || url.startsWith("https")) {
                            try {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                String sid = uri.getQueryParameter("sid");
                                // The session sid is substituted only when the URL has a sid
                                // parameter and its host matches the portal host, so sid values in
                                // links to other hosts pass through untouched.
                                if (sid == null || !isPortalUrl(uri)) {
                                    intent.setData(Uri.parse(url));
                                } else {
                                    intent.setData(Uri.parse(url.replaceAll(sid, PortalEnv.getInstance().getSid())));
                                }
                                if (ActivityMessageDetail3.this.mContext instanceof MessageListActivity)
                                    ((MessageListActivity) ActivityMessageDetail3.this.mContext)
                                            .startActivityByMessageModel(message);

                                ActivityMessageDetail3.this.mContext.startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(ActivityMessageDetail3.this.mContext, url);
                            }
                        }
                    }
                }
            });
        } else if (buttonObj.containsKey("target") && buttonObj.getString("target").equals("mainFrame")) {
            // "mainFrame" target: uses the same "./w" expansion and sid rule as "_blank", but does
            // not call startActivityByMessageModel.
            singleBtnLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> tag = (Map<String, String>) view.getTag();
                    String url = tag.get("action");
                    if (!TextUtils.isEmpty(url)) {
                        // Expand relative "./w" actions against the portal domain
                        if (url.startsWith("./w")) {
                            url = url.replaceFirst("./w", PortalEnv.getInstance().getDomain(MyApplication.getInstance()) + "/r/w");
                        }
                        if (url.startsWith("http") || url.startsWith("https")) {
                            try {
                                Intent intent = new Intent();
                                Uri uri = Uri.parse(url);
                                String sid = uri.getQueryParameter("sid");
                                if (sid == null || !isPortalUrl(uri)) {
                                    intent.setData(Uri.parse(url));
                                } else {
                                    intent.setData(Uri.parse(url.replaceAll(sid, PortalEnv.getInstance().getSid())));
                                }
                                // Setting the class makes the intent explicit, so the page opens
                                // in ActivityCordovaWeb with the open-in-browser flag off and an
                                // empty title, whatever the URL.
                                intent.setClass(ActivityMessageDetail3.this.mContext, ActivityCordovaWeb.class);
                                intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                                intent.putExtra(ActivityWeb.TAG_TITLE, "");
                                ActivityMessageDetail3.this.mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(ActivityMessageDetail3.this.mContext, url);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Re-fetches the current message by its id and conversation type, and does nothing when
     * message is null. On the handler thread, an unread message is marked read on the server; once
     * that succeeds, isREADED is set, an "update" event is posted and the view is redrawn. An
     * already-read message is redrawn at once. Errors from either call are ignored, leaving the
     * earlier view in place.
     */
    private void refresh() {
        if (message == null) {
            return;
        }
        AwsClient.ResultCallback<AwsMessage> callback = new AwsClient.ResultCallback<AwsMessage>() {

            @Override
            public void onSuccess(final AwsMessage awsMessage) {
                // Assigned on the callback's thread before the post, so the later updateView reads
                // this fetched copy.
                message = awsMessage;
                handler.post(new Runnable() {

                    public void run() {
                        if (!awsMessage.isReaded()) {
                            AwsClient.ResultCallback<Boolean> callback = new AwsClient.ResultCallback<Boolean>() {

                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    handler.post(new Runnable() {

                                        public void run() {
                                            isREADED = true;
                                            MessageStringEvent event = new MessageStringEvent(
                                                    "update");
                                            event.setAction("com.evvalio.byod.portal.message.system");
                                            EventBus.getDefault().post(event);
                                            updateView();
                                        }
                                    });
                                }

                                @Override
                                public void onError(com.evvalio.byod.portal.modellib.http.aslp.AslpError awsError) {
                                }
                            };
                            // If marking read fails nothing is redrawn, because that callback's
                            // onError is empty.
                            AwsClient.setAwsMessageSystemReaded(awsMessage.getMessageId(), callback);
                        } else {
                            updateView();
                        }
                    }
                });
            }

            @Override
            public void onError(com.evvalio.byod.portal.modellib.http.aslp.AslpError awsError) {
            }
        };
        AwsClient.getAwsMessage(false, message.getMessageId(), message.getAwsConversationType(), callback);
    }

    /**
     * Hands message back with RESULT_OK only when mMessageChanged is set, posts the "update" event
     * if this screen never marked the message read, then finishes and clears instance.
     */
    @Override
    public void finish() {
        if (mMessageChanged) {
            Intent intent = getIntent();
            intent.putExtra("message", message);
            setResult(RESULT_OK, intent);
        }
        if (!isREADED) {
            MessageStringEvent event = new MessageStringEvent("update");
            event.setAction("com.evvalio.byod.portal.message.system");
            EventBus.getDefault().post(event);
        }
        super.finish();
        instance = null;
    }

    /**
     * Sets instance before super.onCreate and binds the toolbar and views before loading the
     * message, since init and updateView write to those views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail3);
        mContext = this;
        handler = new Handler();

        ActionBar actionBar = setUpToolBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        actionBar.setTitle("");
        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow behaves like the system back key.
                onBackPressed();
            }
        });
        closeText = (TextView) findViewById(R.id.close_text);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close action sets result code 131 before finishing; finish replaces it with
                // RESULT_OK and the message only when mMessageChanged is true.
                ActivityMessageDetail3.this.setResult(131);
                finish();
            }
        });
        scollLay = (LinearLayout) findViewById(R.id.scoll_lay);
        msgTitle = (TextView) findViewById(R.id.message_title);
        msgTime = (TextView) findViewById(R.id.message_time);
        msgFrom = (TextView) findViewById(R.id.message_send_name);
        msgContent = (TextView) findViewById(R.id.message_content);
        allBtnLay = (LinearLayout) findViewById(R.id.btn_lay);
        singleBtnLay = (RelativeLayout) findViewById(R.id.single_btn_lay);
        singleBtnText = (TextView) findViewById(R.id.single_btn_text);
        singleBtnIcon = (ImageView) findViewById(R.id.single_btn_icon);
        mulBtnLay = (LinearLayout) findViewById(R.id.mul_btn_lay);
        mulBtnText1 = (TextView) findViewById(R.id.mul_btn_text1);
        mulBtnText2 = (TextView) findViewById(R.id.mul_btn_text2);
        sendTimeGrayText = (TextView) findViewById(R.id.send_time_text);
        msgCardView = (CardView) findViewById(R.id.message_card);


        // A parcelable "message" extra takes precedence; the "messageId" extra is read only when
        // it is absent.
        message = getIntent().getParcelableExtra("message");
        if (message == null) {
            String messageId = getIntent().getStringExtra("messageId");

            // Without either extra, the screen shows a long toast and finishes at once; the return
            // keeps init from running with a null message.
            if (TextUtils.isEmpty(messageId)) {
                Toast.makeText(getApplicationContext(), "error : messageId is empty", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // Id-only launches always fetch as a system message, and nothing is rendered until
            // that fetch returns.
            refreshById(messageId);
        } else {
            init();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush is notified of pause and resume alongside the activity's own lifecycle.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    /**
     * Fetches a message by id as AwsConversationType.SYSTEM_MESSAGE, then follows the same store,
     * mark-read and redraw steps as refresh. Unlike refresh, it needs no message already held.
     */
    public void refreshById(String messageId) {
        AwsClient.ResultCallback<AwsMessage> callback = new AwsClient.ResultCallback<AwsMessage>() {

            @Override
            public void onSuccess(final AwsMessage awsMessage) {
                message = awsMessage;
                handler.post(new Runnable() {

                    public void run() {
                        if (!awsMessage.isReaded()) {
                            AwsClient.ResultCallback<Boolean> callback = new AwsClient.ResultCallback<Boolean>() {

                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    handler.post(new Runnable() {

                                        public void run() {
                                            isREADED = true;
                                            MessageStringEvent event = new MessageStringEvent(
                                                    "update");
                                            event.setAction("com.evvalio.byod.portal.message.system");
                                            EventBus.getDefault().post(event);
                                            updateView();
                                        }
                                    });
                                }

                                @Override
                                public void onError(com.evvalio.byod.portal.modellib.http.aslp.AslpError awsError) {
                                }
                            };
                            AwsClient.setAwsMessageSystemReaded(awsMessage.getMessageId(), callback);
                        } else {
                            updateView();
                        }
                    }
                });
            }

            @Override
            public void onError(com.evvalio.byod.portal.modellib.http.aslp.AslpError awsError) {
            }
        };
        AwsClient.getAwsMessage(false, messageId, AwsConversationType.SYSTEM_MESSAGE, callback);
    }

    /**
     * Replaces the shown message with msg and runs init, which redraws at once and then
     * re-fetches. The button handlers call it after every server request, passing the message they
     * were wired with.
     */
    public void refreshByMes(AwsMessage msg) {
        message = msg;
        init();
    }

    private boolean isPortalUrl(Uri uri) {
        String host = uri.getHost();
        String portalHost = Uri.parse(PortalEnv.getInstance().getDomain(MyApplication.getInstance())).getHost();
        return host != null && host.equalsIgnoreCase(portalHost);
    }


    /**
     * Fills every view from message, which must be non-null. Title, times and sender are always
     * set. Content and buttons come from the JSON in getMessageSystemContent; when that is empty,
     * those views keep whatever they showed before.
     */
    public void updateView() {
        scollLay.setVisibility(View.VISIBLE);
        String fullTime = StringUtil.dateToVagueStringToTime(message.getSentTime());
        sendTimeGrayText.setText(fullTime);
        String msgT = "";
        if (TextUtils.isEmpty(msgT)) {
            msgT = message.getMessageTitle();
        }
        // When the title contains this fixed word and the message has an app name, every
        // occurrence is replaced by that app name.
        if (msgT.contains("工作网络") && message.getAppName() != null) {
            msgT = msgT.replaceAll(
                    "工作网络", message.getAppName());
        }
        msgTitle.setText(msgT);
        titleText.setText(msgT);
        // The same sent time is formatted by two different StringUtil helpers, one for the gray
        // header text and one for the detail time.
        msgTime.setText(StringUtil.dateToVagueStringToTimeDate(message.getSentTime()));
        msgFrom.setText((!TextUtils.isEmpty(message.getMessageFrom())) ? message.getMessageFrom() : "");
        // Any parse or lookup failure is caught below and only logged, so views already set keep
        // their new values and the rest stay as they were.
        try {
            String msgC = message.getMessageSystemContent();
            if (!TextUtils.isEmpty(message.getMessageSystemContent())) {
                JSONObject obj = JSON.parseObject(msgC);
                // Type 2 shows the payload's appName followed by the update string. Type 3 prefers
                // notifyContent, then content, and with neither key shows the raw payload text.
                // Every other type uses notifyContent.
                if (message.getMsgType() == 2) {
                    msgC = obj.getString("appName") + getString(R.string.portal_app_update);
                } else if (message.getMsgType() == 3) {
                    if (obj.containsKey("notifyContent")) {
                        String notifyContent = obj.getString("notifyContent");
                        // A notifyContent that starts with "{" is itself JSON, and its "data"
                        // field is shown: {"data":"Hi"} shows Hi.
                        if (notifyContent.startsWith("{")) {
                            JSONObject notifyContentObject = JSON.parseObject(notifyContent);
                            notifyContent = notifyContentObject.getString("data");
                        }
                        msgC = notifyContent;
                    } else if (obj.containsKey("content"))
                        msgC = obj.getString("content");
                } else {
                    msgC = obj.getString("notifyContent");
                }
                // StringUtil turns the chosen text into a SpannableString before it is displayed.
                SpannableString spannableString = StringUtil.toSpannableString(msgC);
                msgContent.setText(spannableString);
                // With no "buttons" key, the button rows keep their previous visibility.
                if (obj.containsKey("buttons")) {
                    JSONArray btnList = obj.getJSONArray("buttons");
                    // Only the first two buttons are used even when more are given. They go to the
                    // two text views of the multi-button row, and the single row is hidden.
                    if (btnList.size() >= 2) {
                        for (int i = 0; i < 2; i++) {
                            if (i == 0) {
                                initButtons(message, btnList.getJSONObject(i),mulBtnText1);
                            } else {
                                initButtons(message, btnList.getJSONObject(i),mulBtnText2);
                            }
                        }
                        allBtnLay.setVisibility(View.VISIBLE);
                        singleBtnLay.setVisibility(View.GONE);
                        mulBtnLay.setVisibility(View.VISIBLE);
                    } else if (btnList.size() == 1) {
                        allBtnLay.setVisibility(View.VISIBLE);
                        initButtons(message, btnList.getJSONObject(0), singleBtnLay,
                                singleBtnText);
                        mulBtnLay.setVisibility(View.GONE);
                        singleBtnLay.setVisibility(View.VISIBLE);
                    } else {
                        allBtnLay.setVisibility(View.GONE);
                        singleBtnLay.setVisibility(View.GONE);
                        mulBtnLay.setVisibility(View.GONE);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multi-button version of initButtons: tag and listener go on the text view itself, with no
     * icon or background change for an empty action. Per target it behaves like the single-row
     * version: missing or "ajax" calls the server, "app" launches another app, "_blank" fires a
     * VIEW intent and "mainFrame" opens ActivityCordovaWeb. Unmatched targets leave any earlier
     * listener on the view.
     */
    private void initButtons(final AwsMessage message, JSONObject buttonObj, TextView text) {
        text.setText(buttonObj.getString("name"));
        Map<String, String> tag = new HashMap<>();
        tag.put("action", buttonObj.getString("action"));
        if (buttonObj.containsKey("actionError")) {
            tag.put("actionError", buttonObj.getString("actionError"));
        }
        text.setTag(tag);
        if (buttonObj.containsKey("target") && buttonObj.getString("target").equals("ajax") || !buttonObj.containsKey("target")) {
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Map<String, String> tag = (Map<String, String>) view.getTag();
                    String url = tag.get("action");
                    if (!TextUtils.isEmpty(url)) {
                        // Same server call as the single row: "./w?a=1" is requested as the portal
                        // domain plus "/r/w?a=1", and whatever the outcome, refreshByMes redraws
                        // and re-fetches.
                        new AslpAsyncTask(new CallBackWithProgress((Activity) mContext, getString(R.string.portal_app_commitloading)) {
                            @Override
                            protected void onSuccess(JSONObject root) {
                                ActivityMessageDetail3.this.refreshByMes(message);
                            }

                            @Override
                            public void onError(AslpError error) {
                                super.onError(error);
                                ActivityMessageDetail3.this.refreshByMes(message);
                            }

                            @Override
                            public void onFailer(int errCode, String message1) {
                                super.onFailer(errCode, message1);
                                ActivityMessageDetail3.this.refreshByMes(message);
                            }
                        }).execute(PortalEnv.getInstance().getDomain(ActivityMessageDetail3.this.mContext) + "/r" + url.substring(1, url.length()));
                    }
                }
            });
        } else if (buttonObj.containsKey("target") && buttonObj.getString("target").equals("app")) {
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> tag = (Map<String, String>) view.getTag();
                    String action = tag.get("action");
                    String actionError = ActivityMessageDetail3.this.getString(R.string.portal_app_noanzhuang);
                    if (tag.containsKey("actionError"))
                        actionError = tag.get("actionError");
                    String sidStr = "";
                    try {
                        // The sid is read from the text after the first colon, and any sid found
                        // is replaced throughout the action by the current session sid.
                        if (action.contains(":")) {
                            int schemeMark = action.indexOf(":");
                            sidStr = action.substring(schemeMark + 1, action.length());
                        }
                        Uri uri = Uri.parse(sidStr);
                        String sid = uri.getQueryParameter("sid");
                        if (sid != null) {
                            String replacedAction = action.replaceAll(sid, PortalEnv.getInstance().getSid());

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(replacedAction));
                            intent.putExtra("domain", PortalEnv.getInstance().getDomain(ActivityMessageDetail3.this.mContext));
                            // Credentials are added only when restrictToSameSigner returns true;
                            // otherwise the data falls back to the unreplaced action.
                            if (PackageUtil.restrictToSameSigner(intent)) {
                                intent.putExtra("token", PortalEnv.getInstance().getSid());
                                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            } else {
                                intent.setData(Uri.parse(action));
                            }
                            if (action.equals("com.evvalio.apps.mydriver.android")) {
                                intent.putExtra("share", true);
                            }
                            if (ActivityMessageDetail3.this.mContext instanceof MessageListActivity)
                                ((MessageListActivity) ActivityMessageDetail3.this.mContext)
                                        .startActivityByMessageModel(message);
                            ActivityMessageDetail3.this.mContext.startActivity(intent);
                        } else {
                            // With no sid, the action is used as the data URI as it stands.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                            intent.putExtra("domain", PortalEnv.getInstance().getDomain(ActivityMessageDetail3.this.mContext));
                            if (PackageUtil.restrictToSameSigner(intent)) {
                                intent.putExtra("token", PortalEnv.getInstance().getSid());
                                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            }
                            if (ActivityMessageDetail3.this.mContext instanceof MessageListActivity)
                                ((MessageListActivity) ActivityMessageDetail3.this.mContext)
                                        .startActivityByMessageModel(message);
                            ActivityMessageDetail3.this.mContext.startActivity(intent);

                        }
                    } catch (ActivityNotFoundException e) {
                        try {
                            // Retried as an intent action name; a second ActivityNotFoundException
                            // shows actionError in a short toast.
                            Intent intent = new Intent(action);
                            intent.putExtra("domain", PortalEnv.getInstance().getDomain(ActivityMessageDetail3.this.mContext));
                            if (PackageUtil.restrictToSameSigner(intent)) {
                                intent.putExtra("token", PortalEnv.getInstance().getSid());
                                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            }
                            if (action.equals("com.evvalio.apps.mydriver.android")) {
                                intent.putExtra("share", true);
                            }
                            if (ActivityMessageDetail3.this.mContext instanceof MessageListActivity)
                                ((MessageListActivity) ActivityMessageDetail3.this.mContext)
                                        .startActivityByMessageModel(message);

                            ActivityMessageDetail3.this.mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e1) {
                            Toast.makeText(view.getContext(), actionError, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            });
        } else if (buttonObj.containsKey("target") && buttonObj.getString("target").equals("_blank")) {
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> tag = (Map<String, String>) view.getTag();
                    String url = tag.get("action");
                    if (!TextUtils.isEmpty(url)) {
                        // Expand relative "./w" actions against the portal domain
                        if (url.startsWith("./w")) {
                            // A "./w" prefix expands to the portal domain plus "/r/w", so
                            // "./w/page" becomes the domain followed by "/r/w/page"; results not
                            // starting with http are then ignored.
                            url = url.replaceFirst("./w", PortalEnv.getInstance().getDomain(MyApplication.getInstance()) + "/r/w");
                        }
                        if (url.startsWith("http") || url.startsWith("https")) {
                            try {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                String sid = uri.getQueryParameter("sid");
                                // The sid is swapped for the session sid only on portal-host URLs
                                // that carry one.
                                if (sid == null || !isPortalUrl(uri)) {
                                    intent.setData(Uri.parse(url));
                                } else {
                                    intent.setData(Uri.parse(url.replaceAll(sid, PortalEnv.getInstance().getSid())));
                                }
                                if (ActivityMessageDetail3.this.mContext instanceof MessageListActivity)
                                    ((MessageListActivity) ActivityMessageDetail3.this.mContext)
                                            .startActivityByMessageModel(message);

                                ActivityMessageDetail3.this.mContext.startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(ActivityMessageDetail3.this.mContext, url);
                            }
                        }
                    }
                }
            });
        } else if (buttonObj.containsKey("target") && buttonObj.getString("target").equals("mainFrame")) {
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> tag = (Map<String, String>) view.getTag();
                    String url = tag.get("action");
                    if (!TextUtils.isEmpty(url)) {
                        // Expand relative "./w" actions against the portal domain
                        if (url.startsWith("./w")) {
                            url = url.replaceFirst("./w", PortalEnv.getInstance().getDomain(MyApplication.getInstance()) + "/r/w");
                        }
                        if (url.startsWith("http") || url.startsWith("https")) {
                            try {
                                Intent intent = new Intent();
                                Uri uri = Uri.parse(url);
                                String sid = uri.getQueryParameter("sid");
                                if (sid == null || !isPortalUrl(uri)) {
                                    intent.setData(Uri.parse(url));
                                } else {
                                    intent.setData(Uri.parse(url.replaceAll(sid, PortalEnv.getInstance().getSid())));
                                }
                                // The explicit class makes the URL load in the in-app web view
                                // with the browser flag off and an empty title, and no
                                // startActivityByMessageModel call is made.
                                intent.setClass(ActivityMessageDetail3.this.mContext, ActivityCordovaWeb.class);
                                intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                                intent.putExtra(ActivityWeb.TAG_TITLE, "");
                                ActivityMessageDetail3.this.mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(ActivityMessageDetail3.this.mContext, url);
                            }
                        }
                    }
                }
            });
        }
    }
}

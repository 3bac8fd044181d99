/*
 * Renders one AwsMessage as a card in the message list and wires every touch on it. bindData sets
 * the header visibility, the time, title and sender, then parses getMessageContent as JSON to pick
 * the body text and up to two action buttons. It then switches the card between multi-select
 * wiring and a long-press menu according to adapter.isMul(). Each button's "target" field chooses
 * its click path: a background request followed by refresh, an ACTION_VIEW intent carrying session
 * extras from PortalEnv, an external view of a web URL, or ActivityCordovaWeb. In multi-select
 * mode, taps on the card, the check column and buttons with a recognised target post an
 * AwsMessageClickEvent named "MessageSelectClick" on the default EventBus instead of acting. The
 * selection set lives in the adapter, and several paths cast mContext to Activity or
 * MessageListActivity, so the holder expects to be created with that activity.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.adapter.MessageAdapter3;
import com.evvalio.byod.portal.modelkit.common.http.CallBackWithProgress;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpAsyncTask;
import com.evvalio.byod.portal.modelkit.common.http.aslp.AslpError;
import com.evvalio.byod.portal.modelkit.common.util.DoubleKeyValueMap;
import com.evvalio.byod.portal.modelkit.common.util.ToastUtil;
import com.evvalio.byod.portal.modelkit.message.MessageListActivity;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;
import com.evvalio.byod.portal.modelkit.other.ActivityWeb;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.eventbus.event.AwsMessageClickEvent;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.model.AwsMessage;
import com.evvalio.byod.portal.modellib.model.MessageModel;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.byod.portal.util.TimeUtils;
import com.evvalio.byod.portal.util.UtilDate;
import com.evvalio.modules.choosepersonmodule.ui.base.CallBackWithProgress2;
import com.evvalio.modules.choosepersonmodule.ui.widget.DialogSheetMenu;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cn.watermark.MarkConst;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc:消息item
 */

public class MessageViewHolder extends CommonHolder<AwsMessage> {
        public static final int REQUEST_OPEN_MESSAGE = 1001;

        /**
         * Static and public, so every holder shares one map, and any code that changes it affects
         * them all; the static block below fills it once when the class loads, mapping app ids to
         * display names.
         */
        public static HashMap<String, String> appNamesHashMap = new HashMap<>();

    static {
        // Most ids are registered twice, bare and with the ".android" suffix, so both forms
        // resolve to the same name; the notification id is registered only in its bare form.
        appNamesHashMap.put("com.evvalio.apps.profile", "个人主页");
        appNamesHashMap.put("com.evvalio.apps.profile.android", "个人主页");
        appNamesHashMap.put("com.evvalio.apps.processcenter", "流程中心");
        appNamesHashMap.put("com.evvalio.apps.processcenter.android", "流程中心");
        appNamesHashMap.put("com.evvalio.apps.notepad", "记事本");
        appNamesHashMap.put("com.evvalio.apps.notepad.android", "记事本");
        appNamesHashMap.put("com.evvalio.apps.network", "工作网络");
        appNamesHashMap.put("com.evvalio.apps.network.android", "工作网络");
        appNamesHashMap.put("com.evvalio.apps.entaddress", "单位通讯录");
        appNamesHashMap.put("com.evvalio.apps.entaddress.android", "单位通讯录");
        appNamesHashMap.put("com.evvalio.apps.crg", "需求提报");
        appNamesHashMap.put("com.evvalio.apps.crg.android", "需求提报");
        appNamesHashMap.put("com.evvalio.apps.vote", "投票调查");
        appNamesHashMap.put("com.evvalio.apps.vote.android", "投票调查");
        appNamesHashMap.put("com.evvalio.byod.portal", "门户");
        appNamesHashMap.put("com.evvalio.byod.portal.android", "门户");
        appNamesHashMap.put("com.evvalio.apps.notification", "通知中心");
    }

    /**
     * showMenuItem replaces this on every long press, so it refers only to the most recently built
     * sheet.
     */
    private DialogSheetMenu menu;


    /**
     * Kept from the constructor. The ajax button path casts it to Activity and refresh casts it to
     * MessageListActivity without a check, so those paths need the holder to be created with that
     * activity.
     */
    private Context mContext;
    /**
     * Supplies the multi-select flag, the shared selection set, the row list and item removal.
     * bindData reads isMul() on each bind, so a mode change reaches this row only when it is bound
     * again.
     */
    MessageAdapter3 adapter;
    /**
     * Two-key lookup from app id and day to a count, read by getAppMessageCountInDay.
     */
    DoubleKeyValueMap<String, Long, Integer> countMaps = new DoubleKeyValueMap<>();
    /**
     * These initializers run after the CommonHolder constructor has returned, so itemView already
     * holds the inflated row; each view is found once per holder and reused for every message
     * bound to it.
     */
    LinearLayout unreadTitleLay = (LinearLayout) itemView.findViewById(R.id.unread_title);
    LinearLayout readedTitleLay = (LinearLayout) itemView.findViewById(R.id.readed_title);
    TextView sendTimeGrayText = (TextView) itemView.findViewById(R.id.send_time_text);
    TextView msgTitle = (TextView) itemView.findViewById(R.id.message_title);
    TextView msgTime = (TextView) itemView.findViewById(R.id.message_time);
    TextView msgFrom = (TextView) itemView.findViewById(R.id.message_send_name);
    TextView msgContent = (TextView) itemView.findViewById(R.id.message_content);
    /**
     * Outer container for both button layouts; hidden when the parsed content lists no buttons.
     */
    LinearLayout allBtnLay = (LinearLayout) itemView.findViewById(R.id.btn_lay);
    /**
     * Used when exactly one button is present; the whole layout is the click target, and
     * singleBtnIcon shows whether the button has an action.
     */
    RelativeLayout singleBtnLay = (RelativeLayout) itemView.findViewById(R.id.single_btn_lay);
    TextView singleBtnText = (TextView) itemView.findViewById(R.id.single_btn_text);
    ImageView singleBtnIcon = (ImageView) itemView.findViewById(R.id.single_btn_icon);


    /**
     * Used when two or more buttons are present; here the two text views themselves carry the
     * click listeners.
     */
    LinearLayout mulBtnLay = (LinearLayout) itemView.findViewById(R.id.mul_btn_lay);
    TextView mulBtnText1 = (TextView) itemView.findViewById(R.id.mul_btn_text1);
    TextView mulBtnText2 = (TextView) itemView.findViewById(R.id.mul_btn_text2);

    /**
     * In multi-select mode the card takes select taps; otherwise a long press on it opens the
     * delete menu.
     */
    CardView msgCardView = (CardView) itemView.findViewById(R.id.message_card);

    LinearLayout checkAllLay = (LinearLayout) itemView.findViewById(R.id.check_all_lay);
    /**
     * Shows whether the message is in adapter.getSelectModels(); its state is restored on each
     * bind.
     */
    CheckBox checkMes = (CheckBox) itemView.findViewById(R.id.message_check);
    /**
     * Check column, visible only in multi-select mode.
     */
    LinearLayout checkLay = (LinearLayout) itemView.findViewById(R.id.sys_message_check);

    /**
     * Hands the row layout id and the parent to CommonHolder; the context must be the hosting
     * activity for the button and menu paths.
     */
    public MessageViewHolder(Context context, ViewGroup viewGroup, MessageAdapter3 adapter) {
        super(context, viewGroup, R.layout.adapter_message);
        this.mContext = context;
        this.adapter = adapter;
    }

    /**
     * Delegates to TimeUtils to turn an epoch-millisecond time into a day value.
     */
    private long millis2day(long millis) {
        return TimeUtils.millis2day(millis);
    }

    /**
     * Returns the count from MessageDao's per-day query, filtered by the status of msgModel, the
     * app id and the day.
     */
    private int getAppMessageCountInDay(String appId, long day,MessageModel msgModel) {

            Integer num = countMaps.get(appId, day);

        return MessageDao.getInstance(MyApplication.getInstance()).getAppMessageCountByDay(msgModel.getMsgStatus(), appId, day);
    }


    /**
     * Called for every position bound to this holder. Holders are recycled, so most visibilities
     * and listeners that vary by message are set in both directions here rather than only when
     * they apply.
     */
    @Override
    public void bindData(final AwsMessage message) {
        // Only the first row of each read-state group shows a header: a first unread row shows the
        // unread header, a first read row shows the read header, and every other row hides both,
        // so a recycled header row does not keep its header.
        if (message.isFirst()&&!message.isReaded()) {
                readedTitleLay.setVisibility(View.GONE);
                unreadTitleLay.setVisibility(View.VISIBLE);
        } else if (message.isFirst()&&message.isReaded()){
                unreadTitleLay.setVisibility(View.GONE);
                readedTitleLay.setVisibility(View.VISIBLE);
        }else{
                unreadTitleLay.setVisibility(View.GONE);
                readedTitleLay.setVisibility(View.GONE);
        }
        // The gray send-time text and msgTime are both formatted from getLastMessageTime by
        // UtilDate.getNewChatTime.
        String sendTime = UtilDate.getNewChatTime(message.getLastMessageTime());
        sendTimeGrayText.setText(sendTime);


        String content = "";

        if (TextUtils.isEmpty(content)) {
            content = message.getMessageTitle();
        }

        // When the title contains the fixed marker text and the message has an app name, every
        // occurrence of the marker is replaced by that name. For example, a title "A <marker> B"
        // with app name "Notes" becomes "A Notes B"; a message with no app name keeps its title
        // unchanged.
        if (content.contains("工作网络") && !TextUtils.isEmpty(message.getAppName())) {
            if (content.contains("工作网络")) {
                content = content.replaceAll("工作网络", message.getAppName());
            }
        }
        msgTitle.setText(content);


        String messageTimeText = UtilDate.getNewChatTime(message.getLastMessageTime());
        msgTime.setText(messageTimeText);

        String appNameText = "";
        // Falls back to a blank sender when getMessageFrom is empty or null, so a recycled row
        // does not keep the previous sender.
        msgFrom.setText(!TextUtils.isEmpty(message.getMessageFrom()) ? message.getMessageFrom() : appNameText);

        // Any exception in JSON parsing or field access is printed and ends this block, so the
        // body text and button area are not updated for that message. The selection wiring after
        // the catch still runs.
        try {
            String template = null;


            template = message.getMessageContent();

            // When the content is empty, this bind changes neither the body text nor the button
            // layouts.
            if (!TextUtils.isEmpty(message.getMessageContent())) {
                JSONObject jsonObject = JSON.parseObject(template);

                // Type 2 builds its body from the "appName" field followed by the
                // portal_app_update string. Every branch passes its text through
                // StringUtil.matcherSearchSysTitle before display.
                if (message.getMsgType() == 2) {
                        String appName = jsonObject.getString("appName");
                        String notifyContent = appName + MyApplication.getInstance().getString(R.string.portal_app_update);
                        String newContent = StringUtil.matcherSearchSysTitle(notifyContent);
                        msgContent.setText(newContent);
                } else if(message.getMsgType() == 3){
                    // Type 3 prefers "notifyContent", then "content", and otherwise shows the raw
                    // template. A notifyContent that begins with "{" is parsed again and its
                    // "data" field is shown, so {"notifyContent":"{\"data\":\"Hi\"}"} displays
                    // "Hi".
                    String notifyContent = template;
                    if(jsonObject.containsKey("notifyContent")){
                        notifyContent = jsonObject.getString("notifyContent");
                        if(notifyContent.startsWith("{")){
                            JSONObject js = JSON.parseObject(notifyContent);
                            notifyContent = js.getString("data");
                        }
                    }else if(jsonObject.containsKey("content")){
                            notifyContent = jsonObject.getString("content");
                    }
                    String newContent = StringUtil.matcherSearchSysTitle(notifyContent);
                    msgContent.setText(newContent);
                }else {

                        // Other types take the body straight from the "notifyContent" field.
                        String appName = jsonObject.getString("notifyContent");

                        String newContent = StringUtil.matcherSearchSysTitle(appName);
                        msgContent.setText(newContent);
                    }


                // The button count chooses the layout. Two or more use the two-button row and show
                // only the first two; exactly one uses the single layout; an empty array hides all
                // three containers. With three buttons, indexes 0 and 1 are shown and index 2 is
                // dropped.
                if (jsonObject.containsKey("buttons")) {
                    JSONArray buttonsArray = jsonObject.getJSONArray("buttons");
                    if (buttonsArray.size() >= 2) {
                        // Index 0 goes to the first text view and index 1 to the second.
                        for (int i = 0; i < 2; i++) {
                            if (i == 0) {
                                initButtons(message, buttonsArray.getJSONObject(i), mulBtnText1);
                            } else {
                                initButtons(message, buttonsArray.getJSONObject(i), mulBtnText2);
                            }
                        }
                        allBtnLay.setVisibility(View.VISIBLE);
                        singleBtnLay.setVisibility(View.GONE);
                        mulBtnLay.setVisibility(View.VISIBLE);
                    } else if (buttonsArray.size() == 1) {
                        allBtnLay.setVisibility(View.VISIBLE);
                        // The layout overload is used so the whole single layout is clickable and
                        // singleBtnIcon follows whether the button has an action.
                        initButtons(message, buttonsArray.getJSONObject(0), singleBtnLay, singleBtnText);
                        mulBtnLay.setVisibility(View.GONE);
                        singleBtnLay.setVisibility(View.VISIBLE);
                    } else {
                        allBtnLay.setVisibility(View.GONE);
                        singleBtnLay.setVisibility(View.GONE);
                        mulBtnLay.setVisibility(View.GONE);
                    }
                } else {
                    // No "buttons" key hides all three containers, the same as an empty array.
                    allBtnLay.setVisibility(View.GONE);
                    singleBtnLay.setVisibility(View.GONE);
                    mulBtnLay.setVisibility(View.GONE);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //初始化多选
        if (adapter.isMul()) {
            // Multi-select mode shows the check column and turns every tap on the card into a
            // select event instead of an open.
            checkLay.setVisibility(View.VISIBLE);
            // Returning true on ACTION_UP stops the card's own touch handling from also performing
            // a click for that gesture, so a tap posts one select event. The isMul() recheck makes
            // this listener do nothing if it is still attached after the adapter leaves
            // multi-select mode, because the single-mode branch does not remove it.
            msgCardView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!adapter.isMul()) {
                        return false;
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        AwsMessageClickEvent messageClickEvent = new AwsMessageClickEvent("MessageSelectClick");
                        messageClickEvent.setAction("MessageSelectClick");
                        messageClickEvent.setEventObject(message);
                        EventBus.getDefault().post(messageClickEvent);
                        return true;
                    }
                    return false;
                }
            });
            // Covers clicks that do not come through the touch listener, such as performClick
            // calls, with the same select event.
            msgCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AwsMessageClickEvent messageClickEvent = new AwsMessageClickEvent("MessageSelectClick");
                    messageClickEvent.setAction("MessageSelectClick");
                    messageClickEvent.setEventObject(message);
                    EventBus.getDefault().post(messageClickEvent);
                }
            });
            // The old listener is cleared before setChecked, so restoring the box for a recycled
            // row does not fire the listener bound for a previous message.
            if (adapter.getSelectModels().contains(message)) {
                checkMes.setOnCheckedChangeListener(null);
                checkMes.setChecked(true);
            } else {
                checkMes.setOnCheckedChangeListener(null);
                checkMes.setChecked(false);
            }
            // Returns early when the box already agrees with the selection set, that is checked
            // and present or unchecked and absent; in the other two cases it posts a select event
            // for this message.
            checkMes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (adapter.getSelectModels().contains(message)) {
                            return;
                        }
                        if (adapter.getSelectModels().contains(message)) {
                            adapter.getSelectModels().remove(message);
                        }
                    } else {
                        if (!adapter.getSelectModels().contains(message)) {
                            return;
                        }
                        if (!adapter.getSelectModels().contains(message)) {
                            adapter.getSelectModels().add(message);
                        }
                    }
                    AwsMessageClickEvent messageClickEvent = new AwsMessageClickEvent("MessageSelectClick");
                    messageClickEvent.setAction("MessageSelectClick");
                    messageClickEvent.setEventObject(message);
                    EventBus.getDefault().post(messageClickEvent);
                }
            });
            // The area around the checkbox posts the same select event as the card.
            checkAllLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AwsMessageClickEvent messageClickEvent = new AwsMessageClickEvent("MessageSelectClick");
                    messageClickEvent.setAction("MessageSelectClick");
                    messageClickEvent.setEventObject(message);
                    EventBus.getDefault().post(messageClickEvent);
                }
            });
            // Long press is removed so the delete menu cannot open while selecting.
            msgCardView.setOnLongClickListener(null);
        } else {
            // Single mode hides the check column, drops the select click listeners and opens the
            // delete menu on long press.
            checkLay.setVisibility(View.GONE);
            checkAllLay.setOnClickListener(null);
            msgCardView.setOnClickListener(null);
            msgCardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // showMenuItem does nothing unless mContext is a MessageListActivity.
                    // Returning false reports the long press as not consumed.
                    showMenuItem(message.getMessageId(), message);
                    return false;
                }
            });
        }

    }

    /**
     * Reloads the message by id and conversation type through AwsClient and hands the new copy to
     * MessageListActivity.handlerRun. Errors are ignored, so the row keeps its current data. The
     * ajax button path calls this after every request, whatever the outcome.
     */
    private void refresh(AwsMessage model) {
        AwsClient.ResultCallback updateResultCallback = new AwsClient.ResultCallback<AwsMessage>() {

            @Override
            public void onSuccess(AwsMessage message1) {
                //通知activity刷新当前message
                ((MessageListActivity) mContext).handlerRun(message1);
            }

            @Override
            public void onError(com.evvalio.byod.portal.modellib.http.aslp.AslpError error) {

            }
        };
        AwsClient.getAwsMessage(false, model.getMessageId(), model.getAwsConversationType(), updateResultCallback);
    }

    /**
     * Sets up the single-button layout from one button JSON object: label color and text, a tag
     * map with "action" and an optional "actionError", the icon and clickable state, and then one
     * click listener chosen by "target". The click handlers read the action from the view tag at
     * click time, so they use the values stored by the latest bind of this layout.
     */
    private void initButtons(final AwsMessage message, JSONObject jsonObject, final RelativeLayout btnLay, TextView btnName) {
        // "blue" maps to #4aa8f8; "red", any other value, a null value or an absent "color" key
        // all give #FF4081.
        if (jsonObject.containsKey("color")) {
            String textColor = jsonObject.getString("color");
            if (textColor != null && textColor.equals("blue")) {
                btnName.setTextColor(Color.parseColor("#4aa8f8"));
            } else if (textColor != null && textColor.equals("red")) {
                btnName.setTextColor(Color.parseColor("#FF4081"));
            } else {
                btnName.setTextColor(Color.parseColor("#FF4081"));
            }
        } else {
            btnName.setTextColor(Color.parseColor("#FF4081"));
        }
        btnName.setText(jsonObject.getString("name"));
        // The map is kept on the view as its tag, so the click listeners look the action up from
        // the view rather than capturing it.
        Map<String, String> tagMap = new HashMap();
        tagMap.put("action", jsonObject.getString("action"));
        // With an empty or null action, the icon is hidden and the layout is made unclickable with
        // a transparent background. For the four recognised targets, the code below sets the
        // background again and attaches a click listener, which on Android also makes the view
        // clickable again, so these settings last only for other target values.
        if (TextUtils.isEmpty(tagMap.get("action"))) {
            singleBtnIcon.setVisibility(View.INVISIBLE);
            btnLay.setClickable(false);
            btnLay.setBackgroundColor(0);
        } else {
            singleBtnIcon.setVisibility(View.VISIBLE);
            btnLay.setClickable(true);
            btnLay.setBackgroundResource(R.drawable.custom_btn);
        }

        // Stored only when present; the "app" path shows it as the toast text when no activity can
        // handle the action.
        if (jsonObject.containsKey("actionError")) {
            tagMap.put("actionError", jsonObject.getString("actionError"));
        }
        btnLay.setTag(tagMap);
        // && binds tighter than ||, so this reads as "target equals ajax" or "no target key at
        // all"; both send the action as a background request.
        if (jsonObject.containsKey("target") && jsonObject.getString("target").equals("ajax") || !jsonObject.containsKey("target")) {
            btnLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> tagMap = (Map<String, String>) v.getTag();
                    String action = tagMap.get("action");
                    if (!TextUtils.isEmpty(action)) {
                        // The progress callback is given mContext cast to Activity. Success, error
                        // and failure all end in refresh, so the row is reloaded after the request
                        // whatever its result; error and failure first run the base callback's
                        // handling.
                        AsyncTask request = new AslpAsyncTask(new CallBackWithProgress((Activity) mContext, mContext.getString(R.string.portal_app_commitloading)) {
                            @Override
                            public void onError(AslpError error) {
                                super.onError(error);
                                refresh(message);
                            }

                            @Override
                            public void onFailer(int code, String msg) {
                                super.onFailer(code, msg);
                                refresh(message);
                            }

                            @Override
                            protected void onSuccess(JSONObject result) {
                                refresh(message);
                            }
                        });
                        // An action that does not start with "http" is taken as relative: its
                        // first character is dropped and the rest is appended to the portal domain
                        // plus "/r". For example, "./w?cmd=x" becomes domain + "/r/w?cmd=x".
                        if (!action.startsWith("http") && !action.startsWith("https")) {
                            request.executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    new String[]{PortalEnv.getInstance().getDomain(mContext) + "/r" + action.substring(1, action.length())});
                        } else {
                            request.executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    new String[]{action});
                        }
                    }

                }
            });
            // In multi-select mode, the request listener just set is replaced, so tapping the
            // button selects the message instead of running the action, and the white color
            // resource is drawn behind it. Otherwise the custom_btn drawable is used.
            if (adapter.isMul()) {
                btnLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AwsMessageClickEvent messageStringEvent = new AwsMessageClickEvent("MessageSelectClick");
                        messageStringEvent.setAction("MessageSelectClick");
                        messageStringEvent.setEventObject(message);
                        EventBus.getDefault().post(messageStringEvent);
                    }
                });
                btnLay.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
            } else {
                btnLay.setBackground(ContextCompat.getDrawable(mContext, R.drawable.custom_btn));
            }
        } else if (jsonObject.containsKey("target") && jsonObject.getString("target").equals("app")) {
            // The "app" target opens the action through an ACTION_VIEW intent carrying the portal
            // domain and, when allowed, the session values.
            btnLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> tagMap = (Map<String, String>) v.getTag();
                    String action = tagMap.get("action");

                    // The toast text defaults to the portal_app_noanzhuang string unless the
                    // button supplied "actionError".
                    String toastStr = MyApplication.getInstance().getString(R.string.portal_app_noanzhuang);
                    if (tagMap.containsKey("actionError")) {
                        toastStr = tagMap.get("actionError");
                    }
                    try {

                        String action1 = "";
                        if (action.contains(":")) {
                            action1 = action.substring(action.indexOf(":") + 1, action.length());
                        }

                        Uri parse = Uri.parse(action1);
                        String sid = parse.getQueryParameter("sid");

                        if (sid != null) {
                            String replace = sid;
                            String replacedAction = action.replaceAll(replace, PortalEnv.getInstance().getSid());

                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(replacedAction));
                            intent.putExtra("domain", PortalEnv.getInstance().getDomain(mContext));
                            // The token, sid and uid extras are added only when
                            // PackageUtil.restrictToSameSigner returns true for the intent.
                            // Otherwise the intent data is set back to the unmodified action, so
                            // the sid value from the message stays in the URI.
                            if (PackageUtil.restrictToSameSigner(intent)) {
                                intent.putExtra("token", PortalEnv.getInstance().getSid());
                                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            } else {
                                intent.setData(Uri.parse(action));
                            }
                            // This one fixed action id also gets a "share" extra set to true.
                            if (action.equals("com.evvalio.apps.mydriver.android")) {
                                intent.putExtra("share", true);
                            }
                            // Watermark marks and MarkConst.markTextColor are passed on only when
                            // PortalEnv holds a non-empty marks list.
                            if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                                intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                                intent.putExtra("markColor", MarkConst.markTextColor);
                            }
                            // The list activity is told which message is being opened before the
                            // new activity starts; other context types skip this notice.
                            if (mContext instanceof MessageListActivity) {
                                ((MessageListActivity) mContext).startActivityByMessageModel(message);
                            }
                            mContext.startActivity(intent);

                        } else {
                            // Without a sid, the action URI is used as given, with the same
                            // domain, session, watermark and share extras.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(action));
                            intent.putExtra("domain", PortalEnv.getInstance().getDomain(mContext));
                            if (PackageUtil.restrictToSameSigner(intent)) {
                                intent.putExtra("token", PortalEnv.getInstance().getSid());
                                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            }
                            if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                                intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                                intent.putExtra("markColor", MarkConst.markTextColor);
                            }
                            if (action.equals("com.evvalio.apps.mydriver.android")) {
                                intent.putExtra("share", true);
                            }
                            if (mContext instanceof MessageListActivity) {
                                ((MessageListActivity) mContext).startActivityByMessageModel(message);
                            }
                            mContext.startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {
                        // If no activity handles the URI, the action string is retried as an
                        // intent action name with the same extras; if that also finds no handler,
                        // toastStr is shown. Other exception types are not caught here.
                        try {
                            Intent intent = new Intent(action);
                            intent.putExtra("domain", PortalEnv.getInstance().getDomain(mContext));
                            if (PackageUtil.restrictToSameSigner(intent)) {
                                intent.putExtra("token", PortalEnv.getInstance().getSid());
                                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            }

                            if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                                intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                                intent.putExtra("markColor", MarkConst.markTextColor);
                            }
                            if (action.equals("com.evvalio.apps.mydriver.android")) {
                                intent.putExtra("share", true);
                            }
                            if (mContext instanceof MessageListActivity) {
                                ((MessageListActivity) mContext).startActivityByMessageModel(message);
                            }
                            mContext.startActivity(intent);

                        } catch (ActivityNotFoundException e2) {
                            Toast.makeText(v.getContext(), toastStr,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // As in the ajax branch, multi-select mode replaces the launch listener with the
            // select event and a white background.
            if (adapter.isMul()) {
                btnLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AwsMessageClickEvent messageStringEvent = new AwsMessageClickEvent("MessageSelectClick");
                        messageStringEvent.setAction("MessageSelectClick");
                        messageStringEvent.setEventObject(message);
                        EventBus.getDefault().post(messageStringEvent);
                    }
                });
                btnLay.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
            } else {
                btnLay.setBackground(ContextCompat.getDrawable(mContext, R.drawable.custom_btn));
            }
        } else if (jsonObject.containsKey("target") && jsonObject.getString("target").equals("_blank")) {
            // The "_blank" target opens the action with a plain ACTION_VIEW intent, so the system
            // picks a handler such as a browser.
            btnLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> tagMap = (Map<String, String>) v.getTag();
                    String action = tagMap.get("action");
                    if (!TextUtils.isEmpty(action)) {
                        // A "./w" prefix is expanded to the portal domain plus "/r/w"; for
                        // example, "./w?sid=old" becomes domain + "/r/w?sid=old", and its sid
                        // value is then swapped for the current one below.
                        if (action.startsWith("./w")) {
                            action = action.replaceFirst("./w", PortalEnv.getInstance().getDomain(MyApplication.getInstance()) + "/r/w");
                        }
                        // Actions that still do not start with "http" after expansion are ignored
                        // without any message.
                        if (action.startsWith("http") || action.startsWith("https")) {
                            try {
                                Uri mmUri = Uri.parse(action);
                                Intent mmIntent = new Intent("android.intent.action.VIEW");
                                // The sid is read before any replacement; without a sid query
                                // value the URI is opened unchanged.
                                String sid = mmUri.getQueryParameter("sid");
                                if (sid == null) {
                                    mmIntent.setData(Uri.parse(action));
                                } else {
                                    mmIntent.setData(Uri.parse(action.replaceAll(sid, PortalEnv.getInstance().getSid())));
                                }
                                if (mContext instanceof MessageListActivity) {
                                    ((MessageListActivity) mContext).startActivityByMessageModel(message);
                                }
                                mContext.startActivity(mmIntent);
                            } catch (Exception e) {
                                // Any failure, including no handler for the URI, is printed, and
                                // the action text itself is shown as a toast.
                                e.printStackTrace();
                                ToastUtil.showToast(mContext, action);
                            }
                        }
                    }

                }
            });
            // The same multi-select replacement as the other targets: a select event and a white
            // background.
            if (adapter.isMul()) {
                btnLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AwsMessageClickEvent messageStringEvent = new AwsMessageClickEvent("MessageSelectClick");
                        messageStringEvent.setAction("MessageSelectClick");
                        messageStringEvent.setEventObject(message);
                        EventBus.getDefault().post(messageStringEvent);
                    }
                });
                btnLay.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
            } else {
                btnLay.setBackground(ContextCompat.getDrawable(mContext, R.drawable.custom_btn));
            }
        } else if (jsonObject.containsKey("target") && jsonObject.getString("target").equals("mainFrame")) {
            // The "mainFrame" target loads the URL inside ActivityCordovaWeb instead of an
            // external handler, after the same "./w" expansion and sid swap as "_blank".
            btnLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> tagMap = (Map<String, String>) v.getTag();
                    String action = tagMap.get("action");
                    if (!TextUtils.isEmpty(action)) {
                        if (action.startsWith("./w")) {
                            action = action.replaceFirst("./w", PortalEnv.getInstance().getDomain(MyApplication.getInstance()) + "/r/w");
                        }
                        if (action.startsWith("http") || action.startsWith("https")) {
                            try {

                                // A bare intent is enough because its class is set explicitly
                                // below.
                                Intent intent = new Intent();
                                Uri parse = Uri.parse(action);
                                String sid = parse.getQueryParameter("sid");
                                if (sid == null) {
                                    intent.setData(Uri.parse(action));
                                } else {
                                    intent.setData(Uri.parse(action.replaceAll(sid, PortalEnv.getInstance().getSid())));
                                }
                                // The explicit class sends the intent straight to
                                // ActivityCordovaWeb; OPEN_BROWSER false and an empty TAG_TITLE
                                // are passed as its extras.
                                intent.setClass(mContext, ActivityCordovaWeb.class);
                                intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                                intent.putExtra(ActivityWeb.TAG_TITLE, "");
                                if (mContext instanceof MessageListActivity) {
                                    ((MessageListActivity) mContext).startActivityByMessageModel(message);
                                }
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(mContext, action);
                            }
                        }
                    }

                }
            });
            // The same multi-select replacement as the other targets.
            if (adapter.isMul()) {
                btnLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AwsMessageClickEvent messageStringEvent = new AwsMessageClickEvent("MessageSelectClick");
                        messageStringEvent.setAction("MessageSelectClick");
                        messageStringEvent.setEventObject(message);
                        EventBus.getDefault().post(messageStringEvent);
                    }
                });
                btnLay.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
            } else {
                btnLay.setBackground(ContextCompat.getDrawable(mContext, R.drawable.custom_btn));
            }
        }


    }

    /**
     * Builds and shows a cancelable bottom sheet with two items: delete this message, or start
     * multi-delete. Nothing happens unless mContext is a MessageListActivity.
     */
    private void showMenuItem(final String id, final AwsMessage model) {


        if (mContext instanceof MessageListActivity) {
            menu = new DialogSheetMenu((MessageListActivity) mContext);

            menu.builder().setCancelable(true).setCanceledOnTouchOutside(true);
            menu.addSheetItem(MyApplication.getInstance().getString(R.string.portal_conversion_del), null,
                    new DialogSheetMenu.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The server deletion runs first, through RequestHelper.deleteMessage;
                            // local changes are made only in onSuccess2.
                            CallBackWithProgress2 cb = new CallBackWithProgress2((MessageListActivity) mContext, mContext.getString(R.string.portal_entrust_del_load)) {
                                @Override
                                public void onSuccess2(String result) {
                                    // The local row is loaded by id and then deleted through
                                    // MessageDao.
                                    MessageDao.getInstance(MyApplication.getInstance()).deleteMessage(MessageDao.getInstance(MyApplication.getInstance()).getMessage(id));

                                    // If the deleted row carried its group's header, the header
                                    // passes to the first other row in list order with the same
                                    // read state. For [A first unread, B unread, C first read],
                                    // deleting A makes B first; if no such row exists, that group
                                    // shows no header.
                                    if (model.isFirst()) {
                                        for (AwsMessage awsMessage : adapter.getDataList()) {
                                            if (!model.getMessageId().equals(awsMessage.getMessageId())) {
                                                if (awsMessage.isReaded() == model.isReaded()) {
                                                    awsMessage.setFirst(true);
                                                    break;
                                                }
                                            }
                                        }

                                    }
                                    // Removes the row from the adapter, then posts an "update"
                                    // MessageStringEvent carrying the system-message action string
                                    // on the default EventBus.
                                    adapter.deletItem(model);
                                    MessageStringEvent messageStringEvent = new MessageStringEvent("update");
                                    messageStringEvent.setAction("com.evvalio.byod.portal.message.system");
                                    EventBus.getDefault().post(messageStringEvent);
                                }
                            };

                            RequestHelper.deleteMessage(mContext, id, cb);
                        }
                    })
                    .addSheetItem(MyApplication.getInstance().getString(R.string.portal_conversion_muldel), null,
                            new DialogSheetMenu.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Posts a "MessageMoreClick" event carrying this message; this
                                    // holder does not change the adapter mode itself.
                                    AwsMessageClickEvent messageStringEvent = new AwsMessageClickEvent("MessageMoreClick");
                                    messageStringEvent.setAction("MessageMoreClick");
                                    messageStringEvent.setEventObject(model);
                                    EventBus.getDefault().post(messageStringEvent);
                                }
                            });
            // The builder chain above configures this same menu instance, so it is shown only
            // after both items are added.
            menu.show();
        }


    }

    /**
     * Two-button counterpart of the layout overload, in which the text view is both label and
     * click target. It stores the same tag map and picks the listener by the same "target" rules,
     * but it does not touch singleBtnIcon or change clickability for an empty action.
     */
    private void initButtons(final AwsMessage message, JSONObject jsonObject, TextView btnName) {
        // The same color rule applies: "blue" gives #4aa8f8, and every other case gives #FF4081.
        if (jsonObject.containsKey("color")) {
            String textColor = jsonObject.getString("color");
            if (textColor != null && textColor.equals("blue")) {
                btnName.setTextColor(Color.parseColor("#4aa8f8"));
            } else if (textColor != null && textColor.equals("red")) {
                btnName.setTextColor(Color.parseColor("#FF4081"));
            } else {
                btnName.setTextColor(Color.parseColor("#FF4081"));
            }
        } else {
            btnName.setTextColor(Color.parseColor("#FF4081"));
        }
        btnName.setText(jsonObject.getString("name"));
        // Each click listener below reads this map back from the view tag.
        Map<String, String> tagMap = new HashMap();
        tagMap.put("action", jsonObject.getString("action"));
        if (jsonObject.containsKey("actionError")) {
            tagMap.put("actionError", jsonObject.getString("actionError"));
        }
        btnName.setTag(tagMap);
        // The same precedence as the layout overload: "ajax" or no "target" key sends a background
        // request.
        if (jsonObject.containsKey("target") && jsonObject.getString("target").equals("ajax") || !jsonObject.containsKey("target")) {
            btnName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> tagMap = (Map<String, String>) v.getTag();
                    String action = tagMap.get("action");
                    if (!TextUtils.isEmpty(action)) {
                        // Every outcome of the request ends in refresh(message), which reloads
                        // this row.
                        AsyncTask request = new AslpAsyncTask(new CallBackWithProgress((Activity) mContext, MyApplication.getInstance().getString(R.string.portal_app_commitloading)) {
                            @Override
                            public void onError(AslpError error) {
                                super.onError(error);
                                refresh(message);
                            }

                            @Override
                            public void onFailer(int code, String msg) {
                                super.onFailer(code, msg);
                                refresh(message);
                            }

                            @Override
                            protected void onSuccess(JSONObject result) {
                                refresh(message);
                            }
                        });
                        // Relative actions get the portal domain plus "/r" in place of their first
                        // character, as in the layout overload.
                        if (!action.startsWith("http") && !action.startsWith("https")) {
                            request.executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    new String[]{PortalEnv.getInstance().getDomain(mContext) + "/r" + action.substring(1, action.length())});
                        } else {
                            request.executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    new String[]{action});
                        }
                    }

                }
            });
            // In multi-select mode, the text view posts a select event instead and gets a white
            // background.
            if (adapter.isMul()) {
                btnName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AwsMessageClickEvent messageStringEvent = new AwsMessageClickEvent("MessageSelectClick");
                        messageStringEvent.setAction("MessageSelectClick");
                        messageStringEvent.setEventObject(message);
                        EventBus.getDefault().post(messageStringEvent);
                    }
                });
                btnName.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
            } else {
                btnName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.custom_btn));
            }
        } else if (jsonObject.containsKey("target") && jsonObject.getString("target").equals("app")) {
            // The "app" target uses ACTION_VIEW on the action URI, with a sid swap, session extras
            // and a fallback to an intent action name, as in the layout overload.
            btnName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> tagMap = (Map<String, String>) v.getTag();
                    String action = tagMap.get("action");

                    String toastStr = MyApplication.getInstance().getString(R.string.portal_app_noanzhuang);
                    if (tagMap.containsKey("actionError")) {
                        toastStr = tagMap.get("actionError");
                    }
                    try {

                        // The sid is read from the query of the text after the first colon.
                        String action1 = "";
                        if (action.contains(":")) {
                            action1 = action.substring(action.indexOf(":") + 1, action.length());
                        }

                        Uri parse = Uri.parse(action1);
                        String sid = parse.getQueryParameter("sid");

                        // The found sid value is replaced everywhere in the action by the current
                        // session sid before the URI is built.
                        if (sid != null) {
                            String replacedAction = action.replaceAll(sid, PortalEnv.getInstance().getSid());

                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(replacedAction));
                            intent.putExtra("domain", PortalEnv.getInstance().getDomain(mContext));
                            // Session extras are added only when restrictToSameSigner returns
                            // true; otherwise the unmodified action becomes the data again.
                            if (PackageUtil.restrictToSameSigner(intent)) {
                                intent.putExtra("token", PortalEnv.getInstance().getSid());
                                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            } else {
                                intent.setData(Uri.parse(action));
                            }
                            if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                                intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                                intent.putExtra("markColor", MarkConst.markTextColor);
                            }
                            if (action.equals("com.evvalio.apps.mydriver.android")) {
                                intent.putExtra("share", true);
                            }
                            // MessageListActivity is told about the message before the launch.
                            if (mContext instanceof MessageListActivity) {
                                ((MessageListActivity) mContext).startActivityByMessageModel(message);
                            }
                            mContext.startActivity(intent);

                        } else {
                            // Without a sid, the action is launched as given, with the domain and,
                            // when allowed, the session extras.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(action));
                            intent.putExtra("domain", PortalEnv.getInstance().getDomain(mContext));
                            if (PackageUtil.restrictToSameSigner(intent)) {
                                intent.putExtra("token", PortalEnv.getInstance().getSid());
                                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            }
                            if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                                intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                                intent.putExtra("markColor", MarkConst.markTextColor);
                            }
                            if (mContext instanceof MessageListActivity) {
                                ((MessageListActivity) mContext).startActivityByMessageModel(message);
                            }
                            mContext.startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {
                        // Retries the action as an intent action name; a second
                        // ActivityNotFoundException shows toastStr.
                        try {
                            Intent intent = new Intent(action);
                            intent.putExtra("domain", PortalEnv.getInstance().getDomain(mContext));
                            if (PackageUtil.restrictToSameSigner(intent)) {
                                intent.putExtra("token", PortalEnv.getInstance().getSid());
                                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
                            }

                            if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                                intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
                                intent.putExtra("markColor", MarkConst.markTextColor);
                            }
                            if (action.equals("com.evvalio.apps.mydriver.android")) {
                                intent.putExtra("share", true);
                            }
                            if (mContext instanceof MessageListActivity) {
                                ((MessageListActivity) mContext).startActivityByMessageModel(message);
                            }
                            mContext.startActivity(intent);

                        } catch (ActivityNotFoundException e2) {
                            Toast.makeText(v.getContext(), toastStr,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // The same multi-select replacement: a select event and a white background.
            if (adapter.isMul()) {
                btnName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AwsMessageClickEvent messageStringEvent = new AwsMessageClickEvent("MessageSelectClick");
                        messageStringEvent.setAction("MessageSelectClick");
                        messageStringEvent.setEventObject(message);
                        EventBus.getDefault().post(messageStringEvent);
                    }
                });
                btnName.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
            } else {
                btnName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.custom_btn));
            }
        } else if (jsonObject.containsKey("target") && jsonObject.getString("target").equals("_blank")) {
            // The "_blank" target expands "./w", requires an http prefix, swaps the sid and opens
            // the URI with ACTION_VIEW; failures show the action as a toast.
            btnName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> tagMap = (Map<String, String>) v.getTag();
                    String action = tagMap.get("action");
                    if (!TextUtils.isEmpty(action)) {
                        if (action.startsWith("./w")) {
                            action = action.replaceFirst("./w", PortalEnv.getInstance().getDomain(MyApplication.getInstance()) + "/r/w");
                        }
                        if (action.startsWith("http") || action.startsWith("https")) {
                            try {
                                Uri mmUri = Uri.parse(action);
                                Intent mmIntent = new Intent("android.intent.action.VIEW");
                                String sid = mmUri.getQueryParameter("sid");
                                if (sid == null) {
                                    mmIntent.setData(Uri.parse(action));
                                } else {
                                    mmIntent.setData(Uri.parse(action.replaceAll(sid, PortalEnv.getInstance().getSid())));
                                }
                                if (mContext instanceof MessageListActivity) {
                                    ((MessageListActivity) mContext).startActivityByMessageModel(message);
                                }
                                mContext.startActivity(mmIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(mContext, action);
                            }
                        }
                    }

                }
            });
            // The same multi-select replacement as the other targets.
            if (adapter.isMul()) {
                btnName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AwsMessageClickEvent messageStringEvent = new AwsMessageClickEvent("MessageSelectClick");
                        messageStringEvent.setAction("MessageSelectClick");
                        messageStringEvent.setEventObject(message);
                        EventBus.getDefault().post(messageStringEvent);
                    }
                });
                btnName.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
            } else {
                btnName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.custom_btn));
            }
        } else if (jsonObject.containsKey("target") && jsonObject.getString("target").equals("mainFrame")) {
            // The "mainFrame" target applies the same URL preparation and opens the result in
            // ActivityCordovaWeb with OPEN_BROWSER false.
            btnName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> tagMap = (Map<String, String>) v.getTag();
                    String action = tagMap.get("action");
                    if (!TextUtils.isEmpty(action)) {
                        if (action.startsWith("./w")) {
                            action = action.replaceFirst("./w", PortalEnv.getInstance().getDomain(MyApplication.getInstance()) + "/r/w");
                        }
                        if (action.startsWith("http") || action.startsWith("https")) {
                            try {

                                Intent intent = new Intent();
                                Uri parse = Uri.parse(action);
                                String sid = parse.getQueryParameter("sid");
                                if (sid == null) {
                                    intent.setData(Uri.parse(action));
                                } else {
                                    intent.setData(Uri.parse(action.replaceAll(sid, PortalEnv.getInstance().getSid())));
                                }
                                intent.setClass(mContext, ActivityCordovaWeb.class);
                                intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                                intent.putExtra(ActivityWeb.TAG_TITLE, "");
                                if (mContext instanceof MessageListActivity) {
                                    ((MessageListActivity) mContext).startActivityByMessageModel(message);
                                }
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(mContext, action);
                            }
                        }
                    }

                }
            });
            // The same multi-select replacement as the other targets.
            if (adapter.isMul()) {
                btnName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AwsMessageClickEvent messageStringEvent = new AwsMessageClickEvent("MessageSelectClick");
                        messageStringEvent.setAction("MessageSelectClick");
                        messageStringEvent.setEventObject(message);
                        EventBus.getDefault().post(messageStringEvent);
                    }
                });
                btnName.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
            } else {
                btnName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.custom_btn));
            }
        }
    }

}

/*
 * Implements native handlers for calls made from a web page through the dsbridge bridge. Each
 * public static method takes the host Activity, a Handler for the main thread, the call's argument
 * object and a CompletionHandler, and reads its options by parsing msg.toString() as JSON. UI work
 * (dialogs, pickers, toasts, launching screens) is posted to mainHandler, and the page is answered
 * with a single JSON string whose "result" field is "ok" or "error". Handlers that open another
 * screen with startActivityForResult answer nothing here; that screen's result reaches the host
 * activity's onActivityResult under one of the request codes declared at the top. Apart from those
 * constants the class keeps no state, but contactComplexPicker writes picker settings into the
 * object returned by ChooseInfo.getInstance() before the picker screen starts.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.model.MulModal;
import com.evvalio.byod.portal.modelkit.common.model.MulTextCheck;
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectAwsActivity;
import com.evvalio.byod.portal.modelkit.other.AwsAmapLocationActivity;
import com.evvalio.byod.portal.modelkit.other.AwsAmapLocationSearchActivity;
import com.evvalio.byod.portal.modelkit.other.AwsAmapViewLocationActivity;
import com.evvalio.byod.portal.modelkit.other.AwsImagePreviewActivity;
import com.evvalio.byod.portal.modelkit.setting.CaptureActivity3;
import com.evvalio.byod.portal.modelkit.widget.AwsPopupWindowCheckChoose;
import com.evvalio.byod.portal.modelkit.widget.CenterLoadingDialog;
import com.evvalio.byod.portal.modelkit.widget.ModalDialog;
import com.evvalio.byod.portal.modelkit.widget.ModalSingleDialog;
import com.evvalio.byod.portal.modelkit.widget.PromptDialog;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.util.ChooseInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.bean.ImageItem;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;

import org.apache.cordova.dsbridge.CompletionHandler;
import org.apache.cordova.engine.SystemWebView;

/**
 * Stateless collection of bridge handlers; every handler is static, so callers pass in the
 * activity, handler and any views each one touches on every call.
 */
public class JSApiUtils {

    /**
     * Request codes given to startActivityForResult, so the host activity's onActivityResult can
     * tell which launched screen (contact picker, scanner, map screens) is returning a result.
     */
    public static final int CONTACT_REQUEST_CODE = 1026;
    public static final int CONTACT_RESULT_CODE = 1027;
    public static final int SCANNIN_QRREQUEST_CODE = 1024;
    public static final int AMAP_QRREQUEST_CODE = 1030;
    public static final int AMAP_SEARCHREQUEST_CODE = 1031;
    public static final int AMAP_VIEWREQUEST_CODE = 1031;

    /**
     * Shows a bottom sheet of buttons and answers {"result":"ok","index":n}, where n is the
     * button's position in otherButtons, or -1 for the cancel button. Missing title or
     * cancelButton fall back to empty strings.
     */
    public static void actionSheet(final Activity activity,
                                   final Handler mainHandler,
                                   final Object msg,
                                   final CompletionHandler<String> mCompletionHandler) {

        // Wraps the completion handler so the click listeners created later, on the main thread,
        // can answer the page; each answer is one JSON string passed to complete().
        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final WebviewInterfaceCallback errorCallback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        // The message is parsed on the calling thread before anything is posted, so malformed JSON
        // makes fastjson throw here and no sheet is ever shown.
        final JSONObject params = JSON.parseObject(msg.toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String title = "", cancelButton = "";
                if (params.containsKey("title")) {
                    title = params.getString("title");
                }
                if (params.containsKey("cancelButton")) {
                    cancelButton = params.getString("cancelButton");
                }
                ArrayList<PromptButton> items = new ArrayList<>();
                JSONArray otherButtons = null;
                if (params.containsKey("otherButtons")) {
                    otherButtons = params.getJSONArray("otherButtons");
                    if (!otherButtons.isEmpty()) {
                        // Each button captures its own loop position in index, so the reported
                        // number is the entry's position in otherButtons no matter where the
                        // button ends up in items.
                        for (int p = 0; p <= otherButtons.size() - 1; p++) {
                            final int index = p;
                            PromptButton item = new PromptButton(otherButtons.getString(p), new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton item) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("result", "ok");
                                    jsonObject.put("index", index);
                                    callback.onResult(jsonObject.toJSONString());
                                }
                            });
                            // Inserting at position 0 reverses the list: for otherButtons
                            // ["A","B"] items becomes [B, A], and after the cancel button is also
                            // inserted at the front it is [cancel, B, A]; tapping B still reports
                            // index 1.
                            items.add(0, item);
                        }
                    }
                }
                me.leefeng.promptlibrary.PromptDialog sheet = new me.leefeng.promptlibrary.PromptDialog(activity);
                // The cancel button answers with index -1, which lets the page tell it apart from
                // every real option, since those start at 0.
                PromptButton cancelButtom = new PromptButton(cancelButton, new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton item) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", "ok");
                        jsonObject.put("index", -1);
                        callback.onResult(jsonObject.toJSONString());
                    }
                });
                // Cancel text is drawn in a fixed blue, independent of the page's options.
                cancelButtom.setTextColor(Color.parseColor("#0076ff"));
                // Placed at the front after the loop, so the cancel button is always the first
                // entry handed to showAlertSheet.
                items.add(0, cancelButtom);
                sheet.showAlertSheet(title, true, items);
            }
        });
    }

    /**
     * Shows a one-button prompt with title, content and button label taken from the message, each
     * defaulting to an empty string, and answers {"result":"ok"} when the positive button is
     * pressed.
     */
    public static void alertDialog(final Activity activity,
                                   final Handler mainHandler,
                                   final Object msg,
                                   final CompletionHandler<String> mCompletionHandler) {
        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final WebviewInterfaceCallback errorCallback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        // Parsed before posting, so a malformed message throws on the calling thread rather than
        // inside the runnable.
        final JSONObject params = JSON.parseObject(msg.toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String title = "", content = "", buttonName = "";
                if (params.containsKey("title")) {
                    title = params.getString("title");
                }
                if (params.containsKey("content")) {
                    content = params.getString("content");
                }
                if (params.containsKey("buttonName")) {
                    buttonName = params.getString("buttonName");
                }
                final PromptDialog dialog = PromptDialog.newInstance(activity, title, content, buttonName);
                dialog.setPromptButtonClickedListener(new PromptDialog.OnPromptButtonClickedListener() {
                    @Override
                    public void onNegativeButtonClicked() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveButtonClicked() {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", "ok");
                        callback.onResult(jsonObject.toJSONString());
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    /**
     * Shows a centred toast after an optional delay and answers {"result":"ok"} once it has been
     * shown. Defaults: empty text, duration 2, delay 0.
     */
    public static void toast(final Activity activity,
                             final Handler mainHandler,
                             final Object msg,
                             final CompletionHandler<String> mCompletionHandler) {
        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final WebviewInterfaceCallback errorCallback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final JSONObject params = JSON.parseObject(msg.toString());
        String text = "";
        // The duration value is passed unchanged to ToastCenterUtil.showToast, which decides its
        // unit; delay is used by postDelayed and is therefore in milliseconds.
        long duration = 2;
        long delay = 0;
        if (params.containsKey("text")) {
            text = params.getString("text");
        }
        if (params.containsKey("duration")) {
            duration = params.getLong("duration");
        }
        if (params.containsKey("delay")) {
            delay = params.getLong("delay");
        }
        // Copied into final locals because the anonymous Runnable can only capture effectively
        // final variables, and text and duration may be reassigned above.
        final String finalText = text;
        final long finalDuration = duration;
        // With delay 1500 the toast appears about 1.5 s after the call, and the page's answer is
        // sent only then, right after showToast returns.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastCenterUtil.showToast(activity, finalText, finalDuration);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", "ok");
                callback.onResult(jsonObject.toJSONString());
            }
        }, delay);

    }

    /**
     * Opens the scanner screen; the scanned value comes back through the host activity's
     * onActivityResult with request code SCANNIN_QRREQUEST_CODE, not through mCompletionHandler.
     */
    public static void scan(final Activity activity,
                            final Handler mainHandler,
                            final Object msg,
                            final CompletionHandler<String> mCompletionHandler) {

        final JSONObject params = JSON.parseObject(msg.toString());
        String type = "";
        if (params.containsKey("type")) {
            type = params.getString("type");
        }
        final String finalType = type;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, CaptureActivity3.class);
                // Extras read by CaptureActivity3: a true "result" flag and the page's "type"
                // string, which is empty when the message has none.
                intent.putExtra("result", true);
                intent.putExtra("type", finalType);
                activity.startActivityForResult(intent, JSApiUtils.SCANNIN_QRREQUEST_CODE);
            }
        });
    }

    /**
     * Opens a full-screen image preview for a list of URLs, starting at the one equal to
     * "current". If the list is empty but "current" is set, only that single image is shown; if
     * both are missing, nothing opens.
     */
    public static void previewImage(final Activity activity,
                                    final Handler mainHandler,
                                    final Object msg,
                                    final CompletionHandler<String> mCompletionHandler) {

        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final WebviewInterfaceCallback errorCallback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final JSONObject params = JSON.parseObject(msg.toString());
        JSONArray urlArray = null;
        ArrayList<String> urls = new ArrayList<>();
        String current = "";
        // An empty urlArray leaves urls as the empty list created above, which routes control to
        // the single-image branch below.
        if (params.containsKey("urlArray")) {
            urlArray = params.getJSONArray("urlArray");
            if (!urlArray.isEmpty()) {
                urls = (ArrayList<String>) JSON.parseArray(urlArray.toJSONString(), String.class);
            }
        }
        if (params.containsKey("current")) {
            current = params.getString("current");
        }
        final ArrayList<String> finalUrls = urls;
        final String finalCurrent = current;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Branch choice: a non-empty list wins even when current is also set; current
                // alone is used only when the list is empty.
                if (!finalUrls.isEmpty()) {
                    ArrayList list = new ArrayList<>();
                    // Stays 0 when current is empty or matches no URL. The loop does not stop at a
                    // match, so with urls [a, b, a] and current a the preview starts at position
                    // 2, the last match.
                    int index = 0;
                    for (int j = 0; j < finalUrls.size(); j++) {
                        // Each URL becomes an ImageItem whose path is the URL itself; the preview
                        // screen receives these items as "extra_image_items".
                        ImageItem item = new ImageItem();
                        item.path = finalUrls.get(j);
                        if (!TextUtils.isEmpty(finalCurrent)) {
                            if (finalCurrent.equals(finalUrls.get(j))) {
                                index = j;
                            }
                        }
                        list.add(item);
                    }
                    Intent intent = new Intent(activity, AwsImagePreviewActivity.class);
                    // Extras read by AwsImagePreviewActivity: starting position, the items,
                    // isOrigin false and extra_from_items true; the single-image branch below
                    // sends the same set with position 0.
                    intent.putExtra("selected_image_position", index);
                    intent.putExtra("extra_image_items", list);
                    intent.putExtra("isOrigin", false);
                    intent.putExtra("extra_from_items", true);
                    activity.startActivity(intent);
                } else if (!TextUtils.isEmpty(finalCurrent)) {
                    ArrayList list = new ArrayList<>();
                    ImageItem b = new ImageItem();
                    b.path = finalCurrent;
                    list.add(b);
                    Intent intent = new Intent(activity, AwsImagePreviewActivity.class);
                    intent.putExtra("selected_image_position", 0);
                    intent.putExtra("extra_image_items", list);
                    intent.putExtra("isOrigin", false);
                    intent.putExtra("extra_from_items", true);
                    activity.startActivity(intent);
                }
            }
        });

    }

    /**
     * Shows a date-and-time wheel picker. The initial value is parsed from "value" with the
     * pattern "format", and the chosen time is answered as {"result":"ok","value":...} formatted
     * with that same pattern.
     */
    public static void datetimepicker(final Activity activity,
                                      final Handler mainHandler,
                                      final Object msg,
                                      final CompletionHandler<String> mCompletionHandler) {

        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final WebviewInterfaceCallback errorCallback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final JSONObject params = JSON.parseObject(msg.toString());
        // Column flags in the order year, month, day, hour, minute, second, matching the labels
        // set later. The default shows everything except seconds.
        boolean[] type = new boolean[]{true, true, true, true, true, false};
        String format = "", value = "";
        if (params.containsKey("format")) {
            format = params.getString("format");
            // Only the exact patterns "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd HH:mm"
            // (case-insensitive) change the columns; any other pattern keeps the default without
            // seconds, although it is still used for parsing and formatting.
            if (format.equalsIgnoreCase("yyyy-MM-dd HH:mm:ss")) {
                type = new boolean[]{true, true, true, true, true, true};
            } else if (format.equalsIgnoreCase("yyyy-MM-dd HH:mm")) {
                type = new boolean[]{true, true, true, true, true, false};
            }
        }
        if (params.containsKey("value")) {
            value = params.getString("value");
        }

        // One SimpleDateFormat serves both to parse the incoming value and to format the
        // selection, so the page gets its answer back in the same pattern it sent.
        final SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date();
        // The picker starts at the current time unless both format and value are given; a value
        // sent without a format is ignored.
        if (!TextUtils.isEmpty(format) && !TextUtils.isEmpty(value)) {
            try {
                date = sdf.parse(value);
            } catch (ParseException e) {
                JSONObject mJSONObject = new JSONObject();
                mJSONObject.put("result", "error");
                mJSONObject.put("errorcode", "-1");
                mJSONObject.put("errorMsg", "date format error");
                callback.onResult(mJSONObject.toJSONString());
                e.printStackTrace();
                return;
            }
        }
        // The parsed or current Date is wrapped in a Calendar because the picker's setDate takes a
        // Calendar.
        final Calendar selectCal = Calendar.getInstance();
        selectCal.setTime(date);
        final boolean[] finalType = type;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TimePickerBuilder pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The date from the picker is formatted with the shared pattern; with
                        // "yyyy-MM-dd HH:mm" and 9:05 on 2 Jan 2020 the answer carries "2020-01-02
                        // 09:05".
                        String result = sdf.format(date);
                        JSONObject mJSONObject = new JSONObject();
                        mJSONObject.put("result", "ok");
                        mJSONObject.put("value", result);
                        callback.onResult(mJSONObject.toJSONString());
                    }
                });
                // A cancel press is reported as an error whose value is "cancel", so the page has
                // to check value to tell cancelling apart from a format error, which carries
                // errorMsg instead.
                pvTime.addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject mJSONObject = new JSONObject();
                        mJSONObject.put("result", "error");
                        mJSONObject.put("value", "cancel");
                        callback.onResult(mJSONObject.toJSONString());
                    }
                });

                pvTime.setType(finalType);

                // Button texts come from the app resources through the application context, so
                // they follow the app locale rather than the page.
                pvTime.setCancelText(activity.getApplicationContext().getString(R.string.aws_cancel));
                pvTime.setSubmitText(activity.getApplicationContext().getString(R.string.aws_OK));

                pvTime.setContentTextSize(18);

                pvTime.isCenterLabel(false);
                // Tapping outside the wheel closes it; only the cancel button's listener above
                // sends a cancel answer.
                pvTime.setOutSideCancelable(true);

                pvTime.setDate(selectCal);

                // Labels are given for all six columns; the flags set earlier decide which of them
                // are actually displayed.
                pvTime.setLabel("年", "月", "日", "时", "分", "秒");

                pvTime.setCyclic(false);
                pvTime.build().show();
            }
        });
    }

    /**
     * Shows an hour-and-minute wheel picker, using "format" both to parse the initial "value" and
     * to format the answer, like datetimepicker.
     */
    public static void timepicker(final Activity activity,
                                  final Handler mainHandler,
                                  final Object msg,
                                  final CompletionHandler<String> mCompletionHandler) {

        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final WebviewInterfaceCallback errorCallback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final JSONObject params = JSON.parseObject(msg.toString());
        // Only the hour and minute columns are shown; unlike datetimepicker the format string
        // never changes which columns appear.
        boolean[] type = new boolean[]{false, false, false, true, true, false};
        String format = "", value = "";
        if (params.containsKey("format")) {
            format = params.getString("format");
        }
        if (params.containsKey("value")) {
            value = params.getString("value");
        }

        // If the format is missing, the pattern is empty and the initial value is not parsed, so
        // the wheel opens at the current time.
        final SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date();
        if (!TextUtils.isEmpty(format) && !TextUtils.isEmpty(value)) {
            try {
                date = sdf.parse(value);
            } catch (ParseException e) {
                JSONObject mJSONObject = new JSONObject();
                mJSONObject.put("result", "error");
                mJSONObject.put("errorcode", "-1");
                mJSONObject.put("errorMsg", "date format error");
                callback.onResult(mJSONObject.toJSONString());
                e.printStackTrace();
                return;
            }
        }
        final Calendar selectCal = Calendar.getInstance();
        selectCal.setTime(date);
        final boolean[] finalType = type;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TimePickerBuilder pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The selected time is formatted with the same pattern used for parsing,
                        // so "HH:mm" at quarter past two in the afternoon answers "14:15".
                        String result = sdf.format(date);
                        JSONObject mJSONObject = new JSONObject();
                        mJSONObject.put("result", "ok");
                        mJSONObject.put("value", result);
                        callback.onResult(mJSONObject.toJSONString());
                    }
                });
                // Cancel answers result "error" with value "cancel", the same shape datetimepicker
                // uses.
                pvTime.addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject mJSONObject = new JSONObject();
                        mJSONObject.put("result", "error");
                        mJSONObject.put("value", "cancel");
                        callback.onResult(mJSONObject.toJSONString());
                    }
                });

                pvTime.setType(finalType);

                pvTime.setCancelText(activity.getApplicationContext().getString(R.string.aws_cancel));
                pvTime.setSubmitText(activity.getApplicationContext().getString(R.string.aws_OK));

                pvTime.setContentTextSize(18);

                pvTime.isCenterLabel(false);
                pvTime.setOutSideCancelable(true);

                pvTime.setDate(selectCal);

                pvTime.setLabel("年", "月", "日", "时", "分", "秒");

                pvTime.setCyclic(false);
                pvTime.build().show();
            }
        });

    }

    /**
     * Shows a year-month-day wheel picker, parsing "value" and formatting the answer with
     * "format", like the other two pickers.
     */
    public static void datepicker(final Activity activity,
                                  final Handler mainHandler,
                                  final Object msg,
                                  final CompletionHandler<String> mCompletionHandler) {

        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final WebviewInterfaceCallback errorCallback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final JSONObject params = JSON.parseObject(msg.toString());
        // Only year, month and day are shown, whatever the format; a pattern with time fields
        // still formats the picked date, with the time taken from the picker's date.
        boolean[] type = new boolean[]{true, true, true, false, false, false};
        String format = "", value = "";
        if (params.containsKey("format")) {
            format = params.getString("format");
        }
        if (params.containsKey("value")) {
            value = params.getString("value");
        }

        final SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date();
        if (!TextUtils.isEmpty(format) && !TextUtils.isEmpty(value)) {
            try {
                date = sdf.parse(value);
            } catch (ParseException e) {
                JSONObject mJSONObject = new JSONObject();
                mJSONObject.put("result", "error");
                mJSONObject.put("errorcode", "-1");
                mJSONObject.put("errorMsg", "date format error");
                callback.onResult(mJSONObject.toJSONString());
                e.printStackTrace();
                return;
            }
        }
        final Calendar selectCal = Calendar.getInstance();
        selectCal.setTime(date);
        final boolean[] finalType = type;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TimePickerBuilder pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // With format "yyyy-MM-dd" a pick of 3 March 2021 answers "2021-03-03".
                        String result = sdf.format(date);
                        JSONObject mJSONObject = new JSONObject();
                        mJSONObject.put("result", "ok");
                        mJSONObject.put("value", result);
                        callback.onResult(mJSONObject.toJSONString());
                    }
                });
                pvTime.addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject mJSONObject = new JSONObject();
                        mJSONObject.put("result", "error");
                        mJSONObject.put("value", "cancel");
                        callback.onResult(mJSONObject.toJSONString());
                    }
                });

                pvTime.setType(finalType);

                pvTime.setCancelText(activity.getApplicationContext().getString(R.string.aws_cancel));
                pvTime.setSubmitText(activity.getApplicationContext().getString(R.string.aws_OK));

                pvTime.setContentTextSize(18);

                pvTime.isCenterLabel(false);
                pvTime.setOutSideCancelable(true);

                pvTime.setDate(selectCal);

                pvTime.setLabel("年", "月", "日", "时", "分", "秒");

                pvTime.setCyclic(false);
                pvTime.build().show();

            }
        });

    }

    /**
     * Validates pre-picked, disabled and required users from the message, stores picker settings
     * through ChooseInfo, then opens MulSelectAwsActivity; the selection comes back through
     * onActivityResult with CONTACT_REQUEST_CODE. Validation errors answer
     * {"result":"error","errorcode":"-1","errorMsg":...} and open nothing.
     */
    public static void contactComplexPicker(final Activity activity,
                                            final Handler mainHandler,
                                            final Object msg,
                                            final CompletionHandler<String> mCompletionHandler) {

        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final JSONObject params = JSON.parseObject(msg.toString());
        String title = "", errorMsg = "";
        if (params.containsKey("title")) {
            title = params.getString("title");
        }
        final String finalTitle = title;
        boolean multiple = false;
        String limitTips = "";
        // Default cap on selections when the message has no maxUsers; it, limitTips and the picked
        // and required lists reach ChooseInfo only in multiple mode.
        int maxUsers = 9;
        JSONArray users = null;
        final ArrayList<String> packedUserIds = new ArrayList<>();
        final HashMap<String, ContactBean> packedUserMaps = new HashMap<>();
        final ArrayList<String> requiredUsersIds = new ArrayList<>();
        final HashMap<String, ContactBean> requiredUsersMap = new HashMap<>();
        if (params.containsKey("multiple")) {
            multiple = params.getBoolean("multiple");
        }
        final boolean finalMultiple = multiple;
        if (params.containsKey("limitTips")) {
            limitTips = params.getString("limitTips");
        }
        final String finalLimitTips = limitTips;
        if (params.containsKey("maxUsers")) {
            maxUsers = params.getInteger("maxUsers");
        }
        final int finalMaxUsers = maxUsers;
        // Each pickedUsers entry must have a non-empty "userid" (else picked_text2) and a
        // non-empty "name" (else picked_text1). The first bad entry stops the loop; "avatar" is
        // optional.
        if (params.containsKey("pickedUsers")) {
            users = params.getJSONArray("pickedUsers");
            if (!users.isEmpty()) {
                for (int t = 0; t < users.size(); t++) {
                    JSONObject user = users.getJSONObject(t);
                    ContactBean bean = new ContactBean();
                    if (user.containsKey("userid")) {
                        String userId = user.getString("userid");
                        if (!TextUtils.isEmpty(userId)) {
                            // The id is added to the list before the name is checked, but a
                            // missing name still sets errorMsg, and the method then returns before
                            // the list is used.
                            packedUserIds.add(userId);
                            bean.setUserId(userId);
                        } else {
                            errorMsg = activity.getApplicationContext().getString(R.string.picked_text2);
                            break;
                        }
                    } else {
                        errorMsg = activity.getApplicationContext().getString(R.string.picked_text2);
                        break;
                    }
                    // An empty or missing avatar is accepted; the bean simply has no photo set.
                    if (user.containsKey("avatar")) {
                        String avatar = user.getString("avatar");
                        if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(bean.getUserId())) {
                            bean.setUserPhoto(avatar);
                        }
                    }
                    if (user.containsKey("name")) {
                        String name = user.getString("name");
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(bean.getUserId())) {
                            bean.setUserName(name);
                            if (!TextUtils.isEmpty(bean.getUserId())) {
                                // The map is keyed by user id, so if the same id appears twice the
                                // later entry replaces the earlier one in the map while the id
                                // list keeps both occurrences.
                                packedUserMaps.put(bean.getUserId(), bean);
                            }
                        } else {
                            errorMsg = activity.getApplicationContext().getString(R.string.picked_text1);
                            break;
                        }
                    } else {
                        errorMsg = activity.getApplicationContext().getString(R.string.picked_text1);
                        break;
                    }

                }
            }
        }
        // The first validation exit: errorMsg holds the resource text for the first failing entry,
        // and nothing has yet been written to ChooseInfo.
        if (!TextUtils.isEmpty(errorMsg)) {
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("result", "error");
            mJSONObject.put("errorcode", "-1");
            mJSONObject.put("errorMsg", errorMsg);
            callback.onResult(mJSONObject.toJSONString());
            return;
        }
        JSONArray unableUsers = null;
        final ArrayList<String> disSelectBean = new ArrayList<>();
        // Disabled users are lenient: entries without a usable userid are skipped instead of
        // causing an error, and only the ids are kept.
        if (params.containsKey("disabledUsers")) {
            unableUsers = params.getJSONArray("disabledUsers");
            if (!unableUsers.isEmpty()) {
                for (int t = 0; t < unableUsers.size(); t++) {
                    JSONObject user = unableUsers.getJSONObject(t);
                    if (user.containsKey("userid")) {
                        String userId = user.getString("userid");
                        if (!TextUtils.isEmpty(userId)) {
                            disSelectBean.add(userId);
                        }
                    }
                }
            }
        }
        // Required users follow the same rules as pickedUsers, but report the req_text2 (missing
        // id) and req_text1 (missing name) messages.
        JSONArray requiredUsers = null;
        if (params.containsKey("requiredUsers")) {
            requiredUsers = params.getJSONArray("requiredUsers");
            if (!requiredUsers.isEmpty()) {
                for (int t = 0; t < requiredUsers.size(); t++) {
                    JSONObject user = requiredUsers.getJSONObject(t);
                    ContactBean bean = new ContactBean();
                    if (user.containsKey("userid")) {
                        String userId = user.getString("userid");
                        if (!TextUtils.isEmpty(userId)) {
                            requiredUsersIds.add(userId);
                            bean.setUserId(userId);
                        } else {
                            errorMsg = activity.getApplicationContext().getString(R.string.req_text2);
                            break;
                        }
                    } else {
                        errorMsg = activity.getApplicationContext().getString(R.string.req_text2);
                        break;
                    }
                    if (user.containsKey("avatar")) {
                        String avatar = user.getString("avatar");
                        if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(bean.getUserId())) {
                            bean.setUserPhoto(avatar);
                        }
                    }
                    if (user.containsKey("name")) {
                        String name = user.getString("name");
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(bean.getUserId())) {
                            bean.setUserName(name);
                            if (!TextUtils.isEmpty(bean.getUserId())) {
                                requiredUsersMap.put(bean.getUserId(), bean);
                            }
                        } else {
                            errorMsg = activity.getApplicationContext().getString(R.string.req_text1);
                            break;
                        }
                    } else {
                        errorMsg = activity.getApplicationContext().getString(R.string.req_text1);
                        break;
                    }

                }
            }
        }
        // The second validation exit, for bad requiredUsers; a pickedUsers error has already
        // returned above, so errorMsg here can only come from the required loop.
        if (!TextUtils.isEmpty(errorMsg)) {
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("result", "error");
            mJSONObject.put("errorcode", "-1");
            mJSONObject.put("errorMsg", errorMsg);
            callback.onResult(mJSONObject.toJSONString());
            return;
        }
        // ChooseInfo is configured before the picker screen is started, so the settings are in
        // place by the time that screen starts.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Department selection is switched off for every call, in both single and multiple
                // mode.
                ChooseInfo.getInstance().setEnableDept(false);
                // In multiple mode the cap, tip text, pre-picked and required users are all
                // stored; with "multiple":true and no maxUsers the cap is 9.
                if (finalMultiple) {
                    ChooseInfo.getInstance().setSingle(false);
                    ChooseInfo.getInstance().setMaxUsers(finalMaxUsers);
                    ChooseInfo.getInstance().setLimitTips(finalLimitTips);
                    ChooseInfo.getInstance().setPickedUserIds(packedUserIds);
                    ChooseInfo.getInstance().setPickedUserMaps(packedUserMaps);
                    ChooseInfo.getInstance().setRequiredUsersIds(requiredUsersIds);
                    ChooseInfo.getInstance().setRequiredUsersMap(requiredUsersMap);
                } else {
                    // Single mode only flips the single flag; other values previously stored in
                    // ChooseInfo are not overwritten here.
                    ChooseInfo.getInstance().setSingle(true);
                }
                Intent intent = new Intent();
                intent.putExtra("title", finalTitle);
                // The disabled-user ids and the title go as intent extras rather than through
                // ChooseInfo, and are sent in both modes.
                intent.putStringArrayListExtra("disSelectBean", disSelectBean);
                intent.setClass(activity, MulSelectAwsActivity.class);
                activity.startActivityForResult(intent, JSApiUtils.CONTACT_REQUEST_CODE);
            }
        });

    }

    /**
     * Re-enables the swipe-to-refresh gesture on the given layout; the change is posted because
     * views must be changed on the main thread.
     */
    public static void pullToRefreshEnable(final Activity activity,
                                           final Handler mainHandler,
                                           final Object msg,
                                           final CompletionHandler<String> mCompletionHandler,
                                           final SwipeRefreshLayout refreshLayout) {
        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setEnabled(true);
            }
        });
    }

    /**
     * Disables the swipe-to-refresh gesture on the given layout, on the main thread.
     */
    public static void pullToRefreshDisable(final Activity activity,
                                            final Handler mainHandler,
                                            final Object msg,
                                            final CompletionHandler<String> mCompletionHandler,
                                            final SwipeRefreshLayout refreshLayout) {
        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setEnabled(false);
            }
        });
    }

    /**
     * Ends a running refresh animation by clearing the layout's refreshing state; the gesture
     * stays enabled or disabled as it was.
     */
    public static void pullToRefreshStop(final Activity activity,
                                         final Handler mainHandler,
                                         final Object msg,
                                         final CompletionHandler<String> mCompletionHandler,
                                         final SwipeRefreshLayout refreshLayout) {
        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Collects screen size, device brand, model, OS name, network type and operator, and answers
     * at once on the calling thread, since nothing here is posted to mainHandler.
     */
    public static void getPhoneInfo(final Activity activity,
                                    final Handler mainHandler,
                                    final Object msg,
                                    final CompletionHandler<String> mCompletionHandler) {

        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final WebviewInterfaceCallback errorCallback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final JSONObject params = JSON.parseObject(msg.toString());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result", "ok");
        JSONObject json = new JSONObject();
        // Screen size comes from ScreenUtils with the application context; x is reported as
        // screenWidth and y as screenHeight.
        Point screenSize = ScreenUtils.getScreenSize(activity.getApplicationContext());
        json.put("screenWidth", screenSize.x);
        json.put("screenHeight", screenSize.y);
        json.put("brand", PortalEnv.getInstance().getDevice().getDeviceBrand());
        json.put("model", PortalEnv.getInstance().getDevice().getDeviceModel());
        json.put("version", PortalEnv.getInstance().getDevice().getOsName());
        ConnectivityManager manager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; that value is passed as is
        // to NetworkStatus.getType, which produces the netInfo string.
        NetworkInfo info = manager.getActiveNetworkInfo();
        String type = NetworkStatus.getType(info);
        json.put("netInfo", type);
        String operator = NetworkStatus.getOperator(activity);
        json.put("operatorType", operator);
        // The device details are stored as a JSON string, not a nested object, so the page
        // receives "device":"{...}" and has to parse that field a second time.
        jsonObject.put("device", json.toJSONString());
        callback.onResult(jsonObject.toJSONString());
    }

    /**
     * Shows the shared loading dialog, or updates it if it is already visible, and answers
     * {"result":"ok"}. Unlike hidePreloader this works on the calling thread without posting to
     * mainHandler.
     */
    public static void showPreloader(final Activity activity,
                                     final Handler mainHandler,
                                     final Object msg,
                                     final CompletionHandler<String> mCompletionHandler,
                                     final CenterLoadingDialog mCenterLoadingDialog) {
        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final WebviewInterfaceCallback errorCallback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final JSONObject params = JSON.parseObject(msg.toString());
        String text = "";
        if (params.containsKey("text")) {
            text = params.getString("text");
        }

        // The icon is shown unless the message sends "showIcon":false; the text defaults to an
        // empty string.
        boolean showIcon = true;
        if (params.containsKey("showIcon")) {
            showIcon = params.getBoolean("showIcon");
        }
        // Without a dialog instance the call answers {"result":"error","errorCode":"-1"}; note
        // this handler spells the key errorCode, while the picker handlers use errorcode.
        if (mCenterLoadingDialog == null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", "error");
            jsonObject.put("errorCode", "-1");
            callback.onResult(jsonObject.toJSONString());
            return;
        }
        // Both branches set the label and icon; the showing branch additionally calls
        // updateShowIcon so a dialog that is already visible picks up the icon change without
        // being shown again.
        if (!mCenterLoadingDialog.isShowing()) {
            mCenterLoadingDialog.setShowIcon(showIcon).setDetailLabel(text).updateDetailLabel(text);
            mCenterLoadingDialog.show();
        } else {
            mCenterLoadingDialog.setShowIcon(showIcon).setDetailLabel(text).updateDetailLabel(text);
            mCenterLoadingDialog.updateShowIcon(showIcon);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result", "ok");
        callback.onResult(jsonObject.toJSONString());
    }

    /**
     * Dismisses the shared loading dialog on the main thread. It answers ok only if the dialog
     * existed and was showing, and otherwise answers error with errorCode "-1".
     */
    public static void hidePreloader(final Activity activity,
                                     final Handler mainHandler,
                                     final Object msg,
                                     final CompletionHandler<String> mCompletionHandler,
                                     final CenterLoadingDialog mCenterLoadingDialog) {
        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final WebviewInterfaceCallback errorCallback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final JSONObject params = JSON.parseObject(msg.toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The showing check runs inside the posted runnable, so it sees the dialog's state
                // when the main thread gets to it rather than when the call arrived.
                if (mCenterLoadingDialog == null || !mCenterLoadingDialog.isShowing()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("result", "error");
                    jsonObject.put("errorCode", "-1");
                    callback.onResult(jsonObject.toJSONString());
                } else {
                    mCenterLoadingDialog.dismiss();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("result", "ok");
                    callback.onResult(jsonObject.toJSONString());
                }
            }
        });
    }

    /**
     * Shows a modal with a title, content, images and up to two buttons, and answers
     * {"result":"ok","index":n} with the pressed button's position in buttonLabels.
     */
    public static void showSingleModal(final Activity activity,
                                       final Handler mainHandler,
                                       final Object msg,
                                       final CompletionHandler<String> mCompletionHandler) {
        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike most handlers, parsing happens inside the runnable, so malformed JSON
                // throws on the main thread.
                JSONObject params = JSON.parseObject(msg.toString());
                ArrayList<MulModal> mulTexts = new ArrayList<MulModal>();
                String title = "", content = "";
                if (params.containsKey("title")) {
                    title = params.getString("title");
                }
                if (params.containsKey("content")) {
                    content = params.getString("content");
                }
                // "banner" takes priority: when present, "image" is ignored. Each non-null banner
                // URL becomes one MulModal carrying the same title and content.
                if (params.containsKey("banner")) {
                    JSON.parseArray(params.getString("banner"), String.class);
                    JSONArray imageArray = params.getJSONArray("banner");
                    if (imageArray != null && imageArray.size() > 0) {
                        for (int t = 0; t < imageArray.size(); t++) {
                            String url = imageArray.getString(t);
                            if (url != null) {
                                MulModal mulModal = new MulModal();
                                mulModal.setIconUrl(url);
                                mulModal.setTitle(title);
                                mulModal.setContent(content);
                                mulTexts.add(mulModal);
                            }
                        }
                    }
                } else if (params.containsKey("image")) {
                    String image = params.getString("image");
                    MulModal mulModal = new MulModal();
                    mulModal.setIconUrl(image);
                    mulModal.setTitle(title);
                    mulModal.setContent(content);
                    mulTexts.add(mulModal);
                }
                // Labels beyond the second are ignored, and with no labels the dialog is shown
                // without any button set here.
                List<String> list = new ArrayList<>();
                if (params.containsKey("buttonLabels")) {
                    list = JSON.parseArray(params.getString("buttonLabels"), String.class);
                }
                // Title and content go both onto the dialog and into each MulModal entry built
                // above.
                final ModalSingleDialog modalDialog = ModalSingleDialog.newInstance(activity);
                modalDialog.setTitleText(title);
                modalDialog.setContentText(content);
                modalDialog.setAdvList(mulTexts);
                // A single label is placed on the negative button but still reports index 0, its
                // position in buttonLabels.
                if (list.size() == 1) {
                    modalDialog.setNegativeClick(list.get(0), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("result", "ok");
                            jsonObject.put("index", 0);
                            callback.onResult(jsonObject.toJSONString());
                            modalDialog.cancel();
                        }
                    });
                } else if (list.size() >= 2) {
                    modalDialog.setPositiveClick(list.get(0), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("result", "ok");
                            jsonObject.put("index", 0);
                            callback.onResult(jsonObject.toJSONString());
                            // The answer is sent before cancelling the dialog, so the page gets
                            // the index even if closing the dialog triggers other listeners.
                            modalDialog.cancel();
                        }
                    });

                    modalDialog.setNegativeClick(list.get(1), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("result", "ok");
                            jsonObject.put("index", 1);
                            callback.onResult(jsonObject.toJSONString());
                            modalDialog.cancel();
                        }
                    });
                }
                modalDialog.show();

            }
        });
    }

    /**
     * Shows a modal built from a list of cells, each with an optional image, title and content,
     * and the same button rules as showSingleModal.
     */
    public static void showExtendModal(final Activity activity,
                                       final Handler mainHandler,
                                       final Object msg,
                                       final CompletionHandler<String> mCompletionHandler) {
        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject params = JSON.parseObject(msg.toString());
                ArrayList<MulModal> mulTexts = new ArrayList<MulModal>();
                // Missing keys in a cell leave that MulModal field unset, so a cell with only
                // "title" shows a title with no image or content.
                if (params.containsKey("cells")) {
                    JSONArray cells = params.getJSONArray("cells");
                    if (cells != null && cells.size() > 0) {
                        for (int t = 0; t < cells.size(); t++) {
                            JSONObject cell = cells.getJSONObject(t);
                            // Null entries in "cells" are skipped, so the dialog can end up with
                            // fewer entries than the array has.
                            if (cell != null) {
                                MulModal mulModal = new MulModal();
                                if (cell.containsKey("image")) {
                                    mulModal.setIconUrl(cell.getString("image"));
                                }
                                if (cell.containsKey("title")) {
                                    mulModal.setTitle(cell.getString("title"));
                                }
                                if (cell.containsKey("content")) {
                                    mulModal.setContent(cell.getString("content"));
                                }
                                mulTexts.add(mulModal);
                            }
                        }
                    }
                }
                List<String> list = new ArrayList<>();
                if (params.containsKey("buttonLabels")) {
                    list = JSON.parseArray(params.getString("buttonLabels"), String.class);
                }
                final ModalDialog modalDialog = ModalDialog.newInstance(activity);
                modalDialog.setAdvList(mulTexts);
                // One label goes on the negative button reporting index 0; two or more put label 0
                // on positive (index 0) and label 1 on negative (index 1), and any extras are
                // ignored.
                if (list.size() == 1) {
                    modalDialog.setNegativeClick(list.get(0), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("result", "ok");
                            jsonObject.put("index", 0);
                            callback.onResult(jsonObject.toJSONString());
                            modalDialog.cancel();
                        }
                    });
                } else if (list.size() >= 2) {
                    modalDialog.setPositiveClick(list.get(0), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("result", "ok");
                            jsonObject.put("index", 0);
                            callback.onResult(jsonObject.toJSONString());
                            modalDialog.cancel();
                        }
                    });

                    modalDialog.setNegativeClick(list.get(1), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("result", "ok");
                            jsonObject.put("index", 1);
                            callback.onResult(jsonObject.toJSONString());
                            modalDialog.cancel();
                        }
                    });
                }
                modalDialog.show();
            }
        });
    }

    /**
     * Reads the active network on the main thread and hands it, the application context and the
     * callback to NetworkStatus.getInterface, which sends the answer itself.
     */
    public static void getInterface(final Activity activity,
                                    final Handler mainHandler,
                                    final Object msg,
                                    final CompletionHandler<String> mCompletionHandler) {

        final JSONObject params = JSON.parseObject(msg.toString());
        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final WebviewInterfaceCallback errorCallback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager manager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                Context context = activity.getApplicationContext();
                // Control leaves this class here; whatever JSON NetworkStatus builds is passed
                // through the callback to complete() unchanged.
                NetworkStatus.getInterface(info, context, callback);
            }
        });
    }

    /**
     * Same path as getInterface, but delegates to NetworkStatus.getConnectionInfo, which answers
     * the page through the callback.
     */
    public static void getNetworkType(final Activity activity,
                                      final Handler mainHandler,
                                      final Object msg,
                                      final CompletionHandler<String> mCompletionHandler) {

        final JSONObject params = JSON.parseObject(msg.toString());
        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final WebviewInterfaceCallback errorCallback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager manager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                Context context = activity.getApplicationContext();
                NetworkStatus.getConnectionInfo(info, context, callback);
            }
        });
    }

    /**
     * Asks NetworkStatus for the Wi-Fi status directly on the calling thread, without posting;
     * NetworkStatus answers through the callback.
     */
    public static void getWifiStatus(final Activity activity,
                                     final Handler mainHandler,
                                     final Object msg,
                                     final CompletionHandler<String> mCompletionHandler) {

        final JSONObject params = JSON.parseObject(msg.toString());
        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final WebviewInterfaceCallback errorCallback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        Context context = activity.getApplicationContext();
        NetworkStatus.getWifiStatus(context, callback);
    }

    /**
     * Opens the location-picking map screen, optionally centred on given coordinates; the result
     * returns through onActivityResult with AMAP_QRREQUEST_CODE.
     */
    public static void amaplocate(final Activity activity,
                                  final Handler mainHandler,
                                  final Object msg,
                                  final CompletionHandler<String> mCompletionHandler) {

        final JSONObject params = JSON.parseObject(msg.toString());
        boolean haslatitude = false, haslongitude = false;
        double latitude = 0.0, longitude = 0.0;
        // The has flags record whether each key was present, since the 0.0 default can't
        // distinguish "missing" from a real coordinate of 0.
        if (params.containsKey("latitude")) {
            latitude = params.getDouble("latitude");
            haslatitude = true;
        }
        if (params.containsKey("longitude")) {
            longitude = params.getDouble("longitude");
            haslongitude = true;
        }
        final boolean finalHaslongitude = haslongitude;
        final boolean finalHaslatitude = haslatitude;
        final double finalLatitude = latitude;
        final double finalLongitude = longitude;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, AwsAmapLocationActivity.class);
                // Coordinates are forwarded only as a pair; a message with latitude but no
                // longitude sends neither, and the screen gets no position extras.
                if (finalHaslongitude && finalHaslatitude) {
                    intent.putExtra("latitude", finalLatitude);
                    intent.putExtra("longitude", finalLongitude);
                }
                activity.startActivityForResult(intent, JSApiUtils.AMAP_QRREQUEST_CODE);
            }
        });
    }

    /**
     * Opens the map search screen, optionally with a centre point and a search scope; the result
     * returns through onActivityResult with AMAP_SEARCHREQUEST_CODE.
     */
    public static void amapSearch(final Activity activity,
                                  final Handler mainHandler,
                                  final Object msg,
                                  final CompletionHandler<String> mCompletionHandler) {

        final JSONObject params = JSON.parseObject(msg.toString());
        boolean haslatitude = false, haslongitude = false, hasscope = false;
        double latitude = 0.0, longitude = 0.0;
        int scope = 0;
        if (params.containsKey("latitude")) {
            latitude = params.getDouble("latitude");
            haslatitude = true;
        }
        if (params.containsKey("longitude")) {
            longitude = params.getDouble("longitude");
            haslongitude = true;
        }
        if (params.containsKey("scope")) {
            // The scope is read as an integer; its unit and meaning are left to
            // AwsAmapLocationSearchActivity.
            scope = params.getInteger("scope");
            hasscope = true;
        }
        final boolean finalHaslongitude = haslongitude;
        final boolean finalHaslatitude = haslatitude;
        final double finalLatitude = latitude;
        final double finalLongitude = longitude;

        final boolean finalHasscope = hasscope;
        final int finalScope = scope;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, AwsAmapLocationSearchActivity.class);
                if (finalHaslongitude && finalHaslatitude) {
                    intent.putExtra("latitude", finalLatitude);
                    intent.putExtra("longitude", finalLongitude);
                }
                // Scope is forwarded on its own, independent of whether the coordinate pair was
                // complete.
                if (finalHasscope) {
                    intent.putExtra("scope", finalScope);
                }
                activity.startActivityForResult(intent, JSApiUtils.AMAP_SEARCHREQUEST_CODE);
            }
        });

    }


    /**
     * Opens the map view screen for a given point and title; the result returns through
     * onActivityResult with AMAP_VIEWREQUEST_CODE.
     */
    public static void amapView(final Activity activity,
                                final Handler mainHandler,
                                final Object msg,
                                final CompletionHandler<String> mCompletionHandler) {

        final JSONObject params = JSON.parseObject(msg.toString());
        boolean haslatitude = false, haslongitude = false, hastitle = false;
        double latitude = 0.0, longitude = 0.0;
        String title = "";
        if (params.containsKey("latitude")) {
            latitude = params.getDouble("latitude");
            haslatitude = true;
        }
        if (params.containsKey("longitude")) {
            longitude = params.getDouble("longitude");
            haslongitude = true;
        }
        if (params.containsKey("title")) {
            title = params.getString("title");
            hastitle = true;
        }
        final boolean finalHaslongitude = haslongitude;
        final boolean finalHaslatitude = haslatitude;
        final double finalLatitude = latitude;
        final double finalLongitude = longitude;

        final boolean finalHastitle = hastitle;
        final String finalTitle = title;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, AwsAmapViewLocationActivity.class);
                if (finalHaslongitude && finalHaslatitude) {
                    intent.putExtra("latitude", finalLatitude);
                    intent.putExtra("longitude", finalLongitude);
                }
                // The title is forwarded only when present and non-empty, so "title":"" behaves
                // like no title at all.
                if (finalHastitle && !TextUtils.isEmpty(finalTitle)) {
                    intent.putExtra("title", finalTitle);
                }
                activity.startActivityForResult(intent, JSApiUtils.AMAP_VIEWREQUEST_CODE);
            }
        });

    }


    /**
     * Shows a multiple-choice popup anchored to the web view, pre-checks the options listed in
     * selectOption, and on confirm answers {"result":"ok","value":[...]} with the indices the
     * popup reports.
     */
    public static void multiSelect(final Activity activity,
                                   final Handler mainHandler,
                                   final Object msg,
                                   final CompletionHandler<String> mCompletionHandler,
                                   final SystemWebView mWebview) {

        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final WebviewInterfaceCallback errorCallback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final JSONObject params = JSON.parseObject(msg.toString());
        ArrayList<String> options = new ArrayList<>();
        ArrayList<String> selectOption = new ArrayList<>();
        if (params.containsKey("options")) {
            JSONArray array = params.getJSONArray("options");
            if (!array.isEmpty()) {
                // Options are converted to a String list; an empty or missing array leaves the
                // popup with no items.
                options = (ArrayList<String>) JSON.parseArray(array.toJSONString(), String.class);
            }
        }
        final ArrayList<String> finalOptions = options;
        if (params.containsKey("selectOption")) {
            JSONArray array = params.getJSONArray("selectOption");
            if (!array.isEmpty()) {
                selectOption = (ArrayList<String>) JSON.parseArray(array.toJSONString(), String.class);
            }
        }
        final ArrayList<String> finalSelectOption = selectOption;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<MulTextCheck> items = new ArrayList<MulTextCheck>();
                if (!finalOptions.isEmpty()) {
                    for (String text : finalOptions) {
                        MulTextCheck mul = new MulTextCheck();
                        mul.setLable(text);
                        // Pre-selection is by exact string equality, so with options ["A","B","A"]
                        // and selectOption ["A"] both "A" entries start checked.
                        if (finalSelectOption.contains(text)) {
                            mul.setChecked(true);
                        } else {
                            mul.setChecked(false);
                        }
                        items.add(mul);
                    }
                }
                // Items keep the order of "options", so positions in the popup line up with
                // positions in the page's array.
                AwsPopupWindowCheckChoose mulChoose = new AwsPopupWindowCheckChoose(activity, items);
                // choice mode 2: multiple selection
                mulChoose.setTagTxt("").setButtomTxt(activity.getApplicationContext().getString(R.string.aws_OK)).setChoiceMode(2);
                mulChoose.setOnEventLisenter(new AwsPopupWindowCheckChoose.onEventLisenter() {
                    @Override
                    public void onMulConfirmClick(ArrayList<Integer> list) {
                        // The popup's index list is copied into a new list and then converted to
                        // an array, so "value" is serialised as a JSON array of integers such as
                        // [0,2].
                        List<Integer> resList = new ArrayList<Integer>();
                        for (int i = 0; i < list.size(); i++) {
                            resList.add(list.get(i));
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", "ok");
                        jsonObject.put("value", resList.toArray());
                        callback.onResult(jsonObject.toJSONString());
                    }

                    @Override
                    public void onItemClick(ArrayList<Integer> list) {

                    }

                    @Override
                    public void onClickButtom() {
                        // Defers to the interface's default onClickButtom behaviour.
                        AwsPopupWindowCheckChoose.onEventLisenter.super.onClickButtom();
                    }
                });
                // The web view serves as the anchor view for showPop, which needs a view attached
                // to the current window.
                mulChoose.showPop(mWebview);
            }
        });

    }

    /**
     * Vibrates the device once for "duration" milliseconds (300 by default) and answers ok, or
     * answers error if the vibrator call throws.
     */
    public static void vibrate(final Activity activity,
                               final Handler mainHandler,
                               final Object msg,
                               final CompletionHandler<String> mCompletionHandler) {

        final JSONObject params = JSON.parseObject(msg.toString());
        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        final WebviewInterfaceCallback errorCallback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        long duration = 300;
        if (params.containsKey("duration")) {
            duration = params.getLong("duration");
        }
        final long finalDuration = duration;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // API 26 and above use a one-shot VibrationEffect at the default amplitude;
                    // older versions use vibrate(long), which takes the same millisecond duration.
                    if (Build.VERSION.SDK_INT >= 26) {
                        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).
                                vibrate(VibrationEffect.createOneShot(finalDuration, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(finalDuration);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("result", "ok");
                    callback.onResult(jsonObject.toJSONString());
                } catch (Exception e) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("result", "error");
                    jsonObject.put("errorCode", -1);
                    callback.onResult(jsonObject.toJSONString());
                }
            }
        });

    }

    /**
     * Restyles the page-loading progress bar with a gradient built from the "colors" list, on the
     * main thread; a missing or empty list leaves the bar unchanged.
     */
    public static void setProgressBarColors(final Activity activity,
                                            final Handler mainHandler,
                                            final Object msg,
                                            final CompletionHandler<String> mCompletionHandler,
                                            final ProgressBar progressbar) {
        final JSONObject params = JSON.parseObject(msg.toString());
        final WebviewInterfaceCallback callback = new WebviewInterfaceCallback() {
            @Override
            public void onResult(String s) {
                mCompletionHandler.complete(s);
            }
        };
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<String> list = new ArrayList<>();
                if (params.containsKey("colors")) {
                    // The colors value is parsed as a JSON array of strings, for example
                    // ["#FF0000","#0000FF"].
                    list = JSON.parseArray(params.getString("colors"), String.class);
                }
                if (!list.isEmpty()) {
                    setProcessColor(list, progressbar);
                }
            }
        });

    }

    /**
     * Builds a two-layer drawable: a fixed grey gradient as the track, and a clipped gradient of
     * the given colors as the filled part, then installs it on the bar.
     */
    public static void setProcessColor(List<String> colorsList, ProgressBar progressBar) {
        GradientDrawable gradientDrawable_bg = new GradientDrawable();
        // Corner radius is given in pixels, so the rounding looks smaller on higher-density
        // screens.
        gradientDrawable_bg.setCornerRadius(4);
        // GradientDrawable's default orientation is top to bottom, so these three greys, like the
        // progress colors, run vertically across the bar's height.
        gradientDrawable_bg.setColors(new int[]{Color.parseColor("#C8C8C8"), Color.parseColor("#E3E3E3"), Color.parseColor("#E6E6E6")});
        GradientDrawable gradientDrawable_progress = new GradientDrawable();
        gradientDrawable_progress.setCornerRadius(4);
        List<Integer> mcolorList = new ArrayList<>();
        if (!colorsList.isEmpty()) {
            for (String color : colorsList) {
                // Only entries starting with "#" are kept, so ["#FF0000","red","#0000FF"] yields
                // two colors. A malformed hex such as "#12" makes Color.parseColor throw
                // IllegalArgumentException.
                if (color.startsWith("#")) {
                    mcolorList.add(Color.parseColor(color));
                }
            }
        }
        int[] colors;
        // If no entry starts with "#", the progress falls back to a fixed three-color green
        // gradient instead of staying blank.
        if (!mcolorList.isEmpty()) {
            colors = new int[mcolorList.size()];
            for (int i = 0; i < mcolorList.size(); i++) {
                colors[i] = mcolorList.get(i);
            }
        } else {
            colors = new int[]{Color.parseColor("#4AEA2F"), Color.parseColor("#31CE15"), Color.parseColor("#00CD66")};
        }
        gradientDrawable_progress.setColors(colors);

        // The clip shows only a left-aligned horizontal slice whose width follows the drawable's
        // level, which is what makes the gradient fill as progress grows.
        ClipDrawable clipDrawable = new ClipDrawable(gradientDrawable_progress, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable[] drawables = new Drawable[2];
        drawables[0] = gradientDrawable_bg;
        drawables[1] = clipDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // ProgressBar looks layers up by these standard ids: background is drawn whole, and the
        // progress layer's level is driven by the bar's progress value.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);

        progressBar.setProgressDrawable(layerDrawable);
    }


}

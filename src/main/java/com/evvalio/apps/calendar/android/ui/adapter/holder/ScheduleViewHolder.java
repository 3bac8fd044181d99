/*
 * Binds one schedule row of either the calendar list or the search results. The constructor looks
 * up the row's child views once, and one of two bind methods fills them from a Schedule and
 * decides what a tap does. Both bind methods follow the same order. They format the begin and end
 * hours, pick a colour for the bar, and decide whether to show the conflict icon and the label
 * line. They then style the title with spans and either attach a listener that opens
 * ScheduleDetailActivity or leave the row inert. Views are reused between rows, so each branch
 * sets every view's state explicitly.
 */
package com.evvalio.apps.calendar.android.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.Schedule;
import com.evvalio.apps.calendar.android.ui.activity.CalendarActivity;
import com.evvalio.apps.calendar.android.ui.activity.ScheduleDetailActivity;
import com.evvalio.apps.calendar.android.ui.adapter.ScheduleAdapter;
import com.evvalio.apps.calendar.android.ui.adapter.ScheduleSearchAdapter;
import com.evvalio.apps.calendar.android.ui.common.MenuCode;
import com.evvalio.apps.calendar.android.util.DateUtils;
import com.evvalio.apps.calendar.android.util.PlatformInfo;
import com.evvalio.apps.calendar.android.util.ToastUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class ScheduleViewHolder extends UltimateRecyclerviewViewHolder {
    /**
     * View type given by the adapter. Only 333 triggers the view lookups, so for any other type
     * every view field stays null and neither bind method may be called.
     */
    private int type;
    private LinearLayout scheduleTypeLay;
    private TextView scheduleTypeText;
    private ImageView conflictImage;
    private View scheduleColorView;
    private LinearLayout scheduleLay;
    private TextView beginTimeText;
    private TextView endTimeText;
    private TextView scheduleNameText;

    public ScheduleViewHolder(View view, int type) {
        super(view);
        this.type = type;
        // 333 is the view type of a schedule item
        if (this.type == 333) {
            this.scheduleLay = (LinearLayout) view.findViewById(R.id.item_schedule_lay);
            this.beginTimeText = (TextView) view.findViewById(R.id.beginTime);
            this.endTimeText = (TextView) view.findViewById(R.id.endTime);
            this.scheduleColorView = view.findViewById(R.id.schedule_color);
            this.scheduleTypeLay = (LinearLayout) view.findViewById(R.id.schedule_type_lay);
            this.scheduleTypeText = (TextView) view.findViewById(R.id.schedule_type);
            this.scheduleNameText = (TextView) view.findViewById(R.id.schedule_name);
            conflictImage = (ImageView) view.findViewById(R.id.icon_conflict);
        }
    }

    /**
     * Fills a row of the day list. adapter.getCurrentUid() is compared with the logged-in uid from
     * PlatformInfo to tell whether the user is viewing their own calendar. That decides how
     * conflicts and owners are shown and, together with adapter.getmType(), whether a tap opens
     * the detail screen.
     */
    public void bindScheduleView(final ScheduleAdapter adapter, final Schedule schedule, final Context context) {
        boolean clickable;
        beginTimeText.setText(DateUtils.strToHour(schedule.getBeginTime()));
        endTimeText.setText(DateUtils.strToHour(schedule.getEndTime()));
        // An empty colour, or one containing "(null)", falls back to the default type colour.
        // Otherwise a missing '#' is added, so "FF8800" becomes "#FF8800". Color.parseColor throws
        // IllegalArgumentException for text it cannot read.
        if (TextUtils.isEmpty(schedule.getColor()) || schedule.getColor().contains("(null)")) {
            scheduleColorView.setBackgroundColor(context.getResources().getColor(R.color.defalt_type_bg));
        } else {
            if (schedule.getColor().startsWith("#")) {
                scheduleColorView.setBackgroundColor(Color.parseColor(schedule.getColor()));
            } else {
                scheduleColorView.setBackgroundColor(Color.parseColor("#" + schedule.getColor()));
            }
        }

        // Own calendar: the conflict icon follows the schedule. The label line shows the channel
        // name, or else the owner's name when someone else owns the schedule.
        if (adapter.getCurrentUid().equals(PlatformInfo.getInstance().getUid())) {
            if (schedule.isConflict()) {
                conflictImage.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                conflictImage.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(schedule.getChannelName())) {
                scheduleTypeLay.setVisibility(View.VISIBLE);
                scheduleTypeText.setText(schedule.getChannelName());
            } else {
                if (!(schedule.getScheduleOwner().equals(PlatformInfo.getInstance().getUid()))
                        && !TextUtils.isEmpty(schedule.getScheduleOwnerName())) {
                    scheduleTypeLay.setVisibility(View.VISIBLE);
                    scheduleTypeText.setText(schedule.getScheduleOwnerName() != null ? schedule.getScheduleOwnerName() : "");
                } else {
                    // GONE removes the label line from the layout. The text is cleared as well
                    // because this holder may still carry the label of a row bound earlier.
                    scheduleTypeLay.setVisibility(View.GONE);
                    scheduleTypeText.setText("");
                }
            }
        } else {
            // Another user's calendar: conflicts are never shown, and only a channel name can fill
            // the label; owner names are not used here.
            conflictImage.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(schedule.getChannelName())) {
                scheduleTypeLay.setVisibility(View.VISIBLE);
                scheduleTypeText.setText(schedule.getChannelName());
            } else {
                scheduleTypeLay.setVisibility(View.GONE);
                scheduleTypeText.setText("");
            }
        }
        // The span runs from 0 to the title length, so style1 covers the whole title; a title of 6
        // characters is styled over indices 0 to 6.
        SpannableString spannableString = new SpannableString(schedule.getScheduleTitle());
        TextAppearanceSpan span1 = new TextAppearanceSpan(context, R.style.style1);
        spannableString.setSpan(span1, 0, schedule.getScheduleTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scheduleNameText.setText(spannableString, TextView.BufferType.SPANNABLE);
        // Tap policy by adapter mode. TYPE_MYFOCUS rows never open details. TYPE_MYDEPT rows open
        // unless openType is "1", and they always open when the shown calendar is the user's own.
        // Any other mode opens.
        switch (adapter.getmType()) {
            case TYPE_MYFOCUS:
                clickable = false;
                break;
            case TYPE_MYDEPT:
                clickable = !schedule.getOpenType().equals("1");
                if (adapter.getCurrentUid().equals(PlatformInfo.getInstance().getUid())) {
                    clickable = true;
                }
                break;
            default:
                clickable = true;
                break;
        }

        if (clickable) {
            scheduleLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Intent intent = new Intent();
                    // "time" carries the adapter's clicked date along with the schedule; the
                    // search variant sends only the schedule. The cast needs Schedule to implement
                    // Parcelable, or it throws ClassCastException when the row is tapped.
                    intent.putExtra("time", adapter.getClickDate());
                    intent.putExtra("schedule", (Parcelable) schedule);
                    intent.setClass(context, ScheduleDetailActivity.class);
                    // Started for a result (REQUEST_CODE_DETAIL) only from CalendarActivity, so
                    // that activity can react when the detail screen returns; other contexts start
                    // the screen without a result.
                    if (context instanceof CalendarActivity) {
                        ((CalendarActivity) context).startActivityForResult(intent, MenuCode.REQUEST_CODE_DETAIL);
                    } else {
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // setOnClickListener(null) still marks the view clickable, so setClickable(false) has
            // to follow. Both steps are needed to drop a listener left over from an earlier row.
            scheduleLay.setOnClickListener(null);
            scheduleLay.setClickable(false);
        }
    }

    /**
     * Fills a search-result row. The conflict icon and label are handled as for the user's own
     * calendar, without checking whose calendar the adapter shows, and every row gets a listener.
     */
    public void bindSearchScheduleView(final ScheduleSearchAdapter adapter, final Schedule schedule, final Context context) {
        beginTimeText.setText(DateUtils.strToHour(schedule.getBeginTime()));
        endTimeText.setText(DateUtils.strToHour(schedule.getEndTime()));
        if (TextUtils.isEmpty(schedule.getColor()) || schedule.getColor().contains("(null)")) {
            scheduleColorView.setBackgroundColor(context.getResources().getColor(R.color.defalt_type_bg));
        } else {
            if (schedule.getColor().startsWith("#")) {
                scheduleColorView.setBackgroundColor(Color.parseColor(schedule.getColor()));
            } else {
                scheduleColorView.setBackgroundColor(Color.parseColor("#" + schedule.getColor()));
            }
        }
        if (schedule.isConflict()) {
            conflictImage.setVisibility(View.VISIBLE);
        } else {
            conflictImage.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(schedule.getChannelName())) {
            scheduleTypeLay.setVisibility(View.VISIBLE);
            scheduleTypeText.setText(schedule.getChannelName());
        } else {
            if (!(schedule.getScheduleOwner().equals(PlatformInfo.getInstance().getUid()))
                    && !TextUtils.isEmpty(schedule.getScheduleOwnerName())) {
                scheduleTypeLay.setVisibility(View.VISIBLE);
                scheduleTypeText.setText(schedule.getScheduleOwnerName() != null ? schedule.getScheduleOwnerName() : "");
            } else {
                scheduleTypeLay.setVisibility(View.GONE);
                scheduleTypeText.setText("");
            }
        }
        // The title is followed by four spaces and the begin date as month and day. style1 covers
        // the title and style2 covers everything after it; for a 6-character title, style1 spans
        // 0–6 and style2 runs from 6 to the end, spaces included.
        String allText = schedule.getScheduleTitle() + "    " + DateUtils.strToMonthDay(schedule.getBeginTime());
        SpannableString spannableString = new SpannableString(allText);
        TextAppearanceSpan span1 = new TextAppearanceSpan(context, R.style.style1);
        spannableString.setSpan(span1, 0, schedule.getScheduleTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan span2 = new TextAppearanceSpan(context, R.style.style2);
        spannableString.setSpan(span2, schedule.getScheduleTitle().length(), allText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scheduleNameText.setText(spannableString, TextView.BufferType.SPANNABLE);
        // Rows with openType "1" open details only for the schedule's owner, or when the adapter's
        // uid is the logged-in user; anyone else gets a toast and stays on the list. Rows with any
        // other openType always open details.
        if (schedule.getOpenType().equals("1")) {
            if (schedule.getScheduleOwner().equals(PlatformInfo.getInstance().getUid()) ||
                    adapter.getCurrentUid().equals(PlatformInfo.getInstance().getUid())) {
                scheduleLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        Intent intent = new Intent();
                        intent.putExtra("schedule", (Parcelable) schedule);
                        intent.setClass(context, ScheduleDetailActivity.class);
                        if (context instanceof CalendarActivity) {
                            ((CalendarActivity) context).startActivityForResult(intent, MenuCode.REQUEST_CODE_DETAIL);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                });
            } else {
                scheduleLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        ToastUtil.showToast(context, "您无权查看该日程");
                    }
                });
            }
        } else {
            scheduleLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Intent intent = new Intent();
                    intent.putExtra("schedule", (Parcelable) schedule);
                    intent.setClass(context, ScheduleDetailActivity.class);
                    if (context instanceof CalendarActivity) {
                        ((CalendarActivity) context).startActivityForResult(intent, MenuCode.REQUEST_CODE_DETAIL);
                    } else {
                        context.startActivity(intent);
                    }
                }
            });
        }

    }
}

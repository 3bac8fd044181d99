/*
 * Builds the tab slot entirely in code: a centred column holding a 24 dp icon and a 12 sp name,
 * plus a badge laid over the top-end corner that starts hidden. Both setCustomTab and setSelected
 * lead to refresh. refresh picks the icon and text colour for the current selected state, so the
 * look always follows the last of these calls. The badge is driven separately by the remind
 * methods, and their effect depends on the current RemindType.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.util.OAImageLoader;
import com.evvalio.byod.portal.modellib.model.CustomTab;

/**
 * One slot of the custom home tab bar: icon over name, with a remind badge in the corner. Its
 * content comes from a CustomTab (name, normal/selected icon URLs and text colours; without icon URLs the
 * bundled icons of its kind); selecting the slot swaps to the selected icon and colour.
 */
public class TabIndicatorItemView extends FrameLayout {

    public enum RemindType {
        /** A red dot only. */
        REMIND_DOT,
        /** A badge with the count text. */
        REMIND_TEXT
    }

    private final ImageView iconView;
    private final TextView nameView;
    private final TextView remindView;
    private CustomTab customTab;
    /**
     * Text mode is the default. In dot mode the text is cleared and further text is ignored.
     */
    private RemindType remindType = RemindType.REMIND_TEXT;
    private boolean draggable;

    public TabIndicatorItemView(Context context) {
        this(context, null);
    }

    public TabIndicatorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        int size = (int) (24 * density);
        column.addView(iconView, new LinearLayout.LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setTextSize(12);
        nameView.setGravity(Gravity.CENTER);
        column.addView(nameView);
        // The column fills the frame, so the badge, added after it, draws on top of it.
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        remindView = new TextView(context);
        remindView.setTextColor(Color.WHITE);
        remindView.setTextSize(10);
        remindView.setGravity(Gravity.CENTER);
        remindView.setBackgroundColor(Color.RED);
        // The badge stays hidden until setRemindVisible(true) is called.
        remindView.setVisibility(View.GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        addView(remindView, lp);
    }

    /**
     * customTab must be non-null, because its name is read before refresh runs.
     */
    public void setCustomTab(CustomTab customTab) {
        this.customTab = customTab;
        nameView.setText(customTab.getName());
        refresh();
    }

    public CustomTab getCustomTab() {
        return customTab;
    }

    /**
     * Replaces the icon only until the next refresh, which setCustomTab or setSelected triggers
     * once a tab is set.
     */
    public void setIconDrawable(int resId) {
        iconView.setImageResource(resId);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setRemindType(RemindType remindType) {
        this.remindType = remindType;
        // Dot mode empties the text, so only the red background shows. Switching back to text mode
        // does not restore the old count.
        if (remindType == RemindType.REMIND_DOT) {
            remindView.setText("");
        }
    }

    public void setRemindText(String text) {
        if (remindType == RemindType.REMIND_TEXT) {
            remindView.setText(text);
        }
    }

    /**
     * Reads the badge itself, so in dot mode this returns an empty string.
     */
    public String getRemindText() {
        return remindView.getText().toString();
    }

    public void setRemindVisible(boolean visible) {
        remindView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isRemindVisible() {
        return remindView.getVisibility() == View.VISIBLE;
    }

    public String getName() {
        return nameView.getText().toString();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Refreshing here lets the bar change selection through the standard setSelected call
        // alone.
        refresh();
    }

    /** A tab without icon URLs: the home tab bar's icons (unselected, selected) of its kind; a web tab gets the work icons. */
    private static int[] bundledIcons(String url) {
        // Comparing from the constant side lets a null URL fall through to the work icons instead
        // of throwing.
        if ("AWS_MSG".equals(url)) {
            return new int[]{R.drawable.tab_speech_unselect, R.drawable.tab_speech_select};
        } else if ("AWS_ADDRESS".equals(url)) {
            return new int[]{R.drawable.tab_contact_unselect1, R.drawable.tab_contact_select1};
        } else if ("AWS_SETTING".equals(url)) {
            return new int[]{R.drawable.tab_more_unselect1, R.drawable.tab_more_select1};
        }
        return new int[]{R.drawable.tab_home_unselect, R.drawable.tab_home_select};
    }

    private void refresh() {
        // Before a tab is set there is nothing to draw, so a selection change only updates the
        // selected flag.
        if (customTab == null) {
            return;
        }
        // A selected tab uses its selected URL only when one is given, and otherwise the normal
        // URL. For example, a selected tab with an empty select URL still loads the normal icon.
        String icon = isSelected() && !TextUtils.isEmpty(customTab.getIconSelect()) ? customTab.getIconSelect() : customTab.getIconNormal();
        if (!TextUtils.isEmpty(icon)) {
            OAImageLoader.getInstance().loadImage(getContext().getApplicationContext(), icon, iconView);
        } else {
            // Reached only when neither URL applies. Index 1 of the bundled pair is the selected
            // icon and index 0 the unselected one.
            iconView.setImageResource(bundledIcons(customTab.getUrl())[isSelected() ? 1 : 0]);
        }
        String color = isSelected() ? customTab.getTextColorSelect() : customTab.getTextColor();
        // An empty colour leaves the previous colour in place, just as one that fails to parse
        // does.
        if (!TextUtils.isEmpty(color)) {
            try {
                nameView.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // A colour the page cannot parse keeps the current one.
            }
        }
    }
}

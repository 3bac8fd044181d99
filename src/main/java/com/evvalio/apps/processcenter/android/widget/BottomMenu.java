/*
 * Wraps a PopupWindow around an inflated list layout. The constructor builds the window once at a
 * fixed size, and setMenuData fills the list through PopMenuAdapter. toggle either closes the open
 * window or shows it below or above an anchor, so rows should be set before the first toggle.
 */
package com.evvalio.apps.processcenter.android.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evvalio.apps.processcenter.android.IdRes;
import com.evvalio.apps.processcenter.android.LayoutIds;
import com.evvalio.apps.processcenter.android.adapter.PopMenuAdapter;
import com.evvalio.apps.processcenter.android.model.OptionItem;

import java.util.List;

/**
 * The bottom action menu of the task lists: the server's bottom buttons in a popup list that
 * opens above the action button. A row click reaches the host through its ItemClickListener
 * (PopMenuAdapter).
 */
public class BottomMenu {
    private Context context;
    private ListView listView;
    private View menuView;
    private PopupWindow popupWindow;
    private OnMenuSelectListener listener;

    public BottomMenu(Context context, int width, int height) {
        this.context = context;
        menuView = LayoutInflater.from(context).inflate(LayoutIds.view_pop_menu1, null);
        listView = (ListView) menuView.findViewById(IdRes.list);
        // Width and height are applied as given, either as pixels or as layout constants such as
        // WRAP_CONTENT.
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setContentView(menuView);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, even a fully transparent one, is what lets outside touches and
        // the back key dismiss the window on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Focusable, so the list receives key and touch focus while the window is open.
        popupWindow.setFocusable(true);
    }

    /**
     * Each call creates a new adapter, which replaces all previous rows.
     */
    public void setMenuData(List<OptionItem> models) {
        listView.setAdapter(new PopMenuAdapter(context, models));
    }

    public void setListBackground(int color) {
        listView.setBackgroundColor(color);
    }

    public void setPadding(int p) {
        menuView.setPadding(p, p, p, p);
    }

    public void setOnSelectedListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the menu over the anchor (above it when requested), or closes it when it is showing.
     */
    public void toggle(View anchor, boolean above) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        if (above) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // The content has not been laid out yet, so it is measured unconstrained to learn its
            // natural height.
            menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The window's top is placed one content height above the anchor's top. An anchor at
            // y=1800 with a 600 px menu shows it at y=1200, so the menu ends where the anchor
            // starts.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
                    location[1] - menuView.getMeasuredHeight());
        } else {
            // The default placement drops down from the anchor's bottom-left corner.
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Receives the position of the chosen row.
     */
    public interface OnMenuSelectListener {
        void onSelected(int i);
    }
}

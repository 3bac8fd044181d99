/*
 * Builds the sheet in code from a list of MulTextCheck items, with labels and initial ticks taken
 * from those items. A ListView with choice mode keeps the tick state, and checked() reads it back
 * as positions. The item taps and the confirm button both report through the single listener, and
 * confirm always closes the sheet.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.common.model.MulTextCheck;

import java.util.ArrayList;

/**
 * Bottom sheet list of options for the JS API's multiSelect: a caption, the options (choice mode
 * 1 = single, 2 = multiple) and a confirm button that reports the ticked positions.
 */
public class AwsPopupWindowCheckChoose extends PopupWindow {

    /**
     * Item taps and confirm both receive the full list of ticked positions.
     */
    public interface onEventLisenter {
        void onMulConfirmClick(ArrayList<Integer> list);

        void onItemClick(ArrayList<Integer> list);

        /**
         * Optional hook that runs just before onMulConfirmClick.
         */
        default void onClickButtom() {
        }
    }

    private final ListView listView;
    private final TextView tagView;
    private final Button button;
    /**
     * The same list the labels are built from, so positions in it match list rows one to one.
     */
    private final ArrayList<MulTextCheck> items;
    private onEventLisenter lisenter;

    public AwsPopupWindowCheckChoose(Activity activity, ArrayList<MulTextCheck> items) {
        super(activity);
        this.items = items;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        tagView = new TextView(activity);
        tagView.setGravity(Gravity.CENTER);
        box.addView(tagView);
        listView = new ListView(activity);
        ArrayList<String> labels = new ArrayList<String>();
        for (MulTextCheck item : items) {
            labels.add(item.getLable());
        }
        // Uses the platform row layout with a check mark, which shows the ListView's choice state.
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, labels));
        box.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        button = new Button(activity);
        box.addView(button);
        setContentView(box);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The sheet is half the screen's pixel height; for example, on a 1920 px screen it is 960
        // px, and the list scrolls inside that.
        setHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Sets multiple choice and the initial ticks before the caller's own setChoiceMode call,
        // which can switch to single choice.
        setChoiceMode(2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports after every tap, with the ticked state after the tap already applied.
                if (lisenter != null) {
                    lisenter.onItemClick(checked());
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisenter != null) {
                    // Calls onClickButtom first and then onMulConfirmClick. Dismiss runs even when
                    // no listener is set.
                    lisenter.onClickButtom();
                    lisenter.onMulConfirmClick(checked());
                }
                dismiss();
            }
        });
    }

    /**
     * Scans positions 0 to size-1 in order. For example, with three items where rows 0 and 2 are
     * ticked, the result is [0, 2]; with no ticks it is empty.
     */
    private ArrayList<Integer> checked() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < items.size(); i++) {
            if (listView.isItemChecked(i)) {
                list.add(i);
            }
        }
        return list;
    }

    public AwsPopupWindowCheckChoose setTagTxt(String text) {
        tagView.setText(text);
        // A null or empty caption hides the caption row.
        tagView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public AwsPopupWindowCheckChoose setButtomTxt(String text) {
        button.setText(text);
        return this;
    }

    public AwsPopupWindowCheckChoose setChoiceMode(int mode) {
        // Any value other than 1 gives multiple choice.
        listView.setChoiceMode(mode == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < items.size(); i++) {
            // Re-applies each item's isChecked, so calling this after the user's taps resets the
            // ticks. In single mode each true call clears the previous tick, so of several checked
            // items only the last one stays.
            listView.setItemChecked(i, items.get(i).isChecked());
        }
        return this;
    }

    public void setOnEventLisenter(onEventLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public void showPop(View parent) {
        // Anchored to the bottom of the parent view's window, full width.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}

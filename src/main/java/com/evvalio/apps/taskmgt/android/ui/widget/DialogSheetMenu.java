/*
 * Builds a sheet-style menu dialog. The constructor captures the default display, builder()
 * inflates the layout and creates the dialog, the chainable setters configure it, and show() turns
 * the queued items into clickable rows before displaying it. setTitle, setCancelable and
 * setCanceledOnTouchOutside act on the views and dialog that builder() creates, so builder() must
 * run first. Clicking a row reports its one-based position to that item's listener and then closes
 * the dialog.
 */
package com.evvalio.apps.taskmgt.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DialogSheetMenu {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private String txt_time;
    private EditText et;
    private boolean showTitle = false;
    private List<SheetItem> sheetItemList;
    /**
     * Screen used to size the dialog width and to cap the list height.
     */
    private Display display;
    private View timepickerview;
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public DialogSheetMenu(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates the menu layout, keeps its views in fields and wraps it in a dialog. The background
     * is 90% of the display width, e.g. 972 px on a 1080 px wide screen, and its height follows
     * the content.
     */
    public DialogSheetMenu builder() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.task_toast_view_choosemenu, null);

        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.9), LayoutParams.WRAP_CONTENT));

        return this;
    }




    public DialogSheetMenu setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public DialogSheetMenu setTxtTime(String title2) {
        this.txt_time = title2;

        return this;
    }

    public DialogSheetMenu setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public DialogSheetMenu setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }



    /**
     * Queues an item, creating the list on first use; nothing is drawn until show(). A null color
     * later falls back to black.
     */
    public DialogSheetMenu addSheetItem(String strItem, SheetItemColor color,
                                        OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 设置条目布局
     */
    private void setSheetItems() {
        // With no items, no rows are added and the dialog shows only its inflated layout.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        int size = sheetItemList.size();

        // 添加条目过多的时候控制高度
        if (size >= 7) {
            // Seven or more items cap the scroll area at half the display height, e.g. 960 px on a
            // 1920 px tall screen, so the rows scroll instead of growing the dialog.
            LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) sLayout_content
                    .getLayoutParams();
            params.height = display.getHeight() / 2;
            sLayout_content.setLayoutParams(params);
        }

        // 循环添加条目
        for (int i = 1; i <= size; i++) {
            // Positions run from 1 to size, so listeners receive one-based indices, unlike
            // PopMenu's zero-based ones.
            final int index = i;
            // Converts 50 dp to pixels with rounding: at density 3.0 this is 150.5, truncated to
            // 150.
            int pixels = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
            RelativeLayout rl_pro = new RelativeLayout(context);
            RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, pixels);
            rl_pro.setBackgroundResource(R.drawable.choose_menu);
            rl_pro.setLayoutParams(pp);
            SheetItem item = sheetItemList.get(i-1);
            String strItem = item.name;
            SheetItemColor color = item.color;
            final OnSheetItemClickListener listener = item.itemClickListener;

            TextView txt = new TextView(context);
            txt.setText(strItem);
            txt.setTextSize(17);
            RelativeLayout.LayoutParams pp_txt = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            pp_txt.addRule(RelativeLayout.CENTER_VERTICAL);
            // Left margin of 15 raw pixels, not scaled by density.
            pp_txt.setMargins(15, 0, 0, 0);
            txt.setLayoutParams(pp_txt);
            // Colors are hex strings parsed here; an item without a color uses black.
            if (color == null) {
                txt.setTextColor(Color.parseColor(SheetItemColor.Black
                        .getName()));
            } else {
                txt.setTextColor(Color.parseColor(color.getName()));
            }

            rl_pro.addView(txt);
            rl_pro.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The item's listener runs first, then the dialog closes.
                    listener.onClick(index);
                    dialog.dismiss();
                }
            });

            // 将条目加入界面中
            FrameLayout.LayoutParams pp2 = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            pp2.setMargins(20, 0, 20, 0);
            // The same layout params, with 20 px side margins, are applied to the content
            // container on every iteration.
            lLayout_content.setLayoutParams(pp2);
            lLayout_content.addView(rl_pro);



        }

    }

    /**
     * Builds the rows from the queued items, then shows the dialog; builder() must have been
     * called.
     */
    public void show() {
        setSheetItems();
        dialog.show();
    }

    /**
     * Holds one queued item: its label, optional color and click listener.
     */
    public class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        public SheetItem(String name, SheetItemColor color,
                         OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Each constant carries a hex color string that Color.parseColor turns into a row's text
     * color.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"),Black("#000000");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are single shared instances, so a new value affects every use of that
         * constant in the app.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

}

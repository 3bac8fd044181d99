/*
 * Shows a list menu in a fixed-size PopupWindow. The constructor inflates the menu layout and
 * configures the window once, setMenuData fills the list and wires its click and key handling, and
 * the showMenu variants toggle the window open or closed around a given view. Selecting a row
 * reports its zero-based position to the registered listener and dismisses the window. The show
 * flag is set by the show methods and cleared by the key listener, so the first key event after
 * opening is swallowed instead of closing the menu.
 */
package com.evvalio.apps.taskmgt.android.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.ui.adapter.ProjectSpinnerAdapter;

import java.util.ArrayList;

public class PopMenu {
    private Context context;
    /**
     * Root of the inflated menu layout; it is both the window content and the target of
     * setPadding.
     */
    private View Parent;
    private ListView MenuList;
    private int width;
    private int height;
    private PopupWindow popuWindow;
    private onMenuItemSelect menuItemSelectListener;
    private ArrayList<String> items;
    /**
     * True right after the menu is opened. While it is set, the next key event on the list is
     * consumed and only clears it.
     */
    private boolean show;

    public PopMenu(Context context, int width, int height) {
        super();
        this.context = context;
        this.height = height;
        this.width = width;
        initMenuList();
        initpopuWindows();
    }

    /**
     * 初始化视图对
     */
    private void initMenuList() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Parent = inflater.inflate(R.layout.taskmgt_view_pop_menu, null);
        MenuList = (ListView) Parent.findViewById(R.id.list);
    }

    private void initpopuWindows() {
        // Width and height come from the constructor. A transparent background (color 0) is set,
        // and the window takes focus so its list can receive key events.
        popuWindow = new PopupWindow(context);
        popuWindow.setWidth(width);
        popuWindow.setHeight(height);
        popuWindow.setContentView(Parent);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setBackgroundDrawable(new ColorDrawable(0));
        popuWindow.setFocusable(true);
        popuWindow.setTouchable(true);

    }

    /**
     * 关闭PopMenu
     */
    public void dismissMenu() {
        popuWindow.dismiss();
    }

    /**
     * 设置菜单渐变动画
     *
     * @param animationStyle
     */
    public void setAnimationStyle(int animationStyle) {
        // update() applies the new animation to a window that is already showing.
        popuWindow.setAnimationStyle(animationStyle);
        popuWindow.update();
    }

    /**
     * 设置ListView的背景
     *
     * @param resId
     */
    public void setBackground(int resId) {
        MenuList.setBackgroundResource(resId);
    }

    /**
     * 设置ListView的背景
     *
     * @param color 如 Color.parseColor("#FFFFFF");
     */
    public void setBackgroundColor(int color) {
        MenuList.setBackgroundColor(color);
    }

    /**
     * Copies both arrays into lists and delegates to the list overload; an empty badge array
     * selects the plain text adapter.
     */
    public void setMenuData(String[] items, Integer[] menuData) {
        ArrayList<String> array = new ArrayList<String>();
        for (int i = 0; i < items.length; i++) {
            array.add(items[i]);
        }
        ArrayList<Integer> array2 = new ArrayList<Integer>();
        for (int j = 0; j < menuData.length; j++) {
            array2.add(menuData[j]);
        }
        setMenuData(array, array2);
    }

    /**
     * 设置当PopMenu消失后的监听器
     */
    public void setOnMenudismissListener(PopupWindow.OnDismissListener dismissListener) {
        popuWindow.setOnDismissListener(dismissListener);
    }

    /**
     * 设置菜单视图的内边距
     *
     * @param padding
     */
    public void setPadding(int padding) {
        Parent.setPadding(padding, padding, padding, padding);
    }

    /**
     * 设置当item被选中后的监听器
     *
     * @param listener
     */
    public void setonMenuItemSelectListener(onMenuItemSelect listener) {
        this.menuItemSelectListener = listener;
    }

    /**
     * 以某个控件为基准显示菜单
     *
     * @param v
     */
    public void showMenu(View v, boolean target) {
        // Toggles: a call while the window is showing dismisses it instead. The window is anchored
        // at the bottom-right of the window that holds v, 55 px up from the bottom; target decides
        // whether the next key event is swallowed.
        this.show = target;
        if (!popuWindow.isShowing()) {
            popuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, 55);
        } else {
            popuWindow.dismiss();
        }
    }

    /***
     * 以某个控件的左下角为基准显示菜单
     *
     * @param v
     */
    public void showMenu(View v, int w, int h) {
        show = true;
        if (!popuWindow.isShowing()) {
            // Drops below v, shifted by w and h pixels. Like the other variants, it dismisses the
            // window if it is already showing.
            popuWindow.showAsDropDown(v, w, h);
            popuWindow.update();
        } else {
            popuWindow.dismiss();
        }
    }

    /**
     * 设置菜单内容(会覆盖原来的item)
     * <p/>
     * ArrayList<String> 菜单ListView项的内容
     * <p/>
     * badgeData 为空时使用简单文字列表，否则使用 ProjectSpinnerAdapter
     */
    public void setMenuData(ArrayList<String> items, ArrayList<Integer> badgeData) {
        // Rejects a null list. Each call replaces the adapter and both listeners set by earlier
        // calls.
        if (items == null) {
            throw new IllegalArgumentException(
                    "setMenuData(SparseArray<String>) SparseArray<String> can't be null");
        }
        this.items = items;
        BaseAdapter adapter;
        // A null or empty badge list gives a plain ArrayAdapter of the labels; otherwise the list
        // uses a ProjectSpinnerAdapter built from the context only.
        if (badgeData == null || badgeData.size() == 0) {
            adapter = new ArrayAdapter<String>(context, R.layout.item_task_status, R.id.title, this.items);
        } else {
            adapter = new ProjectSpinnerAdapter(context);
        }
        MenuList.setAdapter(adapter);
        MenuList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The selection listener is optional; the menu closes either way.
                if (menuItemSelectListener != null) {
                    menuItemSelectListener.onSelected(position);
                }
                dismissMenu();
            }
        });
        MenuList.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every key event is consumed. Back and menu close the window, except just after
                // opening, when the first event only resets the flag.
                if (show) {
                    show = false;
                    return true;
                } else if (keyCode == event.KEYCODE_BACK) {
                    popuWindow.dismiss();
                } else if (keyCode == event.KEYCODE_MENU) {
                    popuWindow.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * 显示PopMenu
     *
     * @param v
     */
    public void showMenu(View v) {
        show = true;
        if (!popuWindow.isShowing()) {
            // Centered in the window that holds v; update() applies any pending size or style
            // changes.
            popuWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            popuWindow.update();
        } else {
            popuWindow.dismiss();
        }
    }

    /**
     * 菜单项被选择时的监听接口
     */
    public interface onMenuItemSelect {

        /**
         * 当菜单项被选择时的回调
         *
         * @param index 位置下标（从0开始）
         */
        public void onSelected(int index);

    }

}

/*
 * Wraps a PopupWindow that shows a list of strings as a drop-down menu anchored to a view. The
 * constructor inflates the menu layout, finds its ListView and sizes the window. After that,
 * setMenuItems or setMenuData2 must be called to attach the adapter and the item-click and key
 * listeners, each built with this instance. toggle then shows or hides the window. The listener,
 * popupWindow and shown fields are package-visible, so classes in this package can read and change
 * them directly.
 */
package com.evvalio.apps.processcenter.android.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evvalio.apps.processcenter.android.IdRes;
import com.evvalio.apps.processcenter.android.LayoutIds;

import java.util.ArrayList;

public class PopupMenu {
    private Context context;

    private ArrayList<String> menuData;

    OnMenuSelectListener listener;
    private ListView listView;
    private View menuView;
    PopupWindow popupWindow;
    boolean shown;
    private int width;
    private int height;

    public PopupMenu(Context context, int width, int height) {
        this.context = context;
        this.height = height;
        this.width = width;
        // initView must run first, because initPopup installs the inflated menuView as the
        // window's content.
        initView();
        initPopup();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the root layout's own layout_ size attributes are not applied, so
        // the window's width and height decide the size.
        menuView = inflater.inflate(LayoutIds.view_pop_menu1, null);
        listView = (ListView) menuView.findViewById(IdRes.list);
    }

    private void initPopup() {
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setContentView(menuView);
        popupWindow.setOutsideTouchable(true);
        // The background is fully transparent. On older Android versions a PopupWindow needs some
        // background before outside touches and the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Focus lets the list receive key events, which the key listener attached in setMenuData2
        // depends on.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
    }

    public void setMenuItems(String[] items) {
        ArrayList<String> d = new ArrayList<>();
        // Copies the items in order; a null array throws NullPointerException here.
        for (int i = 0; i < items.length; i++) {
            d.add(items[i]);
        }
        setMenuData2(d);
    }

    public void setPadding(int p) {
        menuView.setPadding(p, p, p, p);
    }

    public void setListBackground(int resId) {
        listView.setBackgroundResource(resId);
    }

    public void setMenuData2(ArrayList<String> data) {
        if (data == null) {
            throw new IllegalArgumentException("setMenuData(SparseArray<String>) SparseArray<String> can't be null");
        }
        // ArrayAdapter uses this list as its backing store, so later changes to it show only after
        // the adapter is notified.
        menuData = data;
        ArrayAdapter<String> adapter = new ArrayAdapter(context, LayoutIds.item_popmenu, IdRes.title, menuData);
        listView.setAdapter(adapter);
        // Every call replaces the adapter and both listeners with new instances bound to this
        // menu.
        listView.setOnItemClickListener(new WebFragment2(this));
        listView.setOnKeyListener(new MenuKeyListener(this));
    }

    public void setOnSelectedListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }

    public void toggle(View view, int xOff, int yOff) {
        shown = true;
        // Calls alternate: if the window is hidden, it opens below the view, shifted by xOff and
        // yOff; if it is showing, it is dismissed.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view, xOff, yOff);
            popupWindow.update();
        } else {
            popupWindow.dismiss();
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface OnMenuSelectListener {
        void onSelected(int i);
    }
}

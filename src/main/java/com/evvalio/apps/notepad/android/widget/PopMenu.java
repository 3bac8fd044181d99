/*
 * Wraps a PopupWindow that shows a ListView of string items. The constructor inflates the list and
 * sizes the window, so the setters work at any time afterwards. setMenuData installs the adapter
 * and the click and key handlers, and the menu has no items until it is called. Both showMenu
 * overloads toggle, so a call while the menu is showing dismisses it. The show flag lets the key
 * handler swallow one key event after an armed show.
 */
package com.evvalio.apps.notepad.android.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evvalio.apps.notepad.android.R;

import java.util.ArrayList;

/**
 * @see 自定义弹出菜单
 */
public class PopMenu {

	private ArrayList<String> items;
	/**
	 * Root of the inflated layout; it is the popup's content view and receives setPadding.
	 */
	private View Parent;
	private ListView MenuList;
	private PopupWindow popuWindow;
	private Context context;
	private int height;
	private int width;
	/**
	 * Set by showMenu; while true, the list's next key event is consumed and clears it.
	 */
	private boolean show;
	/**
	 * May stay null, in which case clicks only dismiss the menu.
	 */
	private onMenuItemSelect selectListener;
	
	public interface onMenuItemSelect{
		/** 
		 * @param curItem 当前选中行的位置
		 */
		void onSelected(int curItem);
	}
	public PopMenu(Context context,int width,int height){
		this.context=context;
		this.height=height;
		this.width=width;
		initMenuList();
		initpopuWindows();
	}
	
	private void initMenuList() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the root's layout_ attributes are not applied; the window's size
		// comes from setWidth and setHeight instead.
		Parent = inflater.inflate(R.layout.notepad_view_pop_menu, null);
		MenuList=(ListView)Parent.findViewById(R.id.list);
	}
	
	/**
	 * 创建PopuWindows
	 */
	private void initpopuWindows(){
		// 设置PopupWindow
		popuWindow = new PopupWindow(context);
		popuWindow.setWidth(width);
		popuWindow.setHeight(height);
		popuWindow.setContentView(Parent);
		// Outside touches dismiss the window only together with a non-null background drawable, so
		// the zero-alpha, fully transparent ColorDrawable below is needed even though it shows
		// nothing.
		popuWindow.setOutsideTouchable(true);
		popuWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Focus lets the list receive the key events handled in setMenuData.
		popuWindow.setFocusable(true);
		popuWindow.setTouchable(true);
	}
	
	/**
	 * 关闭菜单
	 */
	public void dismissMenu(){
		popuWindow.dismiss();
	}
	
	/**
	 * 设置PopuWindows弹出关闭动画
	 * @param styleId 样式项
	 */
	public void setAnimationStyle(int styleId){
		popuWindow.setAnimationStyle(styleId);
		// update() applies the new style to a window that is already showing.
		popuWindow.update();
	}
	
	/**
	 * 设置ListView的背景图
	 * @param imageResId
	 */
	public void setBackground(int imageResId){
		MenuList.setBackgroundResource(imageResId);
	}
	
	/**
	 * 设置ListView的背景颜色
	 * @param cor
	 */
	public void setBackgroundColor(int cor){
		MenuList.setBackgroundColor(cor);
	}
	
	/**
	 * 设置菜单数据
	 * @param items
	 */
	public void setMenuData(String[] items){
		ArrayList<String> list=new ArrayList<String>();
		// Copies into a fresh list; a null array throws NullPointerException here, before the null
		// check in the list overload.
		for(int i=0;i<items.length;i++){
			list.add(items[i]);
		}
		setMenuData(list);
	}
	
	/**
	 * 设置窗口隐藏事件
	 * @param listener
	 */
	public void setOnMenudismissListener(PopupWindow.OnDismissListener listener){
		popuWindow.setOnDismissListener(listener);
	}
	
	/**
	 * 设置外框间隙大小
	 * @param dip
	 */
	public void setPadding(int dip){
		// The value is applied to all four sides unchanged, as pixels.
		Parent.setPadding(dip, dip, dip, dip);
	}
	
	/**
	 * 设置菜单项目选择事件监听
	 * @param listener
	 */
	public void setonMenuItemSelectListener(onMenuItemSelect listener){
		this.selectListener=listener;
	}
	
	/**
	 * 未在ListView获取焦点的情况下显示
	 * @param parent 锚点
	 * @param smallImage 为true时忽略下一次按键
	 */
	public void showMenu(View parent,boolean smallImage){
		show=smallImage;
		if (!popuWindow.isShowing()) {
			// Placed relative to the bottom-right of the anchor's window, not the anchor itself,
			// and raised 55 px from the bottom edge.
			popuWindow.showAtLocation(parent, Gravity.BOTTOM|Gravity.RIGHT, 0, 55);
		} else {
			popuWindow.dismiss();
		}
	}
	
	/**如果ListView获取焦点的情况下显示
	 * @param parent 锚点
	 * @param offsetX ListView水平偏移大小
	 * @param offsetY ListView垂直偏移大小
	 */
	public void showMenu(View parent,int offsetX,int offsetY){
		// This overload always arms the key swallow, whatever the caller passes.
		show=true;
		if (!popuWindow.isShowing()) {
			popuWindow.showAsDropDown(parent, offsetX, offsetY);
			popuWindow.update();
		} else {
			popuWindow.dismiss();
		}
	}
	
	/**
	 * 设置菜单数据
	 * 
	 * @param items
	 *            菜单项名称
	 */
	public void setMenuData(ArrayList<String> items) {
		if(items ==null)
			throw new IllegalArgumentException("setMenuData(SparseArray<String>) SparseArray<String> can't be null");
		// The list is kept by reference, so later changes to it from outside reach the adapter
		// without notifying it.
		this.items = items;
		ArrayAdapter<String> adapter =new ArrayAdapter<String>(context, R.layout.notepad_item_popmenu,R.id.title ,this.items);
		MenuList.setAdapter(adapter);
		MenuList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(selectListener!=null)
					selectListener.onSelected(position);
				// The menu dismisses after every click, whether or not a listener is set.
				dismissMenu();
			}
		});
		MenuList.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The first key event after an armed show is eaten without action, so the key
				// press that opened the menu does not act on the list.
				if(show){
					show=false;
					return true;
				}
				//返回键 退出
				if(keyCode== KeyEvent.KEYCODE_BACK){
					popuWindow.dismiss();
				}
				//点击菜单键 隐藏
				else if(keyCode== KeyEvent.KEYCODE_MENU){
					popuWindow.dismiss();
				}
				// Every key is reported as handled, so the list's own key handling never runs.
				return true;
			}
		});
	}
}

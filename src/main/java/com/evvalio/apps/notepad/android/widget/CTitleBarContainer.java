package com.evvalio.apps.notepad.android.widget;

import android.content.Context;

/**
*@see  在父容器的初始化方法中，调用TitleBar UI的初始化方法
*/
public interface CTitleBarContainer {
	/**在父容器的onCreate时的执行方法在初始化方法中被调用
	 * @param context 上下文对象
	 */
	void initializeTitleBar(Context context);
}

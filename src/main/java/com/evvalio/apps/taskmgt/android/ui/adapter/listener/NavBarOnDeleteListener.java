/*
 * Single-method callback that receives the NavBarBean of the tab being removed; ContactFragment
 * implements it.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.listener;

import com.evvalio.apps.taskmgt.android.model.NavBarBean;

/**
 * 导航栏的每个tab页面如果要关闭的时候，必须实现该接口
 * 并在onDelete(NavBarBean navBarBean)方法中添加关闭每个tab页面时要执行的操作
 */
public interface NavBarOnDeleteListener {
    void onDelete(NavBarBean navBarBean);
}

/*
 * Callbacks for choosing a person by list position and refreshing the shown data.
 */
package com.evvalio.apps.taskmgt.android.interfaces;

public interface PersonParam {
    void choosePerson(int position); //选人
    void notifyAdapter();   //刷新数据
}

/*
 * Connects note changes to observers through the NoteChangeObserved singleton and merges a server
 * JSON reply into the local note table through DBUtil. saveNoteTolocal parses each note, then
 * inserts it, overwrites the local copy or flags a conflict, depending on the local
 * synchronization flag. It records the server's update time once notes were processed.
 */
package com.evvalio.apps.notepad.android.util;

import android.content.Context;

import com.evvalio.apps.notepad.android.bean.NoteBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observer;

public class Util {
	/**
	 * 监听Note数据发生变化的用户
	 * 
	 * @param observer
	 */
	public static void registerNoteChange(Observer observer) {
		NoteChangeObserved.getInstance().addObserver(observer);
	}

	/**
	 * 取消监听Note数据发生变化的用户
	 * 
	 * @param observer
	 */
	public static void unregisterNoteChange(Observer observer) {
		NoteChangeObserved.getInstance().deleteObserver(observer);
	}

	/**
	 * 取消所有监听Note数据发生变化的用户
	 */
	public static void removeAllNoteChange() {
		NoteChangeObserved.getInstance().deleteObservers();
	}

	/**
	 * 通知Note数据发生变化
	 * 
	 * @param note 发生变化的Note
	 * @param fromCode 变化类型
	 */
	public static void notifiNoteDataChanged(NoteBean note, int fromCode) {
		NoteChangeObserved.getInstance().notifyObservers(new NoteChangeObserved.ChangedNote(note, fromCode));
	}

	/**
	 * 将笔记持久化到本地库
	 * 
	 * @param context
	 * @param json
	 * @return
	 */
	public static boolean saveNoteTolocal(Context context, String json) {
		JSONObject result = JSON.parseObject(json).getJSONObject("data");
		// 返回的最新更新时间
		String lastUpdateTime = result.getString("lastUpdateTime");
		// 备忘录集合
		JSONArray jsArrayNote;
		boolean hasData = false;
		List<NoteBean> resultList = null;
		if (result.containsKey("notepads")) {
			jsArrayNote = result.getJSONArray("notepads");
			NoteBean noteBean = null;
			resultList = new ArrayList<NoteBean>();
			for (int i = 0; i <= jsArrayNote.size() - 1; i++) {
				try {
					// A note that fails to parse is logged and skipped, so one bad entry does not
					// stop the rest.
					noteBean = JSON.parseObject(jsArrayNote.get(i).toString(), NoteBean.class);
					resultList.add(noteBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (resultList != null && resultList.size() != 0) {
			for (int i = 0; i < resultList.size(); i++) {
				// 先根据该ID查询本地库是否存在该数据
				NoteBean localNote = DBUtil.getLocalNoteById(context, resultList.get(i).getId());
				// 本地存在该数据
				if (localNote != null) {
					// 本地该数据处于不需要更新的状态
					if (localNote.getSynchornization().equals("1")) {
						// Only a local note flagged "1" is overwritten with the server copy; any
						// other flag keeps the local content and stores the server text beside it.
						DBUtil.upDateNote(context, resultList.get(i));
					} else {
						// 本地该数据处于已更新未同步状态
						localNote.setSynchornization("4");// 设置状态为冲突状态
						localNote.setClashNoteContent(resultList.get(i).getNoteContent());// 将服务器上的该数据内容存储在该字段上
						DBUtil.upDateNote(context, localNote);// 更新到本地
					}
				} else {
					// 本地库不存在该数据
					DBUtil.insertNote(context, resultList.get(i));
				}
			}
			// 偏好设置存储最新更新时间
			Date d = StringUtil.DateTimeToDateInsatnce(lastUpdateTime);
			// The time is saved only when it parses and at least one note was processed, so an
			// empty sync leaves the previous time in place.
			if(d != null){
				PreferenceHelper.saveLastUpdateTime(d);
			}
			if(resultList.size() > 0){
				hasData = true;
			}
		}
		return hasData;
	}
}

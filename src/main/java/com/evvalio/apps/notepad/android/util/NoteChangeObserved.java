/*
 * Provides one process-wide Observable for note changes whose notifyObservers always delivers.
 * ChangedNote pairs a note with a state code.
 */
package com.evvalio.apps.notepad.android.util;

import com.evvalio.apps.notepad.android.bean.NoteBean;

import java.util.Observable;

public class NoteChangeObserved extends Observable {
	public static class ChangedNote {

		public static int STATE_ADD = 1;
		public static int STATE_CHANGED = 2;
		public static int STATE_CHANGED_MUTIL = 3;
		public static int STATE_DELETED = 0;

		private NoteBean bean;

		private int state = STATE_CHANGED_MUTIL;

		public ChangedNote(NoteBean bean, int state) {
			this.bean = bean;
			this.state = state;
		}

		public NoteBean getNote() {
			return bean;
		}

		public int getState() {
			return state;
		}

	}

	private static NoteChangeObserved instance;

	static NoteChangeObserved getInstance() {
		if (instance == null) {
			instance = new NoteChangeObserved();
		}
		return instance;
	}

	/**
	 * Observable only notifies when its changed flag is set, so the flag is raised first and
	 * cleared afterwards, letting every call reach the observers.
	 */
	@Override
	public void notifyObservers(Object data) {
		setChanged();
		super.notifyObservers(data);
		clearChanged();
	}
}

/*
 * Holds the intent action string that announces a change to notes.
 */
package com.evvalio.apps.notepad.android.util;

public class Action {
	public final static String ACTION_NOTE_CHANGED = "com.evvalio.apps.notepad.android.revciver.notechanged";

}

/*
 * Groups compile-time string constants: one application id and nine action names, each a public
 * static final field read without creating an instance.
 */
package com.evvalio.apps.notepad.android.http;

public class ActionConfig {

	// APPUID

	public static final String APP_ID = "com.evvalio.apps.notepad.android";

	// Action

	public static final String ACTION_GET_NOTE_LIST = "queryNotePads";

	public static final String ACTION_GET_NOTE = "queryNotePadDetail";

	public static final String ACTION_GET_ALL_NOTEIDS = "queryAllNotePadIds";

	public static final String ACTION_SAVE_NOTE = "saveNotePad";

	public static final String ACTION_RESTROE_NOTE = "recoverNotePad";

	/**
	 * The constant names and values differ: ACTION_DELETE_NOTE holds moveToTrash, while
	 * ACTION_DELETE_FORM_TRASH holds deleteNotePad.
	 */
	public static final String ACTION_DELETE_NOTE = "moveToTrash";

	public static final String ACTION_DELETE_FORM_TRASH = "deleteNotePad";

	public static final String ACTION_CLEAR_TRASH = "clearTrash";

	public static final String ACTION_UPLOAD_NOTE = "uploadNotePads";
}

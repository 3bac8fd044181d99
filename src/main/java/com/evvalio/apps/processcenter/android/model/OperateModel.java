/*
 * Holds one form operation. The form code fills it through setters, and the button code reads
 * getButtonKey and getButtonName. Only the four fields written in writeToParcel travel through a
 * Parcel.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One operation of a form's operate menu (FormButtonsASLP: id, label, event, style, script);
 * a style "name|url name|url" holds sub-operations (OtherOperateModel). The Parcel carries id,
 * name, type and code (OperateModelCreator).
 */
public class OperateModel implements Parcelable {

	/**
	 * Android looks up this public static CREATOR field to rebuild the object from a Parcel.
	 */
	public static final Creator<OperateModel> CREATOR = new OperateModelCreator();

	/**
	 * Package-visible so OperateModelCreator, in the same package, can set the fields while
	 * reading a Parcel.
	 */
	String id;
	String name;
	String type;
	String code;
	String label;
	String event;
	String style;
	String script;
	String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** The key of the operation's button (its id, BTN_...), which picks the button's icon. */
	public String getButtonKey() {
		// Returns the same value as getId.
		return id;
	}

	/** The text on the operation's button: its label, or its name for a sub-operation. */
	public String getButtonName() {
		// Falls back to name when label is null. For example, a sub-operation with only a name
		// shows that name.
		return label != null ? label : name;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// OperateModelCreator must read the strings back in exactly this order: id, name, type,
		// code.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(code);
	}
}

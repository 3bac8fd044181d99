/*
 * Plain holder for one selectable option's key, label, code and value strings. It has no logic, no
 * defaults other than null and no equals of its own, so two items compare by identity.
 */
package com.evvalio.apps.processcenter.android.model;

public class OptionItem {
	private String key;
	private String label;
	private String code;
	private String value;

	public String getValue() {
		return value;
	}

	public String getCode() {
		return code;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}

/*
 * Pairs a name with a string value; only the value can be read back, since name has no getter
 * here.
 */
package com.evvalio.apps.processcenter.android.model;

public class ValueHolder {
	private String name;
	private String value;
	public void setName(String name) {
		this.name = name;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getValue() {
		return value;
	}
	
	
}

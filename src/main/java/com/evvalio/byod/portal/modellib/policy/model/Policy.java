/*
 * Holds one policy record (id, name, version, last-modified time, URL, SD path and a root-allowed
 * flag) as a mutable bean, and builds one from a fastjson object.
 */
package com.evvalio.byod.portal.modellib.policy.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class Policy {
	private boolean allowRoot;
	private String id;
	private long lastModified;
	private String name;
	private String sdPath;
	private String url;
	private int version;

	/**
	 * Serializes the object to a JSON string and parses it back, so fastjson maps keys onto the
	 * setters. Keys absent from the input leave the defaults (false, 0, null), and a null argument
	 * throws NullPointerException at toJSONString.
	 */
	public static Policy fromJSON(JSONObject object) {
		return JSON.parseObject(object.toJSONString(), Policy.class);
	}

	public String getId() {
		return this.id;
	}

	public long getLastModified() {
		return this.lastModified;
	}

	public String getName() {
		return this.name;
	}

	public String getSdPath() {
		return this.sdPath;
	}

	public String getUrl() {
		return this.url;
	}

	public int getVersion() {
		return this.version;
	}

	public boolean isAllowRoot() {
		return this.allowRoot;
	}

	public void setAllowRoot(boolean allowRoot) {
		this.allowRoot = allowRoot;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSdPath(String sdPath) {
		this.sdPath = sdPath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}

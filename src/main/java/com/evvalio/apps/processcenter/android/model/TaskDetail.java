/*
 * Plain holder for a task's detail view: who created it (author, department, position, email), its
 * title, start and end times, summary, remark and a count. Nothing here derives or checks a value.
 */
package com.evvalio.apps.processcenter.android.model;

public class TaskDetail {
	
	private String department;
	private String position;
	private String author;
	private String email;
	private String title;
	private String endTime;
	private String startTime;
	private String summary;
	private String remark;
	/**
	 * remark and count have setters but no getters, so within this class they can be set but not
	 * read back.
	 */
	private int count;

	

	public String getDepartment() {
		return department;
	}

	public String getPosition() {
		return position;
	}

	public String getAuthor() {
		return author;
	}

	public String getEmail() {
		return email;
	}

	public String getTitle() {
		return title;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getSummary() {
		return summary;
	}

	public String getStartTime() {
		return startTime;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setPosition(String position) {
		this.position = position;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

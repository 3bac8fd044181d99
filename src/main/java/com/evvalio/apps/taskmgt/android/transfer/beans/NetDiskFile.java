/*
 * Describes one file or folder entry on the network disk and moves it between three forms: an
 * Android Parcel, a database row through ContentValues and Cursor, and plain getters and setters.
 * Equality and hash code depend on fileId alone, while the natural ordering compares createTime
 * strings. The two mappings cover different fields: the database keeps eleven columns, while the
 * Parcel carries every field, including the expand and checked flags and the cached display size.
 */
package com.evvalio.apps.taskmgt.android.transfer.beans;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.evvalio.apps.taskmgt.android.transfer.trandb.IDBColumn;
import com.evvalio.apps.taskmgt.android.util.Util;

/**
 * 网盘文件bean
 */

public class NetDiskFile implements Parcelable,IDBColumn,Comparable<NetDiskFile> {
	/**
	 * id, start and createUser are absent from getContentValues and setObjectFromDB, so loading a
	 * row leaves them untouched and only the Parcel carries them.
	 */
	private String id;
	private String fileId;
	private int index;
	private int fileSize;
	private int start;
	private String fileName;
	private String fileFormat;
	private String fileType;
	private String createTime;
	private String updateTime;
	private String createUser;
	/**
	 * Filled lazily by getDisPlaySize and then kept, so a later setFileSize does not refresh it.
	 */
	private String disPlaySize;
	private String filePid;
	private String downloadUrl;
	private String thumDownloadUrl;
	private boolean expand;
	private boolean checked;

	public NetDiskFile() {
	}

	@Override
	public boolean equals(Object o) {
		// Two entries are equal when their fileId strings match, whatever their other fields;
		// hashCode uses the same field, so hashed collections stay consistent with equals.
		if(o instanceof NetDiskFile){
			return ((NetDiskFile) o).getFileId().equals(this.getFileId());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return fileId == null ? 0 : fileId.hashCode();
	}

	@Override
	public void getContentValues(ContentValues values) {
		// These column names must match those read in setObjectFromDB; the format is stored under
		// "mineType" and the parent id under "parentId", not under the field names.
		values.put("fileId",fileId);
		values.put("_index",index);
		values.put("fileSize",fileSize);
		values.put("fileName",fileName);
		values.put("mineType",fileFormat);
		values.put("fileType",fileType);
		values.put("createTime",createTime);
		values.put("updateTime",updateTime);
		values.put("downloadUrl",downloadUrl);
		values.put("parentId",filePid);
		values.put("thumDownloadUrl",thumDownloadUrl);
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreateUser() {
		return createUser;
	}

	public String getDisPlaySize() {
		// Computed once from fileSize through Util.toStringSize; a value already restored from a
		// Parcel is returned as is.
		if (disPlaySize == null) {
			disPlaySize = Util.toStringSize(fileSize);
		}
		return disPlaySize;
	}

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileFormat() {
		return fileFormat;
	}

	public String getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePid() {
		return filePid;
	}

	public int getFileSize() {
		return fileSize;
	}

	public String getFileType() {
		return fileType;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public int getStart() {
		return start;
	}

	public String getThumDownloadUrl() {
		return thumDownloadUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isExpand() {
		return expand;
	}

	public boolean isFile() {
		// True only when fileType is exactly the string "1"; any other value counts as not a file.
		return fileType.equals("1");
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public void setFileFormat(String fileFormat) {
		this.fileFormat = fileFormat;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePid(String filePid) {
		this.filePid = filePid;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void setObjectFromDB(Cursor c) {
		// Columns are looked up by name, so read order does not matter, but each name must be
		// present in the cursor's projection.
		this.fileId = c.getString(c.getColumnIndex("fileId"));
		this.index = c.getInt(c.getColumnIndex("_index"));
		this.fileSize = c.getInt(c.getColumnIndex("fileSize"));
		this.fileName = c.getString(c.getColumnIndex("fileName"));
		this.fileFormat = c.getString(c.getColumnIndex("mineType"));
		this.fileType = c.getString(c.getColumnIndex("fileType"));
		this.createTime = c.getString(c.getColumnIndex("createTime"));
		this.updateTime = c.getString(c.getColumnIndex("updateTime"));
		this.downloadUrl = c.getString(c.getColumnIndex("downloadUrl"));
		this.filePid =  c.getString(c.getColumnIndex("parentId"));
		this.thumDownloadUrl = c.getString(c.getColumnIndex("thumDownloadUrl"));
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setThumDownloadUrl(String thumDownloadUrl) {
		this.thumDownloadUrl = thumDownloadUrl;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor must read in exactly this order; a new field has to be added at
		// the same position in both, and DownLoadNetDiskFile appends its data after these.
		dest.writeString(this.id);
		dest.writeString(this.fileId);
		dest.writeInt(this.index);
		dest.writeInt(this.fileSize);
		dest.writeInt(this.start);
		dest.writeString(this.fileName);
		dest.writeString(this.fileFormat);
		dest.writeString(this.fileType);
		dest.writeString(this.createTime);
		dest.writeString(this.updateTime);
		dest.writeString(this.createUser);
		dest.writeString(this.disPlaySize);
		dest.writeString(this.filePid);
		// Each boolean is written as one byte, 1 or 0; the reader treats any non-zero byte as
		// true.
		dest.writeByte(this.expand ? (byte) 1 : (byte) 0);
		dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
		dest.writeString(this.downloadUrl);
		dest.writeString(this.thumDownloadUrl);
	}

	protected NetDiskFile(Parcel in) {
		this.id = in.readString();
		this.fileId = in.readString();
		this.index = in.readInt();
		this.fileSize = in.readInt();
		this.start = in.readInt();
		this.fileName = in.readString();
		this.fileFormat = in.readString();
		this.fileType = in.readString();
		this.createTime = in.readString();
		this.updateTime = in.readString();
		this.createUser = in.readString();
		this.disPlaySize = in.readString();
		this.filePid = in.readString();
		this.expand = in.readByte() != 0;
		this.checked = in.readByte() != 0;
		this.downloadUrl = in.readString();
		this.thumDownloadUrl = in.readString();
	}

	public static final Creator<NetDiskFile> CREATOR = new Creator<NetDiskFile>() {
		@Override
		public NetDiskFile createFromParcel(Parcel source) {
			return new NetDiskFile(source);
		}

		@Override
		public NetDiskFile[] newArray(int size) {
			return new NetDiskFile[size];
		}
	};

	@Override
	public int compareTo(NetDiskFile another) {
		// Compares createTime as plain strings, so ordering is lexicographic: for example "2"
		// sorts after "10".
		return this.getCreateTime().compareTo(another.getCreateTime());
	}
}

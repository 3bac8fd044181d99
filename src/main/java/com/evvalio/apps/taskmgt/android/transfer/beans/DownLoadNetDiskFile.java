/*
 * Extends the network-disk file bean with a download status and a list of child entries of the
 * same type, so a whole tree of entries can be passed through an Android Parcel. Writing and
 * reading both take the parent's fields first, then the child list, then the status.
 */
package com.evvalio.apps.taskmgt.android.transfer.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DownLoadNetDiskFile extends NetDiskFile implements
		Parcelable {
	private int downLoadStatus;
	private List<DownLoadNetDiskFile> childList;

	public List<DownLoadNetDiskFile> getChildList() {
		return childList;
	}

	public int getDownLoadStatus() {
		return downLoadStatus;
	}

	public void setChildList(List<DownLoadNetDiskFile> childList) {
		this.childList = childList;
	}

	public void setDownLoadStatus(int downLoadStatus) {
		this.downLoadStatus = downLoadStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parent fields must be written first because the Parcel constructor calls super(in)
		// before reading the list and status; changing the order would misread every field.
		super.writeToParcel(dest, flags);
		dest.writeTypedList(childList);
		dest.writeInt(this.downLoadStatus);
	}

	public DownLoadNetDiskFile() {
	}

	protected DownLoadNetDiskFile(Parcel in) {
		super(in);
		// Each child is rebuilt through this class's own CREATOR, so nested levels keep their
		// status and children.
		this.childList = in.createTypedArrayList(DownLoadNetDiskFile.CREATOR);
		this.downLoadStatus = in.readInt();
	}

	public static final Creator<DownLoadNetDiskFile> CREATOR = new Creator<DownLoadNetDiskFile>() {
		@Override
		public DownLoadNetDiskFile createFromParcel(Parcel source) {
			return new DownLoadNetDiskFile(source);
		}

		@Override
		public DownLoadNetDiskFile[] newArray(int size) {
			return new DownLoadNetDiskFile[size];
		}
	};
}

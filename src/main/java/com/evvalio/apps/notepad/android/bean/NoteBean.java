/*
 * Holds one note as it moves between the server, the local database and Android parcels, together
 * with its sync state. getContentValues writes the database row, storing id under realid, the
 * times under dbCreateTime and dbUpdateTime, and the content passed through Crypto.encrypt with
 * the key from PlatformInfo. setRealid, setDbCreateTime and setDbUpdateTime map those columns back
 * onto id and the long times. Two notes are equal when their ids are equal.
 */
package com.evvalio.apps.notepad.android.bean;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.evvalio.apps.notepad.android.util.PlatformInfo;
import com.evvalio.apps.notepad.android.util.db.IDBColumn;
import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.byod.portal.modelkit.application.MyApplication;

/**
 * 便签实体类
 */
public class NoteBean implements IDBColumn, Parcelable {
	
	/**
	 * Rebuilds a note through the Parcel constructor, which must read the fields in the same order
	 * that writeToParcel writes them.
	 */
	public static final Parcelable.Creator<NoteBean> CREATOR = new Parcelable.Creator<NoteBean>() {
        
        @Override
        public NoteBean createFromParcel(Parcel p) {
            return new NoteBean(p);
        }

        @Override
        public NoteBean[] newArray(int size) {
            return new NoteBean[size];
        }
    };

    private long createTime;
    private long updateTime;
    private String createUser;
    private String dataStatus;
    private String id;
    private String noteContent;
    private String clashNoteContent;
    private String noteTitle;
    private String date;
    private String time;
    
    /**
     * Database-side copies; setRealid and the two setDb setters also fill id and the long times,
     * and none of these three fields is parceled.
     */
    private String realid;
    private String dbCreateTime;
    private String dbUpdateTime;
    /**
     * Starts as State_synchronized, and the getter also reports a null value as "1".
     */
    private String synchornization= "1";
    private String modifitype; 
    
    /**
     * Values for modifitype; the swipe adapter uses TYPE_STATE when it moves a note to trash.
     */
    public static final String TYPE_CONTENT = "1";
    public static final String TYPE_STATE = "2";
    public static final String TYPE_DELETE = "3";
    
    /**
     * Values for synchornization; the list adapter colors State_clash notes as conflicts, and
     * State_update or State_update_new_note notes as updated.
     */
    public static final String State_synchronized = "1"; 
	public static final String State_update_new_note = "2"; 
	public static final String State_update = "3";
	public static final String State_clash = "4";

    public NoteBean() {
    	
    }
    
    @Override
    public boolean equals(Object o) {
    	if(o instanceof NoteBean){
    		// Requires a non-null id on this note, as hashCode does.
    		return ((NoteBean) o).id.equals(this.id);
    	}else{
    		return false;
    	}
    }
    
    public String getClashNoteContent() {
		return clashNoteContent;
	}

	@Override
	public void getContentValues(ContentValues contentValues) {
		// Only id, content, title, status, the two times, sync state, clash content and modifitype
		// are stored; createUser, date and time are not.
		contentValues.put("realid", id);
		contentValues.put("noteContent", Crypto.encrypt(MyApplication.getInstance(), PlatformInfo.getInstance().getSecretKey(), noteContent));
		contentValues.put("noteTitle", noteTitle);
		contentValues.put("dataStatus", dataStatus);
		contentValues.put("dbCreateTime", createTime);
		contentValues.put("dbUpdateTime", updateTime);
		contentValues.put("synchornization", synchornization);
		contentValues.put("clashNoteContent", clashNoteContent);
		contentValues.put("modifitype", modifitype);
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getCreateUser() {
		return createUser;
	}

	public String getDataStatus() {
		return dataStatus;
	}

	public String getDate() {
		return date;
	}

	public String getId() {
		return id;
	}

	public String getModifitype() {
		return modifitype;
	}

	
	public String getNoteContent() {
		return noteContent;
	}

	public String getNoteTitle() {
		// With no title, one is derived from the content: content longer than 30 characters is cut
		// to its first 29, while content of exactly 30 is kept whole; the result is then cut at
		// the first newline, or failing that at the first <br>. For example, 40 characters with a
		// newline at index 10 give the first 10 characters. If content is also null, the empty or
		// null title is returned.
		if (noteTitle == null || noteTitle.equals("")) {
			if (noteContent != null) {
				String title;
				if (noteContent.length() > 30) {
					title = noteContent.substring(0, 29);
				} else {
					title = noteContent;
				}
				if (title.contains("\n")) {
					title = title.substring(0, title.indexOf("\n"));
				} else if (title.contains("<br>")) {
					title = title
							.substring(0, title.indexOf("<br>"));
				}
				return title;
			}
		}
		return this.noteTitle;
	}

	public String getSynchornization() {
		return synchornization==null?"1":synchornization;
	}

	public String getTime() {
		return time;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	public void setClashNoteContent(String clashNoteContent) {
		this.clashNoteContent = clashNoteContent;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public void setDataStatus(String dataStatus) {
		this.dataStatus = dataStatus;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDbCreateTime(String dbCreateTime) {
		this.dbCreateTime = dbCreateTime;
		if(dbCreateTime!=null)
			this.createTime = Long. parseLong(dbCreateTime);
	}

	public void setDbUpdateTime(String dbUpdateTime) {
		this.dbUpdateTime = dbUpdateTime;
		if(dbUpdateTime!=null)
			this.updateTime = Long. parseLong(dbUpdateTime);
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setModifitype(String modifitype) {
		this.modifitype = modifitype;
	}

	public void setNoteContent(String noteContent) {
		// Converts common HTML breaks and block tags to newlines and "&nbsp" to a space; the
		// trailing ";" of an entity is left in place.
		if(noteContent!=null)
			this.noteContent = noteContent
				.replaceAll("<br>", "\n")
				.replaceAll("&nbsp", " ")
				.replaceAll("</div>", "\n")
				.replaceAll("<div>", "\n")
				.replaceAll("<p>", "\n")
				.replaceAll("</p>", "\n");
		else
			this.noteContent = noteContent;
	}

	public void setNoteTitle(String noteTitle) {
		this.noteTitle = noteTitle;
	}

	public void setRealid(String realid) {
		this.realid = realid;
		// A null realid leaves the current id unchanged.
		if(realid!=null)
			id = realid;
	}

	public void setSynchornization(String synchornization) {
		this.synchornization = synchornization;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order here must match the Parcel constructor; that constructor assigns noteContent
        // directly and so bypasses the tag conversion in setNoteContent.
        parcel.writeLong(createTime);
        parcel.writeLong(updateTime);
        parcel.writeString(createUser);
        parcel.writeString(dataStatus);
        parcel.writeString(id);
        parcel.writeString(noteContent);
        parcel.writeString(clashNoteContent);
        parcel.writeString(noteTitle);
        parcel.writeString(date);
        parcel.writeString(time);
        parcel.writeString(synchornization);
        parcel.writeString(modifitype);
    }
    
    public NoteBean(Parcel p) {
        this.createTime = p.readLong();
        this.updateTime = p.readLong();
        this.createUser = p.readString();
        this.dataStatus = p.readString();
        this.id = p.readString();
        this.noteContent = p.readString();
        this.clashNoteContent = p.readString();
        this.noteTitle = p.readString();
        this.date = p.readString();
        this.time = p.readString();
        this.synchornization = p.readString();
        this.modifitype = p.readString();
    }
}

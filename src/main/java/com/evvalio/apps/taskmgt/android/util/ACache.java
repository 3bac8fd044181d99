/*
 * Keeps key-value entries on disk, one file per key in an "ACache" folder under the app's cache
 * directory. get returns one shared instance and rebuilds it when the context's cache folder
 * differs. put writes a value with Java serialization and getAsObject reads it back; a null value,
 * a failed write or a failed read deletes the file. The synchronized methods lock the instance, so
 * reads and writes of a file don't interleave.
 */
package com.evvalio.apps.taskmgt.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The task-management disk cache: each key is one file under the app's cache folder holding a
 * serialized object or a string. A missing or unreadable entry reads as null.
 */
public class ACache {

	private static ACache instance;
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static synchronized ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		if (instance == null || !instance.dir.equals(dir)) {
			instance = new ACache(dir);
		}
		return instance;
	}

	private File file(String key) {
		// The file name is the key's decimal hashCode; for example key "a" maps to file "97".
		return new File(dir, String.valueOf(key.hashCode()));
	}

	public synchronized void put(String key, Serializable value) {
		File f = file(key);
		if (value == null) {
			f.delete();
			return;
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
			out.writeObject(value);
		} catch (IOException e) {
			e.printStackTrace();
			f.delete();
		}
	}

	public synchronized Object getAsObject(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return in.readObject();
		} catch (Exception e) {
			f.delete();
			return null;
		}
	}

	public String getAsString(String key) {
		Object o = getAsObject(key);
		// A stored value that is not a String also reads as null here.
		return o instanceof String ? (String) o : null;
	}

	public synchronized void clear() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}

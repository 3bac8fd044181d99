/*
 * Static file helpers: AES encryption of a file into the app's private storage and decryption back
 * out, key derivation from a password, recursive deletion, cache and external-storage path lookup,
 * file-name extraction and saving a bitmap as PNG. EncodeFile writes its output under the input's
 * bare name via openFileOutput, and decodeFile reads through openFileInput by that same name. A
 * decode therefore has to name a file that was earlier encoded into private storage, using a key
 * built by generateKey from the same password. The methods share no state and report failure with
 * false, null or an empty string; generateKey is the only one that throws.
 */
package com.evvalio.byod.portal.modellib.policy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class FileUtils {
	// 加密文件
	public static boolean EncodeFile(Context context, File oldfile,
			Key securekey) {
		FileInputStream in = null;
		CipherInputStream cin = null;
		FileOutputStream fos = null;
		try {
			in = new FileInputStream(oldfile);
			// "AES" alone lets the provider pick the mode and padding, and decodeFile passes the
			// same string, so both sides must change together.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, securekey);
			cin = new CipherInputStream(in, cipher);
			// Output lands in the app-private files directory under the source's name only, not
			// its path, and MODE_PRIVATE replaces any existing file of that name.
			fos = context.openFileOutput(oldfile.getName(),
					Context.MODE_PRIVATE);
			byte[] buf = new byte[1024];
			int len;
			// CipherInputStream encrypts as it is read, so this copy loop is the encryption step,
			// and the final padded block comes out when the input ends.
			while ((len = cin.read(buf, 0, buf.length)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fos);
			closeQuietly(cin);
			closeQuietly(in);
		}
		return false;

	}

	/**
	 * Close errors are printed and swallowed so cleanup in a finally block never replaces the
	 * method's result.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	// file:待解密文件,decodefile:解密结果,securekey:密钥
	/** 解开文件 */
	public static boolean decodeFile(Context context, File file,
			File decodefile, Key securekey) {
		try {

			// The encrypted source is found by name in the app-private files directory, where
			// EncodeFile writes, and the File's own directory is ignored.
			FileInputStream in = context.openFileInput(file.getName());
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, securekey);
			CipherInputStream cin = new CipherInputStream(in, cipher);
			// A missing target is created first; FileOutputStream then truncates an existing one,
			// so the result always holds only the decrypted bytes.
			if (!decodefile.isFile()) {
				decodefile.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(decodefile);
			byte[] buf = new byte[1024];
			int len;
			while ((len = cin.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.flush();
			fos.close();
			cin.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * 删除文件夹里的所有文件，如果是删除文件夹也删除
	 * 
	 * @param filePath
	 * @param deleteThisPath
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		// A null or empty path does nothing.
		if (!TextUtils.isEmpty(filePath)) {
			try {
				File file = new File(filePath);
				if (file.isDirectory()) {
					File files[] = file.listFiles();
					// Children are always removed whatever deleteThisPath says, so false empties a
					// folder but keeps it; for "/a" holding b.txt and c/d.txt, it deletes b.txt,
					// d.txt and c, leaving /a empty.
					for (int i = 0; i < files.length; i++) {
						deleteFolderFile(files[i].getAbsolutePath(), true);
					}
				}
				if (deleteThisPath) {
					if (!file.isDirectory()) {
						file.delete();
					} else {
						// A directory is removed only once it is empty, so if any child could not
						// be deleted the folder stays.
						if (file.listFiles().length == 0) {
							file.delete();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * SHA-1 gives 20 bytes from the UTF-8 password and the first 16 are kept, making a 128-bit AES
	 * key; the same password always yields the same key.
	 */
	public static SecretKey generateKey(String password) throws Exception {
		byte[] passwordBytes;
		passwordBytes = password.getBytes("UTF-8");
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		byte[] keyBytes;
		int bitLength = 16 * 8;
		keyBytes = Arrays.copyOf(md.digest(passwordBytes), bitLength / 8);

		SecretKeySpec spec = new SecretKeySpec(keyBytes, "AES");
		return spec;
	}

	public static File getDiskCacheDir(Context context, String uniqueName) {
		final String cachePath;
		// External cache is used when storage is mounted or built-in, otherwise internal cache;
		// the returned path is not created here.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}
	/**
	 * 获取文件名字
	 * @param pathandname
	 * @return
	 */
	public static String getFileName(String pathandname){   
		  
	       // Returns the text after the last "/", so "dir/sub/a.txt" gives "a.txt", a trailing
	       // slash gives "" and a string with no slash gives null; end is the length and never -1,
	       // so only start decides.
	       int start=pathandname.lastIndexOf("/");   
	       int end=pathandname.length();   
	       if(start!=-1 && end!=-1){   
	           return pathandname.substring(start+1,end);       
	       }else{   
	       return null;   
	       }   
	}
	
	public static String getH5PortalFilePath(String msg){
		// Builds "<cache>/tempDownload/<msg>" using the context held by the AwsClient singleton.
		return getDiskCacheDir(AwsClient.getInstance().getmContext(),"tempDownload") + File.separator + msg;	
	}
	

	/**
	 * Returns "" and shows a toast when storage is not mounted, unlike getSDPath(), which returns
	 * null silently.
	 */
	public static String getSDPath(Context context) {
		String sdDir = "";

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().toString();// 获取跟目录
		} else {
			Toast.makeText(
					context.getApplicationContext(),
					R.string.portal_no_sd,
					Toast.LENGTH_SHORT).show();
		}
		return sdDir;
	}
	
	public static boolean saveFile(Bitmap bm, String fileUrl) {
		boolean saved = false;
		try {
			File myCaptureFile = new File(fileUrl);
			FileOutputStream bos = new FileOutputStream(myCaptureFile);
			// PNG is lossless, so the quality argument of 100 does not change the output; an
			// existing file at fileUrl is overwritten.
			bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
			saved = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return saved;
	}
	
	/**
	 * 获得SD卡根目录
	 * 
	 * @return
	 */
	public static String getSDPath() {
		String sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().toString();// 获取跟目录
		}
		return sdDir;
	}
}

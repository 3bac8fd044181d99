/*
 * Encrypts a file into the app's private storage and decrypts it back out, and adds small helpers
 * for file names, external storage paths and saving bitmaps. EncodeFile and decodeFile work as a
 * pair. The encrypted copy is stored under the input file's name, and decodeFile looks it up by
 * that same name. Both calls therefore need the same file name and an equal key, which generateKey
 * gives for the same secret. All methods are static and keep no state.
 */
package com.evvalio.byod.portal.modelkit.common.policy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;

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

	/**
	 * Streams inFile through an AES cipher in 1024-byte chunks into a private app file named after
	 * inFile, replacing any earlier file of that name. Any exception is printed and turned into a
	 * false result instead of being rethrown.
	 */
	public static boolean EncodeFile(Context context, File inFile, Key key) {
		try {
			FileInputStream in = new FileInputStream(inFile);
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			CipherInputStream cin = new CipherInputStream(in, cipher);
			FileOutputStream out = context.openFileOutput(inFile.getName(), Context.MODE_PRIVATE);
			byte[] b = new byte[1024];
			while (true) {
				// read returns -1 only at end of stream, and a chunk may be shorter than the
				// buffer, so only i bytes are written.
				int i = cin.read(b, 0, b.length);
				if (i == -1) {
					break;
				}
				out.write(b, 0, i);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reverses EncodeFile: inFile supplies only the name of the private encrypted file, and the
	 * decrypted bytes go to outputFile. A missing private file or a failing cipher makes it return
	 * false.
	 */
	public static boolean decodeFile(Context context, File inFile,
			File outputFile, Key key) {
		try {
			FileInputStream in = context.openFileInput(inFile.getName());
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			CipherInputStream cin = new CipherInputStream(in, cipher);
			if (!outputFile.isFile()) {  
                outputFile.createNewFile();  
            } 
			FileOutputStream fos = new FileOutputStream(outputFile);
			byte[] buf = new byte[1024];
			int numRead = 0;
			while ((numRead = cin.read(buf)) >= 0) {
				fos.write(buf, 0, numRead);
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
	 * Derives the key deterministically: the UTF-8 bytes of the secret are hashed with SHA-1 into
	 * 20 bytes and cut to 16. The same secret always gives the same key, which lets decodeFile
	 * undo EncodeFile.
	 */
	public static SecretKey generateKey(String secret) throws Exception {
		byte[] key = secret.getBytes("UTF-8");
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		key = sha.digest(key);
		key = Arrays.copyOf(key, 16); // use only first 128 bit
		SecretKeySpec skc = new SecretKeySpec(key, "AES");
		return skc;
	}
	
	/**
	 * Returns the text after the last slash, so "a/b/c.png" gives "c.png" and "a/b/" gives an
	 * empty string. A name with no slash gives null; end is never -1, so only start decides.
	 */
	public static String getFileName(String pathandname){  
		  
	    int start=pathandname.lastIndexOf("/");  
	    int end=pathandname.length();  
	    if(start!=-1 && end!=-1){          
	        return pathandname.substring(start+1, end);                       
	    }else{  
	        return null;  
	    }  
	} 
	
	/**
	 * 判断SDCard是否存在,不存在提醒用户插入SDCard
	 */
	public static String getSDPath(Context context){
		// Returned unchanged when storage is not mounted, so this overload never returns null,
		// unlike the one without a Context.
		String sdDir = "";
		//判断SDCard是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		//获得sdcard目录
        if (sdCardExist){
        	sdDir = Environment.getExternalStorageDirectory().toString();
		}else{
			Toast.makeText(context.getApplicationContext(), R.string.portal_no_sd, Toast.LENGTH_SHORT).show();
		}
        return sdDir;
	}
	
	/**
	 * 保存图片到本地文件
	 * @param bm bitmap
	 * @param path 路径
	 */
	public static boolean saveFile(Bitmap bm, String path) {
        File f = new File(path);
        FileOutputStream fos;
	    boolean result = false;
        try {
            fos = new FileOutputStream(f);

            // PNG is lossless, so the quality argument has no effect. result becomes true only
            // when the stream opened, flushed and closed without an exception.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
            fos.close();
            
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
	
	/**
	 * 判断SDCard是否存在
	 */
	public static String getSDPath(){
		// Unlike the Context overload, shows no toast and returns null when external storage is
		// not mounted.
		String sdDir = null;
		//判断SDCard是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		//获得sdcard目录
        if (sdCardExist){
        	sdDir = Environment.getExternalStorageDirectory().toString();
		}
        return sdDir;
	}
}

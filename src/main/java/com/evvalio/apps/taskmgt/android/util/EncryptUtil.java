/*
 * Encrypts files with AES using a key built from a password, or with a repeating XOR over the
 * first megabyte, and decrypts the AES output. encodeFile picks the scheme. Files up to 5 MB, and
 * larger files whose extension is in fullDecodeType, are AES-encrypted into a sibling file ending
 * in "0", and the original is deleted. Other large files are XORed in place and renamed to end in
 * "1", so the suffix records which scheme to reverse. generateKey builds the key that
 * fullEncodeFile and decodeFile take, and every method reports failure by returning false after
 * printing the stack trace.
 */
package com.evvalio.apps.taskmgt.android.util;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.Key;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class EncryptUtil {

	/**
	 * 默认的密钥
	 */
	private static final String key = "test_key";
	/**
	 * 默认的读写块缓冲区大小
	 */
	private static final int DEFAULT_READ_WRITE_BLOCK_BUFFER_SIZE = 8;
	/**
	 * 需要全盘加密的文件类型
	 */
    private static final String[] fullDecodeType = { "doc", "xls", "xlsx",  
          "docx","gif","pdf", "txt", "png", "jpg", "jepg", "ppt", "pptx","wps","xml" }; 
    /**
     * 小文件的上限
     */
    private static final long SMALL_FILE_MX_SIZE = 1024*1024*5;
	
	/** 
	    * Prints a list of the standard EncryptUtils configurations, providers,  
	    * and algorithms.  
	    */  
	   static void ListSupportedAlgorithms() {  
	  
	      // Walks every installed security provider and prints one line per provider, service type
	      // and algorithm, e.g. "[P#1:Name][S#2:Cipher][A#1:AES]".
	      String allPrint = "";  
	      
	      Provider providers[] = Security.getProviders();  
	  
	      for (int p = 0; p < providers.length; p++) {  
	  
	         // get all service types for this provider  
	         Set<Object> ks = providers[p].keySet();  
	  
	         Set<String> ss = new TreeSet<String>();  
	  
	         for (Object k : ks) {  
	  
	            // Provider keys look like "Cipher.AES" or "Cipher.AES SupportedModes"; the split
	            // drops the attribute after the space.
	            String ka = k.toString().split(" ")[0];  
	  
	            if (ka.startsWith("Alg.Alias.")) {  
	               // "Alg.Alias." is 10 characters long, so an alias key "Alg.Alias.Cipher.X"
	               // reduces to "Cipher.X".
	               ka = ka.substring(10);  
	            }  
	  
	            // The text before the first dot is the service type, e.g. "Cipher"; the TreeSet
	            // removes duplicates and sorts the types.
	            ss.add(ka.substring(0, ka.indexOf('.')));  
	         }  
	  
	         // get all algorithms for this type  
	         int s = 1;  
	  
	         for (String type : ss) {  
	  
	            Set<String> as = new TreeSet<String>();  
	  
	            for (Object k : ks) {  
	  
	               String ka = k.toString().split(" ")[0];  
	  
	               if (ka.startsWith(type + ".")) {  
	                  as.add(ka.substring(type.length() + 1));  
	               }  
	  
	               else if (ka.startsWith("Alg.Alias." + type + ".")) {  
	                  // Skips the 10-character alias prefix plus the type and its dot. For type
	                  // "Cipher" (6 characters) the offset is 17, which leaves just the algorithm
	                  // name.
	                  as.add(ka.substring(type.length() + 11));  
	               }  
	            }  
	  
	            int a = 1;  
	  
	            for (String alg : as) {  
	  
	               allPrint += "[P#" + (p + 1) + ":" + providers[p].getName()  
	                     + "][S#" + s + ":" + type + "][A#" + (a++) + ":" + alg  
	                     + "]" + "\n";  
	            }  
	  
	            s++;  
	         }  
	      }  
	  
		   System.out.println(allPrint);
	   }
	   /**
	    * 文件短时间解密
	    * */
	  static boolean decodeFile(File file, Key key) {
			try {
				FileInputStream in = new FileInputStream(file);
				Cipher cFile = Cipher.getInstance("AES");
				cFile.init(Cipher.DECRYPT_MODE, key);
				CipherInputStream cin = new CipherInputStream(in, cFile);
				// Decrypted bytes are written back into the same file from its start while the
				// cipher stream is still reading it.
				RandomAccessFile randomOut = new RandomAccessFile(file, "rw");
				byte[] buf = new byte[DEFAULT_READ_WRITE_BLOCK_BUFFER_SIZE];
				int rd = -1;
				while ((rd = cin.read(buf)) != -1) {
					randomOut.write(buf, 0, rd);
				}
				// AES plaintext is shorter than its padded ciphertext, so cutting the file at the
				// write position removes the leftover encrypted tail.
				randomOut.setLength(randomOut.getFilePointer());

				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	  /**
	   * 外部调用对文件采取加密
	   * @param file 需要处理的文件
	   * @param key 加密所用的密钥
	   * @param encodedDirName 需要进行标识的文件夹名称，改名即视为加密文件，无需在此传入路径
	   * @return true Or false 明确此次是否完成操作
	   */
	 public static boolean encodeFile(File file,String key ,String encodedDirName){
		boolean ret = false;  
		try{
			
			if (file == null || file.isDirectory()) {
				return ret;
			}
			
			// The limit is 5 × 1024 × 1024 = 5,242,880 bytes; files at or below it always take the
			// full AES branch.
			if (file.length() > SMALL_FILE_MX_SIZE) {
				
				String fileName = file.getName();
				// The text after the last dot is the extension and is compared in lower case, so
				// "REPORT.PDF" matches "pdf"; a name without a dot goes to the XOR branch.
				String [] splits = fileName.split("\\.");
				
				if (splits.length > 1) {
					String type = splits[splits.length - 1].toLowerCase();
					boolean isfullDecodeType = false;
					for (int i = 0; i < fullDecodeType.length ;i++) {  
						if (type.equals(fullDecodeType[i])) {  
							isfullDecodeType = true;  
							break;  
			            } 
				    } 
					if (isfullDecodeType) {
						// The output sits beside the original, named encodedDirName plus "0". Any
						// existing file of that name is deleted first, so no bytes from an
						// earlier, longer file remain after the new ciphertext.
						File small = new File(file.getParent() + File.separator + encodedDirName+"0");

						if (small.isFile()) {
							 small.delete();
						}
						
						ret = fullEncodeFile(file, small, generateKey(key));
						
						if (ret) {
							// The plain original is deleted only after encryption reports success.
							file.delete();
						}
					}else {
						// XORs only the first 1,048,576 bytes in place. This branch runs only for
						// files above 5 MB, so the mapped range always lies inside the file.
						ret = quickSimpleEncrypt(file, key, 0,1024*1024); 
						if (ret) {
						    file.renameTo(new File(file.getParent() + File.separator + encodedDirName+"1"));	
						}
					}
					
				}else {
					ret = quickSimpleEncrypt(file, key, 0,1024*1024); 
							if (ret) {
							    file.renameTo(new File(file.getParent() + File.separator + encodedDirName+"1"));	
							}
				}
				
			}else {
				File small = new File(file.getParent() + File.separator + encodedDirName+"0");

				if (small.isFile()) {
					 small.delete();
				}
				
				ret = fullEncodeFile(file, small, generateKey(key));
				
				if (ret) {
					file.delete();
				}
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		     
	     return ret;
	 }
	public static void main(String[] args) {
	}

	/**
	    * 全文件加密
	    * @param in 需要加密的文件 
	    * @param key 密钥
	    * @return 是否完成加密
	    */
		static boolean  fullEncodeFile(File in,Key key){
				try {
					FileInputStream fin = new FileInputStream(in);
					Cipher cFile = Cipher.getInstance("AES");
					cFile.init(Cipher.ENCRYPT_MODE,key);
					CipherInputStream cin = new CipherInputStream(fin, cFile);
					
					RandomAccessFile randomOut = new RandomAccessFile(in, "rw");	
					
					byte[] buf = new byte[DEFAULT_READ_WRITE_BLOCK_BUFFER_SIZE];
					int rd = -1;
					while ((rd = cin.read(buf,0,buf.length))!= -1) {
						randomOut.write(buf,0,rd);
						
					}
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		/**
		 * The random generator is seeded with the password bytes, so the 256-bit key follows from
		 * the password; decoding needs the same password to rebuild that key.
		 */
		static SecretKey generateKey(String password) throws Exception{
			password.getBytes("UTF-8");
			KeyGenerator generator=KeyGenerator.getInstance("AES");
			
			SecureRandom secRandom=null;
			if (Build.VERSION.SDK_INT>=17) {
				secRandom=SecureRandom.getInstance("SHA1PRNG","Crypto");
			} else {
				secRandom=SecureRandom.getInstance("SHA1PRNG");
		 	}
			
			secRandom.setSeed(password.getBytes());
			generator.init(256,secRandom);
			
			return generator.generateKey();
		}
		
		
		public static boolean quickSimpleEncrypt(File file,String keyStr,int offset,int length)
		{

			try {
				 
				RandomAccessFile raf=new RandomAccessFile(file, "rw");
				
				long byteLength=raf.length();
 
				System.out.println("文件总长字节是: "+byteLength);
				 
				FileChannel chan=raf.getChannel();
				
				// Maps the byte range from offset to offset plus length read-write, so every put
				// on buf changes the file directly.
				MappedByteBuffer buf=chan.map(FileChannel.MapMode.READ_WRITE, offset, length);
			 
				byte[] keyByte=keyStr.getBytes("utf-8");
				
				for (int i = 0; i < buf.limit(); i++) {
 
			
					// This works out to i % keyByte.length: with an 8-byte key, byte 9 uses key
					// byte 1.
					int index=i>(keyByte.length-1)?i%(keyByte.length):i;
					
					byte tmpByte=buf.get(i);
					
					byte keyByteI=keyByte[index];
					
					tmpByte=(byte)(tmpByte^keyByteI);//还原的时候，再异或一次就可以了
				
					buf.put(i,tmpByte);
				  
				} 
				
				// Pushes the mapped changes out to storage before the channel and the file are
				// closed.
				buf.force();
				buf.clear();
				chan.close();
			    raf.close();
			    
			    return true;
 
			} catch (Exception e) {
                  
				e.printStackTrace();
				
				return false;
			} 
		 
		}
		 /**
		    * 短时间文件解密
		    * @param in 需要解密的文件
		    * @param out 解密后的文件
		    * @param key 密钥
		    * @return 是否完成解密
		    */
		   static boolean decodeFile(File in, File out, Key key) {
			try {
				FileInputStream fin = new FileInputStream(in);
				Cipher cFile = Cipher.getInstance("AES");
				cFile.init(Cipher.DECRYPT_MODE, key);
				CipherInputStream cin = new CipherInputStream(fin, cFile);

				// Creates the output file if it is missing; FileOutputStream then replaces its
				// contents from the start.
				if (!out.isFile()) {
					out.createNewFile();
				}

				FileOutputStream sSide = new FileOutputStream(out);

				byte[] buf = new byte[DEFAULT_READ_WRITE_BLOCK_BUFFER_SIZE];
				int rd = -1;
				
				while ((rd = cin.read(buf)) != -1) {
					sSide.write(buf, 0, rd);
				}
				sSide.flush();
				sSide.close();
				cin.close();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
		
		/**
		    * 全文件加密
		    * @param in 需要加密的文件
		    * @param out 需要加密后的文件
		    * @param key 密钥
		    * @return 是否完成加密
		    */
			static boolean  fullEncodeFile(File in,File out,Key key){
					try {
						if (!out.isFile()) {
							out.createNewFile();
						}
						FileInputStream fin = new FileInputStream(in);
						Cipher cFile = Cipher.getInstance("AES");
						cFile.init(Cipher.ENCRYPT_MODE,key);
						CipherInputStream cin = new CipherInputStream(fin, cFile);
						
						// RandomAccessFile writes from position 0 without truncating, which is why
						// encodeFile deletes an existing output file before calling this.
						RandomAccessFile randomOut = new RandomAccessFile(out, "rw");	
						
						byte[] buf = new byte[DEFAULT_READ_WRITE_BLOCK_BUFFER_SIZE];
						int rd = -1;
						while ((rd = cin.read(buf,0,buf.length))!= -1) {
							randomOut.write(buf,0,rd);
							
						}
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
 
}

/*
 * Maps file formats and attachment names to drawable resources, either through a fixed keyword
 * list or by looking up a drawable name through reflection.
 */
package com.evvalio.apps.taskmgt.android.util;

import android.content.Context;

import com.evvalio.apps.taskmgt.android.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件小图标的判断 与 附件小图标的判断(待整合以及优化）
 * 
 *
 */
public class FileIconUtil {

	/**
	 * For each entry of icon, holds the text "R.drawable." plus that name as a string, not a
	 * resource id.
	 */
	private static Map<String, Object> fileiconid = new HashMap<String, Object>();

	private static final String[] icon = { "audio", "excel", "pdf", "ppt", "txt", "video", "word", "zip" };

	static {
		for (int i = 0; i < icon.length; i++) {
			fileiconid.put(icon[i], "R.drawable." + icon[i]);
		}
	}

	/**
	 * 判断格式是否有对应的图标
	 * 
	 * @param format
	 * @return
	 */
	public static boolean Compare(String format) {
		boolean b = false;
		for (int i = 0; i < icon.length; i++) {
			// Exact, case-sensitive match against the icon list, so "PDF" returns false.
			if (format.equals(icon[i])) {
				b = true;
				break;
			}
		}
		return b;
	}
	
	
	/**
	 * 根据附件名后缀获取对应图标
	 * @param name
	 * @return
	 */
	public static int findResImageByType(String name){
		// Substring tests run in this order and the first hit wins, so a name containing both
		// "pdf" and "zip" gets the pdf icon; a name matching none gets the unknown-type icon.
		if (name.contains("video")) {
			return R.drawable.video;
		}else if(name.contains("word")){
			return R.drawable.word;
		}else if(name.contains("audio")){
			return R.drawable.audio;
		}else if(name.contains("excel")){
			return R.drawable.excel;
		}else if(name.contains("pdf")){
			return R.drawable.pdf;
		}else if(name.contains("ppt")){
			return R.drawable.ppt;
		}else if(name.contains("txt")){
			return R.drawable.txt;
		}else if(name.contains("zip")){
			return R.drawable.zip;
		}else if(name.contains("image")){
			return R.drawable.imagehold;
		}else{
			return R.drawable.ic_unkown_type_defualt;
		}
		
	}
	
	
	/**
	 * 通过icon的name 获取其资源iconid
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getResourdIdByResourdName(Context context, String name) {
		// 获取资源图片id
		Class drawable = R.drawable.class;
		Field field = null;
		int resid = 0;
		try {
			field = drawable.getField(name);
			field.setAccessible(true);
			try {
				resid = field.getInt(null);
			} catch (IllegalArgumentException e) {
				// 取值失败时返回0
			} catch (IllegalAccessException e) {
				// 取值失败时返回0
			}
		} catch (NoSuchFieldException e) {
			// 没有该资源时返回0
		}
		// Returns 0 when R.drawable has no field of that name or its value cannot be read; Android
		// never assigns 0 as a resource id.
		return resid;
	}

}

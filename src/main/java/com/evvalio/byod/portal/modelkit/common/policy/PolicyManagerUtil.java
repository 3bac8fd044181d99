/*
 * Applies device-admin password and camera policies through DevicePolicyManager for one admin
 * component, and can reset those policies to permissive values or remove the admin. Every method
 * first checks its arguments for null and checks that the admin is active; otherwise it does
 * nothing, because DevicePolicyManager setters reject a component that is not an active admin.
 * setConfigPolicy maps a PasswordCfg onto quality and limits, and restoreConfigPolicy clears those
 * limits with zero values.
 */
package com.evvalio.byod.portal.modelkit.common.policy;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.evvalio.byod.portal.modellib.policy.model.PasswordCfg;
import com.evvalio.byod.portal.modellib.policy.model.RestrictionCfg;

/**
 * Suppresses lint warnings about API levels for the DevicePolicyManager calls in this class.
 */
@SuppressLint("NewApi")
public class PolicyManagerUtil {
	
	/**
	 * 移除已激活的DeviceAdminReceiver以恢复出厂策略集
	 * @param mDPM
	 * @param mDeviceAdmin
	 */
	public static void removeActiveAdmin(DevicePolicyManager mDPM,ComponentName mDeviceAdmin){
		 	if (mDPM != null && mDeviceAdmin != null) {
		        boolean active = mDPM.isAdminActive(mDeviceAdmin);  
		        if (active) {			           
		        	mDPM.removeActiveAdmin(mDeviceAdmin);
		        }
		 	}
	}
	
	/**
	 * 恢复出厂默认策略
	 * @param mDPM
	 * @param mDeviceAdmin
	 */
	public static void restoreConfigPolicy(DevicePolicyManager mDPM,ComponentName mDeviceAdmin){
		if (mDPM != null && mDeviceAdmin != null) {
	        boolean active = mDPM.isAdminActive(mDeviceAdmin);  
	        
	        if (active) {
				mDPM.setPasswordQuality(mDeviceAdmin, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
				// 设置为0，即可无限期重试
				mDPM.setMaximumFailedPasswordsForWipe(mDeviceAdmin, 0);
				// 设置为0，即永不超时
				mDPM.setMaximumTimeToLock(mDeviceAdmin, 0);
				// 设置为0，即永不过期
				mDPM.setPasswordExpirationTimeout(mDeviceAdmin, 0);
				// 将密码中的特殊字符的最小数量设置为0
				mDPM.setPasswordMinimumSymbols(mDeviceAdmin, 0);
				
				// Zero minimum length allows a password of any length, and with unspecified
				// quality no password at all.
				mDPM.setPasswordMinimumLength(mDeviceAdmin,0);
				
				// 设置为0，每次可以重用任意先前密码
                mDPM.setPasswordHistoryLength(mDeviceAdmin, 0);
                
                // Re-enables the camera that setConfigRestriction may have disabled.
                mDPM.setCameraDisabled(mDeviceAdmin,false);
		    }
		}
	}
	
	/**
	 * 设置设备管理策略
	 * @param authCfg
	 */
	public static void setConfigPolicy(PasswordCfg authCfg, DevicePolicyManager mDPM,ComponentName mDeviceAdmin){
		if(authCfg != null && mDPM != null && mDeviceAdmin != null){
			boolean active = mDPM.isAdminActive(mDeviceAdmin);  
	        
	        if (active) {
	        	// Quality is chosen in order. Alphanumeric with complex characters gives COMPLEX;
	        	// for example, minComplexChars 2 requires at least 1 letter and 2 symbols.
	        	// Alphanumeric alone gives ALPHANUMERIC. Otherwise, any minimum length or PIN
	        	// history gives NUMERIC, and with neither, quality is UNSPECIFIED.
	        	if(authCfg.isRequireAlphanumeric()){
	        		if(authCfg.getMinComplexChars() != null && authCfg.getMinComplexChars() > 0){
	        			mDPM.setPasswordQuality(mDeviceAdmin, DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);
	        			mDPM.setPasswordMinimumLetters(mDeviceAdmin, 1);
	                	mDPM.setPasswordMinimumSymbols(mDeviceAdmin, authCfg.getMinComplexChars());
	        		}else{
	        			mDPM.setPasswordQuality(mDeviceAdmin, DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
	        		}        		
	            } else if(authCfg.getMinLength() != null || authCfg.getPinHistory() != null){
	            	mDPM.setPasswordQuality(mDeviceAdmin, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
	            	// Clears letter and symbol minimums left by an earlier complex policy so they
	            	// do not carry into a numeric one.
	            	mDPM.setPasswordMinimumLetters(mDeviceAdmin, 0);
	            	mDPM.setPasswordMinimumSymbols(mDeviceAdmin, 0);
	            } else {
	            	mDPM.setPasswordQuality(mDeviceAdmin,DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
	            }
				// 尝试错误的最大次数，如果超过这个次数，admin应该删除你的数据
	        	if(authCfg.getMaxFailedAttempts() != null && authCfg.getMaxFailedAttempts() > 0){
	        		mDPM.setMaximumFailedPasswordsForWipe(mDeviceAdmin, authCfg.getMaxFailedAttempts());
	        	}
				// 自动锁定和要求输入密码之间的时间间隔（以毫秒为单位）。
				if(authCfg.getMaxInactivity() != null){
					// Converts minutes to milliseconds, so 5 becomes 5*60*1000 = 300000. Null
					// leaves the current lock timeout unchanged.
					mDPM.setMaximumTimeToLock(mDeviceAdmin, authCfg.getMaxInactivity()*60*1000l);
				}
				//密码保质期（毫秒）
				if(authCfg.getMaxPINAgeInDays() != null){
					// Converts days to milliseconds, so 30 becomes 30*86400*1000 = 2592000000.
					mDPM.setPasswordExpirationTimeout(mDeviceAdmin, authCfg.getMaxPINAgeInDays()*24*60*60*1000l);                
				}
				//密码的最小字符设置
				if(authCfg.getMinLength() != null){
					mDPM.setPasswordMinimumLength(mDeviceAdmin,authCfg.getMinLength());
				}
				//定义系统必须避免的、以前使用的密码个数
				if(authCfg.getPinHistory() != null){
					mDPM.setPasswordHistoryLength(mDeviceAdmin, authCfg.getPinHistory());
				}			
			}
		}
	}
	
	/**
	 * 限制摄像头策略
	 * @param mContext
	 * @param restrictionCfg
	 * @param mDPM
	 * @param mDeviceAdmin
	 */
	public static void setConfigRestriction(Context mContext, RestrictionCfg restrictionCfg, DevicePolicyManager mDPM, ComponentName mDeviceAdmin){
        // The camera-disabled flag is the inverse of isAllowCamera.
        if (restrictionCfg != null && mDPM != null && mDeviceAdmin != null && mDPM.isAdminActive(mDeviceAdmin)) {
            if (restrictionCfg.isAllowCamera()) {
                (mDPM).setCameraDisabled(mDeviceAdmin, false);
            } else {
                (mDPM).setCameraDisabled(mDeviceAdmin, true);
            }
        }
    }

}

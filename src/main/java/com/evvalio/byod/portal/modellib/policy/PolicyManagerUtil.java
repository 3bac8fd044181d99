/*
 * Applies device-admin policy for one admin component through DevicePolicyManager: password rules
 * from PasswordCfg, camera access from RestrictionCfg, a reset to defaults, and removal of the
 * admin. Every method does nothing unless the manager and component are non-null and the admin is
 * active, because DevicePolicyManager setters throw SecurityException for an inactive admin.
 */
package com.evvalio.byod.portal.modellib.policy;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.evvalio.byod.portal.modellib.policy.model.PasswordCfg;
import com.evvalio.byod.portal.modellib.policy.model.RestrictionCfg;

@SuppressLint("NewApi")
public class PolicyManagerUtil{
	public static void removeActiveAdmin(DevicePolicyManager mDPM,ComponentName mDeviceAdmin){
		if(mDPM != null && mDeviceAdmin!=null)
			if(mDPM.isAdminActive(mDeviceAdmin)){
				mDPM.removeActiveAdmin(mDeviceAdmin);
			}
	}
	public static void restoreConfigPolicy(DevicePolicyManager mDPM,ComponentName mDeviceAdmin){
		if(mDPM != null && mDeviceAdmin!=null){
			if(mDPM.isAdminActive(mDeviceAdmin)){
				// Zero for each limit means no restriction, and unspecified quality drops the
				// password requirement; the camera is re-enabled as well.
				mDPM.setPasswordQuality(mDeviceAdmin, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
				mDPM.setMaximumFailedPasswordsForWipe(mDeviceAdmin,0);
				mDPM.setMaximumTimeToLock(mDeviceAdmin, 0); // no timeout
				mDPM.setPasswordExpirationTimeout(mDeviceAdmin, 0); // no timeout
				mDPM.setPasswordMinimumSymbols(mDeviceAdmin, 0);
				mDPM.setPasswordMinimumLength(mDeviceAdmin, 0);
				mDPM.setPasswordHistoryLength(mDeviceAdmin, 0);
				mDPM.setCameraDisabled(mDeviceAdmin, false);
			}
		}
	}
	
	public static void setConfigPolicy(PasswordCfg config,DevicePolicyManager mDPM,ComponentName mDeviceAdmin){
		if(config != null && mDPM != null && mDeviceAdmin!=null){
			if(mDPM.isAdminActive(mDeviceAdmin)){
				// For alphanumeric with minComplexChars 2, quality becomes COMPLEX with at least 1
				// letter and 2 symbols; without complex chars it is ALPHANUMERIC; a
				// non-alphanumeric config with a length or history becomes NUMERIC, and otherwise
				// UNSPECIFIED.
				if(config.isRequireAlphanumeric()){
					if(config.getMinComplexChars()!=null && config.getMinComplexChars()>0){
						mDPM.setPasswordQuality(mDeviceAdmin, DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);
						mDPM.setPasswordMinimumLetters(mDeviceAdmin, 1);
						mDPM.setPasswordMinimumSymbols(mDeviceAdmin, config.getMinComplexChars());
					}else{
						mDPM.setPasswordQuality(mDeviceAdmin, DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC);
					}
				}else{
					if(config.getMinLength()!=null || config.getPinHistory()!=null){
						mDPM.setPasswordQuality(mDeviceAdmin, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
						mDPM.setPasswordMinimumLetters(mDeviceAdmin, 0);
						mDPM.setPasswordMinimumSymbols(mDeviceAdmin, 0);
					}else{
						mDPM.setPasswordQuality(mDeviceAdmin, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
					}
					
				}
				
				// A null or zero value leaves any earlier wipe threshold unchanged, as do the
				// other null checks below for their fields.
				if(config.getMaxFailedAttempts()!=null && config.getMaxFailedAttempts()>0){
					mDPM.setMaximumFailedPasswordsForWipe(mDeviceAdmin,config.getMaxFailedAttempts());
				}
				if(config.getMaxInactivity()!=null){
					// Minutes become milliseconds, for example 5 gives 300000; the 1000L makes the
					// last multiply long.
					mDPM.setMaximumTimeToLock(mDeviceAdmin, config.getMaxInactivity() * 60 * 1000L);
				}
				if(config.getMaxPINAgeInDays()!=null){
				// Days become milliseconds, for example 30 gives 2592000000, which needs the long
				// from the final 1000L.
				mDPM.setPasswordExpirationTimeout(mDeviceAdmin, config.getMaxPINAgeInDays()  * 24 * 60 * 60 * 1000L);
				}
				if(config.getMinLength()!=null){
					mDPM.setPasswordMinimumLength(mDeviceAdmin, config.getMinLength());	
				}
				if(config.getPinHistory()!=null){
					mDPM.setPasswordHistoryLength(mDeviceAdmin, config.getPinHistory());	
				}
			}
		}
	}
	
	public static void setConfigRestriction(Context mContext,RestrictionCfg config,DevicePolicyManager mDPM,ComponentName mDeviceAdmin){
		if(config != null && mDPM != null && mDeviceAdmin!=null){
			if(mDPM.isAdminActive(mDeviceAdmin)){
				// The camera is disabled exactly when allowCamera is false.
				if(config.isAllowCamera()){
					mDPM.setCameraDisabled(mDeviceAdmin, false);
				}else{
					mDPM.setCameraDisabled(mDeviceAdmin, true);	
				}
			}
		}
	}
}

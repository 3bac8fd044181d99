/*
 * Turns a WifiCfg policy model into an Android WifiConfiguration for a WPA-EAP / 802.1X network.
 * The model must be a WifiCfgEnterprise, because the EAP step casts it. parseWifiConfigJson resets
 * the cipher bitsets and sets SSID, status and hidden flag, then passes the same object to
 * parseEapWifiConfig. That method picks an outer EAP method from the accepted EAP types and a
 * phase 2 method from the TTLS inner-authentication string. On API 18 and later it fills a
 * WifiEnterpriseConfig, with CA certificates from caList and, for TLS, a client key from p12List;
 * on older API levels it writes strings into WifiConfiguration's public fields through reflection.
 */
package com.evvalio.byod.portal.modelkit.common.policy.wifi;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.os.Build;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.policy.CertificateUtil;
import com.evvalio.byod.portal.modellib.policy.StringUtil;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.modellib.policy.model.Payload;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfg;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfgEnterprise;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only constants and static methods, so callers share no state and need no instance.
 */
public class WifiProfileManager {
	/**
	 * When the running platform has this nested class, each enterprise field of WifiConfiguration
	 * holds an object of it, and values go in through its setValue method instead of direct String
	 * assignment.
	 */
	private static final String ENTERPRISE_FIELD_CLASS_NAME = "android.net.wifi.WifiConfiguration$EnterpriseField";

	// WifiEnterpriseConfig原本代表WiFi EAP配置
	// 在安卓4.x下面则直接将属性直接写入WifiConfiguration里面
	private static final String EAP = "eap";
	/**
	 * Each name is compared exactly with the names from WifiConfiguration.getFields(); a name the
	 * platform does not have leaves its Field variable null.
	 */
	private static final String IDENTITY = "identity";
	private static final String ANONYMOUS_IDENTITY = "anonymous_identity";
	private static final String PASSWORD = "password";
	private static final String CLIENT_CERT = "client_cert";
	private static final String CA_CERT = "ca_cert";
	private static final String PRIVATE_KEY = "private_key";
	private static final String PHASE2 = "phase2";
	private static final String KEY_ID = "key_id";

	/**
	 * caList supplies CA certificate payloads matched by anchor UUID, and p12List supplies
	 * PKCS#12 payloads matched by certificate UUID. Returns null on pre-18 devices when any
	 * certificate is referenced.
	 */
	public static WifiConfiguration parseWifiConfigJson(Context context, WifiCfg wifiCfg, List<Payload> caList, List<Payload> p12List) {
		// A fresh configuration is built on every call, so the caller owns it; the clears below
		// make sure only the bits set in parseEapWifiConfig are present.
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		// Android expects an ASCII SSID wrapped in double quotes, so a configured name MyNet
		// becomes "MyNet" with the quotes included.
		config.SSID = ("\"" + wifiCfg.getSSID_STR() + "\"");
		config.status = (wifiCfg.isAutoJoin() ? WifiConfiguration.Status.ENABLED : WifiConfiguration.Status.DISABLED);

		config.hiddenSSID = wifiCfg.isHIDDEN_NETWORK();
		// The result is either this same object after EAP setup, or null when certificate handling
		// fails or is not possible.
		return parseEapWifiConfig(context, config, wifiCfg, caList, p12List);
	}
	 @SuppressLint("NewApi")
	private static WifiConfiguration parseEapWifiConfig(Context context, WifiConfiguration wifiConfiguration, WifiCfg wifiCfg, List<Payload> caList, List<Payload> p12List) {
		// config is an alias, not a copy: every change below is made to the caller's object, and
		// that same instance is what comes back.
		WifiConfiguration config = wifiConfiguration;
		((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).isAdminActive(new ComponentName(context, ReceiverAdmin.class));
		// Every cipher and protocol bit is enabled to let the supplicant negotiate.
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
		config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		// Throws ClassCastException for a plain WifiCfg, so only enterprise models may reach this
		// method.
		WifiCfgEnterprise enterpriseCfg = (WifiCfgEnterprise) wifiCfg;
		enterpriseCfg.getPayloadCertificateAnchorUUID();
		List<Integer> acceptEAPTypes = enterpriseCfg.getAcceptEAPTypes();
		// first accepted type among TLS (13), TTLS (21) and PEAP (25)
		int eapType = -1;
		// A null or empty list leaves eapType at -1. Example: [4, 25, 13] skips 4, stops at 25
		// (PEAP) and never looks at 13.
		if (acceptEAPTypes != null && acceptEAPTypes.size() >= 1) {
			Iterator<Integer> iterator = acceptEAPTypes.iterator();
		    while (iterator.hasNext())
		    {
		       int i = iterator.next();
		       if(i == 13 || i == 21 || i == 25)
		       {
		    	   eapType = i;
		    	   break;
		       }
		    }
			
		}
		// Each null is replaced with "" so that the String switch below cannot throw a
		// NullPointerException and the setters always get non-null text.
		String ttlsAuthentication = null;
		if(enterpriseCfg.getTTLSInnerAuthentication()!=null)
			ttlsAuthentication = enterpriseCfg.getTTLSInnerAuthentication();
		else
			ttlsAuthentication = "";
		String userName = null;
		if(enterpriseCfg.getUserName()!=null)
			userName = enterpriseCfg.getUserName();
		else
			userName = "";
		
		String userPassword = null;
		if(enterpriseCfg.getUserPassword()!=null)
			userPassword = enterpriseCfg.getUserPassword();
		else
			userPassword = "";
		String enterpriseFieldEapMethodName = "";
		String enterpriseFieldPhase2Name = "";
		// These defaults apply when no accepted type matched (eapType -1): the native path then
		// uses PEAP with no phase 2, while the reflective path writes no EAP name at all.
		int  nativeEapMethod = WifiEnterpriseConfig.Eap.PEAP;
		int  nativePhase2Method = WifiEnterpriseConfig.Phase2.NONE;
		switch(eapType)
		{
		case 25:
			enterpriseFieldEapMethodName = "PEAP";
			nativeEapMethod = WifiEnterpriseConfig.Eap.PEAP;
			break;
		case 13:
			enterpriseFieldEapMethodName = "TLS";
			nativeEapMethod = WifiEnterpriseConfig.Eap.TLS;
			break;
		case 21:
			enterpriseFieldEapMethodName = "TTLS";
			nativeEapMethod = WifiEnterpriseConfig.Eap.TTLS;
			break;
		default:
			break;
		}
		// Matching is exact and case-sensitive. "MSCHAPv2" maps to the legacy name "MSCHAPV2", but
		// "mschapv2" falls to default and leaves phase 2 as NONE. CHAP sets no legacy name.
		switch(ttlsAuthentication)
		{
		case "PAP":
			enterpriseFieldPhase2Name = "PAP";
			nativePhase2Method = WifiEnterpriseConfig.Phase2.PAP;
			break;
		case "CHAP":
			nativePhase2Method = WifiEnterpriseConfig.Phase2.NONE;
			break;
		case "MSCHAP":				
			enterpriseFieldPhase2Name = "MSCHAP";
			nativePhase2Method = WifiEnterpriseConfig.Phase2.MSCHAP;
			break;
		case "MSCHAPv2":		
			enterpriseFieldPhase2Name = "MSCHAPV2";
			nativePhase2Method = WifiEnterpriseConfig.Phase2.MSCHAPV2;
			break;
		case "GTC":	
			nativePhase2Method = WifiEnterpriseConfig.Phase2.GTC;
			enterpriseFieldPhase2Name = "GTC";
			break;
		default:
			break;
		}
		// WifiEnterpriseConfig exists only from API 18; below that the reflective block further
		// down is used instead.
		if (Build.VERSION.SDK_INT >= 18) {
			WifiEnterpriseConfig enterpriseConfig = new WifiEnterpriseConfig();
			enterpriseConfig.setEapMethod(nativeEapMethod);
			enterpriseConfig.setIdentity(userName);
			enterpriseConfig.setPassword(userPassword);
			enterpriseConfig.setPhase2Method(nativePhase2Method);
			// Every matching anchor payload calls setCaCertificate, so the last one that parses
			// wins. A payload that fails to parse is logged and null is returned.
			if(enterpriseCfg.getPayloadCertificateAnchorUUID() !=null && caList!=null)
			{
				for (String itemAnchorUUID : enterpriseCfg.getPayloadCertificateAnchorUUID()) {
				    for(Payload payloadItem :caList)
				    {
				    	if(payloadItem.getPayloadUUID().equals(itemAnchorUUID))
				    	{
				    	  try {
				    		 X509Certificate certificate = CertificateUtil.getX509ByData(payloadItem.getData());
				    		 enterpriseConfig.setCaCertificate(certificate);
						  } catch (Exception e) {
							e.printStackTrace();
							return null;
						  }
				    	}
				    }
				}
			}
			// A client key entry is attached only when the outer method is TLS (13), and the
			// single certificate UUID is compared with every PKCS#12 payload.
			if(enterpriseCfg.getPayloadCertificateUUID() !=null && 
					p12List!=null && eapType == 13)
			{
				for(Payload payloadItem :p12List)
			    {
					if(payloadItem.getPayloadUUID().equals(enterpriseCfg.getPayloadCertificateUUID()))
					{
			    	    try {
			    	        PrivateKey key = CertificateUtil.getPrivateKeyByP12(payloadItem.getData(), payloadItem.getPassword());
			    	    	X509Certificate certificate = CertificateUtil.getX509ByP12(payloadItem.getData(), payloadItem.getPassword());						    		 
						    // Key and certificate come from the same PKCS#12 data and password, so
						    // they belong together as one client identity.
						    enterpriseConfig.setClientKeyEntry(key, certificate);
					    } catch (Exception e) {
						    e.printStackTrace();
					    }
					 }
			    }
			}					
			config.enterpriseConfig = enterpriseConfig;
			return config;
		}
		// Any reflection failure below is printed, and the configuration is returned as far as it
		// was filled, with no null result.
		try {				
			boolean enterpriseFiledClassNameFound;
			Class<?> enterpriseClass = null;
			Class<?>[] arrayOfClass = WifiConfiguration.class.getClasses();
			int j = arrayOfClass.length;
			int i;
			// Scans the public nested classes of WifiConfiguration for an exact name match; the
			// loop ends either at a match or after the last entry.
			for (i = 0;; i++) {
				if (i >= j) {
					break;
				}
				Class<?> nestedClass = arrayOfClass[i];
				if (nestedClass.getName().equals(ENTERPRISE_FIELD_CLASS_NAME)) {
					enterpriseClass = nestedClass;
					break;
				}
			}
			if (null == enterpriseClass) {
				enterpriseFiledClassNameFound = false;
			} else {
				enterpriseFiledClassNameFound = true;
			}
			Field eapMethodField = null;
			Field identityField = null;
			Field anonymousIdentityField = null;
			Field passwordField = null;
			Field clientCertField = null;
			Field caCertField = null;
			Field privateKeyField = null;
			Field phase2WpaMethodField = null;
			Field kayIdField = null;
			// Only public fields are visible here, and each one is matched by name against the
			// constants above.
			Field[] arrayOfField = WifiConfiguration.class.getFields();
			i = arrayOfField.length;
			for (int k = 0; k < i; k++) {
				Field field = arrayOfField[k];
				if (field.getName().equals(ANONYMOUS_IDENTITY)) {
					anonymousIdentityField = field;
				} else if (field.getName().equals(CLIENT_CERT)) {
					clientCertField = field;
				} else if (field.getName().equals(CA_CERT)) {
					caCertField = field;
				} else if (field.getName().equals(EAP)) {
					eapMethodField = field;
				} else if (field.getName().equals(IDENTITY)) {
					identityField = field;
				} else if (field.getName().equals(PASSWORD)) {
					passwordField = field;
				} else if (field.getName().equals(PHASE2)) {
					phase2WpaMethodField = field;
				} else if (field.getName().equals(PRIVATE_KEY)) {
					privateKeyField = field;
				} else if (field.getName().equals(KEY_ID)) {
					kayIdField = field;
				}
			}
			// Typed as Object and cast at each call. If several public methods are named setValue,
			// the last one in the returned array is kept.
			Object setValueMethod =null;

			if (enterpriseFiledClassNameFound) {
				Method[] encryptedMethodArr = enterpriseClass.getMethods();
				int enMethodLen = encryptedMethodArr.length;
				for (i = 0; i < enMethodLen; i++) {
					Method method = encryptedMethodArr[i];
					if (method.getName().trim().equals("setValue")) {
						setValueMethod = method;
					}
				}
			}
			// For each of the four values the same rule holds: an empty string is skipped, and a
			// non-empty one is sent either through the field object's setValue or by plain
			// assignment, depending on whether the nested class was found.
			if (enterpriseFiledClassNameFound) {
				if (!TextUtils.isEmpty(enterpriseFieldEapMethodName)) {
					((Method) setValueMethod).invoke(eapMethodField.get(config), enterpriseFieldEapMethodName);
				}
			} else if (!TextUtils.isEmpty(enterpriseFieldEapMethodName)) {
				eapMethodField.set(config, enterpriseFieldEapMethodName);
			}
			if (enterpriseFiledClassNameFound) {
				if (!TextUtils.isEmpty(enterpriseFieldPhase2Name)) {
					((Method) setValueMethod).invoke(phase2WpaMethodField.get(config), "auth=" + enterpriseFieldPhase2Name);
				}
			} else if (!TextUtils.isEmpty(enterpriseFieldPhase2Name)) {
				phase2WpaMethodField.set(config, "auth=" + enterpriseFieldPhase2Name);
			}
			if (enterpriseFiledClassNameFound) {
				if (!TextUtils.isEmpty(userName)) {
					((Method) setValueMethod).invoke(identityField.get(config), userName);
				}
			} else if (!TextUtils.isEmpty(userName)) {
				identityField.set(config, userName);
			}
			if (enterpriseFiledClassNameFound) {
				if (!TextUtils.isEmpty(userPassword)) {
					((Method) setValueMethod).invoke(passwordField.get(config), userPassword);
				}
			} else if (!TextUtils.isEmpty(userPassword)) {
				passwordField.set(config, userPassword);
			}
			// These checks run after the fields are written, so on a null return the caller's
			// object has still been changed.
			if(enterpriseCfg.getPayloadCertificateAnchorUUID() !=null &&
					enterpriseCfg.getPayloadCertificateAnchorUUID().size()>0)
			{
				 return null;//安卓4.x不支持证书连接
			}
			// A certificate UUID that StringUtil.isEmpty reports as not empty also leads to null,
			// whatever the EAP type.
			if(!StringUtil.isEmpty(enterpriseCfg.getPayloadCertificateUUID()))
			{
				 return null;//安卓4.x不支持证书连接
			}
			return config;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}
}

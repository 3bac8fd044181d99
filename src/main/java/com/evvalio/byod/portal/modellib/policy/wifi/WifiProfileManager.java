/*
 * Builds WPA-Enterprise (EAP) Wi-Fi configurations from enterprise profile entries.
 * parseWifiConfigJson sets the SSID, status and hidden flag, then hands off to parseEapWifiConfig.
 * That method sets the EAP key management and ciphers and picks the EAP method and the phase-2
 * method from the profile. On API 18 and later it fills a WifiEnterpriseConfig with identity,
 * password, a CA matched by UUID from caList and, for TLS, a client key from p12List. On older
 * releases it writes the values through reflection on WifiConfiguration's public fields. A null
 * result tells the caller not to add the network.
 */
package com.evvalio.byod.portal.modellib.policy.wifi;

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
import com.evvalio.byod.portal.modellib.policy.model.Payload;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfg;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfgEnterprise;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class WifiProfileManager {
    /**
     * The reflection path compares these strings exactly against class and field names, so they
     * must match the platform's names character for character.
     */
    private static final String INT_ENTERPRISEFIELD_NAME = "android.net.wifi.WifiConfiguration$EnterpriseField";
    private static final String INT_ANONYMOUS_IDENTITY = "anonymous_identity";
    private static final String INT_PASSWORD = "password";
    private static final String INT_CLIENT_CERT = "client_cert";
    private static final String INT_CA_CERT = "ca_cert";
    private static final String INT_IDENTITY = "identity";
    private static final String INT_EAP = "eap";
    private static final String INT_PHASE2 = "phase2";
    private static final String INT_PRIVATE_KEY = "private_key";
    private static final String INT_KEY_ID = "key_id";

    /**
     * Adds the WPA-EAP settings to config. Returns null when no CA certificate loads and either a
     * listed one failed or the method is PEAP or TTLS, or, on the older path, when any certificate
     * is referenced.
     */
    @SuppressLint("NewApi")
    private static WifiConfiguration parseEapWifiConfig(Context context, WifiConfiguration config, WifiCfg wifiProfile, List<Payload> caList,List<Payload> p12List) {

        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        devicePolicyManager.isAdminActive(new ComponentName(context, ReceiverAdmin.class));

        // Both WPA_EAP and IEEE8021X are allowed, with every listed cipher and both the RSN and
        // WPA protocols, so the network can match whichever the access point offers.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

        // The cast throws ClassCastException unless the profile is a WifiCfgEnterprise; WifiAdmin
        // only calls this for entries whose enterprise value equals Constant.ENTERPRISE.
        WifiCfgEnterprise enterpriseProfile = (WifiCfgEnterprise) wifiProfile;
        String userName = "";
        String userPwd = "";
        String eapType = "";
        String authentication="";
        List<String> userCaCertUUID = enterpriseProfile.getPayloadCertificateAnchorUUID();
        String p12CertUUID = enterpriseProfile.getPayloadCertificateUUID();
        int eapMethod = WifiEnterpriseConfig.Eap.NONE;
        int eapPhaseId = WifiEnterpriseConfig.Phase2.NONE;

        // EAP 类型号：13=TLS，21=TTLS，25=PEAP
        List<Integer> acceptEAPTypes = enterpriseProfile.getAcceptEAPTypes();
        // The first supported type in list order wins; for example, [17, 25, 13] gives 25, which
        // is PEAP. When none match, accept stays -1 and the default case picks PEAP but leaves
        // eapType empty, so the older path writes no EAP value. A null element throws
        // NullPointerException when unboxed.
        int accept = -1;
        if (acceptEAPTypes != null && acceptEAPTypes.size() >= 1) {
            for (Integer type : acceptEAPTypes) {
                if (type == 13
                        || type == 21
                        || type == 25) {
                    accept = type;
                    break;
                }
            }
        }


        // Null values become "" so the equals checks below and the setters can use them directly.
        authentication = enterpriseProfile.getTTLSInnerAuthentication()!=null? enterpriseProfile.getTTLSInnerAuthentication():"";
        userName = enterpriseProfile.getUserName()!=null? enterpriseProfile.getUserName():"";
        userPwd = enterpriseProfile.getUserPassword()!=null? enterpriseProfile.getUserPassword():"";

        switch (accept) {
            case 13:
                eapType = "TLS";
                eapMethod = WifiEnterpriseConfig.Eap.TLS;
                break;
            case 21:
                eapType = "TTLS";
                eapMethod = WifiEnterpriseConfig.Eap.TTLS;
                break;
            case 25:
                eapType = "PEAP";
                eapMethod = WifiEnterpriseConfig.Eap.PEAP;
                break;
            default:
                eapMethod = WifiEnterpriseConfig.Eap.PEAP;
                break;
        }
        // Matching is case-sensitive. For example, "MSCHAPv2" becomes the string "MSCHAPV2" for
        // the older path and Phase2.MSCHAPV2 for the newer one. "CHAP" and unknown values leave
        // phase 2 unset in both paths.
        if (authentication.equals("PAP")) {
            authentication="PAP";
            eapPhaseId = WifiEnterpriseConfig.Phase2.PAP;
        } else if (authentication.equals("CHAP")) {
            authentication="";
            eapPhaseId = WifiEnterpriseConfig.Phase2.NONE;
        } else if (authentication.equals("MSCHAP")) {
            authentication="MSCHAP";
            eapPhaseId = WifiEnterpriseConfig.Phase2.MSCHAP;
        } else if (authentication.equals("MSCHAPv2")) {
            authentication="MSCHAPV2";
            eapPhaseId = WifiEnterpriseConfig.Phase2.MSCHAPV2;
        } else if (authentication.equals("GTC")) {
            authentication="GTC";
            eapPhaseId = WifiEnterpriseConfig.Phase2.GTC;
        } else {
            authentication="";
        }

        // WifiEnterpriseConfig and WifiConfiguration.enterpriseConfig exist from API 18 on; below
        // that, only the reflection path applies.
        if(Build.VERSION.SDK_INT >= 18) {

            // Modern security setup
            WifiEnterpriseConfig enterpriseConfig = new WifiEnterpriseConfig();

            enterpriseConfig.setEapMethod(eapMethod);

            // Identity and password are set even when empty, unlike the older path, which skips
            // empty values.
            enterpriseConfig.setIdentity(userName);
            enterpriseConfig.setPassword(userPwd);

            // Phase 2
            enterpriseConfig.setPhase2Method(eapPhaseId);

            //ca cert
            boolean caCertSet = false;
            // caCertSet records that at least one listed CA loaded, and caCertFailed that at least
            // one listed CA threw while loading.
            boolean caCertFailed = false;
            if (userCaCertUUID != null&&caList!=null) {
                // Each listed UUID is checked against every CA payload. Each successful
                // setCaCertificate replaces the previous one, so the last matching CA that loads
                // is the one kept.
                for (String uuId:userCaCertUUID) {
                    for (Payload p:caList) {
                        if(p.getPayloadUUID().equals(uuId)){
                            try {
                                enterpriseConfig.setCaCertificate(CertificateUtil.getX509ByData(p.getData()));
                                caCertSet = true;
                            }catch (Exception e){
                                e.printStackTrace();
                                caCertFailed = true;
                            }

                        }
                    }

                }
            }
            // No CA loaded and either a listed CA failed or the method is PEAP or TTLS, so the
            // network is not added. If any CA loaded, the failures are ignored.
            if (!caCertSet && (caCertFailed || eapMethod == WifiEnterpriseConfig.Eap.PEAP
                    || eapMethod == WifiEnterpriseConfig.Eap.TTLS)) {
                // 指定的CA证书无法加载时不添加该网络
                return null;
            }
            // client cert (TLS only)
            if (p12CertUUID != null&&p12List!=null&&eapMethod == WifiEnterpriseConfig.Eap.TLS) {
                // The same payload password opens both the private key and the certificate. A
                // failure is only logged, and the network is still returned without a client key.
                // If several payloads match, the last one that loads wins.
                for (Payload p:p12List) {
                    if(p.getPayloadUUID().equals(p12CertUUID)){
                        try {
                            enterpriseConfig.setClientKeyEntry(CertificateUtil.getPrivateKeyByP12(p.getData(),p.getPassword()),
                                    CertificateUtil.getX509ByP12(p.getData(),p.getPassword()));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            }

            config.enterpriseConfig = enterpriseConfig;

            return config;
        }else{
            //Hacky way. This will work but any change to the internal Enterprise keys will break this
            Class enterpriseFieldName = null;
            try {
                // getClasses returns only public member classes, and their names use '$' for
                // nesting, which is why the constant has that form.
                Class innerClass[] = WifiConfiguration.class.getClasses();


                for (int i = 0, c = innerClass.length; i < c; ++i) {
                    Class cls = innerClass[i];
                    if (cls.getName().equals(INT_ENTERPRISEFIELD_NAME)) {
                        enterpriseFieldName = cls;
                    }
                }
                // When the inner class is absent, the fields are treated as plain Strings and set
                // directly; otherwise each field holds an object whose setValue method receives
                // the string.
                boolean obsoleteAPI = enterpriseFieldName == null;
                Field eap = null;
                Field phase2 = null;
                Field identity = null;
                Field password = null;

                Field[] wcFields = WifiConfiguration.class.getFields();
                for (Field f : wcFields) {
                    if (f.getName().equals(INT_PASSWORD))
                        password = f;
                    else if (f.getName().equals(INT_EAP))
                        eap = f;
                    else if (f.getName().equals(INT_IDENTITY))
                        identity = f;
                    else if (f.getName().equals(INT_PHASE2))
                        phase2 = f;
                }

                // If several methods are named setValue, the last one returned by getMethods is
                // used.
                Method setValue = null;
                if (!obsoleteAPI) {
                    Method[] methods = enterpriseFieldName.getMethods();
                    for (Method m : methods) {
                        if (m.getName().trim().equals("setValue")) {
                            setValue = m;
                        }
                    }
                }

                //EAP
                if (!obsoleteAPI) {
                    // Empty values are skipped. If a needed field or method was not found, the
                    // resulting exception is caught below and the config is returned as filled so
                    // far.
                    if (!TextUtils.isEmpty(eapType))
                        setValue.invoke(eap.get(config), eapType);
                } else {
                    if (!TextUtils.isEmpty(eapType))
                        eap.set(config, eapType);
                }

                //PHASE2
                if (!obsoleteAPI) {
                    if (!TextUtils.isEmpty(authentication))
                        setValue.invoke(phase2.get(config), authentication);
                } else {
                    if (!TextUtils.isEmpty(authentication))
                        phase2.set(config, authentication);
                }

                // IDENTITY
                if (!obsoleteAPI) {
                    if (!TextUtils.isEmpty(userName))
                        setValue.invoke(identity.get(config), userName);
                } else {
                    if (!TextUtils.isEmpty(userName))
                        identity.set(config, userName);
                }

                // PASSWORD
                if (!obsoleteAPI) {
                    if (!TextUtils.isEmpty(userPwd))
                        setValue.invoke(password.get(config), userPwd);
                } else {
                    if (!TextUtils.isEmpty(userPwd))
                        password.set(config, userPwd);
                }
                // This check runs after the fields are written, so referencing any certificate, CA
                // or client, gives null on this path whatever else is set.
                if( (enterpriseProfile.getPayloadCertificateAnchorUUID() != null && enterpriseProfile.getPayloadCertificateAnchorUUID().size() > 0)||(!StringUtil.isEmpty(enterpriseProfile.getPayloadCertificateUUID())) ){
                    //证书配置类型暂不支持
                    return null;
                }
            } catch(Exception e) {
                // Reflection errors are only logged, so this path returns the partly filled config
                // rather than null.
                e.printStackTrace();
            }
            return config;
        }
    }
    public static WifiConfiguration parseWifiConfigJson(Context context,WifiCfg wifiProfile, List<Payload> caList,List<Payload> p12List) {
        // A fresh config with every bitset cleared, so parseEapWifiConfig sets all of the security
        // bits.
        WifiConfiguration wificonfig = new WifiConfiguration();
        wificonfig.allowedAuthAlgorithms.clear();
        wificonfig.allowedGroupCiphers.clear();
        wificonfig.allowedKeyManagement.clear();
        wificonfig.allowedPairwiseCiphers.clear();
        wificonfig.allowedProtocols.clear();
        wificonfig.SSID = "\"" + wifiProfile.getSSID_STR() + "\"";
        // autoJoin decides whether the saved network starts enabled or disabled; WifiAdmin also
        // uses it to decide whether to call enableNetwork.
        wificonfig.status = wifiProfile.isAutoJoin()?WifiConfiguration.Status.ENABLED:WifiConfiguration.Status.DISABLED;
        wificonfig.hiddenSSID=wifiProfile.isHIDDEN_NETWORK();

        return parseEapWifiConfig(context, wificonfig, wifiProfile,caList,p12List);
    }
}

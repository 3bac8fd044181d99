/*
 * Reads an Apple configuration profile (an XML property list) into a map with xmlwise Plist, and
 * turns its payloads into typed model objects: the profile header, the password policy,
 * restrictions, Wi-Fi networks, several kinds of VPN, and root and PKCS#12 certificates.
 * loadConfig fills plistMap and points commonList at the top-level PayloadContent array. Every
 * query reads plistMap and most also walk commonList, so a loader or init must run first, because
 * plistMap starts out null. Most queries answer only when the top-level PayloadType is
 * "Configuration"; they match each entry's PayloadType, plus VPNType and VPNSubType for VPNs, and
 * pass it to a private builder. removeCofig edits commonList in place, and saveConfig writes it
 * back under PayloadContent and stores the map to configPath.
 */
package com.evvalio.byod.portal.modellib.policy;

import com.evvalio.byod.portal.modellib.policy.model.ArubavzaVpn;
import com.evvalio.byod.portal.modellib.policy.model.CiscoVpn;
import com.evvalio.byod.portal.modellib.policy.model.CommonCfg;
import com.evvalio.byod.portal.modellib.policy.model.Constant;
import com.evvalio.byod.portal.modellib.policy.model.F5SSLVpn;
import com.evvalio.byod.portal.modellib.policy.model.IPsecVpn;
import com.evvalio.byod.portal.modellib.policy.model.L2TPVpn;
import com.evvalio.byod.portal.modellib.policy.model.PPTPVpn;
import com.evvalio.byod.portal.modellib.policy.model.PasswordCfg;
import com.evvalio.byod.portal.modellib.policy.model.Payload;
import com.evvalio.byod.portal.modellib.policy.model.ProxyAuto;
import com.evvalio.byod.portal.modellib.policy.model.ProxyManual;
import com.evvalio.byod.portal.modellib.policy.model.RestrictionCfg;
import com.evvalio.byod.portal.modellib.policy.model.VPNCfg;
import com.evvalio.byod.portal.modellib.policy.model.VpnProxyAuto;
import com.evvalio.byod.portal.modellib.policy.model.VpnProxyManual;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfg;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfgAny;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfgAnyEnterprise;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfgEnterprise;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfgWEP;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfgWEPEnterprise;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfgWPA2;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfgWPA2Enterprise;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

import xmlwise.Plist;
import xmlwise.XmlParseException;

/**
 * 证书Plist文件操作工具类
 *
 */
public class MobileConfigGenerator {

    /**
     * 保存配置的文件地址
     */
    private String configPath;
    /**
     * 配置文件内容存在map中
     */
    private Map<String, Object> plistMap;
    /**
     * 配置通用列表
     */
    private ArrayList<Map<String,Object>> commonList = new ArrayList<Map<String,Object>>(); 

    /**
     * 获得ArubavzaVpn
     */
    private ArubavzaVpn getArubavza(Map<String, Object> map) {
        // Builds one ArubavzaVpn from a managed VPN payload entry. Connection, authentication and
        // on-demand keys come from the nested "VPN" dictionary. The identifier, name, proxies and
        // UUID come from the outer entry through getVpnConfig at the end. The method always
        // returns a new object, so callers get a model even for an entry with no usable keys; its
        // fields then keep their defaults.
        ArubavzaVpn vpn = new ArubavzaVpn();

        // An absent or null "VPN" dictionary becomes this empty map, so every later containsKey
        // check fails quietly instead of each one needing its own null guard.
        Map<String, Object> vpnMap = new HashMap<String, Object>();
        if (map.containsKey("VPN") && map.get("VPN") != null) {
            vpnMap = (Map<String, Object>) map.get("VPN");
        }
        // Each string key is copied only when it is present and StringUtil.isEmpty rejects it as
        // non-empty; otherwise the setter is not called and the model keeps its default. The cast
        // requires the plist value to be a string.
        if (vpnMap.containsKey("AuthenticationMethod") && !StringUtil.isEmpty((String) vpnMap.get("AuthenticationMethod"))) {
            vpn.setAuthenticationMethod((String) vpnMap.get("AuthenticationMethod"));
        }
        if (vpnMap.containsKey("AuthName") && !StringUtil.isEmpty((String) vpnMap.get("AuthName"))) {
            vpn.setAuthName((String) vpnMap.get("AuthName"));
        }
        if (vpnMap.containsKey("AuthPassword") && !StringUtil.isEmpty((String) vpnMap.get("AuthPassword"))) {
            vpn.setAuthPassword((String) vpnMap.get("AuthPassword"));
        }
        // OnDemandEnabled is stored as an integer flag. Only exactly 1 enables on-demand; 0 or any
        // other number falls to the else branch and sets false. For example, {OnDemandEnabled: 1,
        // OnDemandMatchDomainsAlways: ["corp"]} gives enabled true, Always ["corp"], and empty
        // Never and OnRetry lists, because each list starts as a fresh empty ArrayList when its
        // key is missing.
        if (vpnMap.containsKey("OnDemandEnabled") && (Integer) vpnMap.get("OnDemandEnabled") == 1) {
            vpn.setOnDemandEnabled(true);
            ArrayList<String> onDemandMatchDomainsAlways = new ArrayList<String>();
            if (vpnMap.containsKey("OnDemandMatchDomainsAlways")) {
                // The plist array is cast straight to ArrayList<String>, so the loaded value must
                // be an ArrayList whose elements are strings. The list object read from the map is
                // what reaches the setter.
                onDemandMatchDomainsAlways = (ArrayList<String>) vpnMap.get("OnDemandMatchDomainsAlways");
            }
            vpn.setOnDemandMatchDomainsAlways(onDemandMatchDomainsAlways);
            ArrayList<String> onDemandMatchDomainsNever = new ArrayList<String>();
            if (vpnMap.containsKey("OnDemandMatchDomainsNever")) {
                onDemandMatchDomainsNever = (ArrayList<String>) vpnMap.get("OnDemandMatchDomainsNever");
            }
            vpn.setOnDemandMatchDomainsNevers(onDemandMatchDomainsNever);
            ArrayList<String> onDemandMatchDomainsOnRetry = new ArrayList<String>();
            if (vpnMap.containsKey("OnDemandMatchDomainsOnRetry")) {
                onDemandMatchDomainsOnRetry = (ArrayList<String>) vpnMap.get("OnDemandMatchDomainsOnRetry");
            }
            vpn.setOnDemandMatchDomainsOnRetrys(onDemandMatchDomainsOnRetry);

        } else {
            // When on-demand is off, none of the three domain lists is set, so they keep whatever
            // the model starts with.
            vpn.setOnDemandEnabled(false);
        }

        // RemoteAddress and PayloadCertificateUUID follow the same present-and-non-empty rule as
        // the authentication strings above.
        if (vpnMap.containsKey("RemoteAddress") && !StringUtil.isEmpty((String) vpnMap.get("RemoteAddress"))) {
            vpn.setRemoteAddress((String) vpnMap.get("RemoteAddress"));
        }
        if (vpnMap.containsKey("PayloadCertificateUUID") && !StringUtil.isEmpty((String) vpnMap.get("PayloadCertificateUUID"))) {
            vpn.setPayloadCertificateUUID((String) vpnMap.get("PayloadCertificateUUID"));
        }

        Map<String, Object> vendorConfigMap = new HashMap<String, Object>();
        if (map.containsKey("VendorConfig") && map.get("VendorConfig") != null) {
            vendorConfigMap = (Map<String, Object>) map.get("VendorConfig");
        }

        // Runs after the type-specific keys and passes the outer entry, not vpnMap, because the
        // shared keys (PayloadIdentifier, UserDefinedName, Proxies, PayloadUUID) sit at the top
        // level of the VPN payload.
        this.getVpnConfig(vpn, map);
        return vpn;
    }

    /**
     * 获得CISCO Vpn
     */
    private CiscoVpn getCisco(Map<String, Object> map) {
        // Builds a CiscoVpn in the same way as getArubavza: nested "VPN" keys first, then
        // getVpnConfig for the shared outer keys. The one extra step reads the "Group" value from
        // the outer entry's VendorConfig dictionary into the model's vendor config.
        CiscoVpn vpn = new CiscoVpn();

        Map<String, Object> vpnMap = new HashMap<String, Object>();
        if (map.containsKey("VPN") && map.get("VPN") != null) {
            vpnMap = (Map<String, Object>) map.get("VPN");
        }
        if (vpnMap.containsKey("AuthenticationMethod") && !StringUtil.isEmpty((String) vpnMap.get("AuthenticationMethod"))) {
            vpn.setAuthenticationMethod((String) vpnMap.get("AuthenticationMethod"));
        }
        if (vpnMap.containsKey("AuthName") && !StringUtil.isEmpty((String) vpnMap.get("AuthName"))) {
            vpn.setAuthName((String) vpnMap.get("AuthName"));
        }
        if (vpnMap.containsKey("AuthPassword") && !StringUtil.isEmpty((String) vpnMap.get("AuthPassword"))) {
            vpn.setAuthPassword((String) vpnMap.get("AuthPassword"));
        }
        // Only an integer value of exactly 1 turns on-demand on; the three match-domain lists
        // default to empty lists when their keys are absent.
        if (vpnMap.containsKey("OnDemandEnabled") && (Integer) vpnMap.get("OnDemandEnabled") == 1) {
            vpn.setOnDemandEnabled(true);
            ArrayList<String> onDemandMatchDomainsAlways = new ArrayList<String>();
            if (vpnMap.containsKey("OnDemandMatchDomainsAlways")) {
                onDemandMatchDomainsAlways = (ArrayList<String>) vpnMap.get("OnDemandMatchDomainsAlways");
            }
            vpn.setOnDemandMatchDomainsAlways(onDemandMatchDomainsAlways);
            ArrayList<String> onDemandMatchDomainsNever = new ArrayList<String>();
            if (vpnMap.containsKey("OnDemandMatchDomainsNever")) {
                onDemandMatchDomainsNever = (ArrayList<String>) vpnMap.get("OnDemandMatchDomainsNever");
            }
            vpn.setOnDemandMatchDomainsNevers(onDemandMatchDomainsNever);
            ArrayList<String> onDemandMatchDomainsOnRetry = new ArrayList<String>();
            if (vpnMap.containsKey("OnDemandMatchDomainsOnRetry")) {
                onDemandMatchDomainsOnRetry = (ArrayList<String>) vpnMap.get("OnDemandMatchDomainsOnRetry");
            }
            vpn.setOnDemandMatchDomainsOnRetrys(onDemandMatchDomainsOnRetry);

        } else {
            vpn.setOnDemandEnabled(false);
        }

        if (vpnMap.containsKey("RemoteAddress") && !StringUtil.isEmpty((String) vpnMap.get("RemoteAddress"))) {
            vpn.setRemoteAddress((String) vpnMap.get("RemoteAddress"));
        }
        if (vpnMap.containsKey("PayloadCertificateUUID") && !StringUtil.isEmpty((String) vpnMap.get("PayloadCertificateUUID"))) {
            vpn.setPayloadCertificateUUID((String) vpnMap.get("PayloadCertificateUUID"));
        }

        // VendorConfig sits beside "VPN" in the outer entry, not inside it. A missing or null
        // dictionary becomes an empty map, so the Group lookup below simply finds nothing.
        Map<String, Object> vendorConfigMap = new HashMap<String, Object>();
        if (map.containsKey("VendorConfig") && map.get("VendorConfig") != null) {
            vendorConfigMap = (Map<String, Object>) map.get("VendorConfig");
        }

        // Only the Group string is taken from VendorConfig, and only when it is non-empty; any
        // other vendor keys are ignored.
        if (vendorConfigMap.containsKey("Group") && !StringUtil.isEmpty((String) vendorConfigMap.get("Group"))) {
            vpn.setVendorConfig((String) vendorConfigMap.get("Group"));
        }

        // The shared outer keys are filled last, after every Cisco-specific field.
        this.getVpnConfig(vpn, map);
        return vpn;
    }

    /**
     * 获得F5SSLVpn
     */
    private F5SSLVpn getF5SSL(Map<String, Object> map) {
        // Builds an F5SSLVpn with the same key handling as getArubavza. The nested "VPN"
        // dictionary supplies authentication, on-demand, server and certificate fields, and
        // getVpnConfig then adds the shared outer keys.
        F5SSLVpn vpn = new F5SSLVpn();

        Map<String, Object> vpnMap = new HashMap<String, Object>();
        if (map.containsKey("VPN") && map.get("VPN") != null) {
            vpnMap = (Map<String, Object>) map.get("VPN");
        }
        if (vpnMap.containsKey("AuthenticationMethod") && !StringUtil.isEmpty((String) vpnMap.get("AuthenticationMethod"))) {
            vpn.setAuthenticationMethod((String) vpnMap.get("AuthenticationMethod"));
        }
        if (vpnMap.containsKey("AuthName") && !StringUtil.isEmpty((String) vpnMap.get("AuthName"))) {
            vpn.setAuthName((String) vpnMap.get("AuthName"));
        }
        if (vpnMap.containsKey("AuthPassword") && !StringUtil.isEmpty((String) vpnMap.get("AuthPassword"))) {
            vpn.setAuthPassword((String) vpnMap.get("AuthPassword"));
        }
        // An integer value of 1 means on; anything else, including 0, records on-demand as
        // disabled and leaves the domain lists unset.
        if (vpnMap.containsKey("OnDemandEnabled") && (Integer) vpnMap.get("OnDemandEnabled") == 1) {
            vpn.setOnDemandEnabled(true);
            ArrayList<String> onDemandMatchDomainsAlways = new ArrayList<String>();
            if (vpnMap.containsKey("OnDemandMatchDomainsAlways")) {
                onDemandMatchDomainsAlways = (ArrayList<String>) vpnMap.get("OnDemandMatchDomainsAlways");
            }
            vpn.setOnDemandMatchDomainsAlways(onDemandMatchDomainsAlways);
            ArrayList<String> onDemandMatchDomainsNever = new ArrayList<String>();
            if (vpnMap.containsKey("OnDemandMatchDomainsNever")) {
                onDemandMatchDomainsNever = (ArrayList<String>) vpnMap.get("OnDemandMatchDomainsNever");
            }
            vpn.setOnDemandMatchDomainsNevers(onDemandMatchDomainsNever);
            ArrayList<String> onDemandMatchDomainsOnRetry = new ArrayList<String>();
            if (vpnMap.containsKey("OnDemandMatchDomainsOnRetry")) {
                onDemandMatchDomainsOnRetry = (ArrayList<String>) vpnMap.get("OnDemandMatchDomainsOnRetry");
            }
            vpn.setOnDemandMatchDomainsOnRetrys(onDemandMatchDomainsOnRetry);

        } else {
            vpn.setOnDemandEnabled(false);
        }

        if (vpnMap.containsKey("RemoteAddress") && !StringUtil.isEmpty((String) vpnMap.get("RemoteAddress"))) {
            vpn.setRemoteAddress((String) vpnMap.get("RemoteAddress"));
        }
        if (vpnMap.containsKey("PayloadCertificateUUID") && !StringUtil.isEmpty((String) vpnMap.get("PayloadCertificateUUID"))) {
            vpn.setPayloadCertificateUUID((String) vpnMap.get("PayloadCertificateUUID"));
        }

        Map<String, Object> vendorConfigMap = new HashMap<String, Object>();
        if (map.containsKey("VendorConfig") && map.get("VendorConfig") != null) {
            vendorConfigMap = (Map<String, Object>) map.get("VendorConfig");
        }

        // The shared outer keys are applied last, as in every VPN builder.
        this.getVpnConfig(vpn, map);
        return vpn;
    }

    /**
     * 获得IPsecVpn
     */
    private IPsecVpn getIPsec(Map<String, Object> map) {
        // Builds an IPsecVpn from the nested "IPSec" dictionary. XAuthName and RemoteAddress are
        // copied whatever the authentication method is. Every other field depends on
        // AuthenticationMethod, which selects the certificate branch or the shared-secret branch.
        // Any other method, or none, leaves the encryption type and the branch fields unset.
        // getVpnConfig adds the shared outer keys at the end.
        IPsecVpn vpn = new IPsecVpn();

        Map<String, Object> ipsecMap = new HashMap<String, Object>();
        // Unlike the plugin VPNs, IPSec keys live under an "IPSec" dictionary; a missing one
        // becomes an empty map so the checks below fall through.
        if (map.containsKey("IPSec") && map.get("IPSec") != null) {
            ipsecMap = (Map<String, Object>) map.get("IPSec");
        }
        
        if (ipsecMap.containsKey("XAuthName") && !StringUtil.isEmpty((String) ipsecMap.get("XAuthName"))) {
            vpn.setxAuthName((String) ipsecMap.get("XAuthName"));
        }
        if (ipsecMap.containsKey("RemoteAddress") && !StringUtil.isEmpty((String) ipsecMap.get("RemoteAddress"))) {
            vpn.setRemoteAddress((String) ipsecMap.get("RemoteAddress"));
        }


        // Starting from an empty string lets the equals checks below run without a null test. A
        // missing or empty method matches neither "Certificate" nor "SharedSecret", so neither
        // branch runs.
        String authenticationMethod = "";
        if (ipsecMap.containsKey("AuthenticationMethod") && !StringUtil.isEmpty((String) ipsecMap.get("AuthenticationMethod"))) {
            authenticationMethod = (String) ipsecMap.get("AuthenticationMethod");
        }

        // The certificate branch records ENCRYPTION_CERT, then reads the certificate UUID, the
        // on-demand settings and the PIN prompt flag. None of these is read in the shared-secret
        // branch.
        if (authenticationMethod.equals("Certificate")) {
            vpn.setEncryptionType(Constant.ENCRYPTION_CERT);

            if (ipsecMap.containsKey("PayloadCertificateUUID") && !StringUtil.isEmpty((String) ipsecMap.get("PayloadCertificateUUID"))) {
                vpn.setPayloadCertificateUUID((String) ipsecMap.get("PayloadCertificateUUID"));
            }
            // Defaulting to 0 makes an absent or null OnDemandEnabled count as off. Only a value
            // of exactly 1 enables on-demand; the three domain lists then default to empty when
            // their keys are missing.
            Integer onDemandEnabled = 0;
            if (ipsecMap.containsKey("OnDemandEnabled") && (Integer) ipsecMap.get("OnDemandEnabled") != null) {
                onDemandEnabled = (Integer) ipsecMap.get("OnDemandEnabled");
            }
            if (onDemandEnabled == 1) {
                vpn.setOnDemandEnabled(true);
                ArrayList<String> onDemandMatchDomainsAlways = new ArrayList<String>();
                if (ipsecMap.containsKey("OnDemandMatchDomainsAlways")) {
                    onDemandMatchDomainsAlways = (ArrayList<String>) ipsecMap.get("OnDemandMatchDomainsAlways");
                }
                vpn.setOnDemandMatchDomainsAlways(onDemandMatchDomainsAlways);
                ArrayList<String> onDemandMatchDomainsNever = new ArrayList<String>();
                if (ipsecMap.containsKey("OnDemandMatchDomainsNever")) {
                    onDemandMatchDomainsNever = (ArrayList<String>) ipsecMap.get("OnDemandMatchDomainsNever");
                }
                vpn.setOnDemandMatchDomainsNevers(onDemandMatchDomainsNever);
                ArrayList<String> onDemandMatchDomainsOnRetry = new ArrayList<String>();
                if (ipsecMap.containsKey("OnDemandMatchDomainsOnRetry")) {
                    onDemandMatchDomainsOnRetry = (ArrayList<String>) ipsecMap.get("OnDemandMatchDomainsOnRetry");
                }
                vpn.setOnDemandMatchDomainsOnRetrys(onDemandMatchDomainsOnRetry);
            } else {
                vpn.setOnDemandEnabled(false);
            }

            // getBoolean yields false when PromptForVPNPIN is missing, null or not a Boolean, so
            // the model always receives an explicit value in this branch.
            boolean promptForVPNPIN = false;
            promptForVPNPIN = getBoolean("PromptForVPNPIN", ipsecMap);
            vpn.setPromptForVPNPIN(promptForVPNPIN);

        } else if (authenticationMethod.equals("SharedSecret")) {
            // The shared-secret branch records ENCRYPTION_SHARE and then reads the secret, the
            // local identifier (group name and hybrid flag) and the XAuth password prompt setting.
            vpn.setEncryptionType(Constant.ENCRYPTION_SHARE);

            // The cast requires SharedSecret to be a byte array. The raw bytes are Base64-encoded
            // into text and that text goes to StringUtil.getFromBASE64, whose result is stored as
            // the shared secret.
            if (ipsecMap.containsKey("SharedSecret") && (byte[]) ipsecMap.get("SharedSecret") != null) {
                vpn.setSharedSecret(StringUtil.getFromBASE64(new String(Base64.encodeBase64((byte[]) ipsecMap.get("SharedSecret")))));
            }

            if (ipsecMap.containsKey("LocalIdentifier") && !StringUtil.isEmpty((String) ipsecMap.get("LocalIdentifier"))) {
                String localIdentifier = (String) ipsecMap.get("LocalIdentifier");
                // A LocalIdentifier ending in "[hybrid]" sets hybrid mode, and the group marker is
                // the text before the last "[hybrid]". For example, "SalesGroup[hybrid]" gives
                // hybrid true and marker "SalesGroup", while "SalesGroup" gives hybrid false and
                // marker "SalesGroup". When the key is missing, neither the flag nor the marker is
                // set.
                if (localIdentifier.endsWith("[hybrid]")) {
                    vpn.setHybrid(true);
                    vpn.setGroupMarker(localIdentifier.substring((0), localIdentifier.lastIndexOf("[hybrid]")));
                } else {
                    vpn.setHybrid(false);
                    vpn.setGroupMarker(localIdentifier);
                }
            }

            // The prompt flag is set only when XAuthPasswordEncryption is exactly "Prompt". Any
            // other value leaves setPrompt uncalled, so the model keeps its default rather than
            // being set to false.
            if (ipsecMap.containsKey("XAuthPasswordEncryption") && !StringUtil.isEmpty((String) ipsecMap.get("XAuthPasswordEncryption"))
                    && "Prompt".equals((String) ipsecMap.get("XAuthPasswordEncryption"))) {
                vpn.setPrompt(true);
            }
        }

        // The shared outer keys are filled for every IPsec entry, including those whose method
        // matched neither branch.
        this.getVpnConfig(vpn, map);
        return vpn;
    }

    /**
     * 获得L2TPVpn
     */
    private L2TPVpn getL2TP(Map<String, Object> map) {
        // Builds an L2TPVpn from three nested dictionaries of the payload entry. "IPSec" gives the
        // shared secret, "IPv4" gives OverridePrimary, and "PPP" gives the account name, the
        // server address and the RSA flag. Each missing dictionary becomes an empty map, so its
        // fields keep their defaults. getVpnConfig then adds the shared outer keys.
        L2TPVpn vpn = new L2TPVpn();
        Map<String, Object> ipsecMap = new HashMap<String, Object>();
        if (map.containsKey("IPSec") && map.get("IPSec") != null) {
            ipsecMap = (Map<String, Object>) map.get("IPSec");
        }
        // The cast requires SharedSecret to be a byte array. The bytes are Base64-encoded to text
        // before StringUtil.getFromBASE64 turns them into the stored secret, the same way as in
        // getIPsec.
        if (ipsecMap.containsKey("SharedSecret") && (byte[]) ipsecMap.get("SharedSecret") != null) {
            vpn.setSharedSecret(StringUtil.getFromBASE64(new String(Base64.encodeBase64((byte[]) ipsecMap.get("SharedSecret")))));
        }
        Map<String, Object> ipv4Map = new HashMap<String, Object>();
        if (map.containsKey("IPv4") && map.get("IPv4") != null) {
            ipv4Map = (Map<String, Object>) map.get("IPv4");
        }

        // OverridePrimary is copied as the raw integer found in the IPv4 dictionary, with no
        // mapping to a boolean.
        if (ipv4Map.containsKey("OverridePrimary") && (Integer) ipv4Map.get("OverridePrimary") != null) {
            vpn.setOverridePrimary((Integer) ipv4Map.get("OverridePrimary"));
        }
        Map<String, Object> pppMap = new HashMap<String, Object>();
        if (map.containsKey("PPP") && map.get("PPP") != null) {
            pppMap = (Map<String, Object>) map.get("PPP");
        }

        if (pppMap.containsKey("AuthName") && !StringUtil.isEmpty((String) pppMap.get("AuthName"))) {
            vpn.setAuthName((String) pppMap.get("AuthName"));
        }
        // For L2TP the server address is read from PPP's CommRemoteAddress, not from a
        // RemoteAddress key as in the plugin VPNs.
        if (pppMap.containsKey("CommRemoteAddress") && !StringUtil.isEmpty((String) pppMap.get("CommRemoteAddress"))) {
            vpn.setCommRemoteAddress((String) pppMap.get("CommRemoteAddress"));
        }

        // RSA is switched on when any entry of AuthEAPPlugins equals "EAP-RSA", and the loop stops
        // at the first match. A missing, null or empty list, or one with no such entry, leaves
        // setRSA uncalled. For example, ["EAP-RSA"] gives RSA true and ["EAP-MSCHAP"] changes
        // nothing.
        if (pppMap.containsKey("AuthEAPPlugins")) {
            ArrayList<String> authEAPPlugins = (ArrayList<String>) pppMap.get("AuthEAPPlugins");
            if (authEAPPlugins != null && authEAPPlugins.size() > 0) {
                for (String string : authEAPPlugins) {
                    if (string.equals("EAP-RSA")) {
                        vpn.setRSA(true);
                        break;
                    }
                }
            }
        }

        this.getVpnConfig(vpn, map);
        return vpn;
    }

    /**
     * 获得PPTPVpn
     */
    private PPTPVpn getPptp(Map<String, Object> map) {
        // Builds a PPTPVpn. The local ipsecMap here holds the "IPv4" dictionary and supplies
        // OverridePrimary. The "PPP" dictionary supplies the account name, the server address, the
        // RSA flag and the three CCP flags that decide the security level. getVpnConfig adds the
        // shared outer keys last.
        PPTPVpn vpn = new PPTPVpn();
        Map<String, Object> ipsecMap = new HashMap<String, Object>();
        if (map.containsKey("IPv4") && map.get("IPv4") != null) {
            ipsecMap = (Map<String, Object>) map.get("IPv4");
        }
        
        if (ipsecMap.containsKey("OverridePrimary") && (Integer) ipsecMap.get("OverridePrimary") != null) {
            vpn.setOverridePrimary((Integer) ipsecMap.get("OverridePrimary"));
        }
        
        Map<String, Object> pppMap = new HashMap<String, Object>();
        if (map.containsKey("PPP") && map.get("PPP") != null) {
             pppMap = (Map<String, Object>) map.get("PPP");
        }

        if (pppMap.containsKey("AuthName") && !StringUtil.isEmpty((String) pppMap.get("AuthName"))) {
            vpn.setAuthName((String) pppMap.get("AuthName"));
        }
        if (pppMap.containsKey("CommRemoteAddress") && !StringUtil.isEmpty((String) pppMap.get("CommRemoteAddress"))) {
            vpn.setCommRemoteAddress((String) pppMap.get("CommRemoteAddress"));
        }

        // As in getL2TP, the first "EAP-RSA" entry sets RSA and ends the loop; otherwise the flag
        // is left untouched.
        if (pppMap.containsKey("AuthEAPPlugins")) {
          ArrayList<String> authEAPPlugins = (ArrayList<String>)pppMap.get("AuthEAPPlugins");
          if(authEAPPlugins != null && authEAPPlugins.size() > 0) {
            for (String string : authEAPPlugins) {
              if(string.equals("EAP-RSA")){
                vpn.setRSA(true);
                break;
              }
            }
          }
        }
        // The three compression and encryption flags start at 0, so a missing or null key counts
        // as off when the security level is derived below.
        Integer ccpEnabled = 0;
        Integer ccpmppe128Enabled = 0;
        Integer ccpmppe40Enabled = 0;

        if (pppMap.containsKey("CCPEnabled") && (Integer) pppMap.get("CCPEnabled") != null) {
            ccpEnabled = (Integer) pppMap.get("CCPEnabled");
        }
        if (pppMap.containsKey("CCPMPPE128Enabled") && (Integer) pppMap.get("CCPMPPE128Enabled") != null) {
            ccpmppe128Enabled = (Integer) pppMap.get("CCPMPPE128Enabled");
        }
        if (pppMap.containsKey("CCPMPPE40Enabled") && (Integer) pppMap.get("CCPMPPE40Enabled") != null) {
            ccpmppe40Enabled = (Integer) pppMap.get("CCPMPPE40Enabled");
        }
        // Maps the flags (CCPEnabled, CCPMPPE128Enabled, CCPMPPE40Enabled) to a level: 1,1,1 gives
        // AUTO; 1,1,0 gives MAX; every other combination gives NONE. For example, 1,0,1 gives
        // NONE, and an empty PPP dictionary gives 0,0,0, which is also NONE. A flag of 2 matches
        // neither listed pattern, so it also ends up NONE.
        if (ccpEnabled == 1 && ccpmppe128Enabled == 1 && ccpmppe40Enabled == 1) {
            vpn.setSecurityLevel(Constant.SECURITY_LEVEL_AUTO);
        } else if (ccpEnabled == 1 && ccpmppe128Enabled == 1 && ccpmppe40Enabled == 0) {
            vpn.setSecurityLevel(Constant.SECURITY_LEVEL_MAX);
        } else {
            vpn.setSecurityLevel(Constant.SECURITY_LEVEL_NONE);
        }
        this.getVpnConfig(vpn, map);
        return vpn;
    }

    public boolean getBoolean(String key, Map<String, Object> map) {
        // Returns the Boolean stored under key. The result is false when the key is missing, when
        // its value is null, or when the value is not a Boolean. In the last case the failed cast
        // is caught and its stack trace printed instead of being rethrown. Several builders and
        // queries rely on this to turn any missing flag into an explicit false.
        boolean flag = false;
        if (map.containsKey(key) && map.get(key) != null) {
            try {
                flag = (Boolean) map.get(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 获得配置的ArubavzaVpn列表
     */
    public List<ArubavzaVpn> getConfigArubavzaVpn() {
        // Returns an empty list, never null, when the profile is not of type "Configuration" or
        // has no matching entries. Results follow the order of commonList.
        List<ArubavzaVpn> arubaList = new ArrayList<ArubavzaVpn>();
        if (plistMap.containsKey("PayloadType") && "Configuration".equals(plistMap.get("PayloadType"))) {
            for (Map<String, Object> map : commonList) {
                // Aruba entries are identified by three values together: PayloadType
                // "com.apple.vpn.managed", VPNType "VPN" and the Aruba VPNSubType. VPNType alone
                // cannot tell apart the plugin VPNs, which all use "VPN".
                if (map.containsKey("PayloadType")
                        && "com.apple.vpn.managed".equals(map.get("PayloadType"))
                        && "VPN".equals(map.get("VPNType"))
                        && "com.arubanetworks.aruba-via.vpnplugin".equals(map.get("VPNSubType"))) {
                    ArubavzaVpn arubavzaVpn = getArubavza(map);
                    if (arubavzaVpn != null) {
                        arubaList.add(arubavzaVpn);
                    }
                }
            }
        }
        return arubaList;
    }

    /**
     * 获得配置的CA证书列表
     */
    public List<Payload> getConfigCA() {
        // Unlike the VPN queries, this query checks neither the top-level PayloadType nor
        // commonList; it reads PayloadContent straight from plistMap. It returns an empty list
        // when that key is absent or has no entry of type "com.apple.security.root".
        List<Payload> cas = new ArrayList<Payload>();
        if (plistMap.containsKey("PayloadContent")) {
            // PayloadContent must be an ArrayList of dictionaries, as the cast requires.
            ArrayList<Map<String, Object>> arrayList = (ArrayList<Map<String, Object>>) plistMap.get("PayloadContent");
            Payload payloadCA;
            for (Map<String, Object> mapContent : arrayList) {
                if (mapContent.containsKey("PayloadType") && mapContent.get("PayloadType").equals("com.apple.security.root")) {
                    payloadCA = new Payload();
                    payloadCA.setPayloadType("com.apple.security.root");
                    // Every matching root entry must carry PayloadDisplayName and PayloadUUID,
                    // because toString is called on their values directly with no presence check.
                    payloadCA.setPayloadDisplayName(mapContent.get("PayloadDisplayName").toString());
                    payloadCA.setPayloadUUID(mapContent.get("PayloadUUID").toString());
                    // The certificate itself is the entry's own nested PayloadContent, which must
                    // be a byte array, not the profile-level PayloadContent list.
                    payloadCA.setData((byte[]) mapContent.get("PayloadContent"));
                    cas.add(payloadCA);
                }
            }
        }
        return cas;
    }

    /**
     * 获得配置的CiscoVpn列表
     */
    public List<CiscoVpn> getConfigCiscoVpn() {
        // Collects Cisco AnyConnect entries: PayloadType "com.apple.vpn.managed", VPNType "VPN"
        // and the Cisco VPNSubType. The list is empty when the profile is not a "Configuration"
        // profile.
        List<CiscoVpn> ciscoList = new ArrayList<CiscoVpn>();
        if (plistMap.containsKey("PayloadType") && "Configuration".equals(plistMap.get("PayloadType"))) {
            for (Map<String, Object> map : commonList) {
                if (map.containsKey("PayloadType")
                        && "com.apple.vpn.managed".equals(map.get("PayloadType"))
                        && "VPN".equals(map.get("VPNType"))
                        && "com.cisco.anyconnect.applevpn.plugin".equals(map.get("VPNSubType"))) {
                    CiscoVpn ciscoVpn = getCisco(map);
                    if (ciscoVpn != null) {
                        ciscoList.add(ciscoVpn);
                    }
                }
            }
        }
        return ciscoList;
    }

    /**
     * 获得通用配置
     */
    public CommonCfg getConfigCommon() {
        // Unlike the list queries, this returns null, not an empty object, when the top-level
        // PayloadType is missing or not "Configuration", so callers must check for null. Otherwise
        // it copies the profile header keys from plistMap; commonList is not used.
        CommonCfg commonCfg = null;
        if (plistMap.containsKey("PayloadType") && "Configuration".equals(plistMap.get("PayloadType"))) {
            commonCfg = new CommonCfg();
            // Each header string is copied only when the key exists and its value is non-empty;
            // otherwise the CommonCfg default stays.
            if (plistMap.containsKey("PayloadDisplayName")) {
                String payloadDisplayName = (String) plistMap.get("PayloadDisplayName");
                if (!StringUtil.isEmpty(payloadDisplayName)) {
                    commonCfg.setPayloadDisplayName(payloadDisplayName);
                }
            }
            if (plistMap.containsKey("PayloadIdentifier")) {
                String payloadIdentifier = (String) plistMap.get("PayloadIdentifier");
                if (!StringUtil.isEmpty(payloadIdentifier)) {
                    commonCfg.setPayloadIdentifier(payloadIdentifier);
                }
            }
            if (plistMap.containsKey("PayloadUUID")) {
                String payloadUUID = (String) plistMap.get("PayloadUUID");
                if (!StringUtil.isEmpty(payloadUUID)) {
                    commonCfg.setPayloadUUID(payloadUUID);
                }
            }
            // PayloadRemovalDisallowed gets the same treatment as getBoolean, written inline. It
            // defaults to false, and a value that is not a Boolean is caught, logged and left
            // false. The setter is always called, so the flag is explicit.
            boolean payloadRemovalDisallowed = false;
            if (plistMap.containsKey("PayloadRemovalDisallowed") && plistMap.get("PayloadRemovalDisallowed") != null) {
                try {
                    payloadRemovalDisallowed = (Boolean) plistMap.get("PayloadRemovalDisallowed");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            commonCfg.setPayloadRemovalDisallowed(payloadRemovalDisallowed);
            // PayloadVersion must be an Integer. A null value leaves the model's version unset
            // instead of failing.
            if (plistMap.containsKey("PayloadVersion")) {
                Integer payloadVersion = (Integer) plistMap.get("PayloadVersion");
                if (payloadVersion != null) {
                    commonCfg.setPayloadVersion(payloadVersion);
                }
            }

            if (plistMap.containsKey("PayloadDescription")) {
                String payloadDescription = (String) plistMap.get("PayloadDescription");
                if (!StringUtil.isEmpty(payloadDescription)) {
                    commonCfg.setPayloadDescription(payloadDescription);
                }
            }
            if (plistMap.containsKey("PayloadOrganization")) {
                String payloadOrganization = (String) plistMap.get("PayloadOrganization");
                if (!StringUtil.isEmpty(payloadOrganization)) {
                    commonCfg.setPayloadOrganization(payloadOrganization);
                }
            }
        }

        return commonCfg;
    }

    /**
     * 获得配置的F5SSLVpn列表
     */
    public List<F5SSLVpn> getConfigF5SSLVpn() {
        // Collects F5 Edge Client entries by PayloadType, VPNType "VPN" and the F5 VPNSubType, and
        // returns an empty list for a profile that is not a "Configuration" profile.
        List<F5SSLVpn> f5sslList = new ArrayList<F5SSLVpn>();
        if (plistMap.containsKey("PayloadType") && "Configuration".equals(plistMap.get("PayloadType"))) {
            for (Map<String, Object> map : commonList) {
                if (map.containsKey("PayloadType")
                        && "com.apple.vpn.managed".equals(map.get("PayloadType"))
                        && "VPN".equals(map.get("VPNType"))
                        && "com.f5.F5-Edge-Client.vpnplugin".equals(map.get("VPNSubType"))) {
                    F5SSLVpn f5sslVpn = getF5SSL(map);
                    if (f5sslVpn != null) {
                        f5sslList.add(f5sslVpn);
                    }
                }
            }
        }
        return f5sslList;
    }

    /**
     * 获得配置的IPsecVpn列表
     */
    public List<IPsecVpn> getConfigIPsecVpn() {
        // IPsec entries are matched by VPNType "IPSec" alone; no VPNSubType is checked.
        List<IPsecVpn> ipsecList = new ArrayList<IPsecVpn>();
        if (plistMap.containsKey("PayloadType") && "Configuration".equals(plistMap.get("PayloadType"))) {
            for (Map<String, Object> map : commonList) {
                if (map.containsKey("PayloadType")
                        && "com.apple.vpn.managed".equals(map.get("PayloadType"))
                        && "IPSec".equals(map.get("VPNType"))) {
                    IPsecVpn ipsecVpn = getIPsec(map);
                    if (ipsecVpn != null) {
                        ipsecList.add(ipsecVpn);
                    }
                }
            }
        }
        return ipsecList;
    }

    /**
     * 获得配置的L2TPVpn列表
     */
    public List<L2TPVpn> getConfigL2TPVpn() {
        // L2TP entries are matched by VPNType "L2TP" under the managed VPN payload type. The
        // result follows commonList order and is empty when the profile type check fails.
        List<L2TPVpn> l2tpList = new ArrayList<L2TPVpn>();
        if (plistMap.containsKey("PayloadType") && "Configuration".equals(plistMap.get("PayloadType"))) {
            for (Map<String, Object> map : commonList) {
                if (map.containsKey("PayloadType")
                        && "com.apple.vpn.managed".equals(map.get("PayloadType"))
                        && "L2TP".equals(map.get("VPNType"))) {
                    L2TPVpn l2tpVpn = getL2TP(map);
                    if (l2tpVpn != null) {
                        l2tpList.add(l2tpVpn);
                    }
                }
            }
        }
        return l2tpList;
    }

    /**
     * 获得配置的P12证书列表
     */
    public List<Payload> getConfigP12() {
        // Like getConfigCA, this reads PayloadContent directly from plistMap without checking the
        // profile type, and selects entries of type "com.apple.security.pkcs12".
        List<Payload> p12s = new ArrayList<Payload>();
        if (plistMap.containsKey("PayloadContent")) {
            ArrayList<Map<String, Object>> arrayList = (ArrayList<Map<String, Object>>) plistMap.get("PayloadContent");
            Payload payloadP12;
            for (Map<String, Object> mapContent : arrayList) {
                if (mapContent.containsKey("PayloadType") && mapContent.get("PayloadType").equals("com.apple.security.pkcs12")) {
                    payloadP12 = new Payload();
                    payloadP12.setPayloadType("com.apple.security.root");
                    payloadP12.setPayloadDisplayName(mapContent.get("PayloadDisplayName").toString());
                    payloadP12.setPayloadUUID(mapContent.get("PayloadUUID").toString());
                    payloadP12.setData((byte[]) mapContent.get("PayloadContent"));
                    // PKCS#12 entries must also carry a Password value, since toString is called
                    // on it as on PayloadDisplayName and PayloadUUID; the entry's nested
                    // PayloadContent must be a byte array.
                    payloadP12.setPassword(mapContent.get("Password").toString());
                    p12s.add(payloadP12);
                }
            }
        }
        return p12s;
    }

    /**
     * 获得配置的PPTPVpn列表
     */
    public List<PPTPVpn> getConfigPPTPVpn() {
        // Collects PPTP entries by VPNType "PPTP", each built by getPptp including its derived
        // security level.
        List<PPTPVpn> pptpList = new ArrayList<PPTPVpn>();
        if (plistMap.containsKey("PayloadType") && "Configuration".equals(plistMap.get("PayloadType"))) {
            for (Map<String, Object> map : commonList) {
                if (map.containsKey("PayloadType")
                        && "com.apple.vpn.managed".equals(map.get("PayloadType"))
                        && "PPTP".equals(map.get("VPNType"))) {
                    PPTPVpn pptpVpn = getPptp(map);
                    if (pptpVpn != null) {
                        pptpList.add(pptpVpn);
                    }
                }
            }
        }
        return pptpList;
    }

    /**
     * 获得密码配置
     */
    public PasswordCfg getConfigPassword() {
        // Returns null when the profile is not a "Configuration" profile. Otherwise it always
        // returns a PasswordCfg, and when no password-policy payload exists that object holds only
        // its defaults.
        PasswordCfg passwordCfg = null;
        if (plistMap.containsKey("PayloadType") && "Configuration".equals(plistMap.get("PayloadType"))) {
            passwordCfg = new PasswordCfg();
            for (Map<String, Object> map : commonList) {
                // Only the first "com.apple.mobiledevice.passwordpolicy" entry is read; the break
                // at the end of this block ignores any later policy entries.
                if (map.containsKey("PayloadType") && "com.apple.mobiledevice.passwordpolicy".equals(map.get("PayloadType"))) {

                    if (map.containsKey("PayloadUUID")) {
                        String payloadUUID = (String) map.get("PayloadUUID");
                        if (!StringUtil.isEmpty(payloadUUID)) {
                            passwordCfg.setPayloadUUID(payloadUUID);
                        }
                    }

                    // allowSimple and requireAlphanumeric default to false and are always set. A
                    // value that is not a Boolean is caught, logged and treated as false.
                    boolean allowSimple = false;
                    if (map.containsKey("allowSimple") && map.get("allowSimple") != null) {
                        try {
                            allowSimple = (Boolean) map.get("allowSimple");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    passwordCfg.setAllowSimple(allowSimple);
                    boolean requireAlphanumeric = false;
                    if (map.containsKey("requireAlphanumeric") && map.get("requireAlphanumeric") != null) {
                        try {
                            requireAlphanumeric = (Boolean) map.get("requireAlphanumeric");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    passwordCfg.setRequireAlphanumeric(requireAlphanumeric);
                    // Each numeric limit must be an Integer when present. It is copied only when
                    // non-null, so absent keys leave the PasswordCfg default, not zero.
                    if (map.containsKey("maxFailedAttempts")) {
                        Integer maxFailedAttempts = (Integer) map.get("maxFailedAttempts");
                        if (maxFailedAttempts != null) {
                            passwordCfg.setMaxFailedAttempts(maxFailedAttempts);
                        }
                    }
                    if (map.containsKey("maxGracePeriod")) {
                        Integer maxGracePeriod = (Integer) map.get("maxGracePeriod");
                        if (maxGracePeriod != null) {
                            passwordCfg.setMaxGracePeriod(maxGracePeriod);
                        }
                    }
                    if (map.containsKey("maxInactivity")) {
                        Integer maxInactivity = (Integer) map.get("maxInactivity");
                        if (maxInactivity != null) {
                            passwordCfg.setMaxInactivity(maxInactivity);
                        }
                    }
                    if (map.containsKey("maxPINAgeInDays")) {
                        Integer maxPINAgeInDays = (Integer) map.get("maxPINAgeInDays");
                        if (maxPINAgeInDays != null) {
                            passwordCfg.setMaxPINAgeInDays(maxPINAgeInDays);
                        }
                    }
                    if (map.containsKey("minComplexChars")) {
                        Integer minComplexChars = (Integer) map.get("minComplexChars");
                        if (minComplexChars != null) {
                            passwordCfg.setMinComplexChars(minComplexChars);
                        }
                    }

                    if (map.containsKey("minLength")) {
                        Integer minLength = (Integer) map.get("minLength");
                        if (minLength != null) {
                            passwordCfg.setMinLength(minLength);
                        }
                    }

                    if (map.containsKey("pinHistory")) {
                        Integer pinHistory = (Integer) map.get("pinHistory");
                        if (pinHistory != null) {
                            passwordCfg.setPinHistory(pinHistory);
                        }
                    }
                    // Stops after the first policy payload so that a later duplicate cannot
                    // overwrite values already copied.
                    break;
                }
            }
        }
        return passwordCfg;
    }

    /**
     * 获得管控配置
     */
    public RestrictionCfg getConfigRestriction() {
        // Mirrors getConfigPassword: null for a profile that is not a "Configuration" profile,
        // otherwise a RestrictionCfg filled from the first "com.apple.applicationaccess" entry, or
        // left at its defaults when none exists.
        RestrictionCfg restrictionCfg = null;
        if (plistMap.containsKey("PayloadType") && "Configuration".equals(plistMap.get("PayloadType"))) {
            restrictionCfg = new RestrictionCfg();
            for (Map<String, Object> map : commonList) {
                if (map.containsKey("PayloadType") && "com.apple.applicationaccess".equals(map.get("PayloadType"))) {
                    if (map.containsKey("PayloadUUID")) {
                        String payloadUUID = (String) map.get("PayloadUUID");
                        if (!StringUtil.isEmpty(payloadUUID)) {
                            restrictionCfg.setPayloadUUID(payloadUUID);
                        }
                    }

                    // Every allow/force flag goes through getBoolean, so a key missing from the
                    // payload is recorded as false. For example, a payload without allowCamera
                    // gives allowCamera false, not the model's own default.
                    restrictionCfg.setAllowAppInstallation(getBoolean("allowAppInstallation", map));
                    restrictionCfg.setAllowCamera(getBoolean("allowCamera", map));
                    restrictionCfg.setAllowVideoConferencing(getBoolean("allowVideoConferencing", map));
                    restrictionCfg.setAllowScreenShot(getBoolean("allowScreenShot", map));
                    restrictionCfg.setAllowGlobalBackgroundFetchWhenRoaming(getBoolean("allowGlobalBackgroundFetchWhenRoaming", map));
                    restrictionCfg.setAllowAssistant(getBoolean("allowAssistant", map));
                    restrictionCfg.setAllowAssistantWhileLocked(getBoolean("allowAssistantWhileLocked", map));
                    restrictionCfg.setAllowVoiceDialing(getBoolean("allowVoiceDialing", map));
                    restrictionCfg.setAllowInAppPurchases(getBoolean("allowInAppPurchases", map));
                    restrictionCfg.setForceITunesStorePasswordEntry(getBoolean("forceITunesStorePasswordEntry", map));
                    restrictionCfg.setAllowMultiplayerGaming(getBoolean("allowMultiplayerGaming", map));
                    restrictionCfg.setAllowAddingGameCenterFriends(getBoolean("allowAddingGameCenterFriends", map));
                    restrictionCfg.setAllowYouTube(getBoolean("allowYouTube", map));
                    restrictionCfg.setAllowiTunes(getBoolean("allowiTunes", map));
                    restrictionCfg.setAllowSafari(getBoolean("allowSafari", map));
                    restrictionCfg.setSafariAllowAutoFill(getBoolean("safariAllowAutoFill", map));
                    restrictionCfg.setSafariForceFraudWarning(getBoolean("safariForceFraudWarning", map));
                    restrictionCfg.setSafariAllowJavaScript(getBoolean("safariAllowJavaScript", map));
                    restrictionCfg.setSafariAllowPopups(getBoolean("safariAllowPopups", map));
                    // safariAcceptCookies is the one non-boolean restriction. It must be an
                    // Integer, and it is copied only when present and non-null.
                    if (map.containsKey("safariAcceptCookies")) {
                        Integer safariAcceptCookies = (Integer) map.get("safariAcceptCookies");
                        if (safariAcceptCookies != null) {
                            restrictionCfg.setSafariAcceptCookies(safariAcceptCookies);
                        }
                    }
                    restrictionCfg.setAllowCloudBackup(getBoolean("allowCloudBackup", map));
                    restrictionCfg.setAllowCloudDocumentSync(getBoolean("allowCloudDocumentSync", map));
                    restrictionCfg.setAllowPhotoStream(getBoolean("allowPhotoStream", map));
                    restrictionCfg.setAllowDiagnosticSubmission(getBoolean("allowDiagnosticSubmission", map));
                    restrictionCfg.setAllowUntrustedTLSPrompt(getBoolean("allowUntrustedTLSPrompt", map));
                    restrictionCfg.setForceEncryptedBackup(getBoolean("forceEncryptedBackup", map));
                    restrictionCfg.setAllowExplicitContent(getBoolean("allowExplicitContent", map));
                    // Only the first restrictions payload is used; later ones are skipped.
                    break;
                }
            }
        }

        return restrictionCfg;
    }

    /**
     * 获得配置文件版本
     */
    public Integer getConfigVersion() {
        // Returns null when the profile is not a "Configuration" profile or has no PayloadVersion;
        // otherwise the value, which must be an Integer.
        Integer configVersion = null;
        if (plistMap.containsKey("PayloadType") && "Configuration".equals(plistMap.get("PayloadType"))) {
            if (plistMap.containsKey("PayloadVersion")) {
                configVersion = (Integer) plistMap.get("PayloadVersion");
            }
        }
        return configVersion;
    }

    /**
     * 获得VPN配置列表
     */
    public List<VPNCfg> getConfigVpnList() {
        // Gathers every supported VPN kind into one list in commonList order, using the same
        // builders as the per-type queries. VPNType "L2TP", "PPTP" and "IPSec" decide the builder
        // by themselves; VPNType "VPN" also needs a known VPNSubType (Cisco, F5 or Aruba). Entries
        // of type "VPN" with any other subtype, or with other VPNTypes, are skipped.
        List<VPNCfg> vpnList = new ArrayList<VPNCfg>();
        if (plistMap.containsKey("PayloadType") && "Configuration".equals(plistMap.get("PayloadType"))) {
            for (Map<String, Object> map : commonList) {
                if (map.containsKey("PayloadType") && "com.apple.vpn.managed".equals(map.get("PayloadType"))) {
                    // The branches are exclusive, so each payload entry adds at most one object to
                    // the list.
                    if ("L2TP".equals(map.get("VPNType"))) {
                        L2TPVpn l2tpVpn = getL2TP(map);
                        if (l2tpVpn != null) {
                            vpnList.add(l2tpVpn);
                        }
                    } else if ("PPTP".equals(map.get("VPNType"))) {
                        PPTPVpn pptpVpn = getPptp(map);
                        if (pptpVpn != null) {
                            vpnList.add(pptpVpn);
                        }
                    } else if ("IPSec".equals(map.get("VPNType"))) {
                        IPsecVpn ipsecVpn = getIPsec(map);
                        if (ipsecVpn != null) {
                            vpnList.add(ipsecVpn);
                        }
                    } else if ("VPN".equals(map.get("VPNType"))
                            && "com.cisco.anyconnect.applevpn.plugin".equals(map.get("VPNSubType"))) {
                        CiscoVpn ciscoVpn = getCisco(map);
                        if (ciscoVpn != null) {
                            vpnList.add(ciscoVpn);
                        }
                    } else if ("VPN".equals(map.get("VPNType"))
                            && "com.f5.F5-Edge-Client.vpnplugin".equals(map.get("VPNSubType"))) {
                        F5SSLVpn f5sslVpn = getF5SSL(map);
                        if (f5sslVpn != null) {
                            vpnList.add(f5sslVpn);
                        }
                    } else if ("VPN".equals(map.get("VPNType"))
                            && "com.arubanetworks.aruba-via.vpnplugin".equals(map.get("VPNSubType"))) {
                        ArubavzaVpn arubaVpn = getArubavza(map);
                        if (arubaVpn != null) {
                            vpnList.add(arubaVpn);
                        }
                    }
                }
            }
        }

        return vpnList;
    }

    /**
     * 获得配置的WIFI列表
     */
    public List<WifiCfg> getConfigWIFI() {
        // Produces exactly one WifiCfg per "com.apple.wifi.managed" entry, in commonList order, or
        // an empty list for a profile that is not a "Configuration" profile. The concrete class
        // depends on EncryptionType and on whether EAPClientConfiguration or Password is present.
        // Enterprise settings are copied only into enterprise classes. The UUIDs, SSID, join flags
        // and proxy settings are then set on whatever object was chosen.
        List<WifiCfg> wifiList = new ArrayList<WifiCfg>();
        if (plistMap.containsKey("PayloadType") && "Configuration".equals(plistMap.get("PayloadType"))) {
            for (Map<String, Object> map : commonList) {
                if (map.containsKey("PayloadType") && "com.apple.wifi.managed".equals(map.get("PayloadType"))) {
                    WifiCfg wifiCfg = null;
                    // Without an EncryptionType key this block is skipped entirely, including the
                    // password copy, and a plain WifiCfg is created further down.
                    if (map.containsKey("EncryptionType")) {
                        String encryptionType = (String) map.get("EncryptionType");
                        if (!StringUtil.isEmpty(encryptionType)) {
                            // WEP picks the enterprise class when EAPClientConfiguration exists
                            // and the plain WEP class when only Password exists. With neither key,
                            // wifiCfg stays null here and becomes a plain WifiCfg below.
                            if (encryptionType.equals("WEP")) {
                                if (map.containsKey("EAPClientConfiguration")) {
                                    wifiCfg = new WifiCfgWEPEnterprise();
                                } else if (!map.containsKey("EAPClientConfiguration") && map.containsKey("Password")) {
                                    wifiCfg = new WifiCfgWEP();
                                }
                            }
                            // The "WPA", "WPA2" and "WPA3" values map to the WPA2 classes; there
                            // is no separate WPA or WPA3 class.
                            if (encryptionType.equals("WPA") || encryptionType.equals("WPA2") || encryptionType.equals("WPA3")) {
                                // "WPA", "WPA2" and "WPA3" share the WPA2 classes, chosen by the
                                // same rule: EAP settings give WifiCfgWPA2Enterprise, and a
                                // Password alone gives WifiCfgWPA2. For example, EncryptionType
                                // "WPA3" with Password "x" and no EAP gives WifiCfgWPA2.
                                if (map.containsKey("EAPClientConfiguration")) {
                                    wifiCfg = new WifiCfgWPA2Enterprise();
                                } else if (!map.containsKey("EAPClientConfiguration") && map.containsKey("Password")) {
                                    wifiCfg = new WifiCfgWPA2();
                                }
                            }
                            // "Any" follows the same EAP-then-Password rule with the Any classes.
                            if (encryptionType.equals("Any")) {
                                if (map.containsKey("EAPClientConfiguration")) {
                                    wifiCfg = new WifiCfgAnyEnterprise();
                                } else if (!map.containsKey("EAPClientConfiguration") && map.containsKey("Password")) {
                                    wifiCfg = new WifiCfgAny();
                                }
                            }
                        }
                        // Falls back to a plain WifiCfg for unmatched types such as "None" or an
                        // empty string, and for a known type with neither EAP settings nor a
                        // Password.
                        if (wifiCfg == null) {
                            wifiCfg = new WifiCfg();
                        }

                        // Enterprise fields are read only when the chosen object is a
                        // WifiCfgEnterprise and the EAP dictionary is non-null. A plain WifiCfg
                        // never receives these values, even if the payload carries them.
                        if (wifiCfg instanceof WifiCfgEnterprise) {
                            if (map.containsKey("EAPClientConfiguration") && map.get("EAPClientConfiguration") != null) {
                                Map<String, Object> eapcMap = (Map<String, Object>) map.get("EAPClientConfiguration");
                                // The three EAP-FAST flags go through getBoolean, so each is set
                                // explicitly, with false when it is missing or not a Boolean.
                                boolean eapFASTUsePAC = getBoolean("EAPFASTUsePAC", eapcMap);
                                WifiCfgEnterprise wifiEnterprise = (WifiCfgEnterprise) wifiCfg;
                                wifiEnterprise.setEAPFASTUsePAC(eapFASTUsePAC);

                                boolean eapFASTProvisionPAC = getBoolean("EAPFASTProvisionPAC", eapcMap);
                                wifiEnterprise.setEAPFASTProvisionPAC(eapFASTProvisionPAC);

                                boolean eapFASTProvisionPACAnonymously = getBoolean("EAPFASTProvisionPACAnonymously", eapcMap);
                                wifiEnterprise.setEAPFASTProvisionPACAnonymously(eapFASTProvisionPACAnonymously);

                                // AcceptEAPTypes defaults to an empty list when absent. When
                                // present, the cast requires an ArrayList of Integer values.
                                ArrayList<Integer> acceptEAPTypes = new ArrayList<Integer>();
                                if (eapcMap.containsKey("AcceptEAPTypes")) {
                                    acceptEAPTypes = (ArrayList<Integer>) eapcMap.get("AcceptEAPTypes");
                                }
                                wifiEnterprise.setAcceptEAPTypes(acceptEAPTypes);

                                if (eapcMap.containsKey("TTLSInnerAuthentication") && !StringUtil.isEmpty((String) eapcMap.get("TTLSInnerAuthentication"))) {
                                    wifiEnterprise.setTTLSInnerAuthentication((String) eapcMap.get("TTLSInnerAuthentication"));
                                }

                                if (eapcMap.containsKey("OuterIdentity") && !StringUtil.isEmpty((String) eapcMap.get("OuterIdentity"))) {
                                    wifiEnterprise.setOuterIdentity((String) eapcMap.get("OuterIdentity"));
                                }

                                boolean oneTimeUserPassword = getBoolean("OneTimeUserPassword", eapcMap);
                                wifiEnterprise.setOneTimeUserPassword(oneTimeUserPassword);

                                if (eapcMap.containsKey("UserPassword") && !StringUtil.isEmpty((String) eapcMap.get("UserPassword"))) {
                                    wifiEnterprise.setUserPassword((String) eapcMap.get("UserPassword"));
                                }

                                if (eapcMap.containsKey("UserName") && !StringUtil.isEmpty((String) eapcMap.get("UserName"))) {
                                    wifiEnterprise.setUserName((String) eapcMap.get("UserName"));
                                }

                                // The anchor-certificate UUID list and the trusted server name
                                // list each default to an empty list when the key is missing, so
                                // the setters always receive a list unless the plist stores a null
                                // value.
                                ArrayList<String> payloadCertificateAnchorUUID = new ArrayList<String>();
                                if (eapcMap.containsKey("PayloadCertificateAnchorUUID")) {
                                    payloadCertificateAnchorUUID = (ArrayList<String>) eapcMap.get("PayloadCertificateAnchorUUID");
                                }
                                wifiEnterprise.setPayloadCertificateAnchorUUID(payloadCertificateAnchorUUID);

                                ArrayList<String> tlsTrustedServerNames = new ArrayList<String>();
                                if (eapcMap.containsKey("TLSTrustedServerNames")) {
                                    tlsTrustedServerNames = (ArrayList<String>) eapcMap.get("TLSTrustedServerNames");
                                }
                                wifiEnterprise.setTLSTrustedServerNames(tlsTrustedServerNames);
                            }
                        }

                        // The network password is copied for every class chosen above, enterprise
                        // ones included, but only when it is a non-empty string.
                        if (map.containsKey("Password") && !StringUtil.isEmpty((String) map.get("Password"))) {
                            wifiCfg.setPassword((String) map.get("Password"));
                        }
                    }

                    // Reached with wifiCfg still null only when the entry had no EncryptionType
                    // key; the fields below then apply to a plain WifiCfg.
                    if (wifiCfg == null) {
                        wifiCfg = new WifiCfg();
                    }
                    // PayloadUUID, PayloadCertificateUUID, PayloadIdentifier and SSID_STR are each
                    // copied only when present and non-empty.
                    if (map.containsKey("PayloadUUID")) {
                        String payloadUUID = (String) map.get("PayloadUUID");
                        if (!StringUtil.isEmpty(payloadUUID)) {
                            wifiCfg.setPayloadUUID(payloadUUID);
                        }
                    }

                    if (map.containsKey("PayloadCertificateUUID")) {
                        String payloadCertificateUUID = (String) map.get("PayloadCertificateUUID");
                        if (!StringUtil.isEmpty(payloadCertificateUUID)) {
                            wifiCfg.setPayloadCertificateUUID(payloadCertificateUUID);
                        }
                    }

                    if (map.containsKey("PayloadIdentifier")) {
                        String payloadIdentifier = (String) map.get("PayloadIdentifier");
                        if (!StringUtil.isEmpty(payloadIdentifier)) {
                            wifiCfg.setPayloadIdentifier(payloadIdentifier);
                        }
                    }

                    if (map.containsKey("SSID_STR")) {
                        String sSID_STR = (String) map.get("SSID_STR");
                        if (!StringUtil.isEmpty(sSID_STR)) {
                            wifiCfg.setSSID_STR(sSID_STR);
                        }
                    }

                    // AutoJoin and HIDDEN_NETWORK default to false through getBoolean, so a
                    // payload without them reports a network that does not auto-join and is not
                    // hidden.
                    boolean autoJoin = false;
                    autoJoin = getBoolean("AutoJoin", map);
                    wifiCfg.setAutoJoin(autoJoin);
                    boolean hIDDEN_NETWORK = false;

                    hIDDEN_NETWORK = getBoolean("HIDDEN_NETWORK", map);
                    wifiCfg.setHIDDEN_NETWORK(hIDDEN_NETWORK);
                    // ProxyType is recorded only for "Auto", "Manual" or "None". Any other value,
                    // or an empty one, leaves the proxy type and both proxy objects unset.
                    if (map.containsKey("ProxyType")) {
                        String proxyType = (String) map.get("ProxyType");
                        if (!StringUtil.isEmpty(proxyType)) {
                            if (proxyType.equals("Auto")) {
                                wifiCfg.setProxyType("Auto");
                                // For "Auto" a ProxyAuto is attached only when the ProxyPACURL key
                                // exists, even if its value is empty. An "Auto" entry without the
                                // key sets the type but attaches no ProxyAuto.
                                if (map.containsKey("ProxyPACURL")) {
                                    String proxyPACURL = (String) map.get("ProxyPACURL");
                                    ProxyAuto proxyAuto = new ProxyAuto();
                                    if (!StringUtil.isEmpty(proxyPACURL)) {
                                        proxyAuto.setProxyPACURL(proxyPACURL);
                                    }
                                    wifiCfg.setProxyAuto(proxyAuto);
                                }
                            } else if (proxyType.equals("Manual")) {
                                wifiCfg.setProxyType("Manual");
                                // For "Manual" a ProxyManual is always attached, even when none of
                                // the server, port, user name or password keys is present. The
                                // port must be an Integer.
                                ProxyManual proxyManual = new ProxyManual();

                                if (map.containsKey("ProxyServer")) {
                                    String proxyServer = (String) map.get("ProxyServer");
                                    if (!StringUtil.isEmpty(proxyServer)) {
                                        proxyManual.setProxyServer(proxyServer);
                                    }
                                }

                                if (map.containsKey("ProxyServerPort")) {
                                    Integer proxyServerPort = (Integer) map.get("ProxyServerPort");
                                    if (proxyServerPort != null) {
                                        proxyManual.setProxyServerPort(proxyServerPort);
                                    }
                                }

                                if (map.containsKey("ProxyUsername")) {
                                    String proxyUsername = (String) map.get("ProxyUsername");
                                    if (!StringUtil.isEmpty(proxyUsername)) {
                                        proxyManual.setProxyUsername(proxyUsername);
                                    }
                                }

                                if (map.containsKey("ProxyPassword")) {
                                    String proxyPassword = (String) map.get("ProxyPassword");
                                    if (!StringUtil.isEmpty(proxyPassword)) {
                                        proxyManual.setProxyPassword(proxyPassword);
                                    }
                                }
                                wifiCfg.setProxyManual(proxyManual);
                            } else if (proxyType.equals("None")) {
                                // "None" records the type only; no proxy object is attached.
                                wifiCfg.setProxyType("None");
                            }
                        }
                    }

                    // Added unconditionally, so the list size equals the number of Wi-Fi payload
                    // entries.
                    wifiList.add(wifiCfg);
                }
            }
        }

        return wifiList;
    }

    /**
     * VPN中共用部分
     * 
     * @param vpn 要填充的VPN配置
     * @param map VPN配置项
     */
    public void getVpnConfig(VPNCfg vpn, Map<String, Object> map) {

        // Fills the keys every VPN type shares, reading them from the outer payload entry:
        // PayloadIdentifier, UserDefinedName, the Proxies dictionary and PayloadUUID. Each builder
        // calls it as its last step. Both proxy objects are always attached, and the proxy type is
        // derived from which Proxies keys exist.
        if (map.containsKey("PayloadIdentifier")) {
            String payloadIdentifier = (String) map.get("PayloadIdentifier");
            if (!StringUtil.isEmpty(payloadIdentifier)) {
                vpn.setPayloadIdentifier(payloadIdentifier);
            }
        }
        if (map.containsKey("UserDefinedName")) {
            String userDefinedName = (String) map.get("UserDefinedName");
            if (!StringUtil.isEmpty(userDefinedName)) {
                vpn.setUserDefinedName(userDefinedName);
            }
        }
        // A missing or null Proxies dictionary becomes an empty map, so both proxy objects below
        // are still created, just with no values set.
        Map<String, Object> proxiesMap = new HashMap<String, Object>();
        if (map.containsKey("Proxies") && map.get("Proxies") != null) {
            proxiesMap = (Map<String, Object>) map.get("Proxies");
        }
        VpnProxyManual vpnProxyManual = new VpnProxyManual();
        // HTTPPort must be an Integer; it becomes the manual proxy port.
        if (proxiesMap.containsKey("HTTPPort") && (Integer) proxiesMap.get("HTTPPort") != null) {
            vpnProxyManual.setPort((Integer) proxiesMap.get("HTTPPort"));
        }

        if (proxiesMap.containsKey("HTTPProxy") && !StringUtil.isEmpty((String) proxiesMap.get("HTTPProxy"))) {
            vpnProxyManual.setProxyAddress((String) proxiesMap.get("HTTPProxy"));
        }
        if (proxiesMap.containsKey("HTTPProxyUsername") && !StringUtil.isEmpty((String) proxiesMap.get("HTTPProxyUsername"))) {
            vpnProxyManual.setHTTPProxyUsername((String) proxiesMap.get("HTTPProxyUsername"));
        }
        if (proxiesMap.containsKey("HTTPProxyPassword") && !StringUtil.isEmpty((String) proxiesMap.get("HTTPProxyPassword"))) {
            vpnProxyManual.setHTTPProxyPassword((String) proxiesMap.get("HTTPProxyPassword"));
        }
        // The manual proxy object is attached even when empty, so callers can read it without a
        // null check.
        vpn.setVpnProxyManual(vpnProxyManual);
        // The automatic proxy object is likewise always attached; its URL is set only when
        // ProxyAutoConfigURLString is non-empty.
        VpnProxyAuto vpnProxyAuto = new VpnProxyAuto();
        if (proxiesMap.containsKey("ProxyAutoConfigURLString")
                && !StringUtil.isEmpty((String) proxiesMap.get("ProxyAutoConfigURLString"))) {
            vpnProxyAuto.setProxyAutoConfigURLString((String) proxiesMap.get("ProxyAutoConfigURLString"));
        }
        vpn.setVpnProxyAuto(vpnProxyAuto);

        // Type rule: ProxyAutoDiscoveryEnable equal to 1 gives PROXY_AUTO. Otherwise, the presence
        // of any of HTTPProxy, HTTPPort, HTTPProxyUsername or HTTPProxyPassword gives
        // PROXY_MANUAL, even if the value is empty. Otherwise no type is set. For example,
        // {HTTPPort: 8080} gives MANUAL, and {ProxyAutoDiscoveryEnable: 1, HTTPPort: 8080} gives
        // AUTO. A PAC URL alone does not set AUTO.
        if (proxiesMap.containsKey("ProxyAutoDiscoveryEnable")
                && (Integer) proxiesMap.get("ProxyAutoDiscoveryEnable") == 1) {
            vpn.setProxyType(Constant.PROXY_AUTO);
        } else if (proxiesMap.containsKey("HTTPProxy") || proxiesMap.containsKey("HTTPPort")
                || proxiesMap.containsKey("HTTPProxyUsername") || proxiesMap.containsKey("HTTPProxyPassword")) {
            vpn.setProxyType(Constant.PROXY_MANUAL);
        }
        // PayloadUUID is applied last and only when non-empty.
        if (map.containsKey("PayloadUUID")) {
            String payloadUUID = (String) map.get("PayloadUUID");
            if (!StringUtil.isEmpty(payloadUUID)) {
                vpn.setPayloadUUID(payloadUUID);
            }
        }

    }

    public void init() {
        // Resets to an empty state. An existing plistMap is cleared in place and a missing one is
        // created, so later queries find no PayloadType and return empty lists or null instead of
        // failing. configPath is not reset, so saveConfig would still target the last loaded path.
        if (plistMap != null) {
            plistMap.clear();
        } else {
            plistMap = new HashMap<String, Object>();
        }
        // After loadConfig, commonList is the same list object stored in plistMap, so clearing it
        // empties that list for any other holder of the reference as well.
        commonList.clear();
    }

    /**
     * 判断WiFi配置文件的证书配置是否存在
     */
    public boolean isWIFICert() {
        // Reports whether any Wi-Fi payload refers to a certificate. The result is true when an
        // entry has a non-empty PayloadCertificateUUID, or when it resolves to an enterprise class
        // whose EAP settings hold a non-empty PayloadCertificateAnchorUUID list. It builds WifiCfg
        // objects with the same rules as getConfigWIFI, but returns only the boolean. It is false
        // for a profile that is not a "Configuration" profile.
        boolean isCert = false;
        if (plistMap.containsKey("PayloadType") && "Configuration".equals(plistMap.get("PayloadType"))) {
            for (Map<String, Object> map : commonList) {
                if (map.containsKey("PayloadType") && "com.apple.wifi.managed".equals(map.get("PayloadType"))) {
                    WifiCfg wifiCfg = null;
                    if (map.containsKey("EncryptionType")) {
                        String encryptionType = (String) map.get("EncryptionType");
                        if (!StringUtil.isEmpty(encryptionType)) {
                            // Same class selection as getConfigWIFI. The anchor check below is
                            // reached only for WEP, WPA, WPA2, WPA3 or Any entries that carry
                            // EAPClientConfiguration.
                            if (encryptionType.equals("WEP")) {
                                if (map.containsKey("EAPClientConfiguration")) {
                                    wifiCfg = new WifiCfgWEPEnterprise();
                                } else if (!map.containsKey("EAPClientConfiguration") && map.containsKey("Password")) {
                                    wifiCfg = new WifiCfgWEP();
                                }
                            }
                            if (encryptionType.equals("WPA") || encryptionType.equals("WPA2") || encryptionType.equals("WPA3")) {
                                if (map.containsKey("EAPClientConfiguration")) {
                                    wifiCfg = new WifiCfgWPA2Enterprise();
                                } else if (!map.containsKey("EAPClientConfiguration") && map.containsKey("Password")) {
                                    wifiCfg = new WifiCfgWPA2();
                                }
                            }
                            if (encryptionType.equals("Any")) {
                                if (map.containsKey("EAPClientConfiguration")) {
                                    wifiCfg = new WifiCfgAnyEnterprise();
                                } else if (!map.containsKey("EAPClientConfiguration") && map.containsKey("Password")) {
                                    wifiCfg = new WifiCfgAny();
                                }
                            }
                        }
                        if (wifiCfg == null) {
                            wifiCfg = new WifiCfg();
                        }

                        if (wifiCfg instanceof WifiCfgEnterprise) {
                            if (map.containsKey("EAPClientConfiguration") && map.get("EAPClientConfiguration") != null) {
                                Map<String, Object> eapcMap = (Map<String, Object>) map.get("EAPClientConfiguration");
                                boolean eapFASTUsePAC = getBoolean("EAPFASTUsePAC", eapcMap);
                                WifiCfgEnterprise wifiEnterprise = (WifiCfgEnterprise) wifiCfg;
                                wifiEnterprise.setEAPFASTUsePAC(eapFASTUsePAC);

                                boolean eapFASTProvisionPAC = getBoolean("EAPFASTProvisionPAC", eapcMap);
                                wifiEnterprise.setEAPFASTProvisionPAC(eapFASTProvisionPAC);

                                boolean eapFASTProvisionPACAnonymously = getBoolean("EAPFASTProvisionPACAnonymously", eapcMap);
                                wifiEnterprise.setEAPFASTProvisionPACAnonymously(eapFASTProvisionPACAnonymously);

                                ArrayList<Integer> acceptEAPTypes = new ArrayList<Integer>();
                                if (eapcMap.containsKey("AcceptEAPTypes")) {
                                    acceptEAPTypes = (ArrayList<Integer>) eapcMap.get("AcceptEAPTypes");
                                }
                                wifiEnterprise.setAcceptEAPTypes(acceptEAPTypes);

                                if (eapcMap.containsKey("TTLSInnerAuthentication") && !StringUtil.isEmpty((String) eapcMap.get("TTLSInnerAuthentication"))) {
                                    wifiEnterprise.setTTLSInnerAuthentication((String) eapcMap.get("TTLSInnerAuthentication"));
                                }

                                if (eapcMap.containsKey("OuterIdentity") && !StringUtil.isEmpty((String) eapcMap.get("OuterIdentity"))) {
                                    wifiEnterprise.setOuterIdentity((String) eapcMap.get("OuterIdentity"));
                                }

                                boolean oneTimeUserPassword = getBoolean("OneTimeUserPassword", eapcMap);
                                wifiEnterprise.setOneTimeUserPassword(oneTimeUserPassword);

                                if (eapcMap.containsKey("UserPassword") && !StringUtil.isEmpty((String) eapcMap.get("UserPassword"))) {
                                    wifiEnterprise.setUserPassword((String) eapcMap.get("UserPassword"));
                                }

                                if (eapcMap.containsKey("UserName") && !StringUtil.isEmpty((String) eapcMap.get("UserName"))) {
                                    wifiEnterprise.setUserName((String) eapcMap.get("UserName"));
                                }

                                ArrayList<String> payloadCertificateAnchorUUID = new ArrayList<String>();
                                if (eapcMap.containsKey("PayloadCertificateAnchorUUID")) {
                                    payloadCertificateAnchorUUID = (ArrayList<String>) eapcMap.get("PayloadCertificateAnchorUUID");
                                    // One non-empty anchor list is enough. For example,
                                    // EncryptionType "WPA2" with EAPClientConfiguration listing
                                    // one anchor UUID sets true. The loop keeps going, but the
                                    // flag never returns to false.
                                    if (payloadCertificateAnchorUUID.size() > 0) {
                                        isCert = true;
                                    }
                                }
                                wifiEnterprise.setPayloadCertificateAnchorUUID(payloadCertificateAnchorUUID);

                                ArrayList<String> tlsTrustedServerNames = new ArrayList<String>();
                                if (eapcMap.containsKey("TLSTrustedServerNames")) {
                                    tlsTrustedServerNames = (ArrayList<String>) eapcMap.get("TLSTrustedServerNames");
                                }
                                wifiEnterprise.setTLSTrustedServerNames(tlsTrustedServerNames);
                            }
                        }

                        if (map.containsKey("Password") && !StringUtil.isEmpty((String) map.get("Password"))) {
                            wifiCfg.setPassword((String) map.get("Password"));
                        }
                    }

                    if (wifiCfg == null) {
                        wifiCfg = new WifiCfg();
                    }
                    if (map.containsKey("PayloadUUID")) {
                        String payloadUUID = (String) map.get("PayloadUUID");
                        if (!StringUtil.isEmpty(payloadUUID)) {
                            wifiCfg.setPayloadUUID(payloadUUID);
                        }
                    }

                    if (map.containsKey("PayloadCertificateUUID")) {
                        String payloadCertificateUUID = (String) map.get("PayloadCertificateUUID");
                        if (!StringUtil.isEmpty(payloadCertificateUUID)) {
                            wifiCfg.setPayloadCertificateUUID(payloadCertificateUUID);
                            // A non-empty PayloadCertificateUUID sets the flag for any Wi-Fi
                            // class, including a plain WifiCfg and entries with no EncryptionType.
                            isCert = true;
                        }
                    }
                }
            }
        }
        return isCert;
    }

    /**
     * 从一个指定的Mobile配置文件加载配置
     * 
     * @throws XmlParseException
     * @throws IOException
     */
    public void loadConfig(String path) throws XmlParseException, IOException {
        // The path is stored before the file is checked, so a later saveConfig writes to it even
        // when the file did not yet exist and plistMap was started empty.
        this.configPath = path;
        File file = new File(configPath);
        // A missing path or a directory yields an empty plistMap. commonList is not reassigned in
        // that case and keeps whatever it held before, so calling init first gives a fully empty
        // state.
        if (file.exists() && !file.isDirectory()) {
            // Plist.load parses the XML property list into nested maps, lists, strings, numbers,
            // booleans and byte arrays. Malformed XML raises XmlParseException and read errors
            // raise IOException, both passed on to the caller.
            plistMap = Plist.load(file);
            if (plistMap.containsKey("PayloadContent") && plistMap.get("PayloadContent") != null) {
                // commonList now refers to the same list object held under PayloadContent, so
                // removeCofig changes made through it are already part of plistMap. A profile
                // without PayloadContent leaves commonList as it was.
                commonList = (ArrayList<Map<String, Object>>) plistMap.get("PayloadContent");
            }
        } else {
            plistMap = new HashMap<String, Object>();
        }

    }

    public void removeCofig(String UUID) {
        // The guard checks plistMap for PayloadContent, but the removal works on commonList. The
        // UUID argument must be non-null, because equals is called on it.
        if (plistMap.containsKey("PayloadContent")) {
            int flag = -1;
            // Scans the whole list, and flag ends at the index of the last entry whose PayloadUUID
            // matches. Only that one entry is removed. For example, with matches at indexes 1 and
            // 3, index 3 is removed and index 1 stays. No match leaves flag at -1 and nothing
            // changes.
            for (int i = 0; i < commonList.size(); i++) {
                Map<String, Object> map = commonList.get(i);
                if (map.containsKey("PayloadUUID") && UUID.equals(map.get("PayloadUUID"))) {
                    flag = i;
                }
            }
            if (flag != (-1)) {
                commonList.remove(flag);
            }
        }
    }

    /**
     * 保存配置到指定的Mobile配置文件
     * 
     * @throws ConfigException
     * @throws IOException
     */
    public void saveConfig() throws ConfigException, IOException {
        // Checks in order that a PayloadType exists, that it is "Configuration", and that
        // configPath is non-empty. Each failure throws ConfigException before anything is written,
        // so a profile loaded through loadConfig(File) with no earlier path cannot be saved.
        if (!plistMap.containsKey("PayloadType")) {
            throw new ConfigException("PayloadType is null");
        }
        if (!"Configuration".equals(plistMap.get("PayloadType"))) {
            throw new ConfigException("PayloadType is not Configuration");
        }
        if (StringUtil.isEmpty(this.configPath)) {
            throw new ConfigException("configPath is null");
        }

        // An empty commonList is not written back, so PayloadContent keeps whatever plistMap
        // already holds. After loadConfig the two are the same list, so an emptied list is already
        // reflected there.
        if (commonList.size() > 0) {
            plistMap.put("PayloadContent", commonList);
        }
        // Plist.store writes the whole plistMap as a property list to configPath, replacing the
        // file's contents; write failures surface as IOException.
        Plist.store(plistMap, this.configPath);
    }

    public void loadConfig(File file) throws XmlParseException, IOException {
        // Behaves like loadConfig(String) but never sets configPath, so saveConfig keeps writing
        // to the last path given or throws when none was set. A missing file or a directory gives
        // an empty plistMap and leaves commonList unchanged.
        if (file.exists() && !file.isDirectory()) {
            plistMap = Plist.load(file);
            if (plistMap.containsKey("PayloadContent") && plistMap.get("PayloadContent") != null) {
                // As in the path-based loader, commonList becomes the same list object stored
                // under PayloadContent, so edits through it show up in plistMap.
                commonList = (ArrayList<Map<String, Object>>) plistMap.get("PayloadContent");
            }
        } else {
            plistMap = new HashMap<String, Object>();
        }
    }

}

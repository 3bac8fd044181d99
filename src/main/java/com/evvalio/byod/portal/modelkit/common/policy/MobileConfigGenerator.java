/*
 * Reads a configuration profile stored as a property list into typed policy objects, and can
 * delete payloads from it and write it back. loadConfig parses the file with Plist into plistMap
 * and, when a PayloadContent array exists, points commonList at that same list; init instead
 * empties both. The getConfig methods walk commonList, or PayloadContent directly for
 * certificates, and pick entries by PayloadType and, for VPNs, by VPNType and VPNSubType. Each VPN
 * entry goes to a per-kind builder that finishes with getVpnConfig. removeCofig edits commonList
 * in place, and saveConfig stores plistMap back to the path given to loadConfig(String).
 */
package com.evvalio.byod.portal.modelkit.common.policy;

import com.evvalio.byod.portal.modellib.policy.ConfigException;
import com.evvalio.byod.portal.modellib.policy.StringUtil;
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
 * Holds one loaded profile at a time. Every reader assumes init or a loadConfig overload ran
 * first, because plistMap starts out null and any getter would otherwise throw a
 * NullPointerException.
 */
public class MobileConfigGenerator
{
  /**
   * Path given to loadConfig(String). saveConfig writes here and refuses to run when it is empty;
   * loadConfig(File) leaves it unchanged.
   */
  private String configPath;
  /**
   * Top-level dictionary of the profile. Its PayloadType must be Configuration for most getters to
   * return anything and for saveConfig to write.
   */
  private Map<String, Object> plistMap;
  /**
   * Payload dictionaries of the profile. After a load that finds PayloadContent, this is the very
   * list object held in plistMap, so removing from it also changes the map that saveConfig stores.
   * If the loaded file has no PayloadContent, the list from the previous load or init is kept.
   */
  private ArrayList<Map<String, Object>> commonList = new ArrayList();

  /**
   * Builds an Aruba VIA plugin VPN from one payload dictionary. It reads credentials, on-demand
   * lists, the server address and the certificate UUID from the nested VPN dictionary, and treats
   * empty strings like missing keys. Shared payload fields and proxies come from getVpnConfig at
   * the end.
   */
  private ArubavzaVpn getArubavza(Map<String, Object> map)
  {
    ArubavzaVpn vpn = new ArubavzaVpn();
    // Starting from an empty map means a payload without a VPN dictionary yields a VPN object
    // holding only its defaults, rather than a NullPointerException on the lookups below.
    Map vpnMap = new HashMap();
    if (map.containsKey("VPN")) if (map.get("VPN") != null)
      vpnMap = (Map)map.get("VPN");
    if ((vpnMap.containsKey("AuthenticationMethod")) && (!StringUtil.isEmpty((String)vpnMap.get("AuthenticationMethod"))))
      vpn.setAuthenticationMethod((String)vpnMap.get("AuthenticationMethod"));
    if ((vpnMap.containsKey("AuthName")) && (!StringUtil.isEmpty((String)vpnMap.get("AuthName"))))
      vpn.setAuthName((String)vpnMap.get("AuthName"));
    if ((vpnMap.containsKey("AuthPassword")) && (!StringUtil.isEmpty((String)vpnMap.get("AuthPassword"))))
      vpn.setAuthPassword((String)vpnMap.get("AuthPassword"));
    // OnDemandEnabled is read as an Integer flag, and only 1 enables it; a present key with a null
    // or non-Integer value throws here. For example, OnDemandEnabled=0 or a missing key gives
    // false, and the domain lists are not set at all.
    if ((vpnMap.containsKey("OnDemandEnabled")) && (((Integer)vpnMap.get("OnDemandEnabled")).intValue() == 1))
    {
      vpn.setOnDemandEnabled(true);
      ArrayList alwaysList = new ArrayList();
      // Each of the three domain lists falls back to a fresh empty list when its key is absent, so
      // an enabled on-demand VPN never carries a null list because of a missing key.
      vpn.setOnDemandMatchDomainsAlways(vpnMap.containsKey("OnDemandMatchDomainsAlways") ? (ArrayList)vpnMap.get("OnDemandMatchDomainsAlways") : alwaysList);
      ArrayList neverList = new ArrayList();
      vpn.setOnDemandMatchDomainsNevers(vpnMap.containsKey("OnDemandMatchDomainsNever") ? (ArrayList)vpnMap.get("OnDemandMatchDomainsNever") : neverList);
      ArrayList retryList = new ArrayList();
      vpn.setOnDemandMatchDomainsOnRetrys(vpnMap.containsKey("OnDemandMatchDomainsOnRetry") ? (ArrayList)vpnMap.get("OnDemandMatchDomainsOnRetry") : retryList);
    }
    else
    {
      vpn.setOnDemandEnabled(false);
    }
    if ((vpnMap.containsKey("RemoteAddress")) && (!StringUtil.isEmpty((String)vpnMap.get("RemoteAddress"))))
      vpn.setRemoteAddress((String)vpnMap.get("RemoteAddress"));
    if ((vpnMap.containsKey("PayloadCertificateUUID")) && (!StringUtil.isEmpty((String)vpnMap.get("PayloadCertificateUUID"))))
      vpn.setPayloadCertificateUUID((String)vpnMap.get("PayloadCertificateUUID"));
    Map vendorMap = new HashMap();
    if (map.containsKey("VendorConfig")) if (map.get("VendorConfig") != null)
      vendorMap = (Map)map.get("VendorConfig");
    // getVpnConfig runs last and fills the fields common to all VPN kinds from the outer payload
    // map, not from the VPN sub-dictionary.
    getVpnConfig(vpn, map);
    return vpn;
  }

  /**
   * Same reading as getArubavza, plus the group name taken from the VendorConfig dictionary.
   */
  private CiscoVpn getCisco(Map<String, Object> map)
  {
    CiscoVpn vpn = new CiscoVpn();
    Map vpnMap = new HashMap();
    if (map.containsKey("VPN")) if (map.get("VPN") != null)
      vpnMap = (Map)map.get("VPN");
    if ((vpnMap.containsKey("AuthenticationMethod")) && (!StringUtil.isEmpty((String)vpnMap.get("AuthenticationMethod"))))
      vpn.setAuthenticationMethod((String)vpnMap.get("AuthenticationMethod"));
    if ((vpnMap.containsKey("AuthName")) && (!StringUtil.isEmpty((String)vpnMap.get("AuthName"))))
      vpn.setAuthName((String)vpnMap.get("AuthName"));
    if ((vpnMap.containsKey("AuthPassword")) && (!StringUtil.isEmpty((String)vpnMap.get("AuthPassword"))))
      vpn.setAuthPassword((String)vpnMap.get("AuthPassword"));
    if ((vpnMap.containsKey("OnDemandEnabled")) && (((Integer)vpnMap.get("OnDemandEnabled")).intValue() == 1))
    {
      vpn.setOnDemandEnabled(true);
      ArrayList alwaysList = new ArrayList();
      vpn.setOnDemandMatchDomainsAlways(vpnMap.containsKey("OnDemandMatchDomainsAlways") ? (ArrayList)vpnMap.get("OnDemandMatchDomainsAlways") : alwaysList);
      ArrayList neverList = new ArrayList();
      vpn.setOnDemandMatchDomainsNevers(vpnMap.containsKey("OnDemandMatchDomainsNever") ? (ArrayList)vpnMap.get("OnDemandMatchDomainsNever") : neverList);
      ArrayList retryList = new ArrayList();
      vpn.setOnDemandMatchDomainsOnRetrys(vpnMap.containsKey("OnDemandMatchDomainsOnRetry") ? (ArrayList)vpnMap.get("OnDemandMatchDomainsOnRetry") : retryList);
    }
    else
    {
      vpn.setOnDemandEnabled(false);
    }
    if ((vpnMap.containsKey("RemoteAddress")) && (!StringUtil.isEmpty((String)vpnMap.get("RemoteAddress"))))
      vpn.setRemoteAddress((String)vpnMap.get("RemoteAddress"));
    if ((vpnMap.containsKey("PayloadCertificateUUID")) && (!StringUtil.isEmpty((String)vpnMap.get("PayloadCertificateUUID"))))
      vpn.setPayloadCertificateUUID((String)vpnMap.get("PayloadCertificateUUID"));
    Map vendorMap = new HashMap();
    if (map.containsKey("VendorConfig")) if (map.get("VendorConfig") != null)
      vendorMap = (Map)map.get("VendorConfig");
    // Only the Group entry of VendorConfig is used, stored as the whole vendor config value; an
    // empty or missing Group leaves it unset.
    if ((vendorMap.containsKey("Group")) && (!StringUtil.isEmpty((String)vendorMap.get("Group"))))
      vpn.setVendorConfig((String)vendorMap.get("Group"));
    getVpnConfig(vpn, map);
    return vpn;
  }

  /**
   * Reads an F5 Edge Client VPN with the same VPN-dictionary fields as getArubavza; no vendor
   * settings are copied onto the object.
   */
  private F5SSLVpn getF5SSL(Map<String, Object> map)
  {
    F5SSLVpn vpn = new F5SSLVpn();
    Map vpnMap = new HashMap();
    if (map.containsKey("VPN")) if (map.get("VPN") != null)
      vpnMap = (Map)map.get("VPN");
    if ((vpnMap.containsKey("AuthenticationMethod")) && (!StringUtil.isEmpty((String)vpnMap.get("AuthenticationMethod"))))
      vpn.setAuthenticationMethod((String)vpnMap.get("AuthenticationMethod"));
    if ((vpnMap.containsKey("AuthName")) && (!StringUtil.isEmpty((String)vpnMap.get("AuthName"))))
      vpn.setAuthName((String)vpnMap.get("AuthName"));
    if ((vpnMap.containsKey("AuthPassword")) && (!StringUtil.isEmpty((String)vpnMap.get("AuthPassword"))))
      vpn.setAuthPassword((String)vpnMap.get("AuthPassword"));
    if ((vpnMap.containsKey("OnDemandEnabled")) && (((Integer)vpnMap.get("OnDemandEnabled")).intValue() == 1))
    {
      vpn.setOnDemandEnabled(true);
      ArrayList alwaysList = new ArrayList();
      vpn.setOnDemandMatchDomainsAlways(vpnMap.containsKey("OnDemandMatchDomainsAlways") ? (ArrayList)vpnMap.get("OnDemandMatchDomainsAlways") : alwaysList);
      ArrayList neverList = new ArrayList();
      vpn.setOnDemandMatchDomainsNevers(vpnMap.containsKey("OnDemandMatchDomainsNever") ? (ArrayList)vpnMap.get("OnDemandMatchDomainsNever") : neverList);
      ArrayList retryList = new ArrayList();
      vpn.setOnDemandMatchDomainsOnRetrys(vpnMap.containsKey("OnDemandMatchDomainsOnRetry") ? (ArrayList)vpnMap.get("OnDemandMatchDomainsOnRetry") : retryList);
    }
    else
    {
      vpn.setOnDemandEnabled(false);
    }
    if ((vpnMap.containsKey("RemoteAddress")) && (!StringUtil.isEmpty((String)vpnMap.get("RemoteAddress"))))
      vpn.setRemoteAddress((String)vpnMap.get("RemoteAddress"));
    if ((vpnMap.containsKey("PayloadCertificateUUID")) && (!StringUtil.isEmpty((String)vpnMap.get("PayloadCertificateUUID"))))
      vpn.setPayloadCertificateUUID((String)vpnMap.get("PayloadCertificateUUID"));
    Map vendorMap = new HashMap();
    if (map.containsKey("VendorConfig")) if (map.get("VendorConfig") != null)
      vendorMap = (Map)map.get("VendorConfig");
    getVpnConfig(vpn, map);
    return vpn;
  }

  /**
   * Builds an IPSec VPN from the IPSec sub-dictionary. XAuthName and RemoteAddress are read for
   * every method. AuthenticationMethod then picks one of two branches, Certificate or
   * SharedSecret; any other value, including a missing one, sets neither an encryption type nor
   * the branch fields.
   */
  private IPsecVpn getIPsec(Map<String, Object> map)
  {
    IPsecVpn vpn = new IPsecVpn();
    Map ipsecMap = new HashMap();
    if (map.containsKey("IPSec")) if (map.get("IPSec") != null)
      ipsecMap = (Map)map.get("IPSec");
    if ((ipsecMap.containsKey("XAuthName")) && (!StringUtil.isEmpty((String)ipsecMap.get("XAuthName"))))
      vpn.setxAuthName((String)ipsecMap.get("XAuthName"));
    if ((ipsecMap.containsKey("RemoteAddress")) && (!StringUtil.isEmpty((String)ipsecMap.get("RemoteAddress"))))
      vpn.setRemoteAddress((String)ipsecMap.get("RemoteAddress"));
    String authMethod;
    // A missing or empty method becomes the empty string, so the equals checks below can run
    // without a null check.
    if ((ipsecMap.containsKey("AuthenticationMethod")) && (!StringUtil.isEmpty((String)ipsecMap.get("AuthenticationMethod"))))
      authMethod = (String)ipsecMap.get("AuthenticationMethod");
    else
      authMethod = "";
    if (authMethod.equals("Certificate"))
    {
      vpn.setEncryptionType(Constant.ENCRYPTION_CERT);
      if ((ipsecMap.containsKey("PayloadCertificateUUID")) && (!StringUtil.isEmpty((String)ipsecMap.get("PayloadCertificateUUID"))))
        vpn.setPayloadCertificateUUID((String)ipsecMap.get("PayloadCertificateUUID"));
      Integer defaultOnDemand = Integer.valueOf(0);
      // Unlike the plugin VPNs, a present but null OnDemandEnabled falls back to 0 here instead of
      // failing.
      Integer onDemand = (ipsecMap.containsKey("OnDemandEnabled")) && (ipsecMap.get("OnDemandEnabled") != null) ? (Integer)ipsecMap.get("OnDemandEnabled") : defaultOnDemand;
      if (onDemand.intValue() == 1)
      {
        vpn.setOnDemandEnabled(true);
        ArrayList alwaysList = new ArrayList();
        vpn.setOnDemandMatchDomainsAlways(ipsecMap.containsKey("OnDemandMatchDomainsAlways") ? (ArrayList)ipsecMap.get("OnDemandMatchDomainsAlways") : alwaysList);
        ArrayList neverList = new ArrayList();
        vpn.setOnDemandMatchDomainsNevers(ipsecMap.containsKey("OnDemandMatchDomainsNever") ? (ArrayList)ipsecMap.get("OnDemandMatchDomainsNever") : neverList);
        ArrayList retryList = new ArrayList();
        vpn.setOnDemandMatchDomainsOnRetrys(ipsecMap.containsKey("OnDemandMatchDomainsOnRetry") ? (ArrayList)ipsecMap.get("OnDemandMatchDomainsOnRetry") : retryList);
      }
      else
      {
        vpn.setOnDemandEnabled(false);
      }
      // getBoolean turns a missing, null or non-Boolean PromptForVPNPIN into false.
      Boolean promptForPin = Boolean.valueOf(getBoolean("PromptForVPNPIN", ipsecMap));
      vpn.setPromptForVPNPIN(promptForPin.booleanValue());
    }
    else if (authMethod.equals("SharedSecret"))
    {
      vpn.setEncryptionType(Constant.ENCRYPTION_SHARE);
      // The raw shared-secret bytes are Base64 encoded, and the result is handed to
      // StringUtil.getFromBASE64, whose string is what the VPN keeps. The value must be a byte
      // array, or the cast throws.
      if ((ipsecMap.containsKey("SharedSecret")) && (ipsecMap.get("SharedSecret") != null))
        vpn.setSharedSecret(StringUtil.getFromBASE64(new String(Base64.encodeBase64((byte[])ipsecMap.get("SharedSecret")))));
      if ((ipsecMap.containsKey("LocalIdentifier")) && (!StringUtil.isEmpty((String)ipsecMap.get("LocalIdentifier"))))
      {
        String localIdentifier = (String)ipsecMap.get("LocalIdentifier");
        // The identifier may carry a [hybrid] suffix. For "sales[hybrid]", lastIndexOf gives 5, so
        // hybrid is true and the group marker is "sales"; for "sales", hybrid is false and the
        // marker is the whole string.
        if (localIdentifier.endsWith("[hybrid]"))
        {
          vpn.setHybrid(true);
          vpn.setGroupMarker(localIdentifier.substring(0, localIdentifier.lastIndexOf("[hybrid]")));
        }
        else
        {
          vpn.setHybrid(false);
          vpn.setGroupMarker(localIdentifier);
        }
      }
      // Only the exact value Prompt turns prompting on; any other value leaves the flag untouched.
      if ((ipsecMap.containsKey("XAuthPasswordEncryption")) && (!StringUtil.isEmpty((String)ipsecMap.get("XAuthPasswordEncryption"))))
        if ("Prompt".equals((String)ipsecMap.get("XAuthPasswordEncryption")))
          vpn.setPrompt(true);
    }
    getVpnConfig(vpn, map);
    return vpn;
  }

  /**
   * Builds an L2TP VPN by combining three sub-dictionaries: the shared secret from IPSec,
   * OverridePrimary from IPv4, and account, server and EAP plugin data from PPP. Each missing or
   * null sub-dictionary is replaced by an empty map, so its fields stay unset.
   */
  private L2TPVpn getL2TP(Map<String, Object> map)
  {
    L2TPVpn vpn = new L2TPVpn();
    Map ipsecMap = new HashMap();
    if (map.containsKey("IPSec")) if (map.get("IPSec") != null)
      ipsecMap = (Map)map.get("IPSec");
    // Same Base64 round trip through StringUtil.getFromBASE64 as the IPSec shared secret.
    if ((ipsecMap.containsKey("SharedSecret")) && (ipsecMap.get("SharedSecret") != null))
      vpn.setSharedSecret(StringUtil.getFromBASE64(new String(Base64.encodeBase64((byte[])ipsecMap.get("SharedSecret")))));
    Map ipv4Map = new HashMap();
    if (map.containsKey("IPv4")) if (map.get("IPv4") != null)
      ipv4Map = (Map)map.get("IPv4");
    if ((ipv4Map.containsKey("OverridePrimary")) && (ipv4Map.get("OverridePrimary") != null))
      vpn.setOverridePrimary((Integer)ipv4Map.get("OverridePrimary"));
    Map pppMap = new HashMap();
    if (map.containsKey("PPP")) if (map.get("PPP") != null)
      pppMap = (Map)map.get("PPP");
    if ((pppMap.containsKey("AuthName")) && (!StringUtil.isEmpty((String)pppMap.get("AuthName"))))
      vpn.setAuthName((String)pppMap.get("AuthName"));
    if ((pppMap.containsKey("CommRemoteAddress")) && (!StringUtil.isEmpty((String)pppMap.get("CommRemoteAddress"))))
      vpn.setCommRemoteAddress((String)pppMap.get("CommRemoteAddress"));
    // RSA is flagged when any plugin name equals EAP-RSA, and the loop stops at the first match. A
    // present but empty or null list leaves the flag unset. Every element must be a String: a
    // non-String throws on the cast, and a null element throws on equals.
    if (pppMap.containsKey("AuthEAPPlugins"))
    {
      ArrayList plugins = (ArrayList)pppMap.get("AuthEAPPlugins");
      if ((plugins != null) && (plugins.size() > 0))
      {
        Iterator iterator = plugins.iterator();
        while (iterator.hasNext())
        {
          String plugin = (String)iterator.next();
          if (plugin.equals("EAP-RSA"))
          {
            vpn.setRSA(true);
            break;
          }
        }
      }
    }
    getVpnConfig(vpn, map);
    return vpn;
  }

  /**
   * Builds a PPTP VPN from the IPv4 and PPP dictionaries the same way as getL2TP, without a shared
   * secret, and also maps the three compression and encryption flags to a security level.
   */
  private PPTPVpn getPptp(Map<String, Object> map)
  {
    PPTPVpn vpn = new PPTPVpn();
    Map ipv4Map = new HashMap();
    if (map.containsKey("IPv4")) if (map.get("IPv4") != null)
      ipv4Map = (Map)map.get("IPv4");
    if ((ipv4Map.containsKey("OverridePrimary")) && (ipv4Map.get("OverridePrimary") != null))
      vpn.setOverridePrimary((Integer)ipv4Map.get("OverridePrimary"));
    Map pppMap = new HashMap();
    if (map.containsKey("PPP")) if (map.get("PPP") != null)
      pppMap = (Map)map.get("PPP");
    if ((pppMap.containsKey("AuthName")) && (!StringUtil.isEmpty((String)pppMap.get("AuthName"))))
      vpn.setAuthName((String)pppMap.get("AuthName"));
    if ((pppMap.containsKey("CommRemoteAddress")) && (!StringUtil.isEmpty((String)pppMap.get("CommRemoteAddress"))))
      vpn.setCommRemoteAddress((String)pppMap.get("CommRemoteAddress"));
    if (pppMap.containsKey("AuthEAPPlugins"))
    {
      ArrayList plugins = (ArrayList)pppMap.get("AuthEAPPlugins");
      if ((plugins != null) && (plugins.size() > 0))
      {
        Iterator iterator = plugins.iterator();
        while (iterator.hasNext())
        {
          String plugin = (String)iterator.next();
          if (plugin.equals("EAP-RSA"))
          {
            vpn.setRSA(true);
            break;
          }
        }
      }
    }
    // Each flag defaults to 0 when missing or null, so a payload without them ends up at
    // SECURITY_LEVEL_NONE.
    Integer ccpEnabled = Integer.valueOf(0);
    Integer mppe128Enabled = Integer.valueOf(0);
    Integer mppe40Enabled = Integer.valueOf(0);
    ccpEnabled = (pppMap.containsKey("CCPEnabled")) && (pppMap.get("CCPEnabled") != null) ? (Integer)pppMap.get("CCPEnabled") : ccpEnabled;
    mppe128Enabled = (pppMap.containsKey("CCPMPPE128Enabled")) && (pppMap.get("CCPMPPE128Enabled") != null) ? (Integer)pppMap.get("CCPMPPE128Enabled") : mppe128Enabled;
    mppe40Enabled = (pppMap.containsKey("CCPMPPE40Enabled")) && (pppMap.get("CCPMPPE40Enabled") != null) ? (Integer)pppMap.get("CCPMPPE40Enabled") : mppe40Enabled;
    // With the flags in the order CCP, MPPE-128, MPPE-40: 1,1,1 gives SECURITY_LEVEL_AUTO and
    // 1,1,0 gives SECURITY_LEVEL_MAX. Any other combination, for instance 1,0,1 or 0,1,1, gives
    // SECURITY_LEVEL_NONE, and values other than 0 and 1 never match the first two cases.
    if ((ccpEnabled.intValue() == 1) && (mppe128Enabled.intValue() == 1) && (mppe40Enabled.intValue() == 1))
      vpn.setSecurityLevel(Constant.SECURITY_LEVEL_AUTO);
    else if ((ccpEnabled.intValue() == 1) && (mppe128Enabled.intValue() == 1) && (mppe40Enabled.intValue() == 0))
      vpn.setSecurityLevel(Constant.SECURITY_LEVEL_MAX);
    else
      vpn.setSecurityLevel(Constant.SECURITY_LEVEL_NONE);
    getVpnConfig(vpn, map);
    return vpn;
  }

  /**
   * Reads a boolean entry, defaulting to false for a missing key, a null value, or a value that is
   * not a Boolean. The cast failure in the last case is caught and its stack trace printed, so
   * callers never see an exception. Used for every restriction flag, the Wi-Fi and EAP flags, and
   * PromptForVPNPIN.
   */
  public boolean getBoolean(String key, Map<String, Object> map)
  {
    boolean value = false;
    if ((map.containsKey(key)) && (map.get(key) != null))
      try
      {
        value = ((Boolean)map.get(key)).booleanValue();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    return value;
  }

  /**
   * Returns one ArubavzaVpn per managed VPN payload whose VPNType is VPN and whose subtype is the
   * Aruba VIA plugin, in payload order. The list is empty when the top-level PayloadType is not
   * Configuration. Elements of commonList must be maps, or the cast throws.
   */
  public List<ArubavzaVpn> getConfigArubavzaVpn()
  {
    ArrayList list = new ArrayList();
    if ((this.plistMap.containsKey("PayloadType")) && ("Configuration".equals(this.plistMap.get("PayloadType"))))
    {
      Iterator iterator = this.commonList.iterator();
      while (iterator.hasNext())
      {
        // The equals calls are made on the literals, so a missing VPNType or VPNSubType simply
        // fails to match instead of throwing.
        Map map = (Map)iterator.next();
        if ((map.containsKey("PayloadType")) && ("com.apple.vpn.managed".equals(map.get("PayloadType"))) && ("VPN".equals(map.get("VPNType"))) && ("com.arubanetworks.aruba-via.vpnplugin".equals(map.get("VPNSubType"))))
          list.add(getArubavza(map));
      }
    }
    return list;
  }

  /**
   * Collects root-certificate payloads straight from PayloadContent in plistMap, without checking
   * the top-level PayloadType. PayloadDisplayName and PayloadUUID must be present because toString
   * is called on them. PayloadContent must be a byte array, which becomes the payload data.
   */
  public List<Payload> getConfigCA()
  {
    ArrayList list = new ArrayList();
    if (this.plistMap.containsKey("PayloadContent"))
    {
      // A PayloadContent key with a null value throws when iterated; an empty list yields an empty
      // result.
      ArrayList contents = (ArrayList)this.plistMap.get("PayloadContent");
      Iterator iterator = contents.iterator();
      while (iterator.hasNext())
      {
        Map map = (Map)iterator.next();
        // Here equals is called on the stored value, unlike in the other getters, so containsKey
        // guards the missing case but a present null PayloadType throws.
        if ((map.containsKey("PayloadType")) && (map.get("PayloadType").equals("com.apple.security.root")))
        {
          Payload payload = new Payload();
          payload.setPayloadType("com.apple.security.root");
          payload.setPayloadDisplayName(map.get("PayloadDisplayName").toString());
          payload.setPayloadUUID(map.get("PayloadUUID").toString());
          payload.setData((byte[])map.get("PayloadContent"));
          list.add(payload);
        }
      }
    }
    return list;
  }

  /**
   * Same filter as getConfigArubavzaVpn, matching the Cisco plugin subtype and building each entry
   * with getCisco.
   */
  public List<CiscoVpn> getConfigCiscoVpn()
  {
    ArrayList list = new ArrayList();
    if ((this.plistMap.containsKey("PayloadType")) && ("Configuration".equals(this.plistMap.get("PayloadType"))))
    {
      Iterator iterator = this.commonList.iterator();
      while (iterator.hasNext())
      {
        Map map = (Map)iterator.next();
        if ((map.containsKey("PayloadType")) && ("com.apple.vpn.managed".equals(map.get("PayloadType"))) && ("VPN".equals(map.get("VPNType"))) && ("com.cisco.anyconnect.applevpn.plugin".equals(map.get("VPNSubType"))))
          list.add(getCisco(map));
      }
    }
    return list;
  }

  /**
   * Copies the profile-level identity fields into a CommonCfg, and returns null instead of an
   * object when the top-level PayloadType is not Configuration. String fields are set only when
   * non-empty and PayloadVersion only when non-null, so absent values keep the defaults of
   * CommonCfg.
   */
  public CommonCfg getConfigCommon()
  {
    CommonCfg commonCfg = null;
    if ((this.plistMap.containsKey("PayloadType")) && ("Configuration".equals(this.plistMap.get("PayloadType"))))
    {
      commonCfg = new CommonCfg();
      String value;
      if (this.plistMap.containsKey("PayloadDisplayName"))
      {
        value = (String)this.plistMap.get("PayloadDisplayName");
        if (!StringUtil.isEmpty(value))
          commonCfg.setPayloadDisplayName(value);
      }
      if (this.plistMap.containsKey("PayloadIdentifier"))
      {
        value = (String)this.plistMap.get("PayloadIdentifier");
        if (!StringUtil.isEmpty(value))
          commonCfg.setPayloadIdentifier(value);
      }
      if (this.plistMap.containsKey("PayloadUUID"))
      {
        value = (String)this.plistMap.get("PayloadUUID");
        if (!StringUtil.isEmpty(value))
          commonCfg.setPayloadUUID(value);
      }
      // Same defaulting as getBoolean: a missing, null or non-Boolean value becomes false. Unlike
      // the other fields, this value is always written.
      boolean removalDisallowed = false;
      if ((this.plistMap.containsKey("PayloadRemovalDisallowed")) && (this.plistMap.get("PayloadRemovalDisallowed") != null))
        try
        {
          removalDisallowed = ((Boolean)this.plistMap.get("PayloadRemovalDisallowed")).booleanValue();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      commonCfg.setPayloadRemovalDisallowed(removalDisallowed);
      if (this.plistMap.containsKey("PayloadVersion"))
      {
        Integer version = (Integer)this.plistMap.get("PayloadVersion");
        if (version != null)
          commonCfg.setPayloadVersion(version);
      }
      if (this.plistMap.containsKey("PayloadDescription"))
      {
        String description = (String)this.plistMap.get("PayloadDescription");
        if (!StringUtil.isEmpty(description))
          commonCfg.setPayloadDescription(description);
      }
      if (this.plistMap.containsKey("PayloadOrganization"))
      {
        String organization = (String)this.plistMap.get("PayloadOrganization");
        if (!StringUtil.isEmpty(organization))
          commonCfg.setPayloadOrganization(organization);
      }
    }
    return commonCfg;
  }

  /**
   * Same filter as getConfigArubavzaVpn for the F5 Edge Client subtype, built with getF5SSL.
   */
  public List<F5SSLVpn> getConfigF5SSLVpn()
  {
    ArrayList list = new ArrayList();
    if ((this.plistMap.containsKey("PayloadType")) && ("Configuration".equals(this.plistMap.get("PayloadType"))))
    {
      Iterator iterator = this.commonList.iterator();
      while (iterator.hasNext())
      {
        Map map = (Map)iterator.next();
        if ((map.containsKey("PayloadType")) && ("com.apple.vpn.managed".equals(map.get("PayloadType"))) && ("VPN".equals(map.get("VPNType"))) && ("com.f5.F5-Edge-Client.vpnplugin".equals(map.get("VPNSubType"))))
          list.add(getF5SSL(map));
      }
    }
    return list;
  }

  /**
   * Managed VPN payloads with VPNType IPSec are matched regardless of subtype and built with
   * getIPsec.
   */
  public List<IPsecVpn> getConfigIPsecVpn()
  {
    ArrayList list = new ArrayList();
    if ((this.plistMap.containsKey("PayloadType")) && ("Configuration".equals(this.plistMap.get("PayloadType"))))
    {
      Iterator iterator = this.commonList.iterator();
      while (iterator.hasNext())
      {
        Map map = (Map)iterator.next();
        if ((map.containsKey("PayloadType")) && ("com.apple.vpn.managed".equals(map.get("PayloadType"))) && ("IPSec".equals(map.get("VPNType"))))
          list.add(getIPsec(map));
      }
    }
    return list;
  }

  /**
   * Managed VPN payloads with VPNType L2TP are built with getL2TP, in payload order.
   */
  public List<L2TPVpn> getConfigL2TPVpn()
  {
    ArrayList list = new ArrayList();
    if ((this.plistMap.containsKey("PayloadType")) && ("Configuration".equals(this.plistMap.get("PayloadType"))))
    {
      Iterator iterator = this.commonList.iterator();
      while (iterator.hasNext())
      {
        Map map = (Map)iterator.next();
        if ((map.containsKey("PayloadType")) && ("com.apple.vpn.managed".equals(map.get("PayloadType"))) && ("L2TP".equals(map.get("VPNType"))))
          list.add(getL2TP(map));
      }
    }
    return list;
  }

  /**
   * Collects PKCS#12 identity payloads from PayloadContent in the same way as getConfigCA, and
   * also copies the Password entry. That entry must be present, because toString is called on it.
   */
  public List<Payload> getConfigP12()
  {
    ArrayList list = new ArrayList();
    if (this.plistMap.containsKey("PayloadContent"))
    {
      ArrayList contents = (ArrayList)this.plistMap.get("PayloadContent");
      Iterator iterator = contents.iterator();
      while (iterator.hasNext())
      {
        Map map = (Map)iterator.next();
        if ((map.containsKey("PayloadType")) && (map.get("PayloadType").equals("com.apple.security.pkcs12")))
        {
          Payload payload = new Payload();
          payload.setPayloadType("com.apple.security.root");
          payload.setPayloadDisplayName(map.get("PayloadDisplayName").toString());
          payload.setPayloadUUID(map.get("PayloadUUID").toString());
          payload.setData((byte[])map.get("PayloadContent"));
          payload.setPassword(map.get("Password").toString());
          list.add(payload);
        }
      }
    }
    return list;
  }

  /**
   * Managed VPN payloads with VPNType PPTP are built with getPptp, in payload order.
   */
  public List<PPTPVpn> getConfigPPTPVpn()
  {
    ArrayList list = new ArrayList();
    if ((this.plistMap.containsKey("PayloadType")) && ("Configuration".equals(this.plistMap.get("PayloadType"))))
    {
      Iterator iterator = this.commonList.iterator();
      while (iterator.hasNext())
      {
        Map map = (Map)iterator.next();
        if ((map.containsKey("PayloadType")) && ("com.apple.vpn.managed".equals(map.get("PayloadType"))) && ("PPTP".equals(map.get("VPNType"))))
          list.add(getPptp(map));
      }
    }
    return list;
  }

  /**
   * Reads the password policy payload into a PasswordCfg. When the profile is a Configuration but
   * has no such payload, an empty PasswordCfg is returned, not null; null comes back only when the
   * top-level PayloadType is not Configuration.
   */
  public PasswordCfg getConfigPassword()
  {
    PasswordCfg passwordCfg = null;
    if ((this.plistMap.containsKey("PayloadType")) && ("Configuration".equals(this.plistMap.get("PayloadType"))))
    {
      passwordCfg = new PasswordCfg();
      Iterator iterator = this.commonList.iterator();
      while (iterator.hasNext())
      {
        Map map = (Map)iterator.next();
        if ((map.containsKey("PayloadType")) && ("com.apple.mobiledevice.passwordpolicy".equals(map.get("PayloadType"))))
        {
          String uuid;
          if (map.containsKey("PayloadUUID"))
          {
            uuid = (String)map.get("PayloadUUID");
            if (!StringUtil.isEmpty(uuid))
              passwordCfg.setPayloadUUID(uuid);
          }
          // allowSimple and requireAlphanumeric default to false and are always set; a non-Boolean
          // value is caught, printed and treated as false.
          boolean allowSimple = false;
          if ((map.containsKey("allowSimple")) && (map.get("allowSimple") != null))
            try
            {
              allowSimple = ((Boolean)map.get("allowSimple")).booleanValue();
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          passwordCfg.setAllowSimple(allowSimple);
          boolean requireAlphanumeric = false;
          if ((map.containsKey("requireAlphanumeric")) && (map.get("requireAlphanumeric") != null))
            try
            {
              requireAlphanumeric = ((Boolean)map.get("requireAlphanumeric")).booleanValue();
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          passwordCfg.setRequireAlphanumeric(requireAlphanumeric);
          Integer value;
          // Each numeric limit is copied only when present and non-null, so PasswordCfg keeps its
          // own default otherwise; a value that is not an Integer throws on the cast.
          if (map.containsKey("maxFailedAttempts"))
          {
            value = (Integer)map.get("maxFailedAttempts");
            if (value != null)
              passwordCfg.setMaxFailedAttempts(value);
          }
          if (map.containsKey("maxGracePeriod"))
          {
            value = (Integer)map.get("maxGracePeriod");
            if (value != null)
              passwordCfg.setMaxGracePeriod(value);
          }
          if (map.containsKey("maxInactivity"))
          {
            value = (Integer)map.get("maxInactivity");
            if (value != null)
              passwordCfg.setMaxInactivity(value);
          }
          if (map.containsKey("maxPINAgeInDays"))
          {
            value = (Integer)map.get("maxPINAgeInDays");
            if (value != null)
              passwordCfg.setMaxPINAgeInDays(value);
          }
          if (map.containsKey("minComplexChars"))
          {
            value = (Integer)map.get("minComplexChars");
            if (value != null)
              passwordCfg.setMinComplexChars(value);
          }
          if (map.containsKey("minLength"))
          {
            value = (Integer)map.get("minLength");
            if (value != null)
              passwordCfg.setMinLength(value);
          }
          if (map.containsKey("pinHistory"))
          {
            value = (Integer)map.get("pinHistory");
            if (value != null)
              passwordCfg.setPinHistory(value);
          }
          // only the first password policy payload is read
          break;
        }
      }
    }
    return passwordCfg;
  }

  /**
   * Reads the first application access payload into a RestrictionCfg. The same null versus
   * empty-object rule applies as in getConfigPassword.
   */
  public RestrictionCfg getConfigRestriction()
  {
    RestrictionCfg restrictionCfg = null;
    if ((this.plistMap.containsKey("PayloadType")) && ("Configuration".equals(this.plistMap.get("PayloadType"))))
    {
      restrictionCfg = new RestrictionCfg();
      Iterator iterator = this.commonList.iterator();
      while (iterator.hasNext())
      {
        Map map = (Map)iterator.next();
        if ((map.containsKey("PayloadType")) && ("com.apple.applicationaccess".equals(map.get("PayloadType"))))
        {
          String uuid;
          if (map.containsKey("PayloadUUID"))
          {
            uuid = (String)map.get("PayloadUUID");
            if (!StringUtil.isEmpty(uuid))
              restrictionCfg.setPayloadUUID(uuid);
          }
          Integer acceptCookies;
          // Every flag goes through getBoolean, so a flag missing from the payload is stored as
          // false rather than left at the RestrictionCfg default.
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
          // safariAcceptCookies is an Integer, not a flag, and is set only when present and
          // non-null.
          if (map.containsKey("safariAcceptCookies"))
          {
            acceptCookies = (Integer)map.get("safariAcceptCookies");
            if (acceptCookies != null)
              restrictionCfg.setSafariAcceptCookies(acceptCookies);
          }
          restrictionCfg.setAllowCloudBackup(getBoolean("allowCloudBackup", map));
          restrictionCfg.setAllowCloudDocumentSync(getBoolean("allowCloudDocumentSync", map));
          restrictionCfg.setAllowPhotoStream(getBoolean("allowPhotoStream", map));
          restrictionCfg.setAllowDiagnosticSubmission(getBoolean("allowDiagnosticSubmission", map));
          restrictionCfg.setAllowUntrustedTLSPrompt(getBoolean("allowUntrustedTLSPrompt", map));
          restrictionCfg.setForceEncryptedBackup(getBoolean("forceEncryptedBackup", map));
          restrictionCfg.setAllowExplicitContent(getBoolean("allowExplicitContent", map));
          // only the first restriction payload is read
          break;
        }
      }
    }
    return restrictionCfg;
  }

  /**
   * Returns PayloadVersion only for a Configuration profile. The result is null when the type
   * differs or the key is absent.
   */
  public Integer getConfigVersion()
  {
    Integer version = null;
    if ((this.plistMap.containsKey("PayloadType")) && ("Configuration".equals(this.plistMap.get("PayloadType"))) && (this.plistMap.containsKey("PayloadVersion")))
      version = (Integer)this.plistMap.get("PayloadVersion");
    return version;
  }

  /**
   * Returns all supported VPN payloads in one list, in payload order. It dispatches on VPNType
   * and, for VPNType VPN, on VPNSubType; managed VPN payloads of any other type or subtype are
   * skipped. Each element is built by the same builder as the matching typed getter, so this list
   * holds fresh objects, not the ones those getters return.
   */
  public List<VPNCfg> getConfigVpnList()
  {
    ArrayList list = new ArrayList();
    if ((this.plistMap.containsKey("PayloadType")) && ("Configuration".equals(this.plistMap.get("PayloadType"))))
    {
      Iterator iterator = this.commonList.iterator();
      while (iterator.hasNext())
      {
        Map map = (Map)iterator.next();
        if ((map.containsKey("PayloadType")) && ("com.apple.vpn.managed".equals(map.get("PayloadType"))))
          if ("L2TP".equals(map.get("VPNType")))
            list.add(getL2TP(map));
          else if ("PPTP".equals(map.get("VPNType")))
            list.add(getPptp(map));
          else if ("IPSec".equals(map.get("VPNType")))
            list.add(getIPsec(map));
          else if (("VPN".equals(map.get("VPNType"))) && ("com.cisco.anyconnect.applevpn.plugin".equals(map.get("VPNSubType"))))
            list.add(getCisco(map));
          else if (("VPN".equals(map.get("VPNType"))) && ("com.f5.F5-Edge-Client.vpnplugin".equals(map.get("VPNSubType"))))
            list.add(getF5SSL(map));
          else if (("VPN".equals(map.get("VPNType"))) && ("com.arubanetworks.aruba-via.vpnplugin".equals(map.get("VPNSubType"))))
            list.add(getArubavza(map));
      }
    }
    return list;
  }

  /**
   * Builds one WifiCfg per managed Wi-Fi payload. The subclass is chosen from EncryptionType and
   * from whether EAPClientConfiguration or Password is present; enterprise, identity, join and
   * proxy settings are then filled in.
   */
  public List<WifiCfg> getConfigWIFI()
  {
    ArrayList list = new ArrayList();
    if ((this.plistMap.containsKey("PayloadType")) && ("Configuration".equals(this.plistMap.get("PayloadType"))))
    {
      Iterator iterator = this.commonList.iterator();
      while (iterator.hasNext())
      {
        Map map = (Map)iterator.next();
        if ((map.containsKey("PayloadType")) && ("com.apple.wifi.managed".equals(map.get("PayloadType"))))
        {
          WifiCfg wifiCfg = null;
          if (map.containsKey("EncryptionType"))
          {
            String encryptionType = (String)map.get("EncryptionType");
            if (!StringUtil.isEmpty(encryptionType))
            {
              // WEP, WPA and Any each map to an enterprise class when EAPClientConfiguration is
              // present, and to a personal class when only Password is present; WPA maps to the
              // WPA2 classes. With neither key, or with any other encryption type, wifiCfg stays
              // null and the plain WifiCfg fallback follows. For example, EncryptionType WPA with
              // Password and no EAP gives WifiCfgWPA2.
              if (encryptionType.equals("WEP"))
                if (map.containsKey("EAPClientConfiguration"))
                  wifiCfg = new WifiCfgWEPEnterprise();
                else if ((!map.containsKey("EAPClientConfiguration")) && (map.containsKey("Password")))
                  wifiCfg = new WifiCfgWEP();
              if (encryptionType.equals("WPA"))
                if (map.containsKey("EAPClientConfiguration"))
                  wifiCfg = new WifiCfgWPA2Enterprise();
                else if ((!map.containsKey("EAPClientConfiguration")) && (map.containsKey("Password")))
                  wifiCfg = new WifiCfgWPA2();
              if (encryptionType.equals("Any"))
                if (map.containsKey("EAPClientConfiguration"))
                  wifiCfg = new WifiCfgAnyEnterprise();
                else if ((!map.containsKey("EAPClientConfiguration")) && (map.containsKey("Password")))
                  wifiCfg = new WifiCfgAny();
            }
            // This fallback covers an empty EncryptionType or no matching case, so the Password
            // step below always has an object.
            if (wifiCfg == null)
              wifiCfg = new WifiCfg();
            // The EAP fields are read only when the chosen class is a WifiCfgEnterprise and the
            // EAP dictionary is non-null.
            if (((wifiCfg instanceof WifiCfgEnterprise)) && (map.containsKey("EAPClientConfiguration")) && (map.get("EAPClientConfiguration") != null))
            {
              Map eapMap = (Map)map.get("EAPClientConfiguration");
              boolean usePac = getBoolean("EAPFASTUsePAC", eapMap);
              WifiCfgEnterprise enterprise = (WifiCfgEnterprise)wifiCfg;
              enterprise.setEAPFASTUsePAC(usePac);
              enterprise.setEAPFASTProvisionPAC(getBoolean("EAPFASTProvisionPAC", eapMap));
              enterprise.setEAPFASTProvisionPACAnonymously(getBoolean("EAPFASTProvisionPACAnonymously", eapMap));
              // List-valued EAP entries default to new empty lists when absent, so the enterprise
              // object receives a list even for minimal payloads.
              ArrayList eapTypes = new ArrayList();
              if (eapMap.containsKey("AcceptEAPTypes"))
                eapTypes = (ArrayList)eapMap.get("AcceptEAPTypes");
              enterprise.setAcceptEAPTypes(eapTypes);
              if ((eapMap.containsKey("TTLSInnerAuthentication")) && (!StringUtil.isEmpty((String)eapMap.get("TTLSInnerAuthentication"))))
                enterprise.setTTLSInnerAuthentication((String)eapMap.get("TTLSInnerAuthentication"));
              if ((eapMap.containsKey("OuterIdentity")) && (!StringUtil.isEmpty((String)eapMap.get("OuterIdentity"))))
                enterprise.setOuterIdentity((String)eapMap.get("OuterIdentity"));
              enterprise.setOneTimeUserPassword(getBoolean("OneTimeUserPassword", eapMap));
              if ((eapMap.containsKey("UserPassword")) && (!StringUtil.isEmpty((String)eapMap.get("UserPassword"))))
                enterprise.setUserPassword((String)eapMap.get("UserPassword"));
              if ((eapMap.containsKey("UserName")) && (!StringUtil.isEmpty((String)eapMap.get("UserName"))))
                enterprise.setUserName((String)eapMap.get("UserName"));
              ArrayList anchorUuids = new ArrayList();
              if (eapMap.containsKey("PayloadCertificateAnchorUUID"))
                anchorUuids = (ArrayList)eapMap.get("PayloadCertificateAnchorUUID");
              enterprise.setPayloadCertificateAnchorUUID(anchorUuids);
              ArrayList serverNames = new ArrayList();
              if (eapMap.containsKey("TLSTrustedServerNames"))
                serverNames = (ArrayList)eapMap.get("TLSTrustedServerNames");
              enterprise.setTLSTrustedServerNames(serverNames);
            }
            if ((map.containsKey("Password")) && (!StringUtil.isEmpty((String)map.get("Password"))))
              wifiCfg.setPassword((String)map.get("Password"));
          }
          // Reached when EncryptionType is absent altogether; such payloads still produce a
          // WifiCfg with no password.
          if (wifiCfg == null)
            wifiCfg = new WifiCfg();
          String value;
          if (map.containsKey("PayloadUUID"))
          {
            value = (String)map.get("PayloadUUID");
            if (!StringUtil.isEmpty(value))
              wifiCfg.setPayloadUUID(value);
          }
          if (map.containsKey("PayloadCertificateUUID"))
          {
            value = (String)map.get("PayloadCertificateUUID");
            if (!StringUtil.isEmpty(value))
              wifiCfg.setPayloadCertificateUUID(value);
          }
          if (map.containsKey("PayloadIdentifier"))
          {
            value = (String)map.get("PayloadIdentifier");
            if (!StringUtil.isEmpty(value))
              wifiCfg.setPayloadIdentifier(value);
          }
          if (map.containsKey("SSID_STR"))
          {
            value = (String)map.get("SSID_STR");
            if (!StringUtil.isEmpty(value))
              wifiCfg.setSSID_STR(value);
          }
          // AutoJoin and HIDDEN_NETWORK default to false through getBoolean.
          wifiCfg.setAutoJoin(getBoolean("AutoJoin", map));
          wifiCfg.setHIDDEN_NETWORK(getBoolean("HIDDEN_NETWORK", map));
          // ProxyType selects one of three modes; any other value, or an empty one, leaves the
          // proxy type unset.
          if (map.containsKey("ProxyType"))
          {
            String proxyType = (String)map.get("ProxyType");
            if (!StringUtil.isEmpty(proxyType))
              if (proxyType.equals("Auto"))
              {
                wifiCfg.setProxyType("Auto");
                // For Auto, a ProxyAuto is attached only when the ProxyPACURL key exists, and its
                // URL is set only when non-empty. Without the key, the proxy type is Auto with no
                // ProxyAuto.
                if (map.containsKey("ProxyPACURL"))
                {
                  String pacUrl = (String)map.get("ProxyPACURL");
                  ProxyAuto proxyAuto = new ProxyAuto();
                  if (!StringUtil.isEmpty(pacUrl))
                    proxyAuto.setProxyPACURL(pacUrl);
                  wifiCfg.setProxyAuto(proxyAuto);
                }
              }
              else if (proxyType.equals("Manual"))
              {
                wifiCfg.setProxyType("Manual");
                // For Manual, a ProxyManual is always attached, even when none of the server,
                // port, user or password keys are present.
                ProxyManual proxyManual = new ProxyManual();
                String proxyValue;
                if (map.containsKey("ProxyServer"))
                {
                  proxyValue = (String)map.get("ProxyServer");
                  if (!StringUtil.isEmpty(proxyValue))
                    proxyManual.setProxyServer(proxyValue);
                }
                if (map.containsKey("ProxyServerPort"))
                {
                  Integer port = (Integer)map.get("ProxyServerPort");
                  if (port != null)
                    proxyManual.setProxyServerPort(port);
                }
                if (map.containsKey("ProxyUsername"))
                {
                  proxyValue = (String)map.get("ProxyUsername");
                  if (!StringUtil.isEmpty(proxyValue))
                    proxyManual.setProxyUsername(proxyValue);
                }
                if (map.containsKey("ProxyPassword"))
                {
                  proxyValue = (String)map.get("ProxyPassword");
                  if (!StringUtil.isEmpty(proxyValue))
                    proxyManual.setProxyPassword(proxyValue);
                }
                wifiCfg.setProxyManual(proxyManual);
              }
              else if (proxyType.equals("None"))
              {
                wifiCfg.setProxyType("None");
              }
          }
          // Every matched Wi-Fi payload adds exactly one entry, so the result parallels the Wi-Fi
          // payloads in commonList.
          list.add(wifiCfg);
        }
      }
    }
    return list;
  }

  /**
   * Fills the fields that every VPN kind shares from the outer payload map: PayloadIdentifier,
   * UserDefinedName, PayloadUUID and the proxy settings from the Proxies dictionary. Every builder
   * calls it last, so these values are set after the kind-specific ones.
   */
  public void getVpnConfig(VPNCfg vpnCfg, Map<String, Object> map)
  {
    String value;
    if (map.containsKey("PayloadIdentifier"))
    {
      value = (String)map.get("PayloadIdentifier");
      if (!StringUtil.isEmpty(value))
        vpnCfg.setPayloadIdentifier(value);
    }
    if (map.containsKey("UserDefinedName"))
    {
      value = (String)map.get("UserDefinedName");
      if (!StringUtil.isEmpty(value))
        vpnCfg.setUserDefinedName(value);
    }
    // A missing or null Proxies dictionary is replaced by an empty map. Both proxy objects are
    // still attached, empty, and the proxy type is left unset.
    Map proxies = new HashMap();
    if (map.containsKey("Proxies")) if (map.get("Proxies") != null)
      proxies = (Map)map.get("Proxies");
    VpnProxyManual proxyManual = new VpnProxyManual();
    // HTTPPort must be an Integer; the null check guards a present key with no value.
    if ((proxies.containsKey("HTTPPort")) && ((Integer)proxies.get("HTTPPort") != null))
      proxyManual.setPort((Integer)proxies.get("HTTPPort"));
    if ((proxies.containsKey("HTTPProxy")) && (!StringUtil.isEmpty((String)proxies.get("HTTPProxy"))))
      proxyManual.setProxyAddress((String)proxies.get("HTTPProxy"));
    if ((proxies.containsKey("HTTPProxyUsername")) && (!StringUtil.isEmpty((String)proxies.get("HTTPProxyUsername"))))
      proxyManual.setHTTPProxyUsername((String)proxies.get("HTTPProxyUsername"));
    if ((proxies.containsKey("HTTPProxyPassword")) && (!StringUtil.isEmpty((String)proxies.get("HTTPProxyPassword"))))
      proxyManual.setHTTPProxyPassword((String)proxies.get("HTTPProxyPassword"));
    vpnCfg.setVpnProxyManual(proxyManual);
    VpnProxyAuto proxyAuto = new VpnProxyAuto();
    if ((proxies.containsKey("ProxyAutoConfigURLString")) && (!StringUtil.isEmpty((String)proxies.get("ProxyAutoConfigURLString"))))
      proxyAuto.setProxyAutoConfigURLString((String)proxies.get("ProxyAutoConfigURLString"));
    vpnCfg.setVpnProxyAuto(proxyAuto);
    // ProxyAutoDiscoveryEnable equal to 1 gives PROXY_AUTO, even when HTTP entries are also
    // present. Otherwise, the mere presence of any HTTP key, even with an empty value, gives
    // PROXY_MANUAL; with neither, the type is not set. A present but null ProxyAutoDiscoveryEnable
    // throws on unboxing.
    if ((proxies.containsKey("ProxyAutoDiscoveryEnable")) && (((Integer)proxies.get("ProxyAutoDiscoveryEnable")).intValue() == 1))
      vpnCfg.setProxyType(Constant.PROXY_AUTO);
    else if ((proxies.containsKey("HTTPProxy")) || (proxies.containsKey("HTTPPort")) || (proxies.containsKey("HTTPProxyUsername")) || (proxies.containsKey("HTTPProxyPassword")))
      vpnCfg.setProxyType(Constant.PROXY_MANUAL);
    if (map.containsKey("PayloadUUID"))
    {
      value = (String)map.get("PayloadUUID");
      if (!StringUtil.isEmpty(value))
        vpnCfg.setPayloadUUID(value);
    }
  }

  /**
   * Resets to an empty profile, for building a new one instead of loading a file. An existing map
   * is cleared in place, so a map obtained from Plist.load is emptied rather than replaced.
   * Because commonList may be the same list as the old PayloadContent, clearing it empties that
   * list too. configPath is left as it was.
   */
  public void init()
  {
    if (this.plistMap != null)
      this.plistMap.clear();
    else
      this.plistMap = new HashMap();
    this.commonList.clear();
  }

  /**
   * Returns true when any managed Wi-Fi payload references a certificate: either a non-empty
   * PayloadCertificateAnchorUUID list inside an enterprise EAP configuration, or a non-empty
   * PayloadCertificateUUID. It repeats the class selection of getConfigWIFI, but the WifiCfg
   * objects it fills are not returned. Only the flag comes out, and it stays false for a
   * non-Configuration profile.
   */
  public boolean isWIFICert()
  {
    boolean hasCert = false;
    if ((this.plistMap.containsKey("PayloadType")) && ("Configuration".equals(this.plistMap.get("PayloadType"))))
    {
      Iterator iterator = this.commonList.iterator();
      while (iterator.hasNext())
      {
        Map map = (Map)iterator.next();
        if ((map.containsKey("PayloadType")) && ("com.apple.wifi.managed".equals(map.get("PayloadType"))))
        {
          WifiCfg wifiCfg = null;
          if (map.containsKey("EncryptionType"))
          {
            String encryptionType = (String)map.get("EncryptionType");
            if (!StringUtil.isEmpty(encryptionType))
            {
              if (encryptionType.equals("WEP"))
                if (map.containsKey("EAPClientConfiguration"))
                  wifiCfg = new WifiCfgWEPEnterprise();
                else if ((!map.containsKey("EAPClientConfiguration")) && (map.containsKey("Password")))
                  wifiCfg = new WifiCfgWEP();
              if (encryptionType.equals("WPA"))
                if (map.containsKey("EAPClientConfiguration"))
                  wifiCfg = new WifiCfgWPA2Enterprise();
                else if ((!map.containsKey("EAPClientConfiguration")) && (map.containsKey("Password")))
                  wifiCfg = new WifiCfgWPA2();
              if (encryptionType.equals("Any"))
                if (map.containsKey("EAPClientConfiguration"))
                  wifiCfg = new WifiCfgAnyEnterprise();
                else if ((!map.containsKey("EAPClientConfiguration")) && (map.containsKey("Password")))
                  wifiCfg = new WifiCfgAny();
            }
            if (wifiCfg == null)
              wifiCfg = new WifiCfg();
            if (((wifiCfg instanceof WifiCfgEnterprise)) && (map.containsKey("EAPClientConfiguration")) && (map.get("EAPClientConfiguration") != null))
            {
              Map eapMap = (Map)map.get("EAPClientConfiguration");
              boolean usePac = getBoolean("EAPFASTUsePAC", eapMap);
              WifiCfgEnterprise enterprise = (WifiCfgEnterprise)wifiCfg;
              enterprise.setEAPFASTUsePAC(usePac);
              enterprise.setEAPFASTProvisionPAC(getBoolean("EAPFASTProvisionPAC", eapMap));
              enterprise.setEAPFASTProvisionPACAnonymously(getBoolean("EAPFASTProvisionPACAnonymously", eapMap));
              ArrayList eapTypes = new ArrayList();
              if (eapMap.containsKey("AcceptEAPTypes"))
                eapTypes = (ArrayList)eapMap.get("AcceptEAPTypes");
              enterprise.setAcceptEAPTypes(eapTypes);
              if ((eapMap.containsKey("TTLSInnerAuthentication")) && (!StringUtil.isEmpty((String)eapMap.get("TTLSInnerAuthentication"))))
                enterprise.setTTLSInnerAuthentication((String)eapMap.get("TTLSInnerAuthentication"));
              if ((eapMap.containsKey("OuterIdentity")) && (!StringUtil.isEmpty((String)eapMap.get("OuterIdentity"))))
                enterprise.setOuterIdentity((String)eapMap.get("OuterIdentity"));
              enterprise.setOneTimeUserPassword(getBoolean("OneTimeUserPassword", eapMap));
              if ((eapMap.containsKey("UserPassword")) && (!StringUtil.isEmpty((String)eapMap.get("UserPassword"))))
                enterprise.setUserPassword((String)eapMap.get("UserPassword"));
              if ((eapMap.containsKey("UserName")) && (!StringUtil.isEmpty((String)eapMap.get("UserName"))))
                enterprise.setUserName((String)eapMap.get("UserName"));
              // Unlike getConfigWIFI, this method inspects the anchor list: one or more UUIDs
              // marks the profile as using a certificate.
              List anchorUuids = new ArrayList();
              if (eapMap.containsKey("PayloadCertificateAnchorUUID"))
              {
                anchorUuids = (ArrayList)eapMap.get("PayloadCertificateAnchorUUID");
                if (anchorUuids.size() > 0)
                  hasCert = true;
              }
              enterprise.setPayloadCertificateAnchorUUID(anchorUuids);
              ArrayList serverNames = new ArrayList();
              if (eapMap.containsKey("TLSTrustedServerNames"))
                serverNames = (ArrayList)eapMap.get("TLSTrustedServerNames");
              enterprise.setTLSTrustedServerNames(serverNames);
            }
            if ((map.containsKey("Password")) && (!StringUtil.isEmpty((String)map.get("Password"))))
              wifiCfg.setPassword((String)map.get("Password"));
          }
          if (wifiCfg == null)
            wifiCfg = new WifiCfg();
          String value;
          if (map.containsKey("PayloadUUID"))
          {
            value = (String)map.get("PayloadUUID");
            if (!StringUtil.isEmpty(value))
              wifiCfg.setPayloadUUID(value);
          }
          // A non-empty certificate UUID sets the flag regardless of encryption type, so even a
          // plain WifiCfg payload can make the result true.
          if (map.containsKey("PayloadCertificateUUID"))
          {
            value = (String)map.get("PayloadCertificateUUID");
            if (!StringUtil.isEmpty(value))
            {
              wifiCfg.setPayloadCertificateUUID(value);
              hasCert = true;
            }
          }
        }
      }
    }
    return hasCert;
  }

  /**
   * Remembers the path for saveConfig, then loads the plist. A missing path or a directory gives
   * an empty map instead of an error, so a later saveConfig throws ConfigException for the missing
   * PayloadType. Parse and read failures propagate as XmlParseException or IOException.
   */
  public void loadConfig(String configPath)
    throws XmlParseException, IOException
  {
    this.configPath = configPath;
    File file = new File(configPath);
    if ((!file.exists()) || (file.isDirectory()))
    {
      // With this empty map, every getter returns an empty list or null.
      this.plistMap = new HashMap();
    }
    else
    {
      this.plistMap = Plist.load(file);
      // commonList becomes the loaded PayloadContent list itself, so changes made through
      // commonList are visible in plistMap. Without PayloadContent, the previous commonList stays.
      if ((this.plistMap.containsKey("PayloadContent")) && (this.plistMap.get("PayloadContent") != null))
        this.commonList = ((ArrayList)this.plistMap.get("PayloadContent"));
    }
  }

  /**
   * Removes the payload whose PayloadUUID equals the given UUID from commonList. The scan runs to
   * the end, so when several payloads share a UUID only the last one is removed. Nothing happens
   * when none matches or when plistMap lacks PayloadContent. A null uuid throws once any payload
   * has a PayloadUUID key.
   */
  public void removeCofig(String uuid)
  {
    if (this.plistMap.containsKey("PayloadContent"))
    {
      int index = -1;
      for (int j = 0; j < this.commonList.size(); j++)
      {
        Map map = (Map)this.commonList.get(j);
        if ((map.containsKey("PayloadUUID")) && (uuid.equals(map.get("PayloadUUID"))))
          index = j;
      }
      if (index != -1)
        this.commonList.remove(index);
    }
  }

  /**
   * Writes plistMap to the path remembered by loadConfig(String). It first checks, in order, that
   * PayloadType exists, that it equals Configuration, and that the path is non-empty; each failed
   * check throws ConfigException before anything is written.
   */
  public void saveConfig()
    throws ConfigException, IOException
  {
    if (!this.plistMap.containsKey("PayloadType"))
      throw new ConfigException("PayloadType is null");
    if (!"Configuration".equals(this.plistMap.get("PayloadType")))
      throw new ConfigException("PayloadType is not Configuration");
    if (StringUtil.isEmpty(this.configPath))
      throw new ConfigException("configPath is null");
    // commonList is put back as PayloadContent only when it is non-empty; otherwise the map keeps
    // whatever PayloadContent it already holds.
    if (this.commonList.size() > 0)
      this.plistMap.put("PayloadContent", this.commonList);
    Plist.store(this.plistMap, this.configPath);
  }

  /**
   * Loads in the same way as loadConfig(String) but does not record the path. saveConfig
   * afterwards uses the path from an earlier loadConfig(String) call, or throws ConfigException if
   * there was none.
   */
  public void loadConfig(File file)
    throws XmlParseException, IOException
  {
    if ((!file.exists()) || (file.isDirectory()))
    {
      this.plistMap = new HashMap();
    }
    else
    {
      this.plistMap = Plist.load(file);
      if ((this.plistMap.containsKey("PayloadContent")) && (this.plistMap.get("PayloadContent") != null))
        this.commonList = ((ArrayList)this.plistMap.get("PayloadContent"));
    }
  }
}

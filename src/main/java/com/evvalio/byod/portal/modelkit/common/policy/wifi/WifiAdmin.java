/*
 * Saves Wi-Fi networks from a list of WifiCfg entries into the device's configured networks, and
 * offers helpers to build, remove and disconnect networks and to switch Wi-Fi on or off. The
 * constructor adds the networks at once when Wi-Fi is on. When it is off, the constructor
 * registers a receiver that adds them once Wi-Fi becomes enabled and then unregisters itself.
 * Open, WEP and WPA personal networks are built by createWifiInfo. Enterprise ones come from
 * WifiProfileManager.parseWifiConfigJson together with the caList and p12List payloads.
 */
package com.evvalio.byod.portal.modelkit.common.policy.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evvalio.byod.portal.modellib.policy.StringUtil;
import com.evvalio.byod.portal.modellib.policy.wifi.WifiApAdmin;
import com.evvalio.byod.portal.modellib.policy.model.Constant;
import com.evvalio.byod.portal.modellib.policy.model.Payload;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfg;

import java.util.List;

public class WifiAdmin {

	private static final String TAG = "WifiAdmin";

	// 定义WifiManager对象
	private WifiManager mWifiManager;
	// 定义WifiInfo对象
	private WifiInfo mWifiInfo;

	private Context mContext = null;
	/**
	 * Selectors for createWifiInfo. Only NO_PASSWD, WEP and WPA change the configuration; any
	 * other value leaves only the SSID set.
	 */
	public static final int TYPE_NO_PASSWD = 0x11;
	public static final int TYPE_WEP = 0x12;
	public static final int TYPE_WPA = 0x13;
	public static final int TYPE_ANY = 0x14;
	
	/**
	 * 等待注册
	 */
	private final int STATE_REGISTRING = 1;
	/**
	 * 注册完成
	 */
	private final int STATE_REGISTERED = 2;
	
	/**
	 * 等待反注册
	 */
	private final int STATE_UNREGISTERING = 3;
	/**
	 * 反注册完成
	 */
	private final int STATE_UNREGISTERED = 4;
	/**
	 * 注册状态
	 */
	private int mHaveRegister = STATE_UNREGISTERED;
	
	private List<WifiCfg> wifiList;
	private List<Payload> caList;
	private List<Payload> p12List;

	// 构造器
	public WifiAdmin(Context context, List<WifiCfg> wifiList, List<Payload> caList, List<Payload> p12List) {
		// The same application context is used for both register and unRegister, which Android
		// requires to match, and it is not tied to the caller's lifetime.
		this.mContext = context.getApplicationContext();
		this.wifiList = wifiList;
		this.caList = caList;
		this.p12List = p12List;
		// 取得WifiManager对象
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// 取得WifiInfo对象
		mWifiInfo = mWifiManager.getConnectionInfo();
		if (mWifiManager.isWifiEnabled()) {
			addNetWorks();
		} else {
			// wifi未打开时，等到打开后再添加网络
			register(mContext);
		}
	}
	
	private synchronized void register(Context context) {
		if (mHaveRegister != STATE_REGISTERED && mHaveRegister != STATE_REGISTRING) {
			mHaveRegister = STATE_REGISTRING;
			IntentFilter filter = new IntentFilter();
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			context.registerReceiver(wifiChangeReceiver, filter);
			mHaveRegister = STATE_REGISTERED;
		}
	}
	
	private synchronized void unRegister(Context context) {
		if (mHaveRegister != STATE_UNREGISTERED && mHaveRegister != STATE_UNREGISTERING) {
			mHaveRegister = STATE_UNREGISTERING;
			context.unregisterReceiver(wifiChangeReceiver);
			mHaveRegister = STATE_UNREGISTERED;
		}
	}
	
	private BroadcastReceiver wifiChangeReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
	            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
	            	// Networks are added before the receiver is removed, and only on ENABLED;
	            	// states such as ENABLING keep the receiver waiting.
	            	addNetWorks();
	            	unRegister(mContext);
	            }
			}
		}
	};
	
	/**
	 * Handles each entry as follows. A blank SSID is skipped, and a null type gives an open
	 * network. "WEP" or "WPA" with enterprise set go through parseWifiConfigJson and are skipped
	 * on a null result. Personal WEP or WPA entries need a non-blank password or they are skipped.
	 * "Any" is skipped, and any other type, such as "None", is added as open.
	 */
	public void addNetWorks(){
		if(wifiList != null && wifiList.size() > 0){
			for(WifiCfg wifiCfg : wifiList){
				if(!StringUtil.isEmpty(wifiCfg.getSSID_STR())){
					String encType = wifiCfg.getEncryptionType();
					WifiConfiguration wifiConfig = null;
					if(encType != null){
						Integer enterprise = wifiCfg.getEnterprise();
						if (encType.equals("WEP")) {
							if(enterprise != null && enterprise.equals(Constant.ENTERPRISE)){
								wifiConfig = WifiProfileManager.parseWifiConfigJson(mContext, wifiCfg, caList, p12List);
								if(wifiConfig != null)
									addNetwork(wifiConfig,wifiCfg.isAutoJoin());
							}else{
								if (!StringUtil.isEmpty(wifiCfg.getPassword())){
									addNetwork(createWifiInfo(wifiCfg.getSSID_STR(),wifiCfg.getPassword(),WifiAdmin.TYPE_WEP),wifiCfg.isAutoJoin());
								}
							}
						}else{
							if (encType.equals("WPA")) {
								if(enterprise != null && enterprise.equals(Constant.ENTERPRISE)){
									wifiConfig = WifiProfileManager.parseWifiConfigJson(mContext, wifiCfg, caList, p12List);
									if(wifiConfig != null)
										addNetwork(wifiConfig,wifiCfg.isAutoJoin());
								}else{
									if (!StringUtil.isEmpty(wifiCfg.getPassword())) {
										addNetwork(createWifiInfo(wifiCfg.getSSID_STR(),wifiCfg.getPassword(),WifiAdmin.TYPE_WPA),wifiCfg.isAutoJoin());
									}
								}
							}else{
								if(!encType.equals("Any")){
									addNetwork(createWifiInfo(wifiCfg.getSSID_STR(),null,WifiAdmin.TYPE_NO_PASSWD),wifiCfg.isAutoJoin());
								}
							}
						}
					}else{
						addNetwork(createWifiInfo(wifiCfg.getSSID_STR(),null,WifiAdmin.TYPE_NO_PASSWD),wifiCfg.isAutoJoin());
					}
				}
			}
		}
	}

	/**
	 * WifiManager.addNetwork returns the new network id. enableNetwork with true also disables
	 * other networks, so the device tries to join this one.
	 */
	public void addNetwork(WifiConfiguration wcg,boolean autoJoin) {
		WifiApAdmin.closeWifiAp(mContext);
		int wcgID = mWifiManager.addNetwork(wcg);
		if(autoJoin){
			mWifiManager.enableNetwork(wcgID, autoJoin);
		}
	}

	// 断开指定ID的网络
	public void disconnectWifi(int netId) {
		// Disabling first keeps the system from reconnecting to this network right after the
		// disconnect.
		mWifiManager.disableNetwork(netId);
		mWifiManager.disconnect();
	}

	public WifiConfiguration createWifiInfo(String SSID, String Password, int Type) {
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		// WifiConfiguration expects an ASCII SSID wrapped in double quotes, so Office is stored as
		// "Office" including the quotes.
		config.SSID = "\"" + SSID + "\"";

		if (Type == TYPE_NO_PASSWD) { // WIFICIPHER_NOPASS
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (Type == TYPE_WEP) { // WIFICIPHER_WEP
			// hiddenSSID makes the device probe for this SSID, so a network that does not
			// broadcast it can still be joined.
			config.hiddenSSID = true;
			// The quoted key is read as ASCII text; it goes in slot 0, which wepTxKeyIndex below
			// selects.
			config.wepKeys[0] = "\"" + Password + "\"";
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (Type == TYPE_WPA) { // WIFICIPHER_WPA
			// The quoted pre-shared key is read as an ASCII passphrase rather than a hex key.
			config.preSharedKey = "\"" + Password + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.status = WifiConfiguration.Status.ENABLED;
		}

		return config;
	}
	
	/**
	 * Requires a non-null password even for TYPE_NO_PASSWD, and ignores a null or empty SSID.
	 */
	public void addNetwork(String SSID, String Password, int Type,boolean autoJoin) {
		if(SSID != null && Password != null && !SSID.equals("")){
			addNetwork(createWifiInfo(SSID, Password, Type), autoJoin);
		}
	}

	// 打开WIFI
	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	// 关闭WIFI
	public void closeWifi() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	/**
	 * Removes every saved network whose SSID equals wcg.SSID, so wcg must carry the quoted form
	 * that createWifiInfo builds.
	 */
	public void removeNetwork(WifiConfiguration wcg,boolean autoJoin) {
		WifiApAdmin.closeWifiAp(mContext);
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				if (config.SSID != null && config.SSID.equals(wcg.SSID)) {
					mWifiManager.removeNetwork(config.networkId);
				}
			}
		}
	}
}

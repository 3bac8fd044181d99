/*
 * Adds a list of Wi-Fi network entries to the device's saved networks through WifiManager. The
 * constructor adds them right away if Wi-Fi is on; otherwise it registers a receiver for Wi-Fi
 * state changes, which adds them once Wi-Fi reports enabled and then unregisters itself.
 * addNetWorks chooses a path for each entry. Enterprise WEP or WPA entries are built by
 * WifiProfileManager.parseWifiConfigJson from the CA and PKCS#12 payload lists. Personal WEP or
 * WPA entries and open entries are built by createWifiInfo. Every add first closes the hotspot
 * through WifiApAdmin, then saves the network and enables it when autoJoin is set.
 */
package com.evvalio.byod.portal.modellib.policy.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evvalio.byod.portal.modellib.policy.StringUtil;
import com.evvalio.byod.portal.modellib.policy.model.Constant;
import com.evvalio.byod.portal.modellib.policy.model.Payload;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfg;

import java.util.List;

/**
 * 描述:wifi管理类
 */
public class WifiAdmin {
	// 定义WifiManager对象
	private WifiManager mWifiManager;
	// 定义WifiInfo对象
	private WifiInfo mWifiInfo;
	/**
	 * Holds the application context taken in the constructor, so registration, unregistration,
	 * hotspot closing and profile parsing all use the same context.
	 */
	private Context mContext =null;
	private static final String TAG="WifiAdmin";
	/**
	 * These values select the branch in createWifiInfo; a value matching none of its branches,
	 * such as TYPE_ANY, yields a config with only the quoted SSID set.
	 */
	public static final int TYPE_NO_PASSWD = 0x11;
	public static final int TYPE_WEP = 0x12;
	public static final int TYPE_WPA = 0x13;
	public static final int TYPE_ANY = 0x14;
	private List<WifiCfg> wifiList;
	private List<Payload> caList;
	private List<Payload> p12List;
	/**
	 * Only receives broadcasts between register and unRegister. On the first enabled state it adds
	 * every network and unregisters, so the list is added once per registration.
	 */
	private  BroadcastReceiver wifiChangeReceiver = new  BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				// A missing extra reads as 0, which is not WIFI_STATE_ENABLED, so such a broadcast
				// is ignored.
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
				switch (wifiState) {
					// wifi 打开后添加网络并注销监听
					case WifiManager.WIFI_STATE_ENABLED:
						addNetWorks();
						// Uses mContext, the same context passed to register in the constructor,
						// which unregisterReceiver requires.
						unRegister(mContext);
						break;
				}
			}
		}

	};
	/**
	 * The registration state is only read and written inside the two synchronized methods, so
	 * neither method sees the other's intermediate state.
	 */
	private final int STATE_REGISTRING = 1;
	private final int STATE_REGISTERED = 2;
	private final int STATE_UNREGISTERING = 3;
	private final int STATE_UNREGISTERED = 4;
	private int mHaveRegister = STATE_UNREGISTERED;


	/**
	 * Returns early when already registered, so repeated calls never register the receiver twice.
	 */
	private synchronized void register(Context context) {
		if (mHaveRegister == STATE_REGISTRING
				|| mHaveRegister == STATE_REGISTERED) {
			return;
		}

		mHaveRegister = STATE_REGISTRING;
		IntentFilter intentFilter = new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION);
		context.registerReceiver(wifiChangeReceiver, intentFilter);
		mHaveRegister = STATE_REGISTERED;



	}

	/**
	 * Returns early when not registered, so a repeated call never reaches unregisterReceiver,
	 * which throws for a receiver that is not registered.
	 */
	private synchronized void unRegister(Context context) {
		if (mHaveRegister == STATE_UNREGISTERED
				|| mHaveRegister == STATE_UNREGISTERING) {
			return;
		}

		mHaveRegister = STATE_UNREGISTERING;
		context.unregisterReceiver(wifiChangeReceiver);
		mHaveRegister = STATE_UNREGISTERED;

	}

	/**
	 * The lists are kept by reference and read later when the receiver fires, so changes made to
	 * them before Wi-Fi turns on are seen by addNetWorks.
	 */
	public WifiAdmin(Context context,List<WifiCfg> wifiList, List<Payload> caList,List<Payload> p12List) {
		mContext=context.getApplicationContext();
		this.wifiList=wifiList;
		this.caList=caList;
		this.p12List=p12List;
		// 取得WifiManager对象
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// 取得WifiInfo对象
		mWifiInfo = mWifiManager.getConnectionInfo();
		if(mWifiManager.isWifiEnabled()){
			addNetWorks();
		}else{
			register(mContext);
		}

	}

	/**
	 * For example, an entry with SSID "Lab", encryption "WPA", enterprise null and password "pw"
	 * goes through createWifiInfo with TYPE_WPA and is then saved. Entries with an empty SSID are
	 * skipped, as are personal WEP or WPA entries with an empty password.
	 */
	public void addNetWorks(){
		if(wifiList!=null&&wifiList.size()>0){
			for (WifiCfg w : wifiList) {
				if (!StringUtil.isEmpty(w.getSSID_STR())) {
					String encryption=w.getEncryptionType();
					if(encryption!=null){
						// The enterprise value is compared with equals below; a null value is
						// treated as not enterprise for WEP and WPA entries.
						Integer enterprise=w.getEnterprise();
						if(encryption.equals("WEP")){
							if(enterprise!=null&&enterprise.equals(Constant.ENTERPRISE)){
								// A null result means the profile could not be built, for example
								// when the CA did not load, and the entry is then skipped.
								WifiConfiguration wc=WifiProfileManager.parseWifiConfigJson(mContext,w,caList,p12List);
								if(wc!=null){
									addNetwork(wc, w.isAutoJoin());
								}
							}else{
								if (!StringUtil.isEmpty(w.getPassword())) {
									addNetwork(createWifiInfo(w.getSSID_STR(),
											w.getPassword(), TYPE_WEP), w.isAutoJoin());
								}
							}
						}else if(encryption.equals("WPA")){
							if(enterprise!=null&&enterprise.equals(Constant.ENTERPRISE)){
								WifiConfiguration wc=WifiProfileManager.parseWifiConfigJson(mContext,w,caList,p12List);
								if(wc!=null){
									addNetwork(wc, w.isAutoJoin());
								}
							}else{
								if (!StringUtil.isEmpty(w.getPassword())) {
									addNetwork(createWifiInfo(w.getSSID_STR(),
											w.getPassword(), TYPE_WPA), w.isAutoJoin());
								}
							}
						}else if(encryption.equals("Any")){
							// "Any" 类型不添加
						}else{
							// Any other encryption string is added as an open network; because
							// equals is case-sensitive, "wpa" also lands here.
							addNetwork(createWifiInfo(w.getSSID_STR(),
									null, TYPE_NO_PASSWD), w.isAutoJoin());
						}
					}else{
						addNetwork(createWifiInfo(w.getSSID_STR(),
								null, TYPE_NO_PASSWD), w.isAutoJoin());
					}

				}

			}
		}
	}

	/**
	 * 描述: 增加连接网络
	 * @param ssid ssid字符串
	 * @param password 密码字符串
	 * @param securityWlanChangeType 安全连接方式类型
	 * @param autoJoin 是否自动加入
	 */
	public void addNetwork(String ssid, String password, int securityWlanChangeType
			, boolean autoJoin) {
		// A null password returns without adding anything, even for TYPE_NO_PASSWD, so open
		// networks are added through the other overload.
		if(ssid == null || password == null || ssid.equals("")) {
			return;
		}

		WifiConfiguration wifiConfig = createWifiInfo(ssid,
				password, securityWlanChangeType);
		addNetwork(wifiConfig, autoJoin);
	}

	/**
	 * 描述: 增加连接网络
	 * @param wifiConfig 网络
	 * @param autoJoin 是否自动加入
	 */
	public void addNetwork(WifiConfiguration wifiConfig, boolean autoJoin) {
		// The hotspot is closed before every add.
		WifiApAdmin.closeWifiAp(mContext);
		int n=mWifiManager.addNetwork(wifiConfig);
		if (autoJoin) {
			// With a second argument of true, enableNetwork also disables the other saved networks
			// and tries to connect to this one.
			mWifiManager.enableNetwork(n, autoJoin);
		}
	}

	/**
	 * 描述: 移除连接网络
	 * @param wifiConfig 网络
	 */
	public void removeNetwork(WifiConfiguration wifiConfig, boolean autoJoin) {
		WifiApAdmin.closeWifiAp(mContext);
		// Every configured network with the same SSID is removed.
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				// SSIDs are compared as stored, so wifiConfig.SSID must be in quoted form, as
				// createWifiInfo produces.
				if (config.SSID != null && config.SSID.equals(wifiConfig.SSID)) {
					mWifiManager.removeNetwork(config.networkId);
				}
			}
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


	// 断开指定的网络
	public void disconnectWifi(int netId) {
		// Disabling first stops the network from being chosen again automatically after
		// disconnect.
		mWifiManager.disableNetwork(netId);
		mWifiManager.disconnect();
	}

	// 根据wifi信息创建WifiConfiguration对象
	public  WifiConfiguration createWifiInfo(String SSID, String password,
			int securityWlanChangeType) {
		// A fresh config with every bitset cleared, so only the bits set below apply.
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		// Quotes mark a plain-text SSID; "Lab" becomes "\"Lab\"".
		config.SSID = "\"" + SSID + "\"";
		// 分为三种情况：1没有密码2用wep加密3用wpa加密
		if (securityWlanChangeType == TYPE_NO_PASSWD) {// WIFICIPHER_NOPASS
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (securityWlanChangeType == TYPE_WEP) { // WIFICIPHER_WEP
			config.hiddenSSID = true;
			// The WEP key goes in slot 0 as a quoted ASCII key, and wepTxKeyIndex below points at
			// that same slot.
			config.wepKeys[0] = "\"" + password + "\"";
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex=0;
		} else if (securityWlanChangeType == TYPE_WPA) { // WIFICIPHER_WPA
			// A quoted preSharedKey is read as an ASCII passphrase; both TKIP and CCMP are
			// allowed, so either cipher suite can be used.
			config.preSharedKey = "\"" + password + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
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
}

/*
 * String and Integer constants for Wi-Fi proxy modes, encryption kinds, TTLS inner methods, EAP
 * type codes and VPN option values. Several Integer constants are defined as aliases of others
 * rather than as literals.
 */
package com.evvalio.byod.portal.modellib.policy.model;

public class Constant {
	public static final String WIFI_PROXY_NONE = "None";
	public static final String WIFI_PROXY_MANUAL = "Manual";
	public static final String WIFI_PROXY_AUTO = "Auto";

	public static final String ENCRYPTION_ANY = "Any";
	public static final String ENCRYPTION_WEP = "WEP";
	public static final String ENCRYPTION_WPA = "WPA";
	public static final String ENCRYPTION_PASSWORD = "Password";
	public static final String ENCRYPTION_CERTIFICATE = "Certificate";

	public static final String TTLS_PAP = "PAP";
	public static final String TTLS_CHAP = "CHAP";
	public static final String TTLS_MSCHAP = "MSCHAP";
	public static final String TTLS_MSCHAPv2 = "MSCHAPv2";

	public static final Integer ENTERPRISE = 1;
	public static final Integer PRIVATE = 2;

	public static final Integer EAP_TLS = 13;
	public static final Integer EAP_LEAP = 17;
	public static final Integer EAP_FAST = 43;
	public static final Integer EAP_TTLS = 21;
	public static final Integer EAP_PEAP = 25;
	public static final Integer EAP_EAP_SIM = 18;

	/**
	 * PROXY_MANUAL equals ENTERPRISE (1) and PROXY_AUTO equals PRIVATE (2), so changing ENTERPRISE
	 * or PRIVATE also changes these and every constant chained from them below.
	 */
	public static final Integer PROXY_MANUAL = ENTERPRISE;
	public static final Integer PROXY_AUTO = PRIVATE;

	public static final Integer OVERRIDE_PRIMARY_NOCHECKED = 0;// not checked
	public static final Integer OVERRIDE_PRIMARY_CHECKED = ENTERPRISE;// checked

	/**
	 * Following the chain, SECURITY_LEVEL_NONE and ENCRYPTION_SHARE resolve to 0,
	 * SECURITY_LEVEL_AUTO and ENCRYPTION_CERT resolve to 1, and SECURITY_LEVEL_MAX resolves to 2.
	 */
	public static final Integer SECURITY_LEVEL_NONE = OVERRIDE_PRIMARY_NOCHECKED;// no security
	public static final Integer SECURITY_LEVEL_AUTO = OVERRIDE_PRIMARY_CHECKED;// auto
	public static final Integer SECURITY_LEVEL_MAX = PROXY_AUTO;// Maximum strength encryption

	public static final Integer ENCRYPTION_SHARE = SECURITY_LEVEL_NONE;
	public static final Integer ENCRYPTION_CERT = SECURITY_LEVEL_AUTO;
}

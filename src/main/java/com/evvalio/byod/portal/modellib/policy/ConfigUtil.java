/*
 * Applies downloaded policy profiles to the device and reads them back as models. Each profile is
 * decrypted into the cache directory with a key derived from the package name and device id, then
 * parsed by MobileConfigGenerator. Its password, restriction, Wi-Fi and certificate settings are
 * merged across all profiles. configPolicy pushes the merged result through DevicePolicyManager
 * and WifiAdmin and saves the policy list. The get...PolicyInfo methods build PolicyModel entries
 * from the same decrypted files. Paths built from a directory plus a policy name are checked with
 * isInside before use.
 */
package com.evvalio.byod.portal.modellib.policy;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modellib.R;
import com.evvalio.byod.portal.modellib.model.PolicyInfo;
import com.evvalio.byod.portal.modellib.model.PolicyModel;
import com.evvalio.byod.portal.modellib.policy.model.ConfigModel;
import com.evvalio.byod.portal.modellib.policy.model.PasswordCfg;
import com.evvalio.byod.portal.modellib.policy.model.PasswordCfgs;
import com.evvalio.byod.portal.modellib.policy.model.Policy;
import com.evvalio.byod.portal.modellib.policy.model.RestrictionCfg;
import com.evvalio.byod.portal.modellib.policy.model.RestrictionCfgs;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfg;
import com.evvalio.byod.portal.modellib.policy.wifi.WifiAdmin;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;

public class ConfigUtil {

	/**
	 * Decrypts, parses and merges every policy, then applies password rules, the camera
	 * restriction and Wi-Fi setup. exec asks for enforcement: when true, profiles with Wi-Fi
	 * certificates require a screen lock and a password dialog may follow. An exception in the
	 * loop or apply step is printed, and the method goes on to the final password check and save.
	 */
	public static void configPolicy(Context context, List<Policy> policies, boolean exec) {
		context.getCacheDir();
		String cachePath = context.getCacheDir().getAbsolutePath();
		DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName mComponentName = new ComponentName(context, ReceiverAdmin.class);
		boolean flag = true;
		try {
			List<ConfigModel> configModels = new ArrayList<ConfigModel>();
			PasswordCfg pwd = new PasswordCfg();
			RestrictionCfg res = new RestrictionCfg();
			PasswordCfgs pwds = new PasswordCfgs();
			RestrictionCfgs ress = new RestrictionCfgs();
			// Camera starts allowed and getRes only ever turns it off, so one policy that
			// disallows the camera disables it for the merged result.
			ress.setAllowCameras(true);
			String key = generateSecretKey(context);
			SecretKey s = FileUtils.generateKey(key);
			// Below API 18 exec is forced off, so neither the screen-lock demand nor the final
			// dialog happens.
			if (Build.VERSION.SDK_INT < 18) {
				exec = false;
			}
			boolean isModifiPWD = false;
			for (int i = 0; i < policies.size(); i++) {
				String sdPath = policies.get(i).getSdPath();
				ConfigModel configModel = new ConfigModel();
				// Each profile is decrypted to a temporary copy in the cache directory named after
				// the policy, and the copy is deleted after parsing.
				String tempPath = cachePath + "//" + policies.get(i).getName() + ".mobileconfig";
				if (!isInside(new File(cachePath), new File(tempPath))) {
					continue;
				}
				FileUtils.decodeFile(context, new File(sdPath), new File(tempPath), s);
				MobileConfigGenerator mobileConfig = new MobileConfigGenerator();
				mobileConfig.loadConfig(tempPath);
				List<WifiCfg> wifis = mobileConfig.getConfigWIFI();
				PasswordCfg pc = mobileConfig.getConfigPassword();
				getPWDs(pc, pwds);
				// When a profile carries Wi-Fi certificates, a screen lock is required. A minimum
				// length of 0 is raised to 1, and isModifiPWD records that so it can be undone. An
				// insufficient current password stops the loop at this policy.
				if (exec && mobileConfig.isWIFICert() && Build.VERSION.SDK_INT >= 18) {
					if (mDevicePolicyManager.getPasswordMinimumLength(mComponentName) == 0) {
						mDevicePolicyManager.setPasswordMinimumLength(mComponentName, 1);
						isModifiPWD = true;
					}
					if (!mDevicePolicyManager.isActivePasswordSufficient()) {
						flag = false;
						break;
					}
				}

				configModel.setWifis(wifis);
				configModel.setCaCers(mobileConfig.getConfigCA());
				configModel.setP12Cers(mobileConfig.getConfigP12());
				configModels.add(configModel);
				// Stores a time 60000 ms (one minute) ahead of now, refreshed for each parsed
				// policy.
				PreferenceHelper.setLastConfigModifi(context, (System.currentTimeMillis() + 60000));
				RestrictionCfg tres = mobileConfig.getConfigRestriction();
				getRes(tres, ress);
				File tempFile = new File(tempPath);
				if (tempFile.exists()) {
					tempFile.delete();
				}
			}

			// A missing screen lock undoes the minimum-length change, shows a notice and opens the
			// system set-password screen, with request code 4 when the context is an Activity.
			// Nothing is applied or saved in this case.
			if (flag == false) {
				if (isModifiPWD) {
					mDevicePolicyManager.setPasswordMinimumLength(mComponentName, 0);
				}
				Toast.makeText(context, R.string.portal_device_suoping, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
				if (context instanceof Activity) {
					((Activity) context).startActivityForResult(intent, 4);
				} else {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				return;
			} else {
				// The two flags come from the merged PasswordCfgs. Each numeric rule is reduced by
				// PasswordCfgs.getMax over the values collected from all policies, and an empty
				// list leaves pwd's own value.
				pwd.setAllowSimple(pwds.isAllowSimples());
				pwd.setRequireAlphanumeric(pwds.isRequireAlphanumerics());
				if (pwds.getMaxFailedAttempts().size() > 0) {
					pwd.setMaxFailedAttempts(PasswordCfgs.getMax(pwds.getMaxFailedAttempts()));
				}
				if (pwds.getMaxGracePeriods().size() > 0) {
					pwd.setMaxGracePeriod(PasswordCfgs.getMax(pwds.getMaxGracePeriods()));
				}
				if (pwds.getMaxInactivitys().size() > 0) {
					pwd.setMaxInactivity(PasswordCfgs.getMax(pwds.getMaxInactivitys()));
				}
				if (pwds.getMaxPINAgeInDays().size() > 0) {
					pwd.setMaxPINAgeInDays(PasswordCfgs.getMax(pwds.getMaxPINAgeInDays()));
				}
				if (pwds.getMinComplexChars().size() > 0) {
					pwd.setMinComplexChars(PasswordCfgs.getMax(pwds.getMinComplexChars()));
				}
				if (pwds.getMinLengths().size() > 0) {
					pwd.setMinLength(PasswordCfgs.getMax(pwds.getMinLengths()));
				}
				if (pwds.getPinHistorys().size() > 0) {
					pwd.setPinHistory(PasswordCfgs.getMax(pwds.getPinHistorys()));
				}
				PolicyManagerUtil.setConfigPolicy(pwd, mDevicePolicyManager, mComponentName);
				res.setAllowCamera(ress.isAllowCameras());
				PolicyManagerUtil.setConfigRestriction(context, res, mDevicePolicyManager, mComponentName);
				// One WifiAdmin per policy opens that policy's networks with its CA and P12
				// certificates.
				if (configModels.size() > 0) {
					for (ConfigModel configModel : configModels) {
						WifiAdmin wifiAdmin = new WifiAdmin(context, configModel.getWifis(), configModel.getCaCers(), configModel.getP12Cers());
						wifiAdmin.openWifi();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		// Reached after success or a caught exception, but not after the missing-lock return. With
		// exec true the context must be an Activity.
		if (PreferenceHelper.isPasswordExpiring(context) || !mDevicePolicyManager.isActivePasswordSufficient()) {
			if (exec) {
				showPwdDialog((Activity) context);
			}
		}
		// An empty list is not saved, so any earlier saved list stays.
		if (policies.size() > 0) {
			PreferenceHelper.setPolicies(context, JSON.toJSONString(policies));
		}
	}

	/**
	 * Canonical-path prefix test: names with "../" and sibling directories sharing the prefix
	 * fail, and I/O errors count as outside.
	 */
	private static boolean isInside(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Builds the profile key input from MD5_32 of the package name plus the device id. That digest
	 * is passed to Crypto.encrypt along with the package name, and the result goes to
	 * FileUtils.generateKey.
	 */
	public static String generateSecretKey(Context context) {
		String packageName = context.getApplicationContext().getPackageName();
		String key = MD5.MD5_32(packageName + PortalEnv.getInstance().getDevice().getDeviceId());

		return Crypto.encrypt(context, packageName, key);

	}

	/**
	 * Folds one policy's password settings into the collection. allowSimple and
	 * requireAlphanumeric are only ever set to true here, so once any policy sets them they stay
	 * true. Each numeric field's list is created on first use and gains a value only when the
	 * policy has one. For minimum lengths 4, missing and 6, the list becomes [4, 6].
	 */
	public static void getPWDs(PasswordCfg pwd, PasswordCfgs pwds) {
		if (pwd.isAllowSimple()) {
			pwds.setAllowSimples(pwd.isAllowSimple());
		}
		if (pwd.isRequireAlphanumeric()) {
			pwds.setRequireAlphanumerics(pwd.isRequireAlphanumeric());
		}
		if (pwds.getMaxFailedAttempts() != null) {
			if (pwd.getMaxFailedAttempts() != null) {
				pwds.getMaxFailedAttempts().add(pwd.getMaxFailedAttempts());
			}
		} else {
			List<Integer> maxFailedAttempts = new ArrayList<Integer>();
			if (pwd.getMaxFailedAttempts() != null) {
				maxFailedAttempts.add(pwd.getMaxFailedAttempts());
			}
			pwds.setMaxFailedAttempts(maxFailedAttempts);
		}

		if (pwds.getMaxGracePeriods() != null) {
			if (pwd.getMaxGracePeriod() != null) {
				pwds.getMaxGracePeriods().add(pwd.getMaxGracePeriod());
			}
		} else {
			List<Integer> maxGracePeriods = new ArrayList<Integer>();
			if (pwd.getMaxGracePeriod() != null) {
				maxGracePeriods.add(pwd.getMaxGracePeriod());
			}
			pwds.setMaxGracePeriods(maxGracePeriods);
		}

		if (pwds.getMaxInactivitys() != null) {
			if (pwd.getMaxInactivity() != null) {
				pwds.getMaxInactivitys().add(pwd.getMaxInactivity());
			}
		} else {
			List<Integer> maxInactivitys = new ArrayList<Integer>();
			if (pwd.getMaxInactivity() != null) {
				maxInactivitys.add(pwd.getMaxInactivity());
			}
			pwds.setMaxInactivitys(maxInactivitys);

		}

		if (pwds.getMaxPINAgeInDays() != null) {
			if (pwd.getMaxPINAgeInDays() != null) {
				pwds.getMaxPINAgeInDays().add(pwd.getMaxPINAgeInDays());
			}
		} else {
			List<Integer> maxPINAgeInDays = new ArrayList<Integer>();
			if (pwd.getMaxPINAgeInDays() != null) {
				maxPINAgeInDays.add(pwd.getMaxPINAgeInDays());
			}
			pwds.setMaxPINAgeInDays(maxPINAgeInDays);
		}

		if (pwds.getMinComplexChars() != null) {
			if (pwd.getMinComplexChars() != null) {
				pwds.getMinComplexChars().add(pwd.getMinComplexChars());
			}
		} else {
			List<Integer> minComplexChars = new ArrayList<Integer>();
			if (pwd.getMinComplexChars() != null) {
				minComplexChars.add(pwd.getMinComplexChars());
			}
			pwds.setMinComplexChars(minComplexChars);
		}

		if (pwds.getMinLengths() != null) {
			if (pwd.getMinLength() != null) {
				pwds.getMinLengths().add(pwd.getMinLength());
			}
		} else {
			List<Integer> minLengths = new ArrayList<Integer>();
			if (pwd.getMinLength() != null) {
				minLengths.add(pwd.getMinLength());
			}
			pwds.setMinLengths(minLengths);
		}

		if (pwds.getPinHistorys() != null) {
			if (pwd.getPinHistory() != null) {
				pwds.getPinHistorys().add(pwd.getPinHistory());
			}

		} else {
			List<Integer> pinHistorys = new ArrayList<Integer>();
			if (pwd.getPinHistory() != null) {
				pinHistorys.add(pwd.getPinHistory());
			}

			pwds.setPinHistorys(pinHistorys);
		}

	}

	/**
	 * Builds one TYPE_PWD model per policy, with that policy's file path and parsed password
	 * settings. The sdPath argument is overwritten before use. An exception ends the loop, and the
	 * models built so far are returned.
	 */
	public static List<PolicyModel> getPasswordPolicyInfo(Context context, List<Policy> policies, String sdPath, String cachePath) {
		List<PolicyModel> pwdPolicyModels = new ArrayList<PolicyModel>();
		try {
			String key = generateSecretKey(context);
			SecretKey s = FileUtils.generateKey(key);
			for (Policy policy : policies) {
				sdPath = policy.getSdPath();
				String tempPath = cachePath + "//" + policy.getName() + ".mobileconfig";
				if (!isInside(new File(cachePath), new File(tempPath))) {
					continue;
				}
				FileUtils.decodeFile(context, new File(sdPath), new File(tempPath), s);
				MobileConfigGenerator mobileConfig = new MobileConfigGenerator();
				mobileConfig.loadConfig(tempPath);
				PolicyModel pwdPolicyModel = new PolicyModel();
				pwdPolicyModel.setType(PolicyModel.TYPE_PWD);
				pwdPolicyModel.setConfigPath(sdPath);
				PolicyInfo pwdPolicyInfo = new PolicyInfo();
				pwdPolicyInfo.setPwd(mobileConfig.getConfigPassword());
				pwdPolicyModel.setInfo(pwdPolicyInfo);
				pwdPolicyModels.add(pwdPolicyModel);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return pwdPolicyModels;
	}

	/**
	 * Rebuilds the saved policy list with each file path recomputed under the files directory.
	 * With no saved string it returns an empty list, and names that would leave the directory are
	 * dropped.
	 */
	public static List<Policy> getPolicyPreference(Context context) {
		JSONArray oPolicies = null;
		String oPolicieString = PreferenceHelper.getPolicies(context);
		if (oPolicieString != null) {
			oPolicies = JSON.parseArray(oPolicieString);
		}
		List<Policy> policies = new ArrayList<Policy>();
		String dir = context.getFilesDir().getAbsolutePath();
		for (int i = 0; oPolicies != null && i < oPolicies.size(); i++) {
			JSONObject object = oPolicies.getJSONObject(i);
			Policy policy = Policy.fromJSON(object);
			String sdPath = dir + "//" + policy.getName() + ".mobileconfig";
			if (!isInside(new File(dir), new File(sdPath))) {
				continue;
			}
			policy.setSdPath(sdPath);
			policies.add(policy);

		}

		return policies;
	}

	/**
	 * Only a disallowed camera is copied, which makes the merged flag an AND across policies.
	 */
	public static void getRes(RestrictionCfg pwd, RestrictionCfgs pwds) {
		if (!pwd.isAllowCamera()) {
			pwds.setAllowCameras(pwd.isAllowCamera());
		}
	}

	/**
	 * Works like getPasswordPolicyInfo but with restriction settings. Each model's config path is
	 * the sdPath argument, while decryption reads each policy's own path.
	 */
	public static List<PolicyModel> getRestrictionPolicyInfo(Context context, List<Policy> policies, String sdPath, String cachePath) {
		List<PolicyModel> cfgPolicyModels = new ArrayList<PolicyModel>();
		try {
			String key = generateSecretKey(context);
			SecretKey s = FileUtils.generateKey(key);
			for (Policy policy : policies) {
				String tempPath = cachePath + "//" + policy.getName() + ".mobileconfig";
				if (!isInside(new File(cachePath), new File(tempPath))) {
					continue;
				}
				FileUtils.decodeFile(context, new File(policy.getSdPath()), new File(tempPath), s);
				MobileConfigGenerator mobileConfig = new MobileConfigGenerator();
				mobileConfig.loadConfig(tempPath);
				PolicyModel cfgPolicyModel = new PolicyModel();
				cfgPolicyModel.setType(PolicyModel.TYPE_CFG);
				cfgPolicyModel.setConfigPath(sdPath);
				PolicyInfo cfgPolicyInfo = new PolicyInfo();
				cfgPolicyInfo.setCfg(mobileConfig.getConfigRestriction());
				cfgPolicyModel.setInfo(cfgPolicyInfo);
				cfgPolicyModels.add(cfgPolicyModel);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return cfgPolicyModels;
	}

	/**
	 * Returns the index of the last stored policy with the update's id, since the loop does not
	 * stop at a match; ids A, B, A searched for A give 2. Returns -1 when none matches or the id
	 * is null.
	 */
	public static int getUpdatePolicyIndex(List<Policy> oPolicies, Policy upatePolicy) {
		int index = -1;
		String nId = upatePolicy.getId();
		if (upatePolicy != null && nId != null) {
			for (int j = 0; j < oPolicies.size(); j++) {
				String oId = oPolicies.get(j).getId();
				if (oId.equals(nId)) {
					index = j;
				}
			}
			return index;
		} else {
			return index;
		}
	}

	/**
	 * Builds a single TYPE_WIFI model whose path is the sdPath argument, holding the Wi-Fi entries
	 * of all policies in order. An exception stops collecting, and the model is still returned
	 * with what was gathered.
	 */
	public static PolicyModel getWifiPolicyInfo(Context context, List<Policy> policies, String sdPath, String cachePath) {
		PolicyModel wifiPolicyModel = new PolicyModel();
		wifiPolicyModel.setType(PolicyModel.TYPE_WIFI);
		wifiPolicyModel.setConfigPath(sdPath);
		List<WifiCfg> wifis = new ArrayList<WifiCfg>();
		try {
			String key = generateSecretKey(context);
			SecretKey s = FileUtils.generateKey(key);
			for (Policy policy : policies) {
				sdPath = policy.getSdPath();
				String tempPath = cachePath + "//" + policy.getName() + ".mobileconfig";
				if (!isInside(new File(cachePath), new File(tempPath))) {
					continue;
				}
				FileUtils.decodeFile(context, new File(sdPath), new File(tempPath), s);
				MobileConfigGenerator mobileConfig = new MobileConfigGenerator();
				mobileConfig.loadConfig(tempPath);
				wifis.addAll(mobileConfig.getConfigWIFI());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		PolicyInfo wifiPolicyInfo = new PolicyInfo();
		wifiPolicyInfo.setWifis(wifis);
		wifiPolicyModel.setInfo(wifiPolicyInfo);
		return wifiPolicyModel;
	}

	/**
	 * Sets and returns the same policy object with its file path under the files directory; a name
	 * that escapes it throws IllegalArgumentException instead.
	 */
	public static Policy setPolicyPath(Context context, Policy policy) {
		String dir = context.getFilesDir().getAbsolutePath();
		String sdPath = dir + "//" + policy.getName() + ".mobileconfig";
		if (!isInside(new File(dir), new File(sdPath))) {
			throw new IllegalArgumentException("Invalid policy name: " + policy.getName());
		}
		policy.setSdPath(sdPath);
		return policy;
	}

	/**
	 * Asks the user to renew the screen lock. OK reapplies the current password quality and opens
	 * the system set-password screen in a new task.
	 */
	public static void showPwdDialog(final Activity context) {
		final DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		final ComponentName componentName = new ComponentName(context, ReceiverAdmin.class);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.portal_device_suopingxiu);
		builder.setMessage(R.string.portal_device_suopingguoqi);
		builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				policyManager.setPasswordQuality(componentName, policyManager.getPasswordQuality(componentName));
				context.startActivity(intent);
				dialog.dismiss();
			}
		});

		// The dialog is skipped when the activity is finishing, since it could no longer attach to
		// a live window.
		if (!context.isFinishing()) {
			builder.show();
		}
	}

}

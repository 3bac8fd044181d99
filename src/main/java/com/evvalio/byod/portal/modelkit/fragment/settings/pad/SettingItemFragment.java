/*
 * A settings-screen fragment that builds one of four pages (user info, device info, support,
 * about), picked by the type given at construction, and inflates that page's view only once. The
 * user page keeps the keep-password and auto-login preferences consistent and offers logout. The
 * device page runs a security check and offers unregistration. After a successful unregistration,
 * the installed apps flagged for cascade removal are collected into the items field, and a message
 * to the handler then starts a per-app uninstall prompt. The flow returns to login once the list
 * is empty.
 */
package com.evvalio.byod.portal.modelkit.fragment.settings.pad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.common.util.PortalImageLoader;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.AppPage;
import com.evvalio.byod.portal.modellib.model.Device;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.SecurityPolicy;
import com.evvalio.byod.portal.util.StringUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SettingItemFragment extends Fragment {

	public enum ITEM_TYPE {
		TYPE_USER_INFO,
		TYPE_DEVICE_INFO,
		TYPE_SUPPORT,
		TYPE_ABOUT
	}

	/**
	 * Used as the message code that the handler maps to uninstallAPK.
	 */
	public static final int UNINSTALL_STATUS = 1;
	public static final int REQUEST_UNINSTALL = 2;
	private ITEM_TYPE type;
	private String title;
	private View root;
	/**
	 * Apps still waiting for an uninstall answer. The unregister callback fills this list and the
	 * uninstall dialogs shrink it; it stays null until unregistration succeeds.
	 */
	private List<AppItem> items = null;
	/**
	 * Reassigned for each prompt in uninstallAPK, so it only ever refers to the most recently
	 * built dialog.
	 */
	AlertDialog.Builder uninstallDialog = null;
	private Context context;
	/**
	 * Posting a message here makes uninstallAPK run later from the handler's message queue, not
	 * inline inside the network callback.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UNINSTALL_STATUS:
				uninstallAPK();
				break;
			}

		}

	};

	public SettingItemFragment() {
	}

	@SuppressLint("ValidFragment")
	public SettingItemFragment(ITEM_TYPE type, String title) {
		this.type = type;
		this.title = title;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A fragment made through the no-arg constructor has no type, so it falls back to the
		// user-info page; its title stays null in that case.
		if (type == null) {
			type = ITEM_TYPE.TYPE_USER_INFO;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		init(inflater);
		// The application context is stored for the listeners, which fire only after this method
		// returns, so it is set by the time they use it.
		this.context = getActivity().getApplicationContext();
		return root;
	}

	private void backLogin() {
		// The listener is optional; with none registered, returning to login does nothing.
		if (AwsClient.getInstance().getAwsBackLoginListener() != null) {
			AwsClient.getInstance().getAwsBackLoginListener().onCancelLogin(context);
		}
	}

	private void init(LayoutInflater inflater) {
		// The view is built once and reused when the fragment is shown again. In that case it is
		// first detached by clearing the old parent's children, because a view cannot be added to
		// a second parent.
		if (root == null) {
			switch (type) {
			case TYPE_USER_INFO:
				root = inflater.inflate(R.layout.view_fragment_user_info, null);

				final User user = PortalEnv.getInstance().getUser();
				ImageView imgHead = (ImageView) root.findViewById(R.id.imgHead);
				PortalImageLoader.getInstance().displayImage(getActivity(), user.getHeadIcon(), imgHead);
				((TextView) root.findViewById(R.id.lblUserName)).setText(user.getUserName());
				((TextView) root.findViewById(R.id.lblDepartment)).setText(user.getDepartment());
				CheckBox cbxKeepPassword = (CheckBox) root.findViewById(R.id.cbxKeepPassword);
				cbxKeepPassword.setChecked(PreferenceHelper.isKeepPassword(getActivity()));
				cbxKeepPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Turning keep-password off also turns auto-login off, so auto-login is
						// never on while the password is not kept.
						PreferenceHelper.SetKeepPassword(getActivity(), isChecked);
						if (!isChecked) {
							PreferenceHelper.SetAutomaticallyLogin(getActivity(), false);
							((CheckBox) root.findViewById(R.id.cbxAutologin)).setChecked(false);
						}
					}
				});
				CheckBox cbxAutologin = (CheckBox) root.findViewById(R.id.cbxAutologin);
				cbxAutologin.setChecked(PreferenceHelper.isAutomaticallyLogin(getActivity()));
				cbxAutologin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Turning auto-login on forces keep-password on, which is the other half
						// of the same rule.
						PreferenceHelper.SetAutomaticallyLogin(getActivity(), isChecked);
						if (isChecked) {
							PreferenceHelper.SetKeepPassword(getActivity(), true);
							((CheckBox) root.findViewById(R.id.cbxKeepPassword)).setChecked(true);
						}
					}
				});
				root.findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logout is sent first, then any registered listener is told to go back to
						// login.
						RequestHelper.logout(getActivity());
						if (AwsClient.getInstance().getAwsBackLoginListener() != null) {
							AwsClient.getInstance().getAwsBackLoginListener().onCancelLogin(context);
						}
					}
				});
				break;
			case TYPE_DEVICE_INFO:
				root = inflater.inflate(R.layout.view_fragment_device_info, null);
				final Device device = PortalEnv.getInstance().getDevice();
				((TextView) root.findViewById(R.id.lblDeviceModel)).setText(device.getDeviceModel());
				((TextView) root.findViewById(R.id.lblOS)).setText(device.getOsName());
				((TextView) root.findViewById(R.id.lblAssetType))
						.setText(device.getAssetType() == 1 ? "个人" : "公司");
				((TextView) root.findViewById(R.id.lblRegisterTime))
						.setText(StringUtil.longToDate(device.getRegisterDate()));
				root.findViewById(R.id.btnSecurCheck).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						JSONObject obj = SecurityPolicy.checkSecurity(getActivity());
						// Each failing check adds one line. For example, if autolock and checkRoot
						// fail but checkPassword passes, the message is two lines joined by CRLF.
						// A key that is missing from the result counts as passing.
						String msg = "";
						// The auto-lock result is read and reported like the other checks
						if (obj.containsKey("autolock")) {
							String val = obj.getString("autolock");
							if (!val.equals("success")) {
								if (msg.length() > 0)
									msg += "\r\n";
								msg += "设备未设置自动锁屏!";
							}
						}
						if (obj.containsKey("checkPassword")) {
							String val = obj.getString("checkPassword");
							if (!val.equals("success")) {
								if (msg.length() > 0)
									msg += "\r\n";
								msg += "设备未设置锁屏密码!";
							}
						}
						if (obj.containsKey("checkRoot")) {
							String val = obj.getString("checkRoot");
							if (!val.equals("success")) {
								if (msg.length() > 0)
									msg += "\r\n";
								msg += "设备不能获取root权限!";
							}
						}
						String title = "";
						// The verdict depends only on whether any failure text was added.
						if (msg.length() > 0) {
							title = "检测结果不合规！";
						} else {
							title = "恭喜，检测结果合规！";
						}
						// With no failures the message is empty, so the dialog shows only the
						// title.
						new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(msg)
								.setPositiveButton("确定", null).create().show();
					}
				});

				root.findViewById(R.id.btnUnregistered).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("将要注销设备");
						builder.setMessage("注销设备将会退出当前账户，并清空用户数据。您确认注销吗？");
						builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the success path is handled, so if the request fails the
								// device stays as it is and no dialog follows.
								RequestHelper.mobileUnRegister(getActivity(), new HttpCallBack() {

									@Override
									public void onSuccess(JSONObject obj) {
										List<AppPage> pages = LocalAppManager.getInstance().getLocalAppPages();
										items = new ArrayList<AppItem>();
										// Stored preferences and saved messages are wiped before
										// the app scan; both use the activity, not the stored
										// context.
										PreferenceHelper.erase(getActivity());
										MessageDao.getInstance(getActivity()).deleteAll();
										// Collect installed apps that must be removed together with the device registration
										if (pages != null && pages.size() > 0) {
											for (int i = 0; i < pages.size(); i++) {
												AppPage page = pages.get(i);
												// This local list shadows the field, which is why
												// the field is reached through
												// SettingItemFragment.this below.
												List<AppItem> items = page.getItems();
												if (items != null && items.size() > 0) {
													for (AppItem item : items) {
														// Only apps that are both flagged for cascade
														// removal and currently installed are queued. If
														// none qualify, the list stays empty and
														// uninstallAPK goes straight back to login.
														if (item.isCascadeRemove() && PackageUtil.appInstalled(context, item)) {
															SettingItemFragment.this.items.add(item);
														}
													}
												}
											}
										}
										// The uninstall prompts are handled through the message
										// queue rather than called directly here; the device-admin
										// removal below is not tied to the user's answers.
										Message msg = Message.obtain();
										msg.what = UNINSTALL_STATUS;
										handler.sendMessage(msg);
										ComponentName admin = new ComponentName(context, ReceiverAdmin.class);
										DevicePolicyManager dpm = (DevicePolicyManager) context
												.getSystemService(Context.DEVICE_POLICY_SERVICE);
										dpm.removeActiveAdmin(admin);
									}

								});
							}

						});
						builder.setNegativeButton(android.R.string.cancel, null);
						builder.show();
					}
				});
				break;
			// The support page only shows title and content text taken from the portal
			// environment.
			case TYPE_SUPPORT:
				root = inflater.inflate(R.layout.view_fragment_support, null);
				TextView lblSupportTitle = (TextView) root.findViewById(R.id.lblSupportTitle);
				TextView lblSupportContent = ((TextView) root.findViewById(R.id.lblSupportContent));
				lblSupportTitle.setText(PortalEnv.getInstance().getSupportTitle());
				lblSupportContent.setText(PortalEnv.getInstance().getSupportContent());
				break;
			case TYPE_ABOUT:
				root = inflater.inflate(R.layout.view_fragment_about, null);
				break;
			}
			((TextView) root.findViewById(R.id.lblBarTitle)).setText(title);
		} else {
			((ViewGroup) root.getParent()).removeAllViews();
		}
	}

	private void uninstallAPK() {
		// All qualifying prompts are created in one pass and shown together, stacked. Each answer
		// removes its own app later, after this loop has finished, and the last answer triggers
		// backLogin.
		if (items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				final AppItem item = items.get(i);
				// The condition is re-checked here because an app might have been uninstalled
				// between collection and this call.
				if (item.isCascadeRemove() && PackageUtil.appInstalled(context, item)) {
					uninstallDialog = new AlertDialog.Builder(getActivity());
					uninstallDialog.setTitle("删除应用").setCancelable(false).setMessage("确定删除" + item.getName() + "吗?")
							.setPositiveButton("是", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Both Yes and No remove the item. With three apps, login
									// comes back only after the third answer, whichever buttons
									// were pressed.
									items.remove(item);
									// The real app id is preferred as the package name, and the
									// plain app id is used when it is empty.
									Uri packageUri = Uri.parse("package:" + (TextUtils.isEmpty(item.getRealAppId()) ? item.getAppId() : item.getRealAppId()));
									Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
									// The context here is the application context, and starting an
									// activity from a non-activity context needs a new task.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
									if (items.size() == 0) {
										backLogin();
									}
								}
							}).setNegativeButton("否", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									items.remove(item);
									if (items.size() == 0) {
										backLogin();
									}
								}
							}).show();
				}
			}
		} else {
			// There is nothing to uninstall, so the flow returns to login at once.
			backLogin();
		}
	}
}

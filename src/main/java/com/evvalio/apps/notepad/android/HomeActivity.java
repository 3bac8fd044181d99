/*
 * Hosts the notepad home screen: a title bar, a pop-up menu that switches between the note list
 * and the trash list, and a sync chain with the server. onCreate must run first, because it loads
 * the account values from the launching intent into PlatformInfo before any request is made.
 * synNotes runs the sync in order: pull server changes since the last update time, save them
 * locally, upload unsynchronized local notes from a worker thread, send notes cleared from the
 * trash (synDeleteData), then call synAllId to drop local rows the server no longer lists.
 * Throughout the sync, synBtn spins with its click disabled, and clearSynAnimate resets it from
 * the request callbacks. curfraFragment holds the fragment currently shown, so switchFragment can
 * hide it on the next switch.
 */
package com.evvalio.apps.notepad.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.apps.notepad.android.bean.NoteBean;
import com.evvalio.apps.notepad.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.notepad.android.http.BackGroundAslpCallBackShowMSG;
import com.evvalio.apps.notepad.android.http.RequestHelper;
import com.evvalio.apps.notepad.android.util.DBUtil;
import com.evvalio.apps.notepad.android.util.NoteChangeObserved;
import com.evvalio.apps.notepad.android.util.PlatformInfo;
import com.evvalio.apps.notepad.android.util.PreferenceHelper;
import com.evvalio.apps.notepad.android.util.ToastUtil;
import com.evvalio.apps.notepad.android.util.Util;
import com.evvalio.apps.notepad.android.util.db.DBConfig;
import com.evvalio.apps.notepad.android.util.db.DBManager;
import com.evvalio.apps.notepad.android.widget.CTitleBarContainer;
import com.evvalio.apps.notepad.android.widget.PopMenu;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivty implements CTitleBarContainer {
	Button trashClearBtn;
	TextView title;
	ImageButton addBtn;// 新建笔记
	ImageButton synBtn;
	PopMenu switchMenu;
	Fragment curfraFragment;
	ImageViewRotationHelper mRotationHelper;

	/**
	 * Stops the sync spinner and re-enables the button. The rotation helper is created on first
	 * use. clearAnimation drops the fill-after RotateAnimation, and setRotation(0) then puts the
	 * icon back upright.
	 */
	private void clearSynAnimate() {
		if (synBtn != null) {
			if (mRotationHelper == null) {
				mRotationHelper = new ImageViewRotationHelper(synBtn);
			}
			synBtn.clearAnimation();
			mRotationHelper.setRotation(0);
			synBtn.setClickable(true);
		}
	}

	private void setNoteTiltleBar() {
		trashClearBtn.setVisibility(View.GONE);
		addBtn.setVisibility(View.VISIBLE);
		synBtn.setVisibility(View.VISIBLE);
	}

	private void setTrashTitleBar() {
		trashClearBtn.setVisibility(View.VISIBLE);
		addBtn.setVisibility(View.GONE);
		synBtn.setVisibility(View.GONE);
	}

	/**
	 * The menu is built only once and reused. Positions follow the order of the home_tab array: 0
	 * shows the note list with the add and sync buttons, and 1 shows the trash with its clear
	 * button.
	 */
	private void showSwitchMenu() {
		if (switchMenu == null) {
			switchMenu = new PopMenu(HomeActivity.this, -1, -2);

			final String[] datas = getResources().getStringArray(R.array.home_tab);
			switchMenu.setMenuData(datas);
			switchMenu.setBackgroundColor(Color.parseColor("#ECECEC"));

			switchMenu.setonMenuItemSelectListener(new PopMenu.onMenuItemSelect() {

				@Override
				public void onSelected(int position) {
					title.setText(datas[position]);
					if (position == 0) {
						switchFragment(NoteListFragment.class);
						setNoteTiltleBar();
					} else if (position == 1) {
						switchFragment(TrashNoteListFragMent.class);
						setTrashTitleBar();
					}
				}
			});
		}
		// The menu is anchored to the parent of the title view, so it drops below the whole title
		// bar row.
		switchMenu.showMenu((View) findViewById(R.id.title).getParent(), 0, 0);
	}

	/**
	 * Fragments are looked up by their simple class name used as a tag, so each class is created
	 * once and then only hidden or shown. For example, the first switch to TrashNoteListFragMent
	 * adds it under the tag "TrashNoteListFragMent", and later switches find it again. Reflection
	 * needs the fragment class to have an accessible no-argument constructor.
	 */
	private void switchFragment(Class<?> clazz) {
		FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = fm.findFragmentByTag(clazz.getSimpleName());
		if (fragment == null) {
			try {
				fragment = (Fragment) clazz.newInstance();
				ft.add(R.id.container, fragment, clazz.getSimpleName());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// The previous fragment is hidden, not removed, so its state survives. If the same class
		// is chosen again, it is hidden and then shown within one transaction, so it stays
		// visible.
		if (curfraFragment != null) {
			ft.hide(curfraFragment);
		}
		curfraFragment = fragment;
		ft.show(fragment).commit();
	}

	/**
	 * Last step of the sync. It fetches every note id the server holds and deletes each local row
	 * whose realid is not in that list. If the server returns an empty id list, nothing is deleted
	 * and no toast appears.
	 */
	private void synAllId() {
		RequestHelper.queryAllNotes(getApplicationContext(), new BackGroundAslpCallBackShowMSG(getApplicationContext()) {
			@Override
			public void onFinish() {
				clearSynAnimate();
			}

			@Override
			public void onSuccess(String result) {
				System.out.println(result);
				JSONObject json = JSON.parseObject(result);
				JSONObject data = json.getJSONObject("data");
				JSONArray ids = data.getJSONArray("ids");
				if (ids.size() > 0) {
					StringBuilder sb = new StringBuilder();
					sb.append("select * from data where realid not in (");
					for (int i = 0; i < ids.size(); i++) {
						// Each id is quoted as an SQL string literal, with any single quote
						// doubled. For example, a'b becomes 'a''b', so the id cannot end the
						// literal early.
						sb.append("'" + String.valueOf(ids.getString(i)).replace("'", "''") + "'");
						if (i != ids.size() - 1) {
							sb.append(",");
						}
					}
					sb.append(")");
					System.out.println(sb.toString());
					DBManager dm = DBManager.getInstance(getApplicationContext());
					int keyIndex = -1;
					System.out.println(System.currentTimeMillis());
					Cursor cursor = dm.rawQuery(sb.toString());
					System.out.println(System.currentTimeMillis());
					if (cursor != null && cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							if (keyIndex < 0) {
								keyIndex = cursor.getColumnIndex("realid");
							}
							String realid = cursor.getString(keyIndex);
							// Rows are deleted one at a time by realid. The id of each row comes
							// from the cursor built above.
							int deleteCount = dm.deleteData(DBConfig.TABLE_NAME[0], "realid = ?", new String[] { realid });
							System.out.println(deleteCount);
						}
					}
					cursor.close();
					// 同步
					Util.notifiNoteDataChanged(null, NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL);
					// Rows whose synchornization value is '4' are counted and reported in the
					// toast as conflicting files.
					Cursor c = dm.rawQuery("select * from data where synchornization = '4'");
					String msg = null;
					if (c.getCount() > 0) {
						msg = "同步成功!" + "有 " + c.getCount() + " 个冲突文件";
					} else {
						msg = "同步成功";
					}
					ToastUtil.showToast(getApplicationContext(), msg);
					c.close();
				}
				clearSynAnimate();
			}
		});
	}

	/**
	 * 同步被删除的数据
	 */
	private void synDeleteData() {
		List<NoteBean> needDeleteData = DBUtil.getClearFormTrashNote(getApplicationContext());
		if (needDeleteData != null && needDeleteData.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (int index = 0; index < needDeleteData.size(); index++) {
				builder.append(needDeleteData.get(index).getId());
				if ((needDeleteData.size() - 1) != index) {
					builder.append(",");
				}
			}
			RequestHelper.deleteFormTrash(getApplicationContext(), builder.toString(),
					new BackGroundAslpCallBackShowMSG(getApplicationContext()) {
						@Override
						public void onFinish() {
							super.onFinish();
							clearSynAnimate();
						}

						@Override
						public void onSuccess(String result) {
							//清空回收站状态
							DBUtil.removeAllTrashDeletedNote(getApplicationContext());
							//同步所有id
							synAllId();							
						}
					});
		} else {
			// 同步所有id
			synAllId();
		}
	}

	@Override
	public void initializeTitleBar(Context context) {
		findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// These lookups must run before setNoteTiltleBar or switchFragment's callers use the
		// buttons, because those fields are null until now.
		trashClearBtn = (Button) findViewById(R.id.tetx_button);
		addBtn = (ImageButton) findViewById(R.id.rightImgBtn);
		synBtn = (ImageButton) findViewById(R.id.rightTwoImgBtn);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getStringArray(R.array.home_tab)[0]);

		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSwitchMenu();
			}
		});
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), EditNoteActivity.class);
				// The editor is started with request code 1. onActivityResult only passes the
				// result on to super.
				startActivityForResult(intent, 1);
			}
		});
		synBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				synNotes(HomeActivity.this);
			}
		});
		trashClearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DBManager dm = DBManager.getInstance(getApplicationContext());
				// The confirm dialog appears only when at least one row has dataStatus 0. With an
				// empty trash, the tap does nothing.
				Cursor c = dm.rawQuery("select * from data where dataStatus = 0");
				if (c.getCount() > 0) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(HomeActivity.this);
					dialog.setTitle("提示");
					dialog.setMessage("清空回收站?");
					dialog.setNegativeButton("取消", null);
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The local rows are marked as cleared before the request is sent. The
							// notification after the request is dispatched refreshes the lists at
							// once, without waiting for the server reply.
							DBUtil.setTrashClearStatus(getApplicationContext());
							RequestHelper.clearTrash(getApplicationContext(), new BackGroundAslpCallBack(getApplicationContext()) {
								@Override
								public void onSuccess(String result) {
									super.onSuccess(result);
									// Only after the server confirms are the rows removed locally,
									// and the lists refreshed again.
									DBUtil.clearTrash(getApplicationContext());
									Util.notifiNoteDataChanged(null, NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL);
									ToastUtil.showToast(getApplicationContext(), "删除成功");
								}
							});
							Util.notifiNoteDataChanged(null, NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL);
						}
					});
					dialog.show();
				}
				c.close();
			}
		});
		setNoteTiltleBar();
	}

	/**
	 * Starts the sync chain. The button is made unclickable while it spins, so a second tap cannot
	 * start an overlapping chain.
	 */
	public void synNotes(Context context) {
		if (synBtn != null) {
			// Turns 720 degrees around the center of the button every 1200 ms, which is two full
			// turns. It repeats until clearSynAnimate clears it.
			RotateAnimation mRotateAnim = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mRotateAnim.setFillAfter(true);// 停留在最后时刻
			mRotateAnim.setInterpolator(new LinearInterpolator());
			mRotateAnim.setDuration(1200);
			mRotateAnim.setRepeatCount(Animation.INFINITE);// 无限循环
			mRotateAnim.setRepeatMode(Animation.RESTART);// 重新执行
			synBtn.startAnimation(mRotateAnim);
			synBtn.setClickable(false);
		}
		// 查询网络数据变化情况
		RequestHelper.getNoteList(context, "2", null, null, PreferenceHelper.getLastUpdateTime(), new BackGroundAslpCallBackShowMSG(context) {
			@Override
			public void onFinish() {
				clearSynAnimate();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (Util.saveNoteTolocal(MyApplication.getInstance(), result)) {
					Util.notifiNoteDataChanged(null, NoteChangeObserved.ChangedNote.STATE_CHANGED_MUTIL);
				}
				// 开启子线程更新自己的数据
				new Thread(new Runnable() {
					@Override
					public void run() {
						final List<NoteBean> beans = DBUtil.getUnSynchronizedData(getApplicationContext());
						if (beans != null && beans.size() > 0) {
							RequestHelper.updateNotes(getApplicationContext(), (ArrayList<NoteBean>) beans, new BackGroundAslpCallBackShowMSG(getApplicationContext()) {
								@Override
								public void onFinish() {
									clearSynAnimate();
								}

								@Override
								public void onSuccess(String result) {
									super.onSuccess(result);
									JSONObject obj = JSON.parseObject(result);
									JSONObject d = obj.getJSONObject("data");
									JSONArray array = d.getJSONArray("result");
									for (int i = 0; i < array.size(); i++) {
										NoteBean nb;
										try {
											nb = array.getObject(i, NoteBean.class);
										} catch (Exception e) {
											continue;
										}
										if (nb != null) {
											// Each item of the server result is matched to the
											// local bean at the same index. This assumes the
											// server keeps the upload order. An entry that fails
											// to parse is skipped, but the index still moves
											// forward, so the pairing stays aligned. For beans
											// whose synchornization is "2", the local id is passed
											// with the server bean. Every other bean is updated
											// from the server bean alone.
											if (beans.get(i).getSynchornization().equals("2")) {
												DBUtil.upDateNote(getApplicationContext(), beans.get(i).getId(), nb);
											} else {
												DBUtil.upDateNote(getApplicationContext(), nb);
											}
										}
									}
									synDeleteData();
								}
							});
						} else {
							synDeleteData();
						}
					}
				}).start();
			}
		});
	}

	/**
	 * Resets the icon's rotation. On SDK 11 and above it uses View.setRotation. On older versions
	 * it sets the image matrix to turn around the center of the drawable.
	 */
	static class ImageViewRotationHelper {
		private final ImageView mImageView;

		public ImageViewRotationHelper(ImageView imageView) {
			mImageView = imageView;
		}

		private Matrix mMatrix;
		private float mRotationPivotX;
		private float mRotationPivotY;

		public void setRotation(float rotation) {
			if (Build.VERSION.SDK_INT >= 11) {
				mImageView.setRotation(rotation);
			} else {
				// The matrix and pivot are computed once, on first use. A 48 by 48 drawable gives
				// a pivot of 24, 24. If there is no drawable at that moment, the pivot stays at 0,
				// 0 for the life of the helper.
				if (mMatrix == null) {
					mMatrix = new Matrix();
					// 以下操作完成初始化
					Drawable d = mImageView.getDrawable();
					if (d != null) {
						mRotationPivotX = Math.round(d.getIntrinsicWidth() / 2f);
						mRotationPivotY = Math.round(d.getIntrinsicHeight() / 2f);
					}
				}
				mMatrix.setRotate(rotation, mRotationPivotX, mRotationPivotY);
				mImageView.setImageMatrix(mMatrix);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The account values come from the launching intent. If uid or secretKey is missing, the
		// activity shows a toast and finishes before any layout or sync. The return keeps the rest
		// of onCreate from running.
		PlatformInfo.getInstance().setDomain(getIntent().getStringExtra("domain"));
		PlatformInfo.getInstance().setToken(getIntent().getStringExtra("token"));
		PlatformInfo.getInstance().setSecretKey(getIntent().getStringExtra("secretKey"));
		PlatformInfo.getInstance().setUid(getIntent().getStringExtra("uid"));
		if (PlatformInfo.getInstance().getUid() == null || PlatformInfo.getInstance().getSecretKey() == null) {
			ToastUtil.showToast(getApplicationContext(), "版本不兼容");
			finish();
			return;
		}
		// If the stored uid or host differs from the current ones, all local notes and preferences
		// are wiped. The new pair is then stored, so data from two accounts or servers is never
		// mixed.
		if (!(PreferenceHelper.getSaveUid().equals(PlatformInfo.getInstance().getUid())
				&& PreferenceHelper.getSaveHost().equals(PlatformInfo.getInstance().getDomain()))) {
			DBUtil.clearSavedData(getApplicationContext());
			PreferenceHelper.clear();
			PreferenceHelper.setSaveUid(PlatformInfo.getInstance().getUid());
			PreferenceHelper.setSaveHost(PlatformInfo.getInstance().getDomain());
		}
		setContentView(R.layout.notepad_activity_home);
		initializeTitleBar(getApplicationContext());
		// On a fresh start, the note list is added. After recreation, the fragment manager has
		// already restored the fragments, so the last one that is not hidden becomes the current
		// fragment again.
		if (savedInstanceState == null) {
			switchFragment(NoteListFragment.class);
		} else {
			List<Fragment> fras = getSupportFragmentManager().getFragments();
			for (int i = 0; i < fras.size(); i++) {
				if (!fras.get(i).isHidden()) {
					curfraFragment = fras.get(i);
				}
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// 检查网络情况
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netParams = manager.getActiveNetworkInfo();
		if (netParams != null && netParams.isAvailable()) {
			if (netParams.getType() == ConnectivityManager.TYPE_WIFI) {
				// 网络链接成功,并当前为wifi状态
				synNotes(this);
			}
		} else {
			ToastUtil.showToast(getApplicationContext(), "网络不可用!");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}

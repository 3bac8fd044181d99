/*
 * Keeps the state of one person-picking session in a lazily created shared instance: the chosen
 * contacts as a list plus a map keyed by user id, excluded users and departments, chosen
 * departments, per-department contact lists, picked and required users, the single and department
 * modes, and a selection limit with its tip text. getInstance fills every collection on first use.
 * init clears them all and puts the limit back to 9 and the tip to empty, so a session starts with
 * getInstance().init() before modes and collections are set. addSelectBean and removeSelectBean
 * keep the contact list and map in step by user id.
 */
package com.evvalio.modules.choosepersonmodule.util;

import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 选人信息类
 *
 */
public class ChooseInfo {
	private ArrayList<ContactBean> contactBeanList;// 已选择的人员
	/**
	 * Mirror of contactBeanList keyed by user id; addSelectBean and removeSelectBean update both,
	 * so each id appears once in each.
	 */
	private Map<String, ContactBean> contactBeanMap;
	private HashMap<String, String> disSelectBeanMap;// 回显用户需要剔除的人
	private HashMap<String, String> disSelectDeptBeanMap;// 回显用户需要剔除的部门
	private ArrayList<DepartmentBean> deptBeanList;// 选择的部门
	private HashMap<String, ArrayList<ContactBean>> deptContactBeanMap;// 此部门下需要剔除的人员

	public final static String MODE_SINGLE = "mode_single";// 获取所选用户属性的MODE
	public final static String MODE_DEPT_ENABLE = "mode_dept_enable";// 获取所选用户属性的MODE
	/**
	 * Shared object returned by getInstance; created on its first call and never replaced by this
	 * class.
	 */
	private static ChooseInfo instance;

	/**
	 * Creates the instance and every collection only on the first call; the null checks always
	 * pass then, as these fields have no initialisers, and later calls return the same object
	 * without touching its contents.
	 */
	public static ChooseInfo getInstance() {
		if (instance == null) {
			instance = new ChooseInfo();
			if (instance.contactBeanList == null) {
				instance.contactBeanList = new ArrayList<ContactBean>();
			}
			if (instance.contactBeanMap == null) {
				instance.contactBeanMap = new HashMap<String, ContactBean>();
			}
			if (instance.disSelectBeanMap == null) {
				instance.disSelectBeanMap = new HashMap<String, String>();
			}
			if (instance.deptBeanList == null) {
				instance.deptBeanList = new ArrayList<DepartmentBean>();
			}
			if (instance.disSelectDeptBeanMap == null) {
				instance.disSelectDeptBeanMap = new HashMap<String, String>();
			}
			if (instance.deptContactBeanMap == null) {
				instance.deptContactBeanMap = new HashMap<String, ArrayList<ContactBean>>();
			}
			if (instance.pickedUserIds == null) {
				instance.pickedUserIds = new ArrayList<String>();
			}
			if (instance.pickedUserMaps == null) {
				instance.pickedUserMaps = new HashMap<String, ContactBean>();
			}
			if (instance.requiredUsersIds == null) {
				instance.requiredUsersIds = new ArrayList<String>();
			}
			if (instance.requiredUsersMap == null) {
				instance.requiredUsersMap = new HashMap<String, ContactBean>();
			}
		}
		return instance;
	}

	/**
	 * Re-creates the list and map if a setter left them null. The single-mode flag is read from
	 * the shared instance, not this object. A contact whose id is already listed is removed and
	 * appended again, so it moves to the end: with [A, B, C], adding a new B gives [A, C, B], and
	 * the map's B entry is replaced.
	 */
	public void addSelectBean(ContactBean cb) {
		if (contactBeanMap == null) {
			contactBeanMap = new HashMap<String, ContactBean>();
		}
		if (contactBeanList == null) {
			contactBeanList = new ArrayList<ContactBean>();
		}
		// In single mode the list and the map are emptied first, so after the call they hold only
		// cb.
		if (ChooseInfo.getInstance().isSingle()) {
			contactBeanList.clear();
			contactBeanMap.clear();
		}
		contactBeanMap.put(cb.getUserId(), cb);
		Iterator<ContactBean> it = contactBeanList.iterator();
		while (it.hasNext()) {
			if (it.next().getUserId().equals(cb.getUserId())) {
				it.remove();
			}
		}
		contactBeanList.add(cb);
	}

	/**
	 * Getters hand out the live collections, so changes by callers alter this shared state and are
	 * wiped by init.
	 */
	public ArrayList<ContactBean> getContactBeanList() {
		return contactBeanList;
	}

	public Map<String, ContactBean> getContactBeanMap() {
		return contactBeanMap;
	}

	public ArrayList<DepartmentBean> getDeptBeanList() {
		return deptBeanList;
	}

	public HashMap<String, ArrayList<ContactBean>> getDeptContactBeanMap() {
		return deptContactBeanMap;
	}

	public HashMap<String, String> getDisSelectBeanMap() {
		return disSelectBeanMap;
	}

	public HashMap<String, String> getDisSelectDeptBeanMap() {
		return disSelectDeptBeanMap;
	}

	public String getLimitTips() {
		return limitTips;
	}

	/**
	 * Only stored here; addSelectBean does not check the list size against it.
	 */
	public int getMaxUsers() {
		return maxUsers;
	}

	public ArrayList<String> getPickedUserIds() {
		return pickedUserIds;
	}

	public HashMap<String, ContactBean> getPickedUserMaps() {
		return pickedUserMaps;
	}

    public ArrayList<String> getRequiredUsersIds() {
        return requiredUsersIds;
    }

    public HashMap<String, ContactBean> getRequiredUsersMap() {
        return requiredUsersMap;
    }

    /**
     * Clears the collections of the shared instance rather than of this, so it relies on
     * getInstance having run; the limit and tip fields are reset on this object.
     */
    public void init() {
		instance.contactBeanList.clear();
		instance.contactBeanMap.clear();
		instance.disSelectBeanMap.clear();
		instance.deptBeanList.clear();
		instance.disSelectDeptBeanMap.clear();
		instance.deptContactBeanMap.clear();
		maxUsers = 9;
		limitTips = "";
		instance.pickedUserMaps.clear();
		instance.pickedUserIds.clear();
        instance.requiredUsersIds.clear();
        instance.requiredUsersMap.clear();
	}

	public boolean isEnableDept() {
		return isEnableDept;
	}

	public boolean isSingle() {
		return isSingle;
	}

	/**
	 * Drops the map entry and every list entry with the contact's user id; an id that is not
	 * selected leaves both unchanged.
	 */
	public void removeSelectBean(ContactBean cb) {
		contactBeanMap.remove(cb.getUserId());
		Iterator<ContactBean> it = contactBeanList.iterator();
		while (it.hasNext()) {
			if (it.next().getUserId().equals(cb.getUserId())) {
				it.remove();
			}
		}
	}

	/**
	 * Setters store the passed collection itself, so it becomes shared state and a later init
	 * clears it in place.
	 */
	public void setContactBeanList(ArrayList<ContactBean> contactBeanList) {
		this.contactBeanList = contactBeanList;
	}

	public void setContactBeanMap(Map<String, ContactBean> contactBeanMap) {
		this.contactBeanMap = contactBeanMap;
	}

	public void setDeptBeanList(ArrayList<DepartmentBean> deptBeanList) {
		this.deptBeanList = deptBeanList;
	}

	public void setDeptContactBeanMap(HashMap<String, ArrayList<ContactBean>> deptContactBeanMap) {
		this.deptContactBeanMap = deptContactBeanMap;
	}

	public void setDisSelectBeanMap(HashMap<String, String> disSelectBeanMap) {
		this.disSelectBeanMap = disSelectBeanMap;
	}

	public void setDisSelectDeptBeanMap(HashMap<String, String> disSelectDeptBeanMap) {
		this.disSelectDeptBeanMap = disSelectDeptBeanMap;
	}

	// 部门数据是否可选择
	public void setEnableDept(boolean isEnableDept) {
		this.isEnableDept = isEnableDept;
	}

	public void setLimitTips(String limitTips) {
		this.limitTips = limitTips;
	}

	public void setMaxUsers(int maxUsers) {
		this.maxUsers = maxUsers;
	}

	public void setPickedUserIds(ArrayList<String> pickedUserIds) {
		this.pickedUserIds = pickedUserIds;
	}

	public void setPickedUserMaps(HashMap<String, ContactBean> pickedUserMaps) {
		this.pickedUserMaps = pickedUserMaps;
	}

    public void setRequiredUsersIds(ArrayList<String> requiredUsersIds) {
        this.requiredUsersIds = requiredUsersIds;
    }

    public void setRequiredUsersMap(HashMap<String, ContactBean> requiredUsersMap) {
        this.requiredUsersMap = requiredUsersMap;
    }

    public void setSingle(boolean isSingle) {
		this.isSingle = isSingle;
	}

	private boolean isSingle = false;// 是否选择单人
	private boolean isEnableDept = false;// 部门是否可选可点击
	private String limitTips = "";// 最大选择人数提示语
	private int maxUsers = 9;// 最大选择人数
	private ArrayList<String> pickedUserIds;// 已选人员ID集合
	private HashMap<String, ContactBean> pickedUserMaps;// 已选人员Bean集合

    /**
     * Required users kept as an id list plus a bean map, like pickedUserIds and pickedUserMaps;
     * created by getInstance and cleared by init.
     */
    private ArrayList<String> requiredUsersIds;
    private HashMap<String, ContactBean> requiredUsersMap;
}

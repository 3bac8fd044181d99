/*
 * Stores one department and its member contacts off the main thread. It then reports the
 * Department given to the constructor to the callback. execute expects the department id, name and
 * parent id as its first three arguments.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;
import android.os.AsyncTask;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.DeptDao;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.Department;

import java.util.List;

public class ContactDbTask extends AsyncTask<String, Void, Department> {
	protected Context context;
	AwsClient.ResultCallback<Department> resultCallback;
	List<ContactBean> users;
	Department dept;

	public ContactDbTask(Context context,
						 List<ContactBean> users, AwsClient.ResultCallback<Department> resultCallback,Department dept) {
		this.context = context;
		this.users = users;
		this.resultCallback = resultCallback;
		this.dept=dept;
	}

	@Override
	protected Department doInBackground(String... arg0) {
		// Any exception here, including one caused by fewer than three arguments, is swallowed, so
		// the contacts below are still inserted.
		try {
			String id=arg0[0];
			String name=arg0[1];
			String parentId=arg0[2];
			DeptDao.getInstance(context).insertDept(id,name,parentId);
		}catch (Exception e){

		}

		if (users != null) {
			for (ContactBean contactBean : users) {
				UserDao.getInstance(context).insertUser(contactBean);
			}
		}
		// The result is the constructor's Department, not a value read back from the database.
		return dept;
	}

	@Override
	protected void onPostExecute(Department department) {
		super.onPostExecute(department);
		if (resultCallback != null) {
			resultCallback.onSuccess(department);
		}
	}
}

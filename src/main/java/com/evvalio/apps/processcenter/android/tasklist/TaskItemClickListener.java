package com.evvalio.apps.processcenter.android.tasklist;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evvalio.apps.processcenter.android.model.Task;
import com.evvalio.apps.processcenter.android.model.TodoTask;
import com.evvalio.byod.portal.modelkit.common.util.ToastUtil;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;
import com.evvalio.byod.portal.modelkit.other.ActivityWeb;
import com.evvalio.byod.portal.util.PortalEnv;

class TaskItemClickListener implements AdapterView.OnItemClickListener {

    final ResultCodes owner;

    TaskItemClickListener(ResultCodes owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        if (!owner.adapter.isSelectionMode()) {
            Task task = owner.adapter.getItem(position);
            //设置为已读状态
            if (task instanceof TodoTask) {
                if (!((TodoTask) task).isPinned()) {
                    ((TodoTask) owner.adapter.getItem(position)).setPinned(true);
                    owner.adapter.notifyDataSetChanged();
                }
            }
            try {
                Intent intent = new Intent();
                // A sid query parameter in the stored URL is swapped for the portal's current sid;
                // with none, the URL is used as it stands.
                String sid = Uri.parse(task.getTaskType()).getQueryParameter("sid");
                if (sid == null) {
                    intent.setData(Uri.parse(task.getTaskType()));
                } else {
                    // replaceAll reads the old sid as a regular expression and replaces every
                    // match anywhere in the URL; for "...?sid=abc", each "abc" becomes the portal
                    // sid.
                    intent.setData(Uri.parse(task.getTaskType().replaceAll(sid, PortalEnv.getInstance().getSid())));
                }
                intent.setClass(owner.getActivity(), ActivityCordovaWeb.class);
                intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                if (!TextUtils.isEmpty(task.getTitle())) {
                    intent.putExtra(ActivityWeb.TAG_TITLE, task.getTitle());
                } else {
                    intent.putExtra(ActivityWeb.TAG_TITLE, "");
                }
                // pageSize is passed as the request code, so the activity's result handling must
                // match that value.
                owner.getActivity().startActivityForResult(intent, ResultCodes.pageSize);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(owner.getActivity(), task.getTaskType());
            }
        } else {
            if (owner.adapter.getItem(position) instanceof TodoTask) {
                Task task = owner.adapter.getItem(position);
                TodoTask todoTask = (TodoTask) task;
                if (todoTask.isUrgent()) {
                    owner.adapter.toggleTask(todoTask);
                }
            }
        }

    }
}

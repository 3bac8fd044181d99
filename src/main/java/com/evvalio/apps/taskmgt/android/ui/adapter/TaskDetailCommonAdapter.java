/*
 * Turns one TaskTimeItem's TaskModel into a flat list of DetailItem rows: section headers, plain
 * text fields, checklist entries, attachments, one tag row, comments and a trailing spacer. Each
 * row's type picks both the layout inflated in onCreateViewHolder and the TaskDetailViewHolder
 * bind method used in onBindViewHolder. setList builds the whole list in a fixed section order.
 * The insert, edit, delete and update methods change the task's own lists and the rows, save the
 * task through MgtCacheUtil.updateTaskCache, and redraw everything. As a download and upload
 * observer, it writes fresh transfer state into the matching file or comment model without adding
 * or removing rows.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.CheckDetailModel;
import com.evvalio.apps.taskmgt.android.model.CommentModel;
import com.evvalio.apps.taskmgt.android.model.DetailItem;
import com.evvalio.apps.taskmgt.android.model.DetailType;
import com.evvalio.apps.taskmgt.android.model.FileModel;
import com.evvalio.apps.taskmgt.android.model.InsiderPerson;
import com.evvalio.apps.taskmgt.android.model.LabelModel;
import com.evvalio.apps.taskmgt.android.model.PrincipalPerson;
import com.evvalio.apps.taskmgt.android.model.TaskModel;
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadManager;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadObserver;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadTask;
import com.evvalio.apps.taskmgt.android.transfer.upload.UploadManager;
import com.evvalio.apps.taskmgt.android.transfer.upload.UploadObserver;
import com.evvalio.apps.taskmgt.android.transfer.upload.UploadTask;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.TaskDetailViewHolder;
import com.evvalio.apps.taskmgt.android.ui.adapter.listener.TimesSetListener;
import com.evvalio.apps.taskmgt.android.util.MgtCacheUtil;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.evvalio.apps.taskmgt.android.util.UIUtils;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.HolderType;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.DetailItemType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The two observer callbacks at the end only patch transfer tasks into rows that setList has
 * already built. Rows are never created or dropped in response to a transfer event.
 */
public class TaskDetailCommonAdapter extends RecyclerView.Adapter<TaskDetailViewHolder> implements DownloadObserver, UploadObserver {
    /**
     * Row order follows the section order set in setList. Every row carries the same TaskTimeItem
     * through setItem, so the edit and delete methods can reach the task from any row position.
     */
    public List<DetailItem> mItems;
    public LayoutInflater mLayoutInflater;

    public Context mContext;
    /**
     * Read only inside setList, where it decides whether fields with empty values still get a row.
     * Changing it has no visible effect until setList runs again.
     */
    public boolean isEdit = false;
    /**
     * Not read anywhere in this class; setProjectMember stores it and redraws all rows.
     */
    public boolean isProjectMember = false;
    /**
     * Only stored and returned here; this class never calls it.
     */
    public TimesSetListener timesSetListener;

    /**
     * Does not call notifyDataSetChanged, so the new mode only shows after the next setList.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public TaskDetailCommonAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mItems = new ArrayList<>();
    }

    /**
     * Maps a priority code to a square drawable: "1" red, "2" yellow, "3" green, and "4" or any
     * other value gray. For example, "3" gives drawable_green_square. The -1 starting value is
     * always overwritten. The argument is dereferenced with equals, so it must not be null.
     */
    private int getDotColor(String str) {
        int backgroundId = -1;
        if (str.equals("1")) {
            backgroundId = R.drawable.drawable_red_square;
        } else if (str.equals("2")) {
            backgroundId = R.drawable.drawable_yellow_square;
        } else if (str.equals("3")) {
            backgroundId = R.drawable.drawable_green_square;
        } else if (str.equals("4")) {
            backgroundId = R.drawable.drawable_gray_square;
        } else {
            backgroundId = R.drawable.drawable_gray_square;
        }

        return backgroundId;
    }

    @Override
    public TaskDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case HolderType.TYPE_TYPE://分类标题
                view = UIUtils.inflate(R.layout.item_type_taskdetail, parent);
                return new TaskDetailViewHolder(view, HolderType.TYPE_TYPE);

            case HolderType.TYPE_COMMON://普通文本
                view = UIUtils.inflate(R.layout.item_commontext_taskdetail, parent);
                return new TaskDetailViewHolder(view, HolderType.TYPE_COMMON);

            case HolderType.TYPE_CHECK://清单
                view = UIUtils.inflate(R.layout.item_check_taskdetail, parent);
                return new TaskDetailViewHolder(view, HolderType.TYPE_CHECK);

            case HolderType.TYPE_ATTACH://附件
                view = UIUtils.inflate(R.layout.item_attach_taskdetail, parent);
                return new TaskDetailViewHolder(view, HolderType.TYPE_ATTACH);

            case HolderType.TYPE_COMMENT://评论
                view = UIUtils.inflate(R.layout.item_comment_taskdetail, parent);
                return new TaskDetailViewHolder(view, HolderType.TYPE_COMMENT);

            case HolderType.TYPE_MARGIN://间隔
                view = UIUtils.inflate(R.layout.task_item_margin_detail, parent);
                return new TaskDetailViewHolder(view, HolderType.TYPE_MARGIN);

            case HolderType.TYPE_TAG://标签
                view = UIUtils.inflate(R.layout.task_item_tag_taskdetail, parent);
                return new TaskDetailViewHolder(view, HolderType.TYPE_TAG);

            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(TaskDetailViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        DetailItem item = mItems.get(position);
        switch (viewType) {
            case HolderType.TYPE_TYPE:
                holder.bindTypeView(item, HolderType.TYPE_TYPE);
                break;

            case HolderType.TYPE_COMMON:
                // If the context is not a BaseActivity, a common-text row is not bound at all, and
                // its view keeps whatever content it was last bound with.
                if (mContext instanceof BaseActivity) {
                    holder.bindModelCommonView(item, HolderType.TYPE_COMMON, (BaseActivity) mContext, this);
                }
                break;

            case HolderType.TYPE_CHECK:
                holder.bindModelCheckView(item, HolderType.TYPE_CHECK, mContext, this, position);
                break;

            case HolderType.TYPE_ATTACH:
                holder.bindModelAttachView(item, HolderType.TYPE_ATTACH, this, position, mContext);
                break;

            case HolderType.TYPE_COMMENT:
                holder.bindModelCommentView(mContext, item, HolderType.TYPE_COMMENT, this, position);
                break;

            case HolderType.TYPE_TAG:
                holder.bindModelTagView(mContext, item, HolderType.TYPE_TAG, this, position);
                break;

            // A spacer row has no data to bind.
            case HolderType.TYPE_MARGIN:
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the HolderType value stored on the row when it was built.
        return mItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }



    /**
     * Rebuilds every row from the task in this order: checklist header and entries, start time,
     * deadline, priority, creator, executors, insiders, project, attachments header with file rows
     * and then upload rows, the tag row, comments, and the spacer. Set isEdit first, because it
     * decides whether fields with empty values appear.
     */
    public void setList(TaskTimeItem item) {

        mItems.clear();
        // The list was just cleared, so this check always passes and the block always runs.
        if (mItems.size() == 0) {
            // The checklist section exists only when the task has at least one entry. Its header
            // comes first, followed by one row per entry.
            if (item.getTaskModel().getDetails() != null && item.getTaskModel().getDetails().size() > 0) {//有清单
                DetailItem checkDetailItem = getDetailItemType(item, R.string.detail_check, R.drawable.ic_check);
                mItems.add(checkDetailItem);

                List<DetailItem> checkChildDatas = getDetailItemCheck(item);
                if (checkChildDatas.size() > 0) {
                    mItems.addAll(checkChildDatas);
                }
            }

            String startTimeStr = "";
            // The start-time row appears only when PlatformInfo reports start times. An empty
            // value is shown only in edit mode.
            if (PlatformInfo.getInstance().isHasStart()) {
                startTimeStr = item.getTaskModel().getTaskStartDateTime();
                DetailItem startDetailItem = getDetailItemCommon(DetailItemType.TYPE_STARTTIME, startTimeStr, item);
                if (TextUtils.isEmpty(startTimeStr)) {
                    if (isEdit) {
                        mItems.add(startDetailItem);
                    }
                } else {
                    mItems.add(startDetailItem);
                }
            }


            //截止
            String deadlineStr = "";
            // The text comes from getDeadlineDateTime when start times are on, and from
            // getDeadline otherwise. Emptiness is always judged by getDeadline. For example, if
            // getDeadline is empty and getDeadlineDateTime is not, the text is forced to "" and
            // the row appears only in edit mode.
            if (PlatformInfo.getInstance().isHasStart()) {
                deadlineStr = item.getTaskModel().getDeadlineDateTime();
            } else {
                deadlineStr = item.getTaskModel().getDeadline();
            }
            if (TextUtils.isEmpty(item.getTaskModel().getDeadline())) {
                deadlineStr = "";
            }
            DetailItem deadlineDetailItem = getDetailItemCommon(DetailItemType.TYPE_ENDTIME, deadlineStr, item);
            if (TextUtils.isEmpty(item.getTaskModel().getDeadline())) {//为空
                if (isEdit) {
                    mItems.add(deadlineDetailItem);
                }
            } else {
                mItems.add(deadlineDetailItem);
            }

            //优先级
            DetailItem priorityDetailItem = getDetailItemCommon(DetailItemType.TYPE_STATUS, item.getTaskModel().getPriorityName(), item);
            // The priority row is always added. Its icon comes from getDotColor, applied in
            // getDetailItemCommon.
            mItems.add(priorityDetailItem);

            //创建人
            DetailItem creatorDetailItem = getDetailItemCommon(DetailItemType.TYPE_CREATOR, item.getTaskModel().getCreaterlName(), item);
            // The creator row is always added, even if the name is empty.
            mItems.add(creatorDetailItem);


            //主要执行人
            List<PrincipalPerson> persons = item.getTaskModel().getPrincipalData();
            // Executor names are joined with a full-width semicolon and no trailing separator. For
            // example, A, B and C become "A；B；C". With no executors, the row appears only in edit
            // mode, with empty text.
            StringBuffer actionNames = new StringBuffer("");
            if (persons != null && persons.size() > 0) {
                int lastPrincipal = persons.size() - 1;
                for (int i = 0; i < persons.size(); i++) {
                    actionNames.append(persons.get(i).getUserName());
                    if (i != lastPrincipal) {
                        actionNames.append("；");
                    }
                }
                DetailItem principalDetailItem = getDetailItemCommon(DetailItemType.TYPE_EXECUTOR, actionNames.toString(), item);
                mItems.add(principalDetailItem);
            } else if (isEdit) {
                DetailItem principalDetailItem = getDetailItemCommon(DetailItemType.TYPE_EXECUTOR, actionNames.toString(), item);
                mItems.add(principalDetailItem);
            }

            //参与人
            List<InsiderPerson> insidePerson = item.getTaskModel().getInsiderData();
            // Insider names are joined the same way. With no insiders, the row appears only in
            // edit mode, with empty text.
            StringBuffer attendNames = new StringBuffer("");
            if (insidePerson != null && insidePerson.size() > 0) {
                int lastInsider = insidePerson.size() - 1;
                for (int i = 0; i < insidePerson.size(); i++) {
                    attendNames.append(insidePerson.get(i).getUserName());
                    if (i != lastInsider) {
                        attendNames.append("；");
                    }
                }
                DetailItem insiderDetailItem = getDetailItemCommon(DetailItemType.TYPE_INSIDER, attendNames.toString(), item);
                mItems.add(insiderDetailItem);
            } else if (isEdit) {
                DetailItem insiderDetailItem = getDetailItemCommon(DetailItemType.TYPE_INSIDER, attendNames.toString(), item);
                mItems.add(insiderDetailItem);
            }

            //所属项目
            DetailItem projectDetailItem = getDetailItemCommon(DetailItemType.TYPE_PROJECT, item.getTaskModel().getProjectName(), item);
            // The project row is always added, even if the project name is empty.
            mItems.add(projectDetailItem);


            // The attachment section appears when the task has files, or when
            // UploadManager.taskUploads holds a non-empty list for this task id. In the second
            // case the header can appear with only upload rows under it.
            String taskId = item.getTaskModel().getId();
            if ((item.getTaskModel().getFiles() != null && item.getTaskModel().getFiles().size() > 0) ||
                    (UploadManager.getInstance().taskUploads.containsKey(taskId) && UploadManager.getInstance().taskUploads.get(taskId) != null && UploadManager.getInstance().taskUploads.get(taskId).size() > 0)) {
                DetailItem attachType = getDetailItemType(item, R.string.detail_attachs, R.drawable.ic_attachs);
                mItems.add(attachType);

                List<DetailItem> attachChildDatas = getDetailItemAttach(item);
                if (attachChildDatas.size() > 0) {
                    mItems.addAll(attachChildDatas);
                }

                // Uploads still in progress are listed after the task's own files, as extra
                // attachment rows.
                if (UploadManager.getInstance().taskUploads.containsKey(taskId) && UploadManager.getInstance().taskUploads.get(taskId) != null && UploadManager.getInstance().taskUploads.get(taskId).size() > 0) {
                    List<DetailItem> attachUpLoads = getDetailItemAttach(item, UploadManager.getInstance().taskUploads.get(taskId));
                    if (attachUpLoads.size() > 0) {
                        mItems.addAll(attachUpLoads);
                    }
                }
            }


            // A single tag row holds the whole label list; it is not one row per label.
            if ((item.getTaskModel().getLabels() != null && item.getTaskModel().getLabels().size() > 0)) {
                DetailItem tagDetailItem = getDetailItemTag(item);
                mItems.add(tagDetailItem);
            }

            // Comments have no header row; their rows go straight after the tag row, or after
            // whatever section came last.
            List<DetailItem> commentChildDatas = getDetailItemComment(item);
            if (commentChildDatas.size() > 0) {
                mItems.addAll(commentChildDatas);
            }

            // The spacer is always the last row. The fallback in updateLabelModels inserts at size
            // - 1, which relies on this.
            DetailItem marginDetailItem = new DetailItem();
            marginDetailItem.setType(HolderType.TYPE_MARGIN);
            marginDetailItem.setTaskModel(item.getTaskModel());
            marginDetailItem.setItem(item);
            mItems.add(marginDetailItem);

        }
        // The list was replaced as a whole, so a full refresh is used rather than item-level
        // notifications.
        notifyDataSetChanged();


    }

    /**
     * Builds the single tag row. Its labels are whatever the task's getLabels returns at build
     * time.
     */
    private DetailItem getDetailItemTag(TaskTimeItem item) {
        DetailItem tagDetailItem = new DetailItem();
        tagDetailItem.setType(HolderType.TYPE_TAG);
        tagDetailItem.setLabels(item.getTaskModel().getLabels());
        tagDetailItem.setTaskModel(item.getTaskModel());
        tagDetailItem.setItem(item);
        return tagDetailItem;
    }


    /**
     * Makes one TYPE_CHECK row per checklist entry, in list order. Returns an empty list when the
     * task has no entries.
     */
    private List<DetailItem> getDetailItemCheck(TaskTimeItem item) {
        List<DetailItem> list = new ArrayList<>();
        List<CheckDetailModel> models = item.getTaskModel().getDetails();
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                DetailItem checktem = new DetailItem();
                checktem.setType(HolderType.TYPE_CHECK);
                checktem.setCheckDetailModel(models.get(i));
                checktem.setTaskModel(item.getTaskModel());
                checktem.setItem(item);
                list.add(checktem);
            }
        }
        return list;
    }

    /**
     * For each file, looks up a DownloadTask with the same id in DownloadManager. When one is
     * found, it is set on the task's own FileModel, not just on the row, so the row reflects a
     * download that DownloadManager already knows about.
     */
    private List<DetailItem> getDetailItemAttach(TaskTimeItem item) {
        List<DetailItem> list = new ArrayList<>();
        List<FileModel> models = item.getTaskModel().getFiles();
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                DownloadTask downloadTask = DownloadManager.getInstance().findDownloadTaskById(models.get(i).getId());
                DetailItem attachtem = new DetailItem();
                attachtem.setType(HolderType.TYPE_ATTACH);
                if (downloadTask != null) {
                    models.get(i).setDownloadTask(downloadTask);
                }
                attachtem.setFileModel(models.get(i));
                attachtem.setTaskModel(item.getTaskModel());
                attachtem.setItem(item);
                list.add(attachtem);
            }
        }
        return list;
    }

    /**
     * Builds a new FileModel for each UploadTask, carrying its id, name and the task itself. These
     * models go only into rows and are never added to the task's file list.
     * onUploadTaskStatusChanged later finds them through their upload task id.
     */
    private List<DetailItem> getDetailItemAttach(TaskTimeItem item, List<UploadTask> tasks) {
        List<DetailItem> list = new ArrayList<>();
        if (tasks != null && tasks.size() > 0) {
            for (int i = 0; i < tasks.size(); i++) {

                FileModel fileModel = new FileModel();
                fileModel.setId(tasks.get(i).getId());
                fileModel.setFileName(tasks.get(i).getName());
                fileModel.setUploadTask(tasks.get(i));

                DetailItem attachtem = new DetailItem();
                attachtem.setType(HolderType.TYPE_ATTACH);
                attachtem.setFileModel(fileModel);
                attachtem.setTaskModel(item.getTaskModel());
                attachtem.setItem(item);
                list.add(attachtem);
            }
        }
        return list;
    }

    /**
     * Like the file rows, each comment gets any DownloadTask whose id matches the comment id, and
     * that task is set on the task's own CommentModel.
     */
    private List<DetailItem> getDetailItemComment(TaskTimeItem item) {
        List<DetailItem> list = new ArrayList<>();
        List<CommentModel> models = item.getTaskModel().getComments();
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                DownloadTask downloadTask = DownloadManager.getInstance().findDownloadTaskById(models.get(i).getId());
                DetailItem commentItem = new DetailItem();
                commentItem.setType(HolderType.TYPE_COMMENT);
                commentItem.setCommentModel(models.get(i));
                commentItem.setTaskModel(item.getTaskModel());
                if (downloadTask != null) {
                    models.get(i).setDownloadTask(downloadTask);
                }
                commentItem.setItem(item);
                list.add(commentItem);
            }
        }
        return list;
    }

    /**
     * Builds comment rows from a list passed in, without any download-task lookup.
     */
    private List<DetailItem> getDetailItemComment(TaskTimeItem item, List<CommentModel> models) {
        List<DetailItem> list = new ArrayList<>();
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                DetailItem commentItem = new DetailItem();
                commentItem.setType(HolderType.TYPE_COMMENT);
                commentItem.setCommentModel(models.get(i));
                commentItem.setTaskModel(item.getTaskModel());
                commentItem.setItem(item);
                list.add(commentItem);
            }
        }
        return list;
    }

    /**
     * 2010 开始时间
     * 2000 截止时间
     * 2001 优先级
     * 2002 创建人
     * 2003 执行人
     * 2004 参与人
     * 2005 所属项目
     */
    private DetailItem getDetailItemCommon(int type, String str, TaskTimeItem item) {
        // Every row built here has holder type TYPE_COMMON. The DetailItemType value goes into
        // commonType, which updateCommonModel later searches by. Only the priority row gets an
        // icon.
        DetailItem commonDetailItem = new DetailItem();
        commonDetailItem.setType(HolderType.TYPE_COMMON);
        commonDetailItem.setCommonType(type);
        if (type == DetailItemType.TYPE_STATUS) {
            int color = getDotColor(item.getTaskModel().getPriority());
            commonDetailItem.setIconId(color);
        }
        commonDetailItem.setCommon(str);
        commonDetailItem.setTaskModel(item.getTaskModel());
        commonDetailItem.setItem(item);
        return commonDetailItem;
    }

    /**
     * The header title is resolved from a string resource at build time. deleteCheckModel and
     * deleteFileModel later find headers by comparing this text against the same resource.
     */
    private DetailItem getDetailItemType(TaskTimeItem item, int titleId, int iconId) {
        DetailItem detailItem = new DetailItem();
        detailItem.setType(HolderType.TYPE_TYPE);
        DetailType type = new DetailType();
        type.setIconResId(iconId);
        type.setTypeTitle(mContext.getResources().getString(titleId));
        detailItem.setDetailType(type);
        detailItem.setTaskModel(item.getTaskModel());
        detailItem.setItem(item);
        return detailItem;
    }

    /**
     * Appends a new checklist entry to the rows. If the task has no entries yet, a header goes in
     * at 0 and the entry at 1. Otherwise the entry goes right after the last TYPE_CHECK row; for
     * example, if that row is at index 2, the new one lands at 3. If there are entries but no
     * TYPE_CHECK row, nothing is inserted, but the list is still redrawn.
     */
    public void insertCheckModel(String model, TaskTimeItem item) {
        int typeTagIndex = -1;
        if (item.getTaskModel().getDetails() == null || (item.getTaskModel().getDetails() != null && item.getTaskModel().getDetails().size() == 0)) {
            typeTagIndex = 0;
        } else {
            for (int i = 0; i < mItems.size(); i++) {
                int type = mItems.get(i).getType();
                if (type == HolderType.TYPE_CHECK) {
                    typeTagIndex = i;
                }
            }
        }

        if (typeTagIndex == 0) {
            DetailItem checkDetailItem = getDetailItemType(item, R.string.detail_check, R.drawable.ic_check);
            mItems.add(0, checkDetailItem);
        }

        DetailItem itemModel = new DetailItem();
        itemModel.setType(HolderType.TYPE_CHECK);
        // The new model gets only its checked state, content and flag. It goes into the rows only;
        // this method does not add it to the task's details list.
        CheckDetailModel detailModel = new CheckDetailModel();
        detailModel.setIsChecked(false);
        detailModel.setTaskContent(model);
        detailModel.setIsMostAction(true);
        itemModel.setCheckDetailModel(detailModel);
        itemModel.setTaskModel(item.getTaskModel());
        itemModel.setItem(item);
        if (typeTagIndex != -1) {
            mItems.add(typeTagIndex + 1, itemModel);
        }
        notifyDataSetChanged();
    }

    /**
     * The position is used only to reach the TaskTimeItem. Every task entry with a matching id
     * gets the new text and the task is saved to the cache. Then every row whose check model has
     * that id is updated as well, and rows without a check model are skipped.
     */
    public void editCheckModel(int position, String id, String model) {
        TaskTimeItem item = mItems.get(position).getItem();
        if (item != null) {

            for (CheckDetailModel checkDetailModel : item.getTaskModel().getDetails()) {
                if (checkDetailModel != null && checkDetailModel.getId().equals(id)) {
                    checkDetailModel.setTaskContent(model);
                }
            }
            MgtCacheUtil.updateTaskCache(mContext, item);
        }
        for (DetailItem itemModel : mItems) {
            if (itemModel.getCheckDetailModel() != null && itemModel.getCheckDetailModel().getId().equals(id)) {
                itemModel.getCheckDetailModel().setTaskContent(model);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps the first task entry with a matching id for the given object, saves the task, and
     * points every row with that id at the same object. If no entry matches, the task list is left
     * as it was but is still saved.
     */
    public void editCheckModel(int position, String id, CheckDetailModel check) {
        TaskTimeItem item = mItems.get(position).getItem();
        if (item != null) {
            int index = -1;
            for (int i = 0; i < item.getTaskModel().getDetails().size(); i++) {
                CheckDetailModel checkDetailModel = item.getTaskModel().getDetails().get(i);

                if (checkDetailModel != null && checkDetailModel.getId().equals(id)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                item.getTaskModel().getDetails().set(index, check);
            }
            MgtCacheUtil.updateTaskCache(mContext, item);
        }
        for (DetailItem itemModel : mItems) {
            if (itemModel.getCheckDetailModel() != null && itemModel.getCheckDetailModel().getId().equals(id)) {
                itemModel.setCheckDetailModel(check);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the entry with this id from both the task and the rows. Once the task's list is
     * empty, the checklist header is also dropped; it is found by its title text, since a header
     * row has no check model.
     */
    public void deleteCheckModel(int position, String id) {

        TaskTimeItem item = mItems.get(position).getItem();
        if (item != null) {

            Iterator iterator = item.getTaskModel().getDetails().iterator();
            while (iterator.hasNext()) {
                CheckDetailModel detailModel = (CheckDetailModel) iterator.next();
                if (detailModel != null && detailModel.getId().equals(id)) {
                    iterator.remove();
                }
            }
            MgtCacheUtil.updateTaskCache(mContext, item);
        }

        boolean allDelete = false;
        if (item.getTaskModel().getDetails() == null || (item.getTaskModel().getDetails() != null && item.getTaskModel().getDetails().size() == 0)) {
            allDelete = true;
        }

        Iterator<DetailItem> it = mItems.iterator();
        while (it.hasNext()) {
            DetailItem itemModel = it.next();
            if (itemModel.getCheckDetailModel() != null && itemModel.getCheckDetailModel().getId().equals(id)) {
                it.remove();
            } else {
                if (allDelete) {
                    if (itemModel.getDetailType() != null && itemModel.getDetailType().getTypeTitle().equals(mContext.getResources().getString(R.string.detail_check))) {
                        it.remove();
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Upload rows carry their upload id as their FileModel id, so a matching id removes such a row
     * from the list too. The attachment header is dropped as soon as the task's own file list is
     * empty, even if upload rows remain.
     */
    public void deleteFileModel(int position, String id) {

        TaskTimeItem item = mItems.get(position).getItem();
        if (item != null) {

            Iterator iterator = item.getTaskModel().getFiles().iterator();
            while (iterator.hasNext()) {
                FileModel model = (FileModel) iterator.next();
                if (model != null && model.getId().equals(id)) {
                    iterator.remove();
                }
            }


            MgtCacheUtil.updateTaskCache(mContext, item);
        }

        boolean allDelete = false;
        if (item.getTaskModel().getFiles() == null || (item.getTaskModel().getFiles() != null && item.getTaskModel().getFiles().size() == 0)) {
            allDelete = true;
        }

        Iterator<DetailItem> it = mItems.iterator();
        while (it.hasNext()) {
            DetailItem itemModel = it.next();
            if (itemModel.getFileModel() != null && itemModel.getFileModel().getId().equals(id)) {
                it.remove();
            } else {
                if (allDelete) {
                    if (itemModel.getDetailType() != null && itemModel.getDetailType().getTypeTitle().equals(mContext.getResources().getString(R.string.detail_attachs))) {
                        it.remove();
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Comments have no header, so only the matching rows are removed; no emptiness check is
     * needed.
     */
    public void deleteCommentModel(int position, String id) {

        TaskTimeItem item = mItems.get(position).getItem();
        if (item != null) {

            Iterator iterator = item.getTaskModel().getComments().iterator();
            while (iterator.hasNext()) {
                CommentModel commentModel = (CommentModel) iterator.next();
                if (commentModel != null && commentModel.getId().equals(id)) {
                    iterator.remove();
                }
            }
            // 更新本地缓存
            MgtCacheUtil.updateTaskCache(mContext, item);
        }

        Iterator<DetailItem> it = mItems.iterator();
        while (it.hasNext()) {
            DetailItem itemModel = it.next();
            if (itemModel.getCommentModel() != null && itemModel.getCommentModel().getId().equals(id)) {
                it.remove();
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Labels are matched by name, and all entries with that name are removed. The single tag row
     * is then either removed, when no labels are left, or given the current list.
     */
    public void deleteLabelModel(int position, String labelName) {

        TaskTimeItem item = mItems.get(position).getItem();
        if (item != null) {

            Iterator iterator = item.getTaskModel().getLabels().iterator();
            while (iterator.hasNext()) {
                LabelModel model = (LabelModel) iterator.next();
                if (model != null && model.getLabelName().equals(labelName)) {
                    iterator.remove();
                }
            }

            MgtCacheUtil.updateTaskCache(mContext, item);
        }

        boolean allDelete = false;
        if (item.getTaskModel().getLabels() == null || (item.getTaskModel().getLabels() != null && item.getTaskModel().getLabels().size() == 0)) {
            allDelete = true;
        }

        Iterator<DetailItem> it = mItems.iterator();
        while (it.hasNext()) {
            DetailItem itemModel = it.next();
            if (itemModel.getType() == HolderType.TYPE_TAG) {
                if (allDelete) {
                    it.remove();
                } else {
                    itemModel.setLabels(item.getTaskModel().getLabels());
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * @param type 2000 截止时间
     *             2001 优先级
     *             2010 开始时间
     */
    public void updateCommonModel(TaskTimeItem item, int type) {
        // Finds the first row whose commonType matches, and only for the deadline, priority and
        // start-time types. It changes that row's text in place and never inserts a missing row,
        // so a field that was left out by setList stays hidden. The cache save and redraw run for
        // every type.
        TaskModel model = item.getTaskModel();
        if (type == DetailItemType.TYPE_ENDTIME) {//截止时间
            int index = -1;
            for (int i = 0; i < mItems.size(); i++) {
                int commonType = mItems.get(i).getCommonType();
                if (commonType == DetailItemType.TYPE_ENDTIME) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                String time = "";
                // The same source choice as setList, but without its rule that blanks the text
                // when getDeadline is empty.
                if (PlatformInfo.getInstance().isHasStart()) {
                    time = model.getDeadlineDateTime();
                } else {
                    time = model.getDeadline();
                }

                mItems.get(index).setCommon(time);
            }
        } else if (type == DetailItemType.TYPE_STATUS) {//优先级
            int index = -1;
            for (int i = 0; i < mItems.size(); i++) {
                int commonType = mItems.get(i).getCommonType();
                if (commonType == DetailItemType.TYPE_STATUS) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                mItems.get(index).setCommon(model.getPriorityName());
                // The icon is recomputed as well, so the dot colour follows the new priority code.
                mItems.get(index).setIconId(getDotColor(model.getPriority()));
            }
        } else if (type == DetailItemType.TYPE_STARTTIME) {//开始时间
            int index = -1;
            for (int i = 0; i < mItems.size(); i++) {
                int commonType = mItems.get(i).getCommonType();
                if (commonType == DetailItemType.TYPE_STARTTIME) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                mItems.get(index).setCommon(model.getTaskStartDateTime());
            }
        }

        MgtCacheUtil.updateTaskCache(mContext, item);
        notifyDataSetChanged();
    }

    /**
     * 更新全部标签
     */
    public void updateLabelModels(TaskTimeItem item) {
        // The cached copy of the task is preferred when one exists for this id. The item passed in
        // is used only as a fallback.
        TaskTimeItem itemCache = MgtCacheUtil.findTaskByIdCache(mContext, item.getTaskModel().getId());
        if (itemCache != null) {
            item = itemCache;
        }

        boolean allDelete = false;
        if (item.getTaskModel().getLabels() == null || (item.getTaskModel().getLabels() != null && item.getTaskModel().getLabels().size() == 0)) {
            allDelete = true;
        }

        // If any tag row already exists, it is updated or removed in place, and no new tag row is
        // inserted.
        boolean haveInitLabel = false;
        Iterator<DetailItem> it = mItems.iterator();
        while (it.hasNext()) {
            DetailItem itemModel = it.next();
            if (itemModel.getType() == HolderType.TYPE_TAG) {
                if (allDelete) {
                    it.remove();
                } else {
                    itemModel.setLabels(item.getTaskModel().getLabels());
                }
                haveInitLabel = true;
            }
        }

        // With no tag row yet, the insert point follows the section order. After the last
        // attachment row it is that index + 1; the first comment row overrides it with its own
        // index, so the tag row goes just before the comments. With neither, it is size - 1, just
        // before the trailing spacer; for example, 8 rows give index 7.
        if (!haveInitLabel) {
            int addIndex = -1;
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).getType() == HolderType.TYPE_ATTACH) {
                    addIndex = i + 1;
                } else if (mItems.get(i).getType() == HolderType.TYPE_COMMENT) {
                    addIndex = i;
                    break;
                }
            }
            if (addIndex == -1) {
                addIndex = mItems.size() - 1;
            }

            // A new tag row is inserted only when the task now has labels. Otherwise the computed
            // index goes unused.
            if ((item.getTaskModel().getLabels() != null && item.getTaskModel().getLabels().size() > 0)) {
                DetailItem marginDetailItem = getDetailItemTag(item);
                mItems.add(addIndex, marginDetailItem);
            }
        }

        notifyDataSetChanged();
    }


    /**
     * 更新附件下载状态
     */
    @Override
    public void onDownloadTaskStatusChanged(DownloadTask downloadTask) {
        // Scans rows in order and stops at the first file or comment row whose id equals the
        // download task id, skipping rows without a TaskModel. The list is redrawn even when
        // nothing matched.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).getTaskModel() != null && getItem(i).getFileModel() != null && getItem(i).getFileModel().getId().equals(downloadTask.getId())) {
                getItem(i).getFileModel().setDownloadTask(downloadTask);
                break;
            } else if (getItem(i).getTaskModel() != null && getItem(i).getCommentModel() != null && getItem(i).getCommentModel().getId().equals(downloadTask.getId())) {
                getItem(i).getCommentModel().setDownloadTask(downloadTask);
                break;
            }
        }
        notifyDataSetChanged();
    }


    /**
     * 更新传输状态
     */
    @Override
    public void onUploadTaskStatusChanged(UploadTask uploadTask) {
        // Matches only rows whose FileModel already carries an upload task with the same id, such
        // as the rows built from UploadManager.taskUploads. The first match gets the new task, and
        // the list is always redrawn.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).getTaskModel() != null && getItem(i).getFileModel() != null && getItem(i).getFileModel().getUploadTask() != null && getItem(i).getFileModel().getUploadTask().getId().equals(uploadTask.getId())) {
                getItem(i).getFileModel().setUploadTask(uploadTask);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public TimesSetListener getTimesSetListener() {
        return timesSetListener;
    }

    public void setTimesSetListener(TimesSetListener timesSetListener) {
        this.timesSetListener = timesSetListener;
    }

    /**
     * Positions follow the same bounds as mItems; an index outside the list throws.
     */
    public DetailItem getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Redraws every row so that views bound earlier are bound again after the flag changes.
     */
    public void setProjectMember(boolean isProjectMember){
        this.isProjectMember=isProjectMember;
        notifyDataSetChanged();
    }
}

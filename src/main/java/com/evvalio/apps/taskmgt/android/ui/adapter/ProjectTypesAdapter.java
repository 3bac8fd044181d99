/*
 * Flattens a list of ProjectTypes groups into one RecyclerView list of ProjectItem rows. Each
 * group becomes a title row with a localized heading, followed by one row per project, and a
 * single end-margin row follows all groups. setList clears mItems and rebuilds it through
 * appendList and getProjectItemList. getItemViewType returns each row's stored type unless the
 * UltimateViewAdapter base reports one of its own, and onCreateViewHolderType and onBindViewHolder
 * pick a layout and a binder from that type. The insert, remove and clear helpers all work on the
 * same mItems list.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.ProjectItem;
import com.evvalio.apps.taskmgt.android.model.ProjectModel;
import com.evvalio.apps.taskmgt.android.model.ProjectTypes;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.ProjectTypesViewHolder;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.TaskTimesViewHolder;
import com.evvalio.apps.taskmgt.android.util.UIUtils;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.HolderType;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.ProjectConstant;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectTypesAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    public LayoutInflater mLayoutInflater;

    public Context mContext;
    /**
     * Flat row list in display order; each entry's getType decides which layout and binder it
     * gets.
     */
    public List<ProjectItem> mItems;

    public ProjectTypesAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mItems = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // 1, 2 and 3 are the base adapter's own view types
        if (viewType == 1
                || viewType == 2 || viewType == 3) {
            return viewType;
        }
        // Any other position indexes mItems directly, so a position reaching here must be a valid
        // mItems index.
        return mItems.get(position).getType();
    }

    @Override
    public int getAdapterItemCount() {
        // Reports only the rows held in mItems to the base adapter.
        return mItems.size();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position returns the same header id, 0.
        return 0;
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header holder is built; this returns null.
        return null;
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderType(ViewGroup parent, int viewType) {
        // Types 1, 2 and 3 are created by the base adapter. The project types inflate their own
        // layouts into a ProjectTypesViewHolder, which is also given the view type.
        switch (viewType) {
            case 1:
                return super.onCreateViewHolder(parent, viewType);
            case 2:
                return super.onCreateViewHolder(parent, viewType);
            case 3:
                return super.onCreateViewHolder(parent, viewType);
            // section title
            case ProjectConstant.TYPE_TITLE:
                View viewType3 = UIUtils.inflate(R.layout.task_item_type_project, parent);
                return new ProjectTypesViewHolder(viewType3, viewType);
            // project row
            case ProjectConstant.TYPE_PROJECT:
                View viewType4 = UIUtils.inflate(R.layout.task_item_tab_project, parent);
                return new ProjectTypesViewHolder(viewType4, viewType);
            // bottom margin
            case HolderType.TYPE_END_MARGIN:
                View viewType5 = UIUtils.inflate(R.layout.item_taskmgt_end_margin, parent);
                return new ProjectTypesViewHolder(viewType5, viewType);
        }
        // Any view type not listed above yields a null holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position rather than read from the holder, so a row
        // whose type matches no case is left unbound.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ProjectConstant.TYPE_TITLE:
                ProjectItem item = mItems.get(position);
                ((ProjectTypesViewHolder) holder).bindItemView(item.getTypeTitle());
                break;
            case ProjectConstant.TYPE_PROJECT:
                ProjectItem item1 = mItems.get(position);
                ((ProjectTypesViewHolder) holder).bindItemView(item1.getProject(), mContext);
                break;
            // Margin rows carry no data, so nothing is bound.
            case HolderType.TYPE_MARGIN:
                break;
            case HolderType.TYPE_END:
                ((TaskTimesViewHolder) holder).bindEndItemView(mContext);
                break;
        }
    }

    /**
     * Declares the constants 111 and 112; the switches in this class match ProjectConstant and
     * HolderType values instead.
     */
    public class Type {
        public static final int TYPE_HEADER = 111;
        public static final int TYPE_TASK = 112;
    }


    /**
     * Delegates to the base adapter's list helper, with mItems as the backing list.
     */
    public void insert(ProjectItem item, int position) {
        insert(mItems, item, position);
    }

    public void remove(int position) {
        remove(mItems, position);
    }

    public void clear() {
        clear(mItems);
    }

    public void setList(List<ProjectTypes> list) {
        // Clearing first is what lets appendList add anything, because appendList only fills an
        // empty list.
        mItems.clear();
        appendList(list);
    }

    public void appendList(List<ProjectTypes> list) {
        // Appends only when mItems is empty; a call on a non-empty list changes nothing and sends
        // no notification. Example: two groups holding 3 and 0 projects give title, 3 project
        // rows, title, end margin, 6 rows in all.
        if (mItems.size() == 0) {
            for (int i = 0; i < list.size(); i++) {
                ProjectTypes taskItems = list.get(i);
                List<ProjectItem> itemList = getProjectItemList(taskItems);
                mItems.addAll(itemList);
            }
            // The end-margin row is added once, after the last group.
            ProjectItem item = new ProjectItem();
            item.setType(HolderType.TYPE_END_MARGIN);
            mItems.add(item);
            notifyDataSetChanged();
        }
    }

    private List<ProjectItem> getProjectItemList(ProjectTypes projectTypes) {
        // A group type matching no case still gets a title row, with an empty title.
        String typeTitle = "";
        int type = projectTypes.getType();
        List<ProjectItem> itemList = new ArrayList<>();
        // The title row is added first so that the group's project rows follow it in order.
        ProjectItem project = new ProjectItem();
        project.setType(ProjectConstant.TYPE_TITLE);
        switch (type) {
            case ProjectConstant.TYPE_COMMON:
                typeTitle = mContext.getResources().getString(R.string.project_type_common);
                break;
            case ProjectConstant.TYPE_CLOSE:
                typeTitle = mContext.getResources().getString(R.string.project_type_close);
                break;
            case ProjectConstant.TYPE_PAUSE:
                typeTitle = mContext.getResources().getString(R.string.project_type_pause);
                break;
            case ProjectConstant.TYPE_OTHER:
                typeTitle = mContext.getResources().getString(R.string.project_type_other);
                break;

        }
        project.setTypeTitle(typeTitle);
        itemList.add(project);
        List<ProjectModel> projectModels = projectTypes.getProjects();
        for (int i = 0; i < projectModels.size(); i++) {
            ProjectItem item = new ProjectItem();
            item.setType(ProjectConstant.TYPE_PROJECT);
            item.setProject(projectModels.get(i));
            itemList.add(item);
        }
        return itemList;
    }
}

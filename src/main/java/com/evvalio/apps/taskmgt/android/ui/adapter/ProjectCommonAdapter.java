/*
 * Shows projects in a RecyclerView as a flat list of ProjectItem rows. Each row's type picks its
 * layout and bind path: spacer, end row, end spacer, group title or project. setList and
 * setClosedList swap in the whole item list that the PlatformInfo singleton provides, and
 * setSearcheProList swaps in a caller's list; each swap triggers a full refresh. The private
 * builders show the row shape: a group becomes one title row followed by one row per project, and
 * the tail is a margin row followed by an end row.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.Project;
import com.evvalio.apps.taskmgt.android.model.ProjectItem;
import com.evvalio.apps.taskmgt.android.model.ProjectTypes;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.ProjectTypesViewHolder;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.evvalio.apps.taskmgt.android.util.UIUtils;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.HolderType;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.ProjectConstant;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectCommonAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    public class Type {
        public static final int TYPE_HEADER = 111;
        public static final int TYPE_TASK = 112;
    }

    int type = 0;
    public LayoutInflater mLayoutInflater;
    public Context mContext;

    /**
     * Rows in display order. The set methods replace this by reference, so the adapter then works
     * on whichever list it was handed.
     */
    public ArrayList<ProjectItem> mItems;

    public ProjectCommonAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mItems = new ArrayList<ProjectItem>();
    }

    /**获取项目栏尾 部item
     */
    private List<ProjectItem> getProEndItemList() {
        // Fixed two-row tail: the TYPE_MARGIN spacer comes first, then the TYPE_END row that
        // onBindViewHolder binds with bindEndItemView.
        List<ProjectItem> mItems = new ArrayList<>();

        ProjectItem homeTaskEndItem = new ProjectItem();
		homeTaskEndItem.setType(HolderType.TYPE_MARGIN);
		mItems.add(homeTaskEndItem);

        ProjectItem proEndItem = new ProjectItem();
        proEndItem.setType(HolderType.TYPE_END);
        mItems.add(proEndItem);
        return mItems;
    }

    /**获取项目栏中所有item
     * @param pro
     */
    private List<ProjectItem> getProjectItemList(ProjectTypes pro) {
        int type = pro.getType();
        List<ProjectItem> mItems = new ArrayList<>();
        ProjectItem proHeaderItem = new ProjectItem();
        proHeaderItem.setType(ProjectConstant.TYPE_TITLE);
        String title = "";
        // The group's type selects the title string. A type outside the four cases leaves the
        // title empty, but the title row is still added.
        switch (type) {
            case ProjectConstant.TYPE_COMMON:
                title = mContext.getResources().getString(R.string.project_type_common);
                break;
            case ProjectConstant.TYPE_OTHER:
                title = mContext.getResources().getString(R.string.project_type_other);
                break;
            case ProjectConstant.TYPE_CLOSE:
                title = mContext.getResources().getString(R.string.project_type_close);
                break;
            case ProjectConstant.TYPE_PAUSE:
                title = mContext.getResources().getString(R.string.project_type_pause);
                break;
        }
        proHeaderItem.setTypeTitle(title);
        mItems.add(proHeaderItem);
        // Example: a TYPE_COMMON group with two projects yields three rows, the common-projects
        // title and then the two project rows in the group's order.
        List<Project> allPro = pro.getPros();
        for (int i = 0, length = allPro.size(); i < length; i++) {
            ProjectItem proItem = new ProjectItem();
            proItem.setType(ProjectConstant.TYPE_PROJECT);
            proItem.setPro(allPro.get(i));
            mItems.add(proItem);
        }
        return mItems;
    }

    /**
     * Builds project items without a type title item.
     * @param pro
     */
    private List<ProjectItem> getProjectOverItemList(ProjectTypes pro) {
        // Yields only the project rows, with no title row, so two projects give exactly two rows.
        List<ProjectItem> mItems = new ArrayList<>();
        List<Project> allPro = pro.getPros();
        for (int i = 0, length = allPro.size(); i < length; i++) {
            ProjectItem proItem = new ProjectItem();
            proItem.setType(ProjectConstant.TYPE_PROJECT);
            proItem.setPro(allPro.get(i));
            mItems.add(proItem);
        }
        return mItems;
    }

    public void clear() {
        clear(mItems);
    }

    @Override
    public int getAdapterItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // 1, 2 and 3 are the base adapter's own header/footer view types
        if (viewType == 1 || viewType == 2 || viewType == 3) {
            return viewType;
        }
        // Content positions index mItems directly and return the row's own type. Each ProjectItem
        // type must therefore be one of the types onCreateViewHolderType inflates.
        ProjectItem item = mItems.get(position);
        return item.getType();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public void insert(ProjectItem listItem, int position) {
        insert(mItems, listItem, position);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Margin rows need no data and end rows bind from the context alone. Title rows bind the
        // stored title text, and project rows bind the whole item. TYPE_END_MARGIN and the base
        // types fall to the default case and are not bound.
        switch (type) {
            case HolderType.TYPE_MARGIN:
                break;
            case HolderType.TYPE_END:
                ((ProjectTypesViewHolder) holder).bindEndItemView(mContext);
                break;
            case ProjectConstant.TYPE_TITLE:
                ProjectItem mHeaderItem = mItems.get(position);
                ((ProjectTypesViewHolder) holder).bindItemView(mHeaderItem.getTypeTitle());
                break;
            case ProjectConstant.TYPE_PROJECT:
                ProjectItem mItem = mItems.get(position);
                ((ProjectTypesViewHolder) holder).bindItemView(mItem, mContext);
                break;
            default:
                break;
        }
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderType(ViewGroup parent, int viewType) {
        // The HolderType and ProjectConstant values must differ from each other and from 1 to 3,
        // or this switch would not compile. Each of them inflates its own layout into a
        // ProjectTypesViewHolder.
        switch (viewType) {
            case 1:
                return super.onCreateViewHolder(parent, viewType);
            case 2:
                return super.onCreateViewHolder(parent, viewType);
            case 3:
                return super.onCreateViewHolder(parent, viewType);
            case HolderType.TYPE_MARGIN: {
                View view = UIUtils.inflate(R.layout.task_item_margin_hometask, parent);
                return new ProjectTypesViewHolder(view, viewType);
            }
            case HolderType.TYPE_END: {
                View view = UIUtils.inflate(R.layout.task_item_over_project, parent);
                return new ProjectTypesViewHolder(view, viewType);
            }
            case HolderType.TYPE_END_MARGIN: {
                View view = UIUtils.inflate(R.layout.item_taskmgt_end_margin, parent);
                return new ProjectTypesViewHolder(view, viewType);
            }
            case ProjectConstant.TYPE_TITLE: {
                View view = UIUtils.inflate(R.layout.task_item_type_project, parent);
                return new ProjectTypesViewHolder(view, viewType);
            }
            case ProjectConstant.TYPE_PROJECT: {
                View view = UIUtils.inflate(R.layout.task_item_tab_project, parent);
                return new ProjectTypesViewHolder(view, viewType);
            }
        }
        return null;
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    public void remove(int position) {
        remove(mItems, position);
    }

    /**
     * Shows the closed project items.
     */
    public void setClosedList() {
        // Adopts the closed-project rows from PlatformInfo and redraws everything.
        mItems = PlatformInfo.getInstance().getClosedProjectItems();
        notifyDataSetChanged();
    }

    /**
     * 获取项目栏表
     */
    public void setList() {
        // Adopts the current project rows from PlatformInfo. A full refresh is needed because the
        // list reference itself changed.
        mItems = PlatformInfo.getInstance().getProjectItems();
        notifyDataSetChanged();
    }
    public void setSearcheProList(ArrayList<ProjectItem> Item) {
        // Shows search results by adopting the caller's list itself, so changes the caller makes
        // to it show on the next refresh.
        mItems = Item;
        notifyDataSetChanged();
    }

}

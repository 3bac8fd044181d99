/*
 * Backs a RecyclerView list of AwsH5SingleFile items with a multi-select mode kept in
 * selectModels, apart from the base adapter's data list. Selection calls change only selectModels
 * and redraw. The cache-clearing methods delete each item's single file on disk and remove the
 * item from the data list by position. updateModel changes no list and only redraws.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.AwsH5FileViewHolder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CommonHolder;
import com.evvalio.byod.portal.modellib.model.AwsH5SingleFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class AwsH5FileAdapter extends BaseRecyclerAdapter<AwsH5SingleFile> {

    private Context context;

    public AwsH5FileAdapter(Context context) {
        this.context = context;
    }

    boolean isSelectMode = false;

    public boolean isSelectMode() {
        return isSelectMode;
    }

    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }

    /**
     * Null until set or first add, remove, toggle or clear.
     */
    ArrayList<AwsH5SingleFile> selectModels;

    public ArrayList<AwsH5SingleFile> getSelectModels() {
        return selectModels;
    }

    public void setSelectModels(ArrayList<AwsH5SingleFile> selectModels) {
        this.selectModels = selectModels;
    }

    public void addSelectModel(AwsH5SingleFile file)
    {
        if(selectModels==null)
        {
            selectModels=new ArrayList<>();
        }

        // Skipping a file already present keeps the selection free of duplicates.
        if(!selectModels.contains(file))
        {
            selectModels.add(file);
        }
        notifyDataSetChanged();
    }

    public void removeSelectModel(AwsH5SingleFile file)
    {
        if(selectModels==null)
        {
            selectModels=new ArrayList<>();
        }

        if(selectModels.contains(file))
        {
            selectModels.remove(file);
        }
        notifyDataSetChanged();
    }

    public void toggleSelectModel(AwsH5SingleFile file)
    {
        if(selectModels==null)
        {
            selectModels=new ArrayList<>();
        }

        // Calling this twice with the same file leaves the selection as it was.
        if (!selectModels.contains(file)) {
            selectModels.add(file);
        }
        else
        {
            selectModels.remove(file);
        }
        notifyDataSetChanged();
    }


    public void clearAwsFileCache(AwsH5SingleFile model) {

        // A null path makes the File constructor throw a NullPointerException before anything is
        // removed.
        File file=new File(model.getFilePath());
        // A missing or non-writable file is skipped without error, and the item is removed from
        // the list whether or not delete succeeds.
        if(file.exists() && file.canWrite())
        {
            file.delete();
        }

        if(getDataList().contains(model))
        {
            // indexOf finds the first element equal to model, so when there are duplicates only
            // that one is removed.
            int index=getDataList().indexOf(model);
            getDataList().remove(index);
        }

        notifyDataSetChanged();
    }

    /**
     * Each selected item has its file deleted and its entry removed from the data list; the
     * iterator's own remove empties the selection without a ConcurrentModificationException.
     */
    public void clearSelectCache()
    {
        // On an empty or never created selection it only redraws.
        if(selectModels==null)
        {
            selectModels=new ArrayList<>();
        }
        Iterator<AwsH5SingleFile> iterator=selectModels.iterator();
        while (iterator.hasNext())
        {
            AwsH5SingleFile model=iterator.next();
            File file=new File(model.getFilePath());
            if(file.exists() && file.canWrite())
            {
                file.delete();
            }

            if(getDataList().contains(model))
            {
                int index=getDataList().indexOf(model);
                getDataList().remove(index);
            }
            iterator.remove();
        }

        notifyDataSetChanged();
    }

    @Override
    public CommonHolder<AwsH5SingleFile> setViewHolder(ViewGroup parent) {
        return new AwsH5FileViewHolder(parent.getContext(), parent, this);
    }

    /**
     * No list is touched, so an updated model shows only if the list already holds that same
     * object.
     */
    public void updateModel(AwsH5SingleFile model) {

        notifyDataSetChanged();
    }
}

/*
 * Backs a RecyclerView list of AwsFile items with an optional multi-select mode. The selection
 * lives in selectModels, kept apart from the data list held by BaseRecyclerAdapter. Add, remove
 * and toggle change only the selection, while the cache-clearing methods delete files on disk and
 * drop the matching items from both lists. Every mutating method except the plain setters ends
 * with notifyDataSetChanged so bound rows redraw. Membership and lookups go through contains and
 * indexOf, so they follow AwsFile.equals.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.AwsFileViewHolder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CommonHolder;
import com.evvalio.byod.portal.modelkit.common.util.FileUtils;
import com.evvalio.byod.portal.modellib.model.AwsFile;

import java.util.ArrayList;
import java.util.Iterator;

public class AwsFileAdapter extends BaseRecyclerAdapter<AwsFile> {

    private Context context;

    public AwsFileAdapter(Context context) {
        this.context = context;
    }

    boolean isSelectMode = false;

    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * Setting the flag does not redraw, so the caller must refresh the list for rows to show the
     * new mode.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }

    /**
     * Null until first set or first add, remove, toggle or clear; those calls create it lazily.
     */
    ArrayList<AwsFile> selectModels;

    public ArrayList<AwsFile> getSelectModels() {
        return selectModels;
    }

    public void setSelectModels(ArrayList<AwsFile> selectModels) {
        this.selectModels = selectModels;
    }

    public void addSelectModel(AwsFile file)
    {
        if(selectModels==null)
        {
            selectModels=new ArrayList<>();
        }

        // The contains check keeps the selection free of duplicates, so adding the same file twice
        // leaves one entry.
        if(!selectModels.contains(file))
        {
            selectModels.add(file);
        }
        notifyDataSetChanged();
    }

    public void removeSelectModel(AwsFile file)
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

    public void toggleSelectModel(AwsFile file)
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


    /**
     * Deletes the file's folder on disk first, then drops the item from the data list and the
     * selection; it still redraws if the item was in neither.
     */
    public void clearAwsFileCache(AwsFile model) {
        FileUtils.deleteFolderFile(model.getFilePath(),false);

        if(getDataList().contains(model))
        {
            getDataList().remove(model);
        }

        if(selectModels!=null && selectModels.contains(model))
        {
            selectModels.remove(model);
        }

        notifyDataSetChanged();
    }

    /**
     * On an empty or never created selection it only redraws.
     */
    public void clearSelectCache()
    {
        if(selectModels==null)
        {
            selectModels=new ArrayList<>();
        }
        // Removing through the iterator rather than the list avoids a
        // ConcurrentModificationException while looping; afterwards the selection is empty but
        // never null.
        Iterator<AwsFile> iterator=selectModels.iterator();
        while (iterator.hasNext())
        {
            AwsFile model=iterator.next();
            FileUtils.deleteFolderFile(model.getFilePath(),false);

            if(getDataList().contains(model))
            {
                getDataList().remove(model);
            }

            iterator.remove();
        }

        notifyDataSetChanged();
    }

    @Override
    public CommonHolder<AwsFile> setViewHolder(ViewGroup parent) {
        return new AwsFileViewHolder(parent.getContext(), parent, this);
    }

    /**
     * Swaps the stored entry equal to model for the given instance at the same index in each list,
     * so later reads see its new fields; a model in neither list only triggers a redraw.
     */
    public void updateModel(AwsFile model) {
        if(getDataList().contains(model))
        {
            int index=getDataList().indexOf(model);
            getDataList().set(index,model);
        }

        if(selectModels!=null && selectModels.contains(model))
        {
            int index=selectModels.indexOf(model);
            selectModels.set(index,model);
        }
        notifyDataSetChanged();
    }
}

/*
 * Shows one file in search results with the same fields as FileViewHolder but no download button:
 * an icon picked from the file extension, the name, a readable size, the uploader and the creation
 * time. Binding overwrites every shown view, so a recycled row keeps nothing from an earlier item.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.FileModel;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadTask;
import com.evvalio.apps.taskmgt.android.util.FileIconUtil;
import com.evvalio.apps.taskmgt.android.util.FileType;
import com.evvalio.apps.taskmgt.android.util.Util;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class FileSearchViewHolder extends UltimateRecyclerviewViewHolder {

    private ImageView imgAttach;
    private TextView attachName;
    private TextView attachSize;
    private TextView attachComeName;
    private TextView attachTime;

    public FileSearchViewHolder(View itemView) {
        super(itemView);
        imgAttach = (ImageView) itemView.findViewById(R.id.imgAttach);

        attachName = (TextView) itemView.findViewById(R.id.attachName);
        attachSize = (TextView) itemView.findViewById(R.id.attachSize);
        attachComeName = (TextView) itemView.findViewById(R.id.attachComeName);
        attachTime = (TextView) itemView.findViewById(R.id.attachTime);
    }


    public void bindItemView(final FileModel item,final Context context){
        // The MIME type is looked up from the substring starting at the last dot, so
        // "plan.v2.xlsx" passes ".xlsx". A name with no dot gets the unknown-type icon, and a null
        // name would throw.
        if(item.getFileName().contains(".")){
            imgAttach.setImageResource(FileIconUtil.findResImageByType(FileType.getMineType(item.getFileName().substring(item.getFileName().lastIndexOf("."), item.getFileName().length()))));
        }else{
            imgAttach.setImageResource(R.drawable.ic_unkown_type_defualt);
        }
        attachName.setText(item.getFileName());
        attachSize.setText(Util.toStringSize(item.getFileSize()));
        attachComeName.setText(item.getCreateUserName());
        attachTime.setText(item.getCreateTime());
        final DownloadTask task = item.getDownloadTask();
    }
}

/*
 * Binds an AwsH5SingleFile (a single file with name, size and type) to the shared file-manager
 * row. Its icon is chosen from the type string, or from the file name's suffix when the type is
 * missing or not recognized. Taps and long presses are posted on the default EventBus as
 * AwsH5FileClickEvent, with action strings that depend on AwsH5FileAdapter's select mode.
 * fileTypeImageId matches the file name against suffix arrays from the Rong IM kit resources
 * through checkSuffix.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AwsH5FileAdapter;
import com.evvalio.byod.portal.modelkit.common.util.AwsFileManagerUtils;
import com.evvalio.byod.portal.modellib.eventbus.event.AwsH5FileClickEvent;
import com.evvalio.byod.portal.modellib.model.AwsH5SingleFile;

import io.rong.imkit.widget.AsyncImageView;

import org.greenrobot.eventbus.EventBus;

public class AwsH5FileViewHolder extends CommonHolder<AwsH5SingleFile> {
    /**
     * Read on every bind for isSelectMode and getSelectModels.
     */
    AwsH5FileAdapter adapter;
    RelativeLayout fileLay;
    LinearLayout checkLay;
    CheckBox fileCheck;
    AsyncImageView headLay;
    TextView nameText;
    TextView detailText;
    private Context mContext;

    /**
     * Inflates the same layout as the app-cache row and looks up its child views once.
     */
    public AwsH5FileViewHolder(Context context, ViewGroup parent, AwsH5FileAdapter adapter) {
        super(context, parent, R.layout.aws_filemanager_list_item);
        fileLay = (RelativeLayout) itemView.findViewById(R.id.file_lay);
        checkLay = (LinearLayout) itemView.findViewById(R.id.ll_file_check);
        fileCheck = (CheckBox) itemView.findViewById(R.id.file_check);
        headLay = (AsyncImageView) itemView.findViewById(R.id.aws_portrait);
        nameText = (TextView) itemView.findViewById(R.id.aws_title);
        detailText = (TextView) itemView.findViewById(R.id.aws_detail);
        mContext = context;
        this.adapter = adapter;
    }

    @Override
    public void bindData(final AwsH5SingleFile model) {
            // The name and the formatted size come straight from the model.
            nameText.setText(model.getFileName());
            detailText.setText(AwsFileManagerUtils.convertFileSize(model.getFileSize()));
            // The type is lower-cased before matching. WORD uses startsWith, so "DOC" and "docx"
            // both get the word icon. MP3, EXCEL and PDF need an exact match, so "mp3" matches but
            // "mp3a" does not.
            String type = model.getType();
            if(!TextUtils.isEmpty(type)){
                if (type.toLowerCase().startsWith(AwsH5FileViewHolder.FileFormat.WORD.format)) {
                    headLay.setImageResource(R.drawable.aws_ic_word);
                } else if (type.toLowerCase().equals(AwsH5FileViewHolder.FileFormat.MP3.format)) {
                    headLay.setImageResource(R.drawable.aws_ic_music);
                }else if (type.toLowerCase().equals(AwsH5FileViewHolder.FileFormat.EXCEL.format)) {
                    headLay.setImageResource(R.drawable.aws_ic_excel);
                }else if (type.toLowerCase().equals(AwsH5FileViewHolder.FileFormat.PDF.format)) {
                    headLay.setImageResource(R.drawable.aws_ic_pdf);
                }  else if (!TextUtils.isEmpty(model.getFileName())){
                    headLay.setImageResource(fileTypeImageId(model.getFileName()));
                }
            } else if (!TextUtils.isEmpty(model.getFileName())){
                headLay.setImageResource(fileTypeImageId(model.getFileName()));
            }else {
                // With neither a type nor a name, the generic file icon is used.
                headLay.setImageResource(R.drawable.aws_ic_file);
            }

        if (adapter.isSelectMode()) {
            checkLay.setVisibility(View.VISIBLE);
            // The checked state comes from the adapter's selection via contains. The click handler
            // never toggles the box; a later bind does.
            if (adapter.getSelectModels().contains(model)) {
                fileCheck.setChecked(true);
            } else {
                fileCheck.setChecked(false);
            }
            fileLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action strings are the only thing separating select taps, plain taps and
                    // long presses. The model captured at this bind is the event object.
                    AwsH5FileClickEvent clickEvent = new AwsH5FileClickEvent("H5FileAppCacheSelectClick");
                    clickEvent.setAction("H5FileAppCacheSelectClick");
                    clickEvent.setEventObject(model);
                    EventBus.getDefault().post(clickEvent);
                }
            });
            // Removes the normal-mode long-press handler that a reused row may still carry.
            fileLay.setOnLongClickListener(null);
        } else {
            checkLay.setVisibility(View.GONE);
            fileLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AwsH5FileClickEvent clickEvent = new AwsH5FileClickEvent("H5FileAppCacheClick");
                    clickEvent.setAction("H5FileAppCacheClick");
                    clickEvent.setEventObject(model);
                    EventBus.getDefault().post(clickEvent);
                }
            });
            fileLay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AwsH5FileClickEvent clickEvent = new AwsH5FileClickEvent("H5FileAppCacheLongClick");
                    clickEvent.setAction("H5FileAppCacheLongClick");
                    clickEvent.setEventObject(model);
                    EventBus.getDefault().post(clickEvent);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    /**
     * Returns true at the first suffix that ends the lower-cased name. A null name or an empty
     * array gives false. Suffixes are compared as given, without lower-casing, so only lower-case
     * entries can match.
     */
    private static boolean checkSuffix(String fileName, String[] fileSuffix) {
        for (String suffix : fileSuffix) {
            if (fileName != null && fileName.toLowerCase().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the categories in a fixed order: picture, file, video, audio, word, excel, ppt, pdf,
     * apk, key, numbers, pages. The first category whose suffix array matches wins, so this order
     * decides when a name fits two lists. The arrays are read from resources again on each call.
     */
    public int fileTypeImageId(String fileName) {
        if (checkSuffix(fileName, mContext.getResources().getStringArray(io.rong.imkit.R.array.rc_image_file_suffix)))
            return io.rong.imkit.R.drawable.rc_file_icon_picture;
        else if (checkSuffix(fileName, mContext.getResources().getStringArray(io.rong.imkit.R.array.rc_file_file_suffix)))
            return io.rong.imkit.R.drawable.rc_file_icon_file;
        else if (checkSuffix(fileName, mContext.getResources().getStringArray(io.rong.imkit.R.array.rc_video_file_suffix)))
            return io.rong.imkit.R.drawable.rc_file_icon_video;
        else if (checkSuffix(fileName, mContext.getResources().getStringArray(io.rong.imkit.R.array.rc_audio_file_suffix)))
            return io.rong.imkit.R.drawable.rc_file_icon_audio;
        else if (checkSuffix(fileName, mContext.getResources().getStringArray(io.rong.imkit.R.array.rc_word_file_suffix)))
            return io.rong.imkit.R.drawable.rc_file_icon_word;
        else if (checkSuffix(fileName, mContext.getResources().getStringArray(io.rong.imkit.R.array.rc_excel_file_suffix)))
            return io.rong.imkit.R.drawable.rc_file_icon_excel;
        else if (checkSuffix(fileName, mContext.getResources().getStringArray(io.rong.imkit.R.array.rc_ppt_file_suffix)))
            return io.rong.imkit.R.drawable.rc_file_icon_ppt;
        else if (checkSuffix(fileName, mContext.getResources().getStringArray(io.rong.imkit.R.array.rc_pdf_file_suffix)))
            return io.rong.imkit.R.drawable.rc_file_icon_pdf;
        else if (checkSuffix(fileName, mContext.getResources().getStringArray(io.rong.imkit.R.array.rc_apk_file_suffix)))
            return io.rong.imkit.R.drawable.rc_file_icon_apk;
        else if (checkSuffix(fileName, mContext.getResources().getStringArray(io.rong.imkit.R.array.rc_key_file_suffix)))
            return io.rong.imkit.R.drawable.rc_file_icon_key;
        else if (checkSuffix(fileName, mContext.getResources().getStringArray(io.rong.imkit.R.array.rc_numbers_file_suffix)))
            return io.rong.imkit.R.drawable.rc_file_icon_numbers;
        else if (checkSuffix(fileName, mContext.getResources().getStringArray(io.rong.imkit.R.array.rc_pages_file_suffix)))
            return io.rong.imkit.R.drawable.rc_file_icon_pages;
        // A name that matches no array, or a null name, gets the catch-all icon.
        return io.rong.imkit.R.drawable.rc_file_icon_else;
    }

    /**
     * Holds the type strings that bindData compares against. Each constant also stores a numeric
     * index alongside its format string.
     */
    private enum FileFormat{
        WORD(0,"doc"),TXT(1,"txt"),MP3(2,"mp3"),EXCEL(3,"xlsx"),PDF(4,"pdf"),OTHER(5,"");
        private int value;
        private String format;
        FileFormat(int value,String format){
            this.value = value;
            this.format = format;
        }
    }
}

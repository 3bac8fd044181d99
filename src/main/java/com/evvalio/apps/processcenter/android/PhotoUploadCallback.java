/*
 * Handles the result of uploading one picked image, working with the activity's shared selItems
 * and imgs lists. When the page asked for an image-choice callback, each reply marks its image as
 * uploaded. A success also adds a name, size and optional download URL entry to imgs. Once every
 * image in selItems has reported, the page's success function receives imgs and both lists are
 * cleared. Without that callback, a success instead calls saveFile with the binding fields from
 * photoJson.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Activity;
import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.util.RequestProgressCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;

import org.json.JSONException;

/**
 * desc   : 图片上传
 */
class PhotoUploadCallback extends RequestProgressCallback {
    final FormOtherActivity activity;
    final ImageItem image;

    PhotoUploadCallback(FormOtherActivity activity, Activity context, String message, ImageItem item) {
        super(context, message);
        this.activity = activity;
        this.image = item;
    }

    @Override
    public void onFailer(int statusCode, String errorMsg) {
        super.onFailer(statusCode, errorMsg);
        if (this.activity.ischooseImageCallback) {
            // The image is marked uploaded even on failure, so a failed image still counts toward
            // finishing the batch.
            this.activity.selItems.get(this.activity.selItems.indexOf(this.image)).isUpload = true;
            // Each failure is reported to the page on its own, as {"errorCode", "errorMsg"}.
            if (!TextUtils.isEmpty(this.activity.chooseImageFailCallBack)) {
                JSONObject json = new JSONObject();
                json.put("errorCode", Integer.valueOf(statusCode));
                json.put("errorMsg", errorMsg);
                this.activity.mWebView.loadUrl(("javascript:" + this.activity.chooseImageFailCallBack + "(" + jsString(json.toJSONString())) + ")");
            }
            // The batch is finished only if the page registered a success function, because that
            // function is what receives the list.
            if (!TextUtils.isEmpty(this.activity.chooseImageSucCallBack)) {
                finishBatchIfAllUploaded();
            }
        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        // Marking happens before the mode check, so both modes record the upload.
        this.activity.selItems.get(this.activity.selItems.indexOf(this.image)).isUpload = true;
        if (this.activity.ischooseImageCallback) {
            if (!TextUtils.isEmpty(this.activity.chooseImageSucCallBack)) {
                JSONObject fileJson = new JSONObject();
                fileJson.put("fileName", this.image.name);
                fileJson.put("fileSize", Long.valueOf(this.image.size));
                // The download URL is read only from data.data.attrs.downloadUrl. If any level is
                // missing, the entry carries just the fileName and fileSize.
                JSONObject resultJson = JSON.parseObject(result);
                if (resultJson.containsKey("data")) {
                    JSONObject d = resultJson.getJSONObject("data");
                    if (d.containsKey("data")) {
                        d = d.getJSONObject("data");
                        if (d.containsKey("attrs")) {
                            d = d.getJSONObject("attrs");
                            if (d.containsKey("downloadUrl")) {
                                fileJson.put("downloadUrl", d.getString("downloadUrl"));
                            }
                        }
                    }
                }
                this.activity.imgs.add(fileJson);
                finishBatchIfAllUploaded();
            }
        } else {
            try {
                String boItemName = this.activity.photoJson.getString("boItemName");
                String boId = this.activity.photoJson.getString("boId");
                String groupValue = this.activity.photoJson.getString("groupValue");
                String value = this.activity.photoJson.getString("fileValue");
                String repositoryName = this.activity.photoJson.getString("repositoryName");
                // The size is passed as a single-quoted string, and the text arguments are escaped
                // by jsString.
                this.activity.mWebView.loadUrl((("javascript:saveFile(" + jsString(this.image.name) + ",'"
                        + this.image.size + "'," + jsString(boItemName) + ","
                        + jsString(boId) + "," + jsString(groupValue) + "," + jsString(value) + ","
                        + jsString(repositoryName)) + ")"));


                // This clear is skipped if photoJson lacks any of the keys, because getString then
                // throws first.
                this.activity.selItems.clear();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The page callback fires once, after every image in selItems has reported, successfully or
     * not; imgs then lists only the successful uploads.
     */
    private void finishBatchIfAllUploaded() {
        // Any image whose isUpload flag is still false keeps the batch open.
        boolean isUploadAll = true;
        for (ImageItem i : this.activity.selItems) {
            if (!i.isUpload) {
                isUploadAll = false;
            }
        }
        if (isUploadAll) {
            this.activity.mWebView.loadUrl(("javascript:" + this.activity.chooseImageSucCallBack + "(" + jsString(this.activity.imgs.toJSONString())) + ")");
            // When isSaveToAlbum is "0", photos taken with the camera are deleted once reported.
            // Images picked from storage are never deleted here.
            if (this.activity.isSaveToAlbum.equals("0")) {
                for (ImageItem i : this.activity.selItems) {
                    if (i.isCamera) {
                        File file = new File(i.path);
                        if (file.exists() && file.canWrite()) {
                            file.delete();
                        }
                    }
                }
            }
            // Both lists are cleared so the next batch starts empty.
            this.activity.selItems.clear();
            this.activity.imgs.clear();
        }
    }

    private static String jsString(String value) {
        return org.json.JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }
}

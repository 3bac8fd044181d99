/*
 * Tracks the upload result of one picked image and reports progress to the form page in the
 * activity's WebView. Every instance shares the activity's selItems list, whose isUpload flags
 * show which uploads have finished, and its imgs JSON array of collected results. Whichever
 * callback marks the last image prints the combined result to the page and clears both
 * collections. When ischooseImageCallback is false, a success instead calls the page's saveFile
 * with fields read from photoJson.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Activity;
import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.util.RequestProgressCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

class ImageUploadCallback extends RequestProgressCallback {

    final FormActivity activity;
    /**
     * The picked image this upload belongs to; it must still be in selItems when a result arrives,
     * or indexOf returns -1 and get throws.
     */
    final ImageItem item;

    ImageUploadCallback(FormActivity formActivity, Activity activity, String message, ImageItem imageItem)
    {
        super(activity, message);
        this.activity = formActivity;
        item = imageItem;
    }

    @Override
    public void onFailer(int errorCode, String errorMsg)
    {
        super.onFailer(errorCode, errorMsg);
        // Failures are tracked only in choose-image mode; otherwise only the base class handles
        // them.
        if (activity.ischooseImageCallback)
        {
            ArrayList<ImageItem> arraylist = activity.selItems;
            // A failed upload still counts as finished, so the batch can complete.
            arraylist.get(arraylist.indexOf(item)).isUpload = true;
            if (!TextUtils.isEmpty(activity.chooseImageFailCallBack))
            {
                // The failure object sent to the page looks like
                // {"errorCode":500,"errorMsg":"..."}, passed as one escaped string.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errorCode", Integer.valueOf(errorCode));
                jsonObject.put("errorMsg", errorMsg);
                activity.mWebView.loadUrl((new StringBuilder("javascript:")).append(activity.chooseImageFailCallBack).append("('").append(jsString(jsonObject.toJSONString())).append("')").toString());
            }
            // The batch is done only when every picked image has been marked, whether it succeeded
            // or failed.
            boolean done = true;
            for (ImageItem imageItem : arraylist)
            {
                if (!imageItem.isUpload)
                {
                    done = false;
                }
            }
            if (done)
            {
                // The success callback fires only when at least one upload succeeded; an
                // all-failed batch just clears the collections.
                if (!TextUtils.isEmpty(activity.chooseImageSucCallBack) && !activity.imgs.isEmpty())
                {
                    activity.mWebView.loadUrl((new StringBuilder("javascript:")).append(activity.chooseImageSucCallBack).append("('").append(jsString(activity.imgs.toJSONString())).append("')").toString());
                }
                activity.selItems.clear();
                activity.imgs.clear();
            }
        }
    }

    @Override
    public void onSuccess(String response)
    {
        super.onSuccess(response);
        ArrayList<ImageItem> arraylist = activity.selItems;
        // Unlike onFailer, the item is marked in both modes.
        arraylist.get(arraylist.indexOf(item)).isUpload = true;
        JSONObject jsonObject;
        boolean done;
        Iterator<ImageItem> iterator;
        if (activity.ischooseImageCallback)
        {
            // With no success callback name in choose-image mode, nothing is collected and the
            // collections are not cleared here.
            if (!TextUtils.isEmpty(activity.chooseImageSucCallBack))
            {
                jsonObject = new JSONObject();
                jsonObject.put("fileName", item.name);
                jsonObject.put("fileSize", Long.valueOf(item.size));
                // downloadUrl is copied only when the path data.data.attrs.downloadUrl exists at
                // every level; otherwise the entry carries just fileName and fileSize.
                JSONObject responseJson = JSON.parseObject(response);
                if (responseJson.containsKey("data"))
                {
                    JSONObject data = responseJson.getJSONObject("data");
                    if (data.containsKey("data"))
                    {
                        JSONObject innerData = data.getJSONObject("data");
                        if (innerData.containsKey("attrs"))
                        {
                            JSONObject attrs = innerData.getJSONObject("attrs");
                            if (attrs.containsKey("downloadUrl"))
                            {
                                jsonObject.put("downloadUrl", attrs.getString("downloadUrl"));
                            }
                        }
                    }
                }
                // The entry is stored before the completion check, so the final call includes this
                // image.
                activity.imgs.add(jsonObject);
                done = true;
                iterator = activity.selItems.iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    ImageItem selItem = iterator.next();
                    if (!selItem.isUpload)
                    {
                        done = false;
                    }
                } while (true);
                // Example: with two picked images, the first success leaves done false and imgs
                // holding one entry; the second success finds both marked and sends a two-element
                // array.
                if (done)
                {
                    activity.mWebView.loadUrl((new StringBuilder("javascript:")).append(activity.chooseImageSucCallBack).append("('").append(jsString(activity.imgs.toJSONString())).append("')").toString());
                    // Only when isSaveToAlbum is exactly "0" are camera-taken pictures deleted,
                    // and only files that exist and are writable.
                    if (activity.isSaveToAlbum.equals("0"))
                    {
                        Iterator<ImageItem> iterator1 = activity.selItems.iterator();
                        do
                        {
                            if (!iterator1.hasNext())
                            {
                                break;
                            }
                            ImageItem selItem = iterator1.next();
                            if (selItem.isCamera)
                            {
                                File file = new File(selItem.path);
                                if (file.exists() && file.canWrite())
                                {
                                    file.delete();
                                }
                            }
                        } while (true);
                    }
                    activity.selItems.clear();
                    activity.imgs.clear();
                }
            }
        } else
        {
            // photoJson is an org.json object, so a missing key throws JSONException; in that case
            // the exception is printed, saveFile is not called and selItems is kept.
            try
            {
                String boItemName = activity.photoJson.getString("boItemName");
                String boId = activity.photoJson.getString("boId");
                String groupValue = activity.photoJson.getString("groupValue");
                String fileValue = activity.photoJson.getString("fileValue");
                String repositoryName = activity.photoJson.getString("repositoryName");
                // For an image named a.jpg of 1024 bytes this loads
                // javascript:saveFile('a.jpg','1024',...) followed by the five photoJson values.
                // The size is numeric and is not escaped.
                activity.mWebView.loadUrl((new StringBuilder("javascript:saveFile('")).append(jsString(item.name)).append("','").append(item.size).append("','").append(jsString(boItemName)).append("','").append(jsString(boId)).append("','").append(jsString(groupValue)).append("','").append(jsString(fileValue)).append("','").append(jsString(repositoryName)).append("')").toString());
                activity.selItems.clear();
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
    }

    /**
     * Escapes text for use inside a single-quoted JavaScript literal. Backslashes and both quote
     * kinds gain a backslash; line breaks and U+2028 and U+2029 become escape sequences; <, > and
     * % become hexadecimal unicode escapes. A JSON array is thus passed as one string, for example
     * [{"fileName":"a"}] arrives as [{\"fileName\":\"a\"}].
     */
    private static String jsString(Object value)
    {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '%': sb.append("\\u0025"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}

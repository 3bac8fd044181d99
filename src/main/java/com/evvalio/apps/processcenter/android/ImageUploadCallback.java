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
    final ImageItem item;

    ImageUploadCallback(FormActivity activity1, Activity activity, String s, ImageItem imageItem)
    {
        super(activity, s);
        this.activity = activity1;
        item = imageItem;
    }

    @Override
    public void onFailer(int i, String s)
    {
        super.onFailer(i, s);
        if (activity.ischooseImageCallback)
        {
            ArrayList<ImageItem> arraylist = activity.selItems;
            arraylist.get(arraylist.indexOf(item)).isUpload = true;
            if (!TextUtils.isEmpty(activity.chooseImageFailCallBack))
            {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errorCode", Integer.valueOf(i));
                jsonObject.put("errorMsg", s);
                activity.mWebView.loadUrl((new StringBuilder("javascript:")).append(activity.chooseImageFailCallBack).append("('").append(jsString(jsonObject.toJSONString())).append("')").toString());
            }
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
    public void onSuccess(String s)
    {
        super.onSuccess(s);
        ArrayList<ImageItem> arraylist = activity.selItems;
        arraylist.get(arraylist.indexOf(item)).isUpload = true;
        JSONObject jsonObject;
        boolean flag;
        Iterator<ImageItem> iterator;
        if (activity.ischooseImageCallback)
        {
            if (!TextUtils.isEmpty(activity.chooseImageSucCallBack))
            {
                jsonObject = new JSONObject();
                jsonObject.put("fileName", item.name);
                jsonObject.put("fileSize", Long.valueOf(item.size));
                JSONObject jsonObject1 = JSON.parseObject(s);
                if (jsonObject1.containsKey("data"))
                {
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                    if (jsonObject2.containsKey("data"))
                    {
                        JSONObject jsonObject3 = jsonObject2.getJSONObject("data");
                        if (jsonObject3.containsKey("attrs"))
                        {
                            JSONObject jsonObject4 = jsonObject3.getJSONObject("attrs");
                            if (jsonObject4.containsKey("downloadUrl"))
                            {
                                jsonObject.put("downloadUrl", jsonObject4.getString("downloadUrl"));
                            }
                        }
                    }
                }
                activity.imgs.add(jsonObject);
                flag = true;
                iterator = activity.selItems.iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    ImageItem b_2_ = iterator.next();
                    if (!b_2_.isUpload)
                    {
                        flag = false;
                    }
                } while (true);
                if (flag)
                {
                    activity.mWebView.loadUrl((new StringBuilder("javascript:")).append(activity.chooseImageSucCallBack).append("('").append(jsString(activity.imgs.toJSONString())).append("')").toString());
                    if (activity.isSaveToAlbum.equals("0"))
                    {
                        Iterator<ImageItem> iterator1 = activity.selItems.iterator();
                        do
                        {
                            if (!iterator1.hasNext())
                            {
                                break;
                            }
                            ImageItem b_2_1 = iterator1.next();
                            if (b_2_1.isCamera)
                            {
                                String s1 = b_2_1.path;
                                File file = new File(s1);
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
            try
            {
                String s2 = activity.photoJson.getString("boItemName");
                String s3 = activity.photoJson.getString("boId");
                String s5 = activity.photoJson.getString("groupValue");
                String s6 = activity.photoJson.getString("fileValue");
                String s7 = activity.photoJson.getString("repositoryName");
                activity.mWebView.loadUrl((new StringBuilder("javascript:saveFile('")).append(jsString(item.name)).append("','").append(item.size).append("','").append(jsString(s2)).append("','").append(jsString(s3)).append("','").append(jsString(s5)).append("','").append(jsString(s6)).append("','").append(jsString(s7)).append("')").toString());
                activity.selItems.clear();
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
    }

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

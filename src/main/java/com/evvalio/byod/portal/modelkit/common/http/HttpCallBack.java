/*
 * Success listener; the callbacks here pass the response's "data" object, never null.
 */
package com.evvalio.byod.portal.modelkit.common.http;

import com.alibaba.fastjson.JSONObject;

/**
 * 请求成功监听: 收到返回中的 "data" 对象。
 */
public interface HttpCallBack {
    void onSuccess(JSONObject json);
}

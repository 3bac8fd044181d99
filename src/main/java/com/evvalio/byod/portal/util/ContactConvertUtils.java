/*
 * Converts a portal ContactBean into the choose-person module's ContactBean by writing it to JSON
 * with fastjson and parsing it back, so fields carry over where their JSON property names match.
 */
package com.evvalio.byod.portal.util;

import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.alibaba.fastjson.JSON;

public class ContactConvertUtils {

    public static ContactBean contactToChooseBean(com.evvalio.byod.portal.modellib.model.ContactBean contactBean) {
        String jsonStr = JSON.toJSONString(contactBean);
        return JSON.parseObject(jsonStr, ContactBean.class);
    }
}

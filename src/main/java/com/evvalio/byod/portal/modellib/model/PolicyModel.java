/*
 * Pairs a policy type code with a configuration path and a PolicyInfo payload, all Serializable.
 * The constants give codes 1, 2 and 3, but setType accepts any Integer, including null.
 */
package com.evvalio.byod.portal.modellib.model;

import java.io.Serializable;

public class PolicyModel implements Serializable{
    
    /**
     * The constants are boxed Integers, so compare type against them with equals rather than ==,
     * because both sides are objects.
     */
    public static final Integer TYPE_WIFI = 1;
    public static final Integer TYPE_PWD = 2;
    public static final Integer TYPE_CFG = 3;

    private Integer type;
    private String configPath;
    private PolicyInfo info;

    public String getConfigPath() {
        return configPath;
    }

    public PolicyInfo getInfo() {
        return info;
    }

    public Integer getType() {
        return type;
    }

    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    public void setInfo(PolicyInfo info) {
        this.info = info;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}

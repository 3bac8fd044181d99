/*
 * Bundles a policy's password settings, restriction settings and a list of Wi-Fi settings into one
 * Serializable object. Nothing is checked, so any part may be null. Serialization succeeds only if
 * the objects held are themselves serializable.
 */
package com.evvalio.byod.portal.modellib.model;

import com.evvalio.byod.portal.modellib.policy.model.PasswordCfg;
import com.evvalio.byod.portal.modellib.policy.model.RestrictionCfg;
import com.evvalio.byod.portal.modellib.policy.model.WifiCfg;

import java.io.Serializable;
import java.util.List;

/**
 * 策略信息
 */
public class PolicyInfo implements Serializable{
    private PasswordCfg pwd;
    private RestrictionCfg cfg;
    /**
     * The list is stored by reference and the getter returns that same list, so a caller that
     * changes it changes this object.
     */
    private List<WifiCfg> wifis;

    public RestrictionCfg getCfg() {
        return cfg;
    }

    public PasswordCfg getPwd() {
        return pwd;
    }

    public List<WifiCfg> getWifis() {
        return wifis;
    }

    public void setCfg(RestrictionCfg cfg) {
        this.cfg = cfg;
    }

    public void setPwd(PasswordCfg pwd) {
        this.pwd = pwd;
    }

    public void setWifis(List<WifiCfg> wifis) {
        this.wifis = wifis;
    }
}

/*
 * Either value may be null when the re-login reply lacks it.
 */
package com.evvalio.apps.tools.aslp;

/**
 * 会话更新监听: 重新取得会话后收到新的 sid 和服务器的 mdmEnabled 配置。
 */
public interface AslpSidUpdateListener {
    void onUpdate(String sid, String mdmEnabled);
}

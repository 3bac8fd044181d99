// Stand-in for the RongCloud IM SDK (not served by any registry): who has read a sent group message (user id ->
// time read). Nobody else reads in the stand-in, so the list stays empty unless a test fills it.
package io.rong.imlib.model;

import java.util.HashMap;

public class ReadReceiptInfo {
    private HashMap<String, Long> respondUserIdList = new HashMap<>();

    public HashMap<String, Long> getRespondUserIdList() {
        return respondUserIdList;
    }

    public void setRespondUserIdList(HashMap<String, Long> respondUserIdList) {
        this.respondUserIdList = respondUserIdList;
    }
}

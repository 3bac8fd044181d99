// Stand-in for the RongCloud IM SDK (not served by any registry): the list of followed public service accounts.
package io.rong.imlib.model;

import java.util.ArrayList;

public class PublicServiceProfileList {
    private final ArrayList<PublicServiceProfile> data;

    public PublicServiceProfileList(ArrayList<PublicServiceProfile> data) {
        this.data = data;
    }

    public ArrayList<PublicServiceProfile> getPublicServiceData() {
        return data;
    }
}

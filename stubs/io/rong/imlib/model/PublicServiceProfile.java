// Stand-in for the RongCloud IM SDK (not served by any registry): a public service account the user follows.
package io.rong.imlib.model;

import android.net.Uri;

public class PublicServiceProfile {
    private String targetId;
    private String name;
    private Uri portraitUri;
    private Conversation.PublicServiceType publicServiceType;
    private boolean isFollow;

    public PublicServiceProfile(Conversation.PublicServiceType type, String targetId, String name, Uri portraitUri, boolean isFollow) {
        this.publicServiceType = type;
        this.targetId = targetId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.isFollow = isFollow;
    }

    public String getTargetId() { return targetId; }
    public String getName() { return name; }
    public Uri getPortraitUri() { return portraitUri; }
    public Conversation.PublicServiceType getPublicServiceType() { return publicServiceType; }
    public boolean isFollow() { return isFollow; }
}

// Stand-in for the RongCloud IM SDK (not served by any registry): one article of a public service message.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RichContentItem implements Parcelable {
    private String title;
    private String digest;
    private String imageUrl;
    private String url;

    public RichContentItem(String title, String digest, String imageUrl, String url) {
        this.title = title;
        this.digest = digest;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public RichContentItem(JSONObject json) {
        this(json.optString("title", null), json.optString("digest", null), json.optString("picurl", null), json.optString("url", null));
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("title", title);
            json.putOpt("digest", digest);
            json.putOpt("picurl", imageUrl);
            json.putOpt("url", url);
        } catch (org.json.JSONException e) {
            // leave the field out
        }
        return json;
    }

    public String getTitle() { return title; }
    public String getDigest() { return digest; }
    public String getImageUrl() { return imageUrl; }
    public String getUrl() { return url; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(digest);
        dest.writeString(imageUrl);
        dest.writeString(url);
    }

    public static final Creator<RichContentItem> CREATOR = new Creator<RichContentItem>() {
        @Override
        public RichContentItem createFromParcel(Parcel source) {
            return new RichContentItem(source.readString(), source.readString(), source.readString(), source.readString());
        }

        @Override
        public RichContentItem[] newArray(int size) {
            return new RichContentItem[size];
        }
    };
}

// Stand-in for the RongCloud IM SDK (not served by any registry): a location message body (coordinates, place name, map image).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;

    public LocationMessage() {
    }

    public LocationMessage(byte[] raw) {
        JSONObject json = parseJson(raw);
        lat = json.optDouble("lat", 0);
        lng = json.optDouble("lng", 0);
        poi = json.has("poi") ? json.optString("poi") : null;
        imgUri = json.has("imgUri") ? Uri.parse(json.optString("imgUri")) : null;
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("lat", lat);
            json.putOpt("lng", lng);
            json.putOpt("poi", poi);
            if (imgUri != null) json.put("imgUri", imgUri.toString());
        } catch (JSONException e) {
            // a field that JSON can't hold is left out
        }
        return toBytes(json);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage m = new LocationMessage();
        m.lat = lat;
        m.lng = lng;
        m.poi = poi;
        m.imgUri = imgUri;
        return m;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel source) {
            return new LocationMessage(source.createByteArray());
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}

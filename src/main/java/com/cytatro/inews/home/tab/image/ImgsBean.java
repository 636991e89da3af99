/*
 * Image record that Gson fills from JSON, accepting two spellings per key, and that can also
 * travel through a Parcel. Width and height are parsed lazily from the size string, for example
 * "640*480", the first time a getter runs, and cached in fields where -1 means unknown.
 * writeToParcel and the Parcel constructor use the same field order, including the cached width
 * and height, so a parsed size survives the trip.
 */
package com.cytatro.inews.home.tab.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.cytatro.common.utils.INoProguard;

import com.google.gson.annotations.SerializedName;

public class ImgsBean implements Parcelable, INoProguard {

    @SerializedName(value = "id", alternate = "ID")
    public int id;
    @SerializedName(value = "aid", alternate = "Aid")
    public int aid;
    @SerializedName(value = "name", alternate = "Name")
    public String name;
    @SerializedName(value = "imgUrl", alternate = "qiushi_url")
    public String imgUrl;
    @SerializedName(value = "status", alternate = "Status")
    public String status;
    @SerializedName(value = "size", alternate = "Size")
    public String size;
    @SerializedName(value = "createdTime", alternate = "Created_time")
    public String createdTime;

    public ImgsBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order on either
     * side shifts every later value.
     */
    protected ImgsBean(Parcel in) {
        id = in.readInt();
        aid = in.readInt();
        name = in.readString();
        imgUrl = in.readString();
        status = in.readString();
        size = in.readString();
        createdTime = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * Gson uses the public no-arg constructor, so parsed instances also start at -1 here.
     */
    private int width = -1;
    private int height = -1;

    /**
     * Splits on a literal asterisk, escaped because split takes a regex: "640*480" gives width 640
     * and height 480, and "1*2*3" ignores the third part. A null size or one with no asterisk
     * leaves both at -1. For "640*abc" width becomes 640 but height stays -1, because the
     * exception comes after width is set.
     */
    private void parseSize() {
        if (size != null) {
            String[] split = size.split("\\*");
            if (split.length >= 2) {
                try {
                    width = Integer.parseInt(split[0]);
                    height = Integer.parseInt(split[1]);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getWidth() {
        // While width stays -1, for example when size is null, every call tries the parse again.
        if (width == -1) {
            parseSize();
        }
        return width;
    }

    public int getHeight() {
        if (height == -1) {
            parseSize();
        }
        return height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(aid);
        dest.writeString(name);
        dest.writeString(imgUrl);
        dest.writeString(status);
        dest.writeString(size);
        dest.writeString(createdTime);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static creator that Android's Parcelable mechanism uses to rebuild instances through the
     * Parcel constructor.
     */
    public static final Creator<ImgsBean> CREATOR = new Creator<ImgsBean>() {
        @Override
        public ImgsBean createFromParcel(Parcel in) {
            return new ImgsBean(in);
        }

        @Override
        public ImgsBean[] newArray(int size) {
            return new ImgsBean[size];
        }
    };

    @Override
    public String toString() {
        return "ImgsBean{" +
                "id=" + id +
                ", aid=" + aid +
                ", name='" + name + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", status='" + status + '\'' +
                ", size='" + size + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}

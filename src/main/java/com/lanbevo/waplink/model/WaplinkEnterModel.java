/*
 * Parcelable bundle of the URLs and options that start the web container, passed between
 * activities inside an Intent.
 */
package com.lanbevo.waplink.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网页容器的入口参数
 */
public class WaplinkEnterModel implements Parcelable {
    public String url;
    public String homeUrl;
    public String actionUrl;
    public String finishUrl;
    /** 分享内容，格式 "文字_链接" */
    public String shareData;
    public String[] warnUrls;
    public String[] goHomeUrls;

    public WaplinkEnterModel() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; a new field has to be added
     * to both methods at the same position.
     */
    protected WaplinkEnterModel(Parcel in) {
        url = in.readString();
        homeUrl = in.readString();
        actionUrl = in.readString();
        finishUrl = in.readString();
        shareData = in.readString();
        // createStringArray gives back null for a null array written by writeStringArray, so
        // absent URL lists stay null.
        warnUrls = in.createStringArray();
        goHomeUrls = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(homeUrl);
        dest.writeString(actionUrl);
        dest.writeString(finishUrl);
        dest.writeString(shareData);
        dest.writeStringArray(warnUrls);
        dest.writeStringArray(goHomeUrls);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public static final Creator<WaplinkEnterModel> CREATOR = new Creator<WaplinkEnterModel>() {
        @Override
        public WaplinkEnterModel createFromParcel(Parcel in) {
            return new WaplinkEnterModel(in);
        }

        @Override
        public WaplinkEnterModel[] newArray(int size) {
            return new WaplinkEnterModel[size];
        }
    };
}

package com.cytatro.inews.home.dialog.update;

import com.google.gson.annotations.SerializedName;

/** The version check's answer: whether this build must or may update, to which version and from where. */
public class UpdateCheckerModel {
    public String vn;
    public String change;
    public String url;
    @SerializedName("need_update")
    public boolean needUpdate;
    @SerializedName("force_update")
    public boolean forceUpdate;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}

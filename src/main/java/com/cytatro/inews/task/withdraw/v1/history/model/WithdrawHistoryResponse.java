/*
 * Gson model for a withdrawal history reply that splits records into three lists, under the keys
 * doing, done and reject. Each record is a flat set of strings plus a long timestamp. A list whose
 * key is absent stays null.
 */
package com.cytatro.inews.task.withdraw.v1.history.model;

import com.cytatro.common.utils.INoProguard;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class WithdrawHistoryResponse implements INoProguard {
    public List<WithdrawHistoryData> doing;
    public List<WithdrawHistoryData> done;
    public List<WithdrawHistoryData> reject;

    /**
     * Its wrapper, WithdrawHistoryResponse$WithdrawHistoryData$$Parcelable, creates this with the
     * no-arg constructor and sets fields directly, so fields must stay public and non-final.
     */
    public static class WithdrawHistoryData implements INoProguard {
        public String Aliaccount;
        public String Aliname;
        public String DevID;
        public String FlowNo;
        public String ID;
        public String Uid;
        /**
         * These five fields are read from capitalized JSON keys. The other fields are matched by
         * their own names under Gson's default naming.
         */
        @SerializedName("Money")
        public String money;
        @SerializedName("Status")
        public String status;
        @SerializedName("Timestamp")
        public long timestamp;
        @SerializedName("Title")
        public String title;
        @SerializedName("Type")
        public String type;
    }
}

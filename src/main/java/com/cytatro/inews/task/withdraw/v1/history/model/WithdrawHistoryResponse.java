package com.cytatro.inews.task.withdraw.v1.history.model;

import com.cytatro.common.utils.INoProguard;

import java.util.List;

import org.parceler.Parcel;

import unnamed.JsonKey;

/**
 * Withdrawal records in three lists: doing, done and reject. A list that is never assigned stays
 * null, so readers must check before iterating.
 */
public final class WithdrawHistoryResponse implements INoProguard {
    public List<WithdrawHistoryData> doing;
    public List<WithdrawHistoryData> done;
    public List<WithdrawHistoryData> reject;

    /**
     * The generated wrapper creates this with the no-arg constructor and sets fields directly, so
     * fields must stay public and non-final.
     */
    @Parcel
    public static class WithdrawHistoryData implements INoProguard {
        public String Aliaccount;
        public String Aliname;
        public String DevID;
        public String FlowNo;
        public String ID;
        public String Uid;
        @JsonKey("Money")
        public String money;
        @JsonKey("Status")
        public String status;
        @JsonKey("Timestamp")
        public long timestamp;
        @JsonKey("Title")
        public String title;
        @JsonKey("Type")
        public String type;
    }
}

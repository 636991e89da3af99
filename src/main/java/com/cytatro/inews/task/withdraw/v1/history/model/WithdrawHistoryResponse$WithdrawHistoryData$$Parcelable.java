/*
 * Flattens a WithdrawHistoryData record into an Android Parcel and rebuilds it from one.
 * writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection and pass it to
 * the static write and read methods. Those methods give each instance an identity number, so an
 * object met a second time is written as a back-reference instead of being copied again. write and
 * read must visit the same fields in the same order: ten strings, then the long timestamp.
 */
package com.cytatro.inews.task.withdraw.v1.history.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WithdrawHistoryResponse$WithdrawHistoryData$$Parcelable
    implements Parcelable, ParcelWrapper<WithdrawHistoryResponse.WithdrawHistoryData>
{

    /**
     * The wrapped record, which getParcel returns as-is.
     */
    private WithdrawHistoryResponse.WithdrawHistoryData withdrawHistoryData$$0;
    /**
     * Android uses this to rebuild the wrapper; each createFromParcel call reads one record
     * starting at the parcel's current position.
     */
    public static final Parcelable.Creator<WithdrawHistoryResponse$WithdrawHistoryData$$Parcelable> CREATOR = new Parcelable.Creator<WithdrawHistoryResponse$WithdrawHistoryData$$Parcelable>() {


        @Override
        public WithdrawHistoryResponse$WithdrawHistoryData$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new WithdrawHistoryResponse$WithdrawHistoryData$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public WithdrawHistoryResponse$WithdrawHistoryData$$Parcelable[] newArray(int size) {
            return new WithdrawHistoryResponse$WithdrawHistoryData$$Parcelable[size] ;
        }

    }
    ;

    public WithdrawHistoryResponse$WithdrawHistoryData$$Parcelable(WithdrawHistoryResponse.WithdrawHistoryData withdrawHistoryData$$2) {
        super();
        this.withdrawHistoryData$$0 = withdrawHistoryData$$2;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$3, int flags) {
        write(withdrawHistoryData$$0, parcel$$3, flags, new IdentityCollection());
    }

    /**
     * Always writes an identity int first. If identityMap$$3 has already seen this instance, only
     * that number is written and the fields are skipped. Otherwise the instance is registered, its
     * new number is written, and then every field follows in a fixed order.
     */
    public static void write(WithdrawHistoryResponse.WithdrawHistoryData withdrawHistoryData$$1, Parcel parcel$$4, int flags, IdentityCollection identityMap$$3) {
        int identity$$4 = identityMap$$3 .getKey(withdrawHistoryData$$1);
        // A getKey result of -1 means this instance has not been written yet in this pass.
        if (identity$$4 != - 1) {
            parcel$$4 .writeInt(identity$$4);
            return ;
        }
        int i$$1 = identityMap$$3 .put(withdrawHistoryData$$1);
        parcel$$4 .writeInt(i$$1);
        parcel$$4 .writeString(withdrawHistoryData$$1 .Uid);
        parcel$$4 .writeString(withdrawHistoryData$$1 .Aliname);
        parcel$$4 .writeString(withdrawHistoryData$$1 .money);
        parcel$$4 .writeString(withdrawHistoryData$$1 .FlowNo);
        parcel$$4 .writeString(withdrawHistoryData$$1 .ID);
        parcel$$4 .writeString(withdrawHistoryData$$1 .title);
        parcel$$4 .writeString(withdrawHistoryData$$1 .type);
        parcel$$4 .writeString(withdrawHistoryData$$1 .Aliaccount);
        parcel$$4 .writeString(withdrawHistoryData$$1 .DevID);
        parcel$$4 .writeString(withdrawHistoryData$$1 .status);
        // Written last as a long, so read has to consume it with readLong at the same position.
        parcel$$4 .writeLong(withdrawHistoryData$$1 .timestamp);
    }

    @Override
    public WithdrawHistoryResponse.WithdrawHistoryData getParcel() {
        return withdrawHistoryData$$0;
    }

    /**
     * Reads the identity int and branches. A known identity returns the object already built for
     * it. A reserved but unfilled identity means a construction loop, and reading stops with an
     * exception. Any other identity builds a new record.
     */
    public static WithdrawHistoryResponse.WithdrawHistoryData read(Parcel parcel$$5, IdentityCollection identityMap$$4) {
        int identity$$5 = parcel$$5 .readInt();
        if (!identityMap$$4 .containsKey(identity$$5)) {
            if (identityMap$$4 .isReserved(identity$$5)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                // The slot is reserved and the empty record registered before any field is read.
                // The readString calls must follow write's exact order, because a Parcel carries
                // no field names.
                int i$$2 = identityMap$$4 .reserve();
                WithdrawHistoryResponse.WithdrawHistoryData withdrawHistoryData$$4;
                WithdrawHistoryResponse.WithdrawHistoryData withdrawHistoryData$$3 = new WithdrawHistoryResponse.WithdrawHistoryData();
                identityMap$$4 .put(i$$2, withdrawHistoryData$$3);
                withdrawHistoryData$$3 .Uid = parcel$$5 .readString();
                withdrawHistoryData$$3 .Aliname = parcel$$5 .readString();
                withdrawHistoryData$$3 .money = parcel$$5 .readString();
                withdrawHistoryData$$3 .FlowNo = parcel$$5 .readString();
                withdrawHistoryData$$3 .ID = parcel$$5 .readString();
                withdrawHistoryData$$3 .title = parcel$$5 .readString();
                withdrawHistoryData$$3 .type = parcel$$5 .readString();
                withdrawHistoryData$$3 .Aliaccount = parcel$$5 .readString();
                withdrawHistoryData$$3 .DevID = parcel$$5 .readString();
                withdrawHistoryData$$3 .status = parcel$$5 .readString();
                withdrawHistoryData$$3 .timestamp = parcel$$5 .readLong();
                withdrawHistoryData$$4 = withdrawHistoryData$$3;
                // Also registered under the number read from the parcel, so a later back-reference
                // carrying that number returns this same object.
                identityMap$$4 .put(identity$$5, withdrawHistoryData$$3);
                return withdrawHistoryData$$4;
            }
        } else {
            return ((WithdrawHistoryResponse.WithdrawHistoryData) identityMap$$4 .get(identity$$5));
        }
    }

}

package unnamed;

import android.os.Parcelable;

import org.parceler.Parcels;

/** Puts models into Bundles and takes them out again, through Parceler. */
public final class CategoryConfigParcel {

    public static Parcelable wrap(Object model) {
        return Parcels.wrap(model);
    }

    public static <T> T unwrap(Parcelable parcelable) {
        return Parcels.unwrap(parcelable);
    }
}

/*
 * Wraps a ShareDataEntity as an Android Parcelable through Parceler, writing and reading its eight
 * fields in one fixed order. An IdentityCollection tracks instances already handled within one
 * parcel, so an entity seen again is written as just its identity int and read back as the same
 * object. The CREATOR rebuilds the wrapper with a fresh registry for each parcel.
 */
package com.cytatro.inews.home.tab.article.gaojia.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings({"unchecked","TryFinallyCanBeTryWithResources"})
public class ShareDataEntity$$Parcelable implements Parcelable, ParcelWrapper<com.cytatro.inews.home.tab.article.gaojia.model.entity.ShareDataEntity>{

	private com.cytatro.inews.home.tab.article.gaojia.model.entity.ShareDataEntity shareDataEntity;

	public static final android.os.Parcelable.Creator<ShareDataEntity$$Parcelable> CREATOR = new android.os.Parcelable.Creator<ShareDataEntity$$Parcelable>() {


		@Override
		public ShareDataEntity$$Parcelable createFromParcel(Parcel parcel) {
			return new ShareDataEntity$$Parcelable(read(parcel, new IdentityCollection()));
		}

		@Override
		public ShareDataEntity$$Parcelable[] newArray(int size) {
			return new ShareDataEntity$$Parcelable[size];
		}
	};

	public ShareDataEntity$$Parcelable(com.cytatro.inews.home.tab.article.gaojia.model.entity.ShareDataEntity entity) {
		shareDataEntity = entity;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(shareDataEntity, parcel, flags, new IdentityCollection());
	}

	public static void write(com.cytatro.inews.home.tab.article.gaojia.model.entity.ShareDataEntity entity, Parcel parcel, int flags, IdentityCollection registry) {
		// getKey gives -1 for an entity not yet written in this parcel.
		int identity = registry.getKey(entity);

		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			identity = registry.put(entity);

			parcel.writeInt(identity);

			// Field order here must match read exactly; a new field has to go in at the same place
			// in both methods.
			parcel.writeString(entity.cate);

			parcel.writeString(entity.imageUrl);

			parcel.writeInt(entity.id);

			parcel.writeString(entity.title);

			parcel.writeString(entity.url);

			parcel.writeString(entity.content);

			parcel.writeString(entity.shareContentType);

			parcel.writeInt(entity.coin);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public com.cytatro.inews.home.tab.article.gaojia.model.entity.ShareDataEntity getParcel() {
		return shareDataEntity;
	}

	public static com.cytatro.inews.home.tab.article.gaojia.model.entity.ShareDataEntity read(Parcel parcel, IdentityCollection registry) {
		int id = parcel.readInt();

		if (registry.containsKey(id)) {
			// A reserved id is one whose entity is still being built, so meeting it again means a
			// reference cycle.
			if (registry.isReserved(id)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}

			return (com.cytatro.inews.home.tab.article.gaojia.model.entity.ShareDataEntity) registry.get(id);
		} else {
			int assignedId = registry.reserve();

			com.cytatro.inews.home.tab.article.gaojia.model.entity.ShareDataEntity entity = new com.cytatro.inews.home.tab.article.gaojia.model.entity.ShareDataEntity();

			// The new entity is registered under the reserved slot before its fields are read.
			registry.put(assignedId, entity);

			entity.cate = parcel.readString();

			entity.imageUrl = parcel.readString();

			entity.id = parcel.readInt();

			entity.title = parcel.readString();

			entity.url = parcel.readString();

			entity.content = parcel.readString();

			entity.shareContentType = parcel.readString();

			entity.coin = parcel.readInt();

			// Also registering it under the id from the parcel lets later references to that id
			// return this same instance.
			registry.put(id, entity);

			return entity;
		}
	}
}

/*
 * Notifies when an HAsyncImageView has loaded, with a second form that also passes the item's
 * index.
 */
package com.hc.hoclib.adlib.interfaces;

import com.hc.hoclib.adlib.views.HAsyncImageView;

public interface ImageLoadListener {

	public void onImageLoaded(HAsyncImageView image);

	public void onImageLoadedAt(HAsyncImageView image, int index);
}

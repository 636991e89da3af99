/*
 * Callbacks for a native ad load: the ready ad's data, or failure.
 */
package com.hc.hoclib.adlib.interfaces;

import com.hc.hoclib.adlib.models.NativeADDataInfo;

public interface HNativeListener {

	void onNativeAdIsReady(NativeADDataInfo info);

	void onLoadNativeAdFail();
}

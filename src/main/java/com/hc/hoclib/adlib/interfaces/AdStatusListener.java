package com.hc.hoclib.adlib.interfaces;

public interface AdStatusListener {

	public void onProgress(int total, int current);

	public int processResult(int result, String code);
}

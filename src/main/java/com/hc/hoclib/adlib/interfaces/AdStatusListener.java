/*
 * Callbacks keyed by a task int: one maps a task's content to an int, the other receives a task
 * and its status.
 */
package com.hc.hoclib.adlib.interfaces;

public interface AdStatusListener {

	public void onComplete(int task, int status);

	public int processResult(int task, String content);
}

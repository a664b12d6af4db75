/*
 * A minimal task: one start method with no result.
 */
package com.solnevio.sdk.task;

public interface BaseTask {
	void start();
}

/*
 * Task states for analytics events. AnalyticsTest expects SUBMIT, the second constant here, to be
 * sent as 2.
 */
package com.ys.statistics;

public enum TaskState {
	TAKE, SUBMIT
}

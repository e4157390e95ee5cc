/*
 * Task kinds for analytics events. AnalyticsTest expects BRANCH, the third constant here, to be
 * sent as 3.
 */
package com.ys.statistics;

public enum TaskType {
	NOVICE, MAIN, BRANCH, OTHER
}

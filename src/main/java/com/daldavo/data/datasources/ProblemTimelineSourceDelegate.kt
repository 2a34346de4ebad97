/*
 * Receives daysLeft, possibly null, from each successful ProblemTimelineSource page load.
 */
package com.daldavo.data.datasources

interface ProblemTimelineSourceDelegate {
    fun onReceiveDaysLeft(daysLeft: Int?)
}

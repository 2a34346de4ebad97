/*
 * Receives the total record count after each successful problems load.
 */
package com.daldavo.data.datasources

interface MyProblemsFeedSourceDelegate {
    fun getTotalRecordsCount(count: Int?)
}

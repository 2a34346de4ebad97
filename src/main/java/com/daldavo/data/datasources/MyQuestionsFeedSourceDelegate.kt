/*
 * Receives the total question count after each successful MyQuestionsFeedSource page load.
 */
package com.daldavo.data.datasources

interface MyQuestionsFeedSourceDelegate {
    fun getTotalQuestionCounter(count: Int)
}

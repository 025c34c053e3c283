/*
 * Sends one search keyword to Api so it is recorded.
 */
package app.search

import app.star2936.guava3291.data.Api

class RecordSearchJob(
        private val keyword: String
) {

    suspend fun execute() {
        Api.recordSearch(keyword)
    }
}

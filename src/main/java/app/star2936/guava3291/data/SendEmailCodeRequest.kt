/*
 * Requests an email code through a multipart form with no files.
 */
package app.star2936.guava3291.data

suspend fun sendEmailCodeRequest(email: String): String {
    return Api.multipart("send-email-code", mapOf("email" to email), emptyList())
}

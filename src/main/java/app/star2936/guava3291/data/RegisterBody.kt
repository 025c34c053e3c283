/*
 * Passes the profile fields and file triples to Api.multipart for the register path and returns
 * its string.
 */
package app.star2936.guava3291.data

suspend fun register(
    password: String,
    name: String,
    gender: String,
    age: Int,
    signature: String,
    files: List<Triple<String, String, String>>,
): String {
    return Api.multipart(
        "register",
        mapOf("password" to password, "name" to name, "gender" to gender, "age" to age.toString(), "signature" to signature),
        files,
    )
}

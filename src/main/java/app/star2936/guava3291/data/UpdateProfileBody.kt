package app.star2936.guava3291.data

// 更新资料：multipart 表单
suspend fun updateProfileBody(
    account: String, name: String, gender: String, age: Int, signature: String,
    files: List<Triple<String, String, ByteArray>>
) = Api.multipart(
    "profile/update",
    mapOf("account" to account, "name" to name, "gender" to gender,
        "age" to age.toString(), "signature" to signature),
    files, true
)

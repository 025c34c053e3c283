/*
 * Retrofit request-body converter: serializes a value to text with the shared format and wraps it
 * with the given media type.
 */
package app.network.converter

import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter

/** Encodes a request body with [serializer] in [config]'s string format, as [contentType]. */
class MethodHandleSet<T>(
    private val contentType: MediaType,
    private val serializer: KSerializer<T>,
    private val config: WebLoaderConfig,
) : Converter<T, RequestBody> {
    /**
     * The cast needs config.format to be a StringFormat; any other SerialFormat fails here with a
     * ClassCastException.
     */
    override fun convert(value: T): RequestBody =
        (config.format as StringFormat).encodeToString(serializer, value).toRequestBody(contentType)
}

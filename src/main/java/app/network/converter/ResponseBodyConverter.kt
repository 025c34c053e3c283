package app.network.converter

import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import okhttp3.ResponseBody
import retrofit2.Converter

/** Decodes a response body with [serializer] in [config]'s string format. */
class ResponseBodyConverter : Converter<ResponseBody, Any> {
    lateinit var serializer: KSerializer<Any>
    lateinit var config: WebLoaderConfig

    override fun convert(value: ResponseBody): Any = (config.format as StringFormat).decodeFromString(serializer, value.string())
}

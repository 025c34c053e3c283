/*
 * Builds Retrofit body converters for each Java type. It resolves a serializer from the configured
 * format's serializers module and pairs it with the config. Both methods cast format to
 * StringFormat, so the config must hold one.
 */
package app.network.converter

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.serializer
import kotlinx.serialization.StringFormat
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

// Retrofit 转换器工厂：按类型从序列化格式的模块中取得 serializer
class SerializationConverterFactory(
    private val contentType: MediaType,
    private val serialization: WebLoaderConfig
) : Converter.Factory() {
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    override fun requestBodyConverter(
        type: java.lang.reflect.Type,
        parameterAnnotations: Array<Annotation>?,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        // This method never returns null, so the factory claims every request type. A type with no
        // serializer makes the lookup throw.
        val serializer = (serialization.format as StringFormat).serializersModule.serializer(type)
        return MethodHandleSet(contentType, serializer, serialization)
    }

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    override fun responseBodyConverter(
        type: java.lang.reflect.Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val loader = (serialization.format as StringFormat).serializersModule.serializer(type)
        // The serializer and config are set on the new converter before it is returned, so both
        // are present before Retrofit uses it.
        return ResponseBodyConverter().also {
            it.serializer = loader
            it.config = serialization
        }
    }
}

package app.network.converter

import kotlinx.serialization.SerialFormat

/** The serialization format the converters encode request bodies and decode response bodies with. */
class WebLoaderConfig(val format: SerialFormat)

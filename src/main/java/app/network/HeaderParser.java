/*
 * Builds one value from the headers of a cached Coil response when invoked as a Function0. The
 * kind fixed at construction chooses between parsing the Cache-Control header and parsing the
 * Content-Type media type.
 */
package app.network;

import coil.network.CacheResponse;

import kotlin.jvm.functions.Function0;

import okhttp3.CacheControl;
import okhttp3.MediaType;

public final class HeaderParser implements Function0 {
    public final int kind;
    public final CacheResponse response;

    public HeaderParser(CacheResponse response, int kind) {
        this.kind = kind;
        this.response = response;
    }

    // Kind 0 parses the cache control, any other kind the content type.
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CacheControl.Companion.parse(this.response.getResponseHeaders());
            default:
                {
                    String contentType = this.response.getResponseHeaders().get("Content-Type");
                    // A missing Content-Type header yields null instead of a parse attempt.
                    return contentType != null ? MediaType.Companion.parse(contentType) : null;
                }
        }
    }
}

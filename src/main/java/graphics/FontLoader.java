/*
 * Builds Typeface objects from font descriptions using the platform Font, FontFamily and
 * Typeface.CustomFallbackBuilder APIs, and returns null instead of throwing when building fails.
 * createFromFontInfo reads fonts through the ContentResolver. createFromResources first tries an
 * installed system family, then a provider request, or else builds a family from resource fonts.
 * createFromResourceId wraps a single resource font. The last two hand each non-null result that
 * reaches their end to cache.k, under a key from createCacheKey.
 */
package graphics;

import A1.p_2;

import D2.M_2;

import H0.d_2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.recyclerview.widget.j0_2;

import com.google.common.util.concurrent.s_2;

import e0.h_2;
import e0.k_2;

import i0.g_2;
import i0.i_2;
import i0.l_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import l.Z_2;

public abstract class FontLoader {
    public static final d_2 lock = new d_2();
    public static final j0_2 cache = new j0_2(16);

    /**
     * An empty array, or one where every descriptor is null or opening it throws IOException (a
     * missing file throws FileNotFoundException), yields null; otherwise the first usable font
     * seeds the builder. For example, three fonts with the second file missing give a family of
     * the first and third.
     */
    public static Typeface createFromFontInfo(Context context, i_2[] fonts) {
        Typeface typeface = null;
        final ContentResolver resolver = context.getContentResolver();
        try {
            FontFamily.Builder builder = null;
            for (i_2 font : fonts) {
                try (ParcelFileDescriptor parcelFileDescriptor =
                        resolver.openFileDescriptor(font.a, "r", null)) {
                    if (parcelFileDescriptor == null) {
                        continue;
                    }
                    final Font platformFont = new Font.Builder(parcelFileDescriptor)
                            .setWeight(font.c)
                            .setSlant(font.d ? FontStyle.FONT_SLANT_ITALIC
                                    : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(font.b)
                            .build();
                    if (builder == null) {
                        builder = new FontFamily.Builder(platformFont);
                    } else {
                        builder.addFont(platformFont);
                    }
                } catch (IOException e) {
                    // ignore
                }
            }
            if (builder != null) {
                final FontFamily family = builder.build();
                typeface = new Typeface.CustomFallbackBuilder(family)
                        .setStyle(d_2.j(family).getStyle()).build();
            }
        } catch (Exception e) {
            // Any exception outside the per-font catch discards every font already loaded, so the
            // whole result becomes null.
            typeface = null;
        }
        return typeface;
    }

    /**
     * Only the blocking provider route, an asynchronous lookup hit and the resource route reach
     * cache.k. A system-family match returns early, and an asynchronous miss returns null while
     * its fetch is still pending.
     */
    public static Typeface createFromResources(Context context,
            e0.f_2 fontRequest, Resources resources, int resourceId,
            String path, int style,
            androidx.compose.ui.text.font.e_2 callback) {
        Typeface typeface = null;
        if (fontRequest instanceof e0.i_2) {
            final e0.i_2 providerFontRequest = (e0.i_2) fontRequest;
            final String systemFontFamilyName = providerFontRequest.b;
            Typeface systemTypeface = null;
            if (systemFontFamilyName != null && !systemFontFamilyName.isEmpty()) {
                systemTypeface = Typeface.create(systemFontFamilyName, Typeface.NORMAL);
                final Typeface defaultTypeface =
                        Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                // A result equal to the default normal typeface is taken to mean the name matched
                // no installed family, so the provider route continues.
                if (systemTypeface != null && systemTypeface.equals(defaultTypeface)) {
                    systemTypeface = null;
                }
            }
            // A matching system font is returned at once and is not cached.
            if (systemTypeface != null) {
                if (callback != null) {
                    callback.callbackSuccessAsync(systemTypeface, null);
                }
                return systemTypeface;
            }
            // A null callback means the caller waits, and the fetch runs on this thread.
            final boolean isBlockingFetch = callback == null;
            final Handler handler = k_2.getHandler(null);
            final M_2 callbackWrapper = new M_2();
            callbackWrapper.e = callback;
            final i0.c_2 requestInfo = providerFontRequest.a;
            final p_2 loader = new p_2(
                    callbackWrapper, handler);
            // The key is built by b_2.r from requestInfo.e and "-0". The same key is used both for
            // the g_2.a.g lookup and for grouping pending replies.
            final String requestKey = androidx.compose.foundation.lazy.grid.b_2.r(new StringBuilder(),
                    (String) requestInfo.e, "-0");
            if (isBlockingFetch) {
                typeface = (Typeface) g_2.a.g(requestKey);
                if (typeface != null) {
                    handler.post(new s_2(callbackWrapper, typeface, 4));
                } else {
                    // On a miss, g_2.a runs the fetch synchronously; loader.z receives the full
                    // result, and result.a, possibly null, becomes the return value.
                    final i0.f_2 result = g_2.a(requestKey, context, requestInfo);
                    loader.z(result);
                    typeface = result.a;
                }
            } else {
                final Typeface cachedTypeface = (Typeface) g_2.a.g(requestKey);
                if (cachedTypeface != null) {
                    handler.post(new s_2(callbackWrapper, cachedTypeface, 4));
                    typeface = cachedTypeface;
                } else {
                    final i0.d_2 reply = new i0.d_2(loader, 0);
                    // Queue the reply; only the first request for a key starts a fetch.
                    boolean requestPending;
                    // The check and the insertion on g_2.d both happen under g_2.c, so two threads
                    // asking for one key cannot both see no list and both start a fetch.
                    synchronized (g_2.c) {
                        final Z_2 pendingReplies = g_2.d;
                        final ArrayList replies = (ArrayList) pendingReplies.get(requestKey);
                        requestPending = replies != null;
                        if (requestPending) {
                            replies.add(reply);
                        } else {
                            final ArrayList newReplies = new ArrayList<>();
                            newReplies.add(reply);
                            pendingReplies.put(requestKey, newReplies);
                        }
                    }
                    if (!requestPending) {
                        final i0.e_2 fetch = new i0.e_2(requestKey, context, requestInfo);
                        final ThreadPoolExecutor executor = g_2.b;
                        final i0.d_2 onFetched = new i0.d_2(requestKey, 1);
                        // new Handler() binds to the calling thread's Looper and throws on a
                        // thread without one, so such callers get a main-thread handler instead.
                        final Handler replyHandler = Looper.myLooper() == null
                                ? new Handler(Looper.getMainLooper())
                                : new Handler();
                        final l_2 replyRunnable = new l_2();
                        replyRunnable.e = fetch;
                        replyRunnable.f = onFetched;
                        replyRunnable.g = replyHandler;
                        executor.execute(replyRunnable);
                    }
                }
            }
        } else {
            // Any request that is not an e0.i_2 is cast to e0.g_2. A null request passes the cast,
            // then fails on entry.a inside the try, so it ends as a null typeface and a -3
            // callback failure.
            final e0.g_2 entry = (e0.g_2) fontRequest;
            try {
                FontFamily.Builder builder = null;
                // Each entry supplies resource id e, weight a, italic flag b, collection index d
                // and variation settings c. An entry whose build throws IOException is skipped.
                for (h_2 font : entry.a) {
                    try {
                        final Font platformFont = new Font.Builder(resources, font.e)
                                .setWeight(font.a)
                                .setSlant(font.b ? FontStyle.FONT_SLANT_ITALIC
                                        : FontStyle.FONT_SLANT_UPRIGHT)
                                .setTtcIndex(font.d)
                                .setFontVariationSettings(font.c)
                                .build();

                        if (builder == null) {
                            builder = new FontFamily.Builder(platformFont);
                        } else {
                            builder.addFont(platformFont);
                        }
                    } catch (IOException e) {
                        // ignore
                    }
                }
                if (builder != null) {
                    final FontFamily family = builder.build();
                    typeface = new Typeface.CustomFallbackBuilder(family)
                            .setStyle(d_2.j(family).getStyle()).build();
                } else {
                    typeface = null;
                }
            } catch (Exception e) {
                typeface = null;
            }
            // On this route the callback is notified from within this call: success with the
            // typeface, or failure code -3 when no family was built.
            if (callback != null) {
                if (typeface != null) {
                    callback.callbackSuccessAsync(typeface, null);
                } else {
                    callback.callbackFailAsync(-3, null);
                }
            }
        }
        // We are allowing null callbacks so we can be returning null typefaces.
        if (typeface != null) {
            final String cacheKey = createCacheKey(resources, resourceId, path, style);
            cache.k(cacheKey, typeface);
        }
        return typeface;
    }

    /**
     * Builds a one-font family from the resource id and gives the typeface that font's own style.
     * Any exception gives null and skips cache.k.
     */
    public static Typeface createFromResourceId(Resources resources, int id,
            String path, int fontStyle) {
        Typeface typeface = null;
        try {
            final Font platformFont = new Font.Builder(resources, id).build();
            final FontFamily family = new FontFamily.Builder(platformFont).build();
            typeface = new Typeface.CustomFallbackBuilder(family)
                    .setStyle(platformFont.getStyle()).build();
        } catch (Exception e) {
            typeface = null;
        }
        if (typeface != null) {
            final String cacheKey = createCacheKey(resources, id, path, fontStyle);
            cache.k(cacheKey, typeface);
        }
        return typeface;
    }

    /**
     * Format is package-path-style-id-0. Example: package "app", path "res/font/a.ttf", style 1
     * and id 2131230720 give "app-res/font/a.ttf-1-2131230720-0". Because the expression starts
     * with a String, each '-' is appended as a character rather than added as a number. An id
     * unknown to resources makes getResourcePackageName throw.
     */
    public static String createCacheKey(Resources resources, int id,
            String path, int style) {
        return resources.getResourcePackageName(id) + '-' + path + '-' + style + '-' + id + '-'
                + 0;
    }
}

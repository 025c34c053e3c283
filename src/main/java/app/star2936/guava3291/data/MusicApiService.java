/*
 * Retrofit interface for the music backend. Each method takes a Continuation as its last
 * parameter, which makes it a Kotlin suspend call, and its declared result type is Object. The
 * paths are relative, so they resolve against the base URL of the Retrofit instance that creates
 * the service. JSON bodies and results go through whatever converter that instance has.
 */
package app.star2936.guava3291.data;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import app.star2936.guava3291.state.WeatherInfo;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import kotlinx.serialization.json.JsonObject;

public interface MusicApiService {

    @GET("tracks")
    Object tracks(@Query("userId") String userId, @Query("q") String q, Continuation<? super List<Track>> $completion);

    /**
     * The tag and id path values are URL-encoded by Retrofit, so a slash inside one becomes part
     * of a single segment and does not add a path level.
     */
    @GET("radio/{tag}")
    Object radio(@Path("tag") String tag, @Query("userId") String userId, @Query("seed") String seed, Continuation<? super List<Track>> $completion);

    @GET("user/{id}/tracks")
    Object userTracks(@Path("id") String id, Continuation<? super List<Track>> $completion);

    @GET("track/{id}")
    Object track(@Path("id") String id, Continuation<? super Track> $completion);

    @GET("share-url/{id}")
    Object shareUrl(@Path("id") String id, Continuation<? super ShareUrlResp> $completion);

    @GET("search/history")
    Object searchHistory(Continuation<? super SearchHistoryResp> $completion);

    @GET("site-config")
    Object siteConfig(Continuation<? super JsonObject> $completion);

    @GET("splash-ad")
    Object splashAd(Continuation<? super JsonObject> $completion);

    /**
     * Retrofit leaves out a query parameter whose value is null. So a null n, like the other
     * nullable Integer, Double and String arguments, simply omits the parameter.
     */
    @GET("daily")
    Object daily(@Query("n") Integer n, Continuation<? super JsonObject> $completion);

    @GET("similar/{id}")
    Object similar(@Path("id") String id, @Query("n") Integer n, Continuation<? super JsonObject> $completion);

    @GET("likes")
    Object likedTracks(@Query("userId") String userId, Continuation<? super List<Track>> $completion);

    /**
     * Here lat and lng are primitive doubles and are always sent, while hour is omitted when null.
     */
    @GET("weather")
    Object weather(@Query("lat") double lat, @Query("lng") double lng, @Query("hour") Integer hour, Continuation<? super WeatherInfo> $completion);

    /**
     * In recommend, by contrast, lat, lng and hour are boxed, so the location and hour can all be
     * left out. Each non-null query value is added as its own parameter.
     */
    @GET("recommend")
    Object recommend(@Query("userId") String userId, @Query("exclude") String exclude, @Query("fresh") Integer fresh, @Query("source") String source, @Query("lat") Double lat, @Query("lng") Double lng, @Query("hour") Integer hour, Continuation<? super List<Track>> $completion);

    @POST("dislike")
    Object dislike(@Body DislikeRequest body, Continuation<? super JsonObject> $completion);

    /**
     * The history, my-likes, my-comments and my-tracks endpoints page with page and pageSize,
     * while notifications uses page and size.
     */
    @GET("history")
    Object history(@Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PageResult<HistoryTrack>> $completion);

    @GET("my-likes")
    Object myLikes(@Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PageResult<Track>> $completion);

    @GET("my-comments")
    Object myComments(@Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PageResult<MyComment>> $completion);

    @GET("notifications")
    Object notifications(@Query("page") int page, @Query("size") int size, Continuation<? super NotificationsResult> $completion);

    @GET("announcement")
    Object announcement(Continuation<? super Announcement> $completion);

    @GET("my-tracks")
    Object myTracks(@Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super PageResult<Track>> $completion);

    @GET("playlists/{id}/tracks")
    Object playlistTracks(@Path("id") String id, Continuation<? super List<Track>> $completion);

    @GET("user/{id}/profile")
    Object userProfile(@Path("id") String id, Continuation<? super UserProfile> $completion);

    @GET("playlists")
    Object playlists(Continuation<? super List<Playlist>> $completion);

    @GET("comments/{id}")
    Object comments(@Path("id") String id, Continuation<? super List<Comment>> $completion);

    /**
     * The map is sent as the request body, serialized by the converter, and is not form-encoded.
     */
    @POST("pay/create")
    Object payCreate(@Body Map<String, String> body, Continuation<? super PayCreateResult> $completion);

    @GET("official-messages")
    Object officialMessages(Continuation<? super OfficialMsgResp> $completion);

    @GET("my-stats")
    Object myStats(Continuation<? super MyStatsResp> $completion);

    /**
     * The version code is sent as a string under the query key "v". The platform and device_id
     * values are supplied by the caller and are not filled in here.
     */
    @GET("check-update")
    Object checkUpdate(@Query("v") String versionCode, @Query("platform") String platform, @Query("device_id") String deviceId, Continuation<? super UpdateCheck> $completion);

    @GET("search")
    Object search(@Query("q") String q, Continuation<? super List<Track>> $completion);
}

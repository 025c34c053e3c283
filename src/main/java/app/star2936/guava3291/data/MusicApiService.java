package app.star2936.guava3291.data;

import O2.a_2;
import O2.f_2;
import O2.o_2;
import O2.s_2;
import O2.t_2;

import app.star2936.guava3291.state.WeatherInfo;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import kotlinx.serialization.json.JsonObject;

/**
 * Each method is a Kotlin suspend function. Seen from Java, it returns Object and delivers the
 * typed result through the trailing Continuation.
 */
public interface MusicApiService {

    @f_2("tracks")
    Object tracks(@t_2("userId") String userId, @t_2("q") String q, Continuation<? super List<Track>> $completion);

    @f_2("radio/{tag}")
    Object radio(@s_2("tag") String tag, @t_2("userId") String userId, @t_2("seed") String seed, Continuation<? super List<Track>> $completion);

    @f_2("user/{id}/tracks")
    Object userTracks(@s_2("id") String id, Continuation<? super List<Track>> $completion);

    @f_2("track/{id}")
    Object track(@s_2("id") String id, Continuation<? super Track> $completion);

    @f_2("share-url/{id}")
    Object shareUrl(@s_2("id") String id, Continuation<? super ShareUrlResp> $completion);

    @f_2("search/history")
    Object searchHistory(Continuation<? super SearchHistoryResp> $completion);

    @f_2("site-config")
    Object siteConfig(Continuation<? super JsonObject> $completion);

    @f_2("splash-ad")
    Object splashAd(Continuation<? super JsonObject> $completion);

    /**
     * Boxed Integer lets callers pass null, while primitive int and double parameters always carry
     * a value.
     */
    @f_2("daily")
    Object daily(@t_2("n") Integer n, Continuation<? super JsonObject> $completion);

    @f_2("similar/{id}")
    Object similar(@s_2("id") String id, @t_2("n") Integer n, Continuation<? super JsonObject> $completion);

    @f_2("likes")
    Object likedTracks(@t_2("userId") String userId, Continuation<? super List<Track>> $completion);

    /**
     * lat and lng are primitive, so they always have a value. Only hour can be null.
     */
    @f_2("weather")
    Object weather(@t_2("lat") double lat, @t_2("lng") double lng, @t_2("hour") Integer hour, Continuation<? super WeatherInfo> $completion);

    /**
     * Every query value here is boxed or a String, so any of them may be null.
     */
    @f_2("recommend")
    Object recommend(@t_2("userId") String userId, @t_2("exclude") String exclude, @t_2("fresh") Integer fresh, @t_2("source") String source, @t_2("lat") Double lat, @t_2("lng") Double lng, @t_2("hour") Integer hour, Continuation<? super List<Track>> $completion);

    @o_2("dislike")
    Object dislike(@a_2 DislikeRequest body, Continuation<? super JsonObject> $completion);

    /**
     * Page endpoints take page and pageSize. notifications uses the name "size" instead.
     */
    @f_2("history")
    Object history(@t_2("page") int page, @t_2("pageSize") int pageSize, Continuation<? super PageResult<HistoryTrack>> $completion);

    @f_2("my-likes")
    Object myLikes(@t_2("page") int page, @t_2("pageSize") int pageSize, Continuation<? super PageResult<Track>> $completion);

    @f_2("my-comments")
    Object myComments(@t_2("page") int page, @t_2("pageSize") int pageSize, Continuation<? super PageResult<MyComment>> $completion);

    @f_2("notifications")
    Object notifications(@t_2("page") int page, @t_2("size") int size, Continuation<? super NotificationsResult> $completion);

    @f_2("announcement")
    Object announcement(Continuation<? super Announcement> $completion);

    @f_2("my-tracks")
    Object myTracks(@t_2("page") int page, @t_2("pageSize") int pageSize, Continuation<? super PageResult<Track>> $completion);

    @f_2("playlists/{id}/tracks")
    Object playlistTracks(@s_2("id") String id, Continuation<? super List<Track>> $completion);

    @f_2("user/{id}/profile")
    Object userProfile(@s_2("id") String id, Continuation<? super UserProfile> $completion);

    @f_2("playlists")
    Object playlists(Continuation<? super List<Playlist>> $completion);

    @f_2("comments/{id}")
    Object comments(@s_2("id") String id, Continuation<? super List<Comment>> $completion);

    @o_2("pay/create")
    Object payCreate(@a_2 Map<String, String> body, Continuation<? super PayCreateResult> $completion);

    @f_2("official-messages")
    Object officialMessages(Continuation<? super OfficialMsgResp> $completion);

    @f_2("my-stats")
    Object myStats(Continuation<? super MyStatsResp> $completion);

    /**
     * Callers pair platform with DeviceInfo.platform and device_id with DeviceInfo.getDeviceId,
     * whose fallback is "unknown".
     */
    @f_2("check-update")
    Object checkUpdate(@t_2("v") String versionCode, @t_2("platform") String platform, @t_2("device_id") String deviceId, Continuation<? super UpdateCheck> $completion);

    @f_2("search")
    Object search(@t_2("q") String q, Continuation<? super List<Track>> $completion);
}

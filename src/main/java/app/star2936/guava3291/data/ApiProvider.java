/*
 * Supplies zero-argument factories for lazily created values, such as base URLs, HTTP clients, the
 * Retrofit service and the device id. Each value is picked by the index fixed at construction.
 */
package app.star2936.guava3291.data;

import kotlin.jvm.functions.Function0;

// Lazy initializers, selected by index.
public final class ApiProvider implements Function0 {
    @Override
    public final Object invoke() {
        // Index 10 is the one DeviceInfo uses for its device-id delegate. Any index not listed
        // here, including negatives, returns StemApi.getBaseUrl.
        switch (this.index) {
            case 0: return AiChatApi.getBaseUrl();
            case 1: return Api.base();
            case 2: return Api.wsPrefix();
            case 3: return Api.serverHost();
            case 4: return Api.httpClient();
            case 5: return Api.httpLongClient();
            case 6: return Api.retrofitHttpClient();
            case 7: return Api.createMusicApiService();
            case 8: return CommunityApi.baseUrl();
            case 9: return CommunityApi.httpClient();
            case 10: return DeviceInfo.computeDeviceId();
            default: return StemApi.getBaseUrl();
        }
    }
    
    public ApiProvider(int index) {
        super();
        this.index = index;
    }
    
    public final int index;
}

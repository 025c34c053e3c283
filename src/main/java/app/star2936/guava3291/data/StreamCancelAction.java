/*
 * Function0 callback that cancels an AI chat stream. It captures a thread and an OkHttp call at
 * construction, passes both to AiChatApi.cancelStream when invoked, and returns Unit.
 */
package app.star2936.guava3291.data;

import kotlin.jvm.functions.Function0;

import okhttp3.Call;

public final class StreamCancelAction implements Function0 {
    @Override
    public final Object invoke() {
        AiChatApi.cancelStream(this.thread, this.call);
        return kotlin.Unit.INSTANCE;
    }
    
    public StreamCancelAction(Thread thread, Call call) {
        super();
        this.thread = thread;
        this.call = call;
    }
    
    public final Thread thread;
    
    public final Call call;
}

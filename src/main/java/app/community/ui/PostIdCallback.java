/*
 * Click callback that forwards the id of one captured post to a post-click handler, letting a
 * single one-argument handler back many no-argument actions.
 */
package app.community.ui;

import app.star2936.guava3291.data.CommunityApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PostIdCallback implements Function0 {
    public final Function1 onPostClick;
    public final CommunityApi.Post post;

    public PostIdCallback(Function1 function1, CommunityApi.Post post) {
        this.onPostClick = function1;
        this.post = post;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        CommunityApi.Post post = this.post;
        this.onPostClick.invoke(post.getId());
        return Unit.INSTANCE;
    }
}

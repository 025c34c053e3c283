/*
 * Turns a fixed index into one of ten pieces of list item content for the mine screen: a status
 * text, a blank spacer or a loading row. The companion makes one instance per index. The list
 * builder reuses those instances by name, so each slot always gets the same lambda object.
 */
package app.mine.ui

import app.star2936.guava3291.ui.mine.MineLoadingRow
import app.star2936.guava3291.ui.mine.MineStatusText
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Fixed item contents of the mine screen list; [index] picks which one is shown. */
internal class MineItemLambda(
    private val index: Int
) {
    /**
     * The lambda is built once per instance and reads index when it composes.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        when(index) {
            // Indices 0, 4 and 7 show the same status text, used as the failure item of the work,
            // liked and comment tabs.
            0 -> MineStatusText("加载失败")
            1 -> {
                // Index 1 draws nothing and only reserves 96 dp of blank height.
                Spacer(modifier = Modifier.height(96.dp))
            }
            2 -> MineStatusText("还没有上传歌曲")
            // Indices 3 and 6 show the loading row, and index 9, or any index outside 0 to 8,
            // reaches it through else.
            3 -> MineLoadingRow()
            4 -> MineStatusText("加载失败")
            5 -> MineStatusText("还没有点赞过歌曲")
            6 -> MineLoadingRow()
            7 -> MineStatusText("加载失败")
            8 -> MineStatusText("还没有发表过评论")
            else -> MineLoadingRow()
        }
    }

    /**
     * The names tie each index to the list slot it fills, for example COMMENT_MORE is index 9 and
     * so takes the else branch.
     */
    companion object {
        val WORK_FAILED = MineItemLambda(0)
        val BOTTOM_SPACE = MineItemLambda(1)
        val WORK_EMPTY = MineItemLambda(2)
        val WORK_MORE = MineItemLambda(3)
        val LIKED_FAILED = MineItemLambda(4)
        val LIKED_EMPTY = MineItemLambda(5)
        val LIKED_MORE = MineItemLambda(6)
        val COMMENT_FAILED = MineItemLambda(7)
        val COMMENT_EMPTY = MineItemLambda(8)
        val COMMENT_MORE = MineItemLambda(9)

        // The content lambdas by index, as the Java singletons pass them to composableLambdaInstance.
        @JvmField val INSTANCE_0: Any = WORK_FAILED.content
        @JvmField val INSTANCE_1: Any = BOTTOM_SPACE.content
        @JvmField val INSTANCE_2: Any = WORK_EMPTY.content
        @JvmField val INSTANCE_3: Any = WORK_MORE.content
        @JvmField val INSTANCE_4: Any = LIKED_FAILED.content
        @JvmField val INSTANCE_5: Any = LIKED_EMPTY.content
        @JvmField val INSTANCE_6: Any = LIKED_MORE.content
        @JvmField val INSTANCE_7: Any = COMMENT_FAILED.content
        @JvmField val INSTANCE_8: Any = COMMENT_EMPTY.content
        @JvmField val INSTANCE_9: Any = COMMENT_MORE.content
    }
}

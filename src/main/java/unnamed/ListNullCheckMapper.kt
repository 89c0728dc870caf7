/*
 * Identity mapper that returns the same conversation list unchanged, without copying or checking
 * it.
 */
package unnamed

import io.reactivex.functions.Function

object ListNullCheckMapper : Function<List<ConversationModel>, List<ConversationModel>> {
    override fun apply(models: List<ConversationModel>): List<ConversationModel> = models
}

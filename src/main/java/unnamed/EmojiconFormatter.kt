package unnamed

import android.content.Context
import android.text.SpannableStringBuilder
import com.rockerhieu.emojicon.EmojiconHandler

/**
 * Text with its emoji characters drawn as emojicon images of the given size.
 */
object EmojiconFormatter {
    @JvmStatic
    fun format(context: Context, text: CharSequence?, emojiSize: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text ?: "")
        EmojiconHandler.addEmojis(context, builder, emojiSize, emojiSize)
        return builder
    }
}

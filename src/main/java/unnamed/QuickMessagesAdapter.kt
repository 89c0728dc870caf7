package unnamed

import android.content.Context
import android.widget.ArrayAdapter

/** Lists the canned replies offered on the incoming call screen. */
class QuickMessagesAdapter(context: Context, resource: Int, textViewResourceId: Int, messages: Array<String>) :
    ArrayAdapter<String>(context, resource, textViewResourceId, messages)

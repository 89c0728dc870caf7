/*
 * Click handler that opens InviteNetworkActivity using the context of the view holder's item view.
 * When that view or its context is absent, the click does nothing.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.ui.InviteNetworkActivity

internal class InviteNetworkClickListener (private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = holder.itemView?.context
        if (context != null) {
            val intent = Intent(holder.itemView?.context, InviteNetworkActivity::class.java)
            context.startActivity(intent)
        }
    }
}

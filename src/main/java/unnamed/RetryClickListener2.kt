/*
 * Discards the current link preview by clearing it on the presenter and hiding it in the fragment.
 */
package unnamed

import android.view.View

internal class RetryClickListener2(
  private val presenter: GroupChatFragment
) : View.OnClickListener {

  override fun onClick(view: View) {
    presenter.presenter.setLinkPreview(null)
    presenter.hideLinkPreview()
  }
}

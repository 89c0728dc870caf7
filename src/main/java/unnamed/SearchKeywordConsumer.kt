package unnamed

import com.jalviria.ui.main.chat.newMessageContactPicker.NewMessageContactPickerActivity
import io.reactivex.functions.Consumer

/**
 * Each emitted keyword is passed to the presenter, which searches the contacts for it.
 */
internal class SearchKeywordConsumer(private val activity: NewMessageContactPickerActivity) : Consumer<String> {
   public override fun accept(searchKeyword: String) {
      val presenter: ContactsView = activity.presenter
      presenter.showError(searchKeyword)
   }
}

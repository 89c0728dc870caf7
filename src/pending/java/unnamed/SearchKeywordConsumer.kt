package unnamed

import com.jalviria.ui.main.chat.newMessageContactPicker.NewMessageContactPickerActivity

/**
 * Each emitted keyword is passed to the presenter as an error message to show.
 */
internal class SearchKeywordConsumer(private val activity: NewMessageContactPickerActivity) : Consumer<String> {
   public override fun accept(searchKeyword: String) {
      val presenter: NewMessageContactPickerPresenter = NewMessageContactPickerActivity.getPresenter(activity)
      presenter.showError(searchKeyword)
   }
}

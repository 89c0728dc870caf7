/*
 * Shows a month calendar limited to the span of a conversation's cached messages, where only days
 * that hold a message can be picked and are shown in bold. loadDateDays gathers those days and
 * passes them as decorators to setupCalendar. A picked date comes back through onDateSelected to
 * openLastMessageOn, which opens the newest message of that day in the chat window.
 */
package com.jalviria.ui.chat.options.search.date

import android.graphics.Typeface
import android.os.Bundle
import android.text.style.StyleSpan
import android.view.MenuItem
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.jalviria.R
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.chat_implementation.models.messages.Message
import androidx.core.content.ContextCompat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_date_filter.*
import unnamed.CalendarDateSelectionListener
import unnamed.ChatRealmRepository
import unnamed.ConversationBaseActivity
import unnamed.KeyboardUtils

class DateFilterActivity : ConversationBaseActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The theme is set before setContentView so that the inflated views pick it up.
		if (secure)
			setTheme(R.style.AppTheme_Dark)
		setContentView(R.layout.activity_date_filter)
		setupToolbar()
		loadDateDays()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item?.itemId == android.R.id.home)
			onBackPressed()
		return super.onOptionsItemSelected(item)
	}

	fun openMessage(message: Message) {
		KeyboardUtils.hideKeyboard(this)
		startActivity(ChatWindowActivity.newIntent(this, false, conversationId,
				message.id, message.isSecure))
	}

	private fun loadDateDays() {
		// A LinkedHashSet drops repeats, so three messages on one day give a single CalendarDay,
		// kept in the repository's order.
		val disableDates = LinkedHashSet<CalendarDay>()
		val messages = ChatRealmRepository
				.getMessagesByConversation(conversationId)
		// Every message must have dateCreated; a null value throws here.
		messages.map { Date(it.dateCreated!!) }
				.forEach { disableDates.add(CalendarDay.from(it)) }
		setupCalendar(DisabledDaysDecorator(disableDates.toList()),
				EnabledDaysDecorator(disableDates.toList()))
	}

	private fun setupCalendar(disabledDecorator: DisabledDaysDecorator,
	                          enabledDecorator: EnabledDaysDecorator) {
		val messages = ChatRealmRepository
				.getMessagesByConversation(conversationId)
		if (messages.isNotEmpty()) {
			// Messages come newest first, so the last message gives the earliest day (the minimum)
			// and the first gives the latest (the maximum). With no messages, the calendar range
			// is left unchanged.
			val last = CalendarDay.from(Date(messages.last()?.dateCreated!!))
			val first = CalendarDay.from(Date(messages.first()?.dateCreated!!))
			// limit the calendar to the range of the cached messages
			val state = calendarView.state().edit()
			state.setMaximumDate(first)
			state.setMinimumDate(last)
			state.setCalendarDisplayMode(CalendarMode.MONTHS)
			state.commit()
		}
		calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE)
		// The two decorators split all days between them: days without a message are disabled, and
		// days with one are bolded.
		calendarView.addDecorator(disabledDecorator)
		calendarView.addDecorator(enabledDecorator)
		calendarView.setOnDateChangedListener(CalendarDateSelectionListener(this))
	}

	private fun setupToolbar() {
		setSupportActionBar(toolbar)
		title = "Date Filter"
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		if (secure)
			toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color
					.color_dark_theme_primary))
	}

	/**
	 * first throws if no message falls in the window. Only days that hold a message are enabled,
	 * which keeps every selectable day non-empty.
	 */
	fun openLastMessageOn(dateSelected: Date) {
		// dayEnd is dateSelected plus one calendar day, so the window runs from dateSelected up to
		// but not including dayEnd; a selection at midnight covers the whole day.
		val dayEnd = Calendar.getInstance().apply { time = dateSelected; add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis
		// The repository sorts newest first, so the first message within the picked day is its last.
		openMessage(ChatRealmRepository.getMessagesByConversation(conversationId)
				.first { it.dateCreated!! >= dateSelected.time && it.dateCreated!! < dayEnd })
	}

	class DisabledDaysDecorator(private val days: List<CalendarDay>) : DayViewDecorator {
		override fun shouldDecorate(day: CalendarDay?): Boolean {
			return !days.contains(day)
		}

		override fun decorate(view: DayViewFacade?) {
			view?.setDaysDisabled(true)
		}

	}

	class EnabledDaysDecorator(private val days: List<CalendarDay>) : DayViewDecorator {
		/**
		 * A single span instance is built per decorator and reused for every bolded day.
		 */
		private val boldSpan = StyleSpan(Typeface.BOLD)
		override fun shouldDecorate(day: CalendarDay?): Boolean {
			return days.contains(day)
		}

		override fun decorate(view: DayViewFacade?) {
			view?.addSpan(boldSpan)
		}

	}

	companion object {
		fun onDateSelected(activity: DateFilterActivity, date: Date) = activity.openLastMessageOn(date)
	}

}

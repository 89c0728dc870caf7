package com.jalviria.ui.chat.options.search.date

import android.graphics.Typeface
import android.os.Bundle
import android.text.style.StyleSpan
import android.view.MenuItem
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.jalviria.R
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.chat_implementation.models.messages.Message
import java.util.Date
import kotlinx.android.synthetic.main.activity_date_filter.*
import unnamed.CalendarDateSelectionListener
import unnamed.CalendarDay
import unnamed.CaseSensitivity
import unnamed.ChatRealmRepository
import unnamed.ColorCompat
import unnamed.ConversationBaseActivity
import unnamed.DayDecorator
import unnamed.DayViewFacade
import unnamed.KeyboardUtils
import unnamed.MessageClickListener
import unnamed.PeriodUnit
import unnamed.SortOrder

class DateFilterActivity : ConversationBaseActivity(), MessageClickListener {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The dark theme is applied before setContentView so the inflated views pick it up;
		// applying it afterwards would leave the layout in the default theme.
		if (isSecure())
			setTheme(R.style.AppTheme_Dark)
		setContentView(R.layout.activity_date_filter)
		setupToolbar()
		loadDateDays()
	}

	override fun onOptionsItemSelected(item: MenuItem?): Boolean {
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
		// A LinkedHashSet keeps one entry per calendar day, however many messages fall on it, in
		// first-seen order.
		val disableDates = LinkedHashSet<CalendarDay>()
		val messages = ChatRealmRepository
				.getMessagesByConversation(conversationId)
		// Every cached message must have a dateCreated; a null value throws here.
		messages.map { Date(it.dateCreated!!) }
				.forEach { disableDates.add(CalendarDay.from(it)) }
		// Both decorators get the same day list: days without messages are disabled, days with
		// messages are bolded.
		setupCalendar(DisabledDaysDecorator(disableDates.toList()),
				EnabledDaysDecorator(disableDates.toList()))
	}

	private fun setupCalendar(disabledDecorator: DisabledDaysDecorator,
	                          enabledDecorator: EnabledDaysDecorator) {
		val messages = ChatRealmRepository
				.getMessagesByConversation(conversationId)
		// With no cached messages the calendar keeps its default range, and every day ends up
		// disabled.
		if (messages.isNotEmpty()) {
			// The first and last messages set the range, so this relies on the repository
			// returning messages in date order.
			val last = CalendarDay.from(Date(messages.last()?.dateCreated!!))
			val first = CalendarDay.from(Date(messages.first()?.dateCreated!!))
			// limit the calendar to the range of the cached messages
			val state = calendarView.j().a()
			state.a(first)
			state.b(last)
			state.a(PeriodUnit.MONTHS)
			state.a()
		}
		calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE)
		calendarView.a(disabledDecorator)
		calendarView.a(enabledDecorator)
		calendarView.setOnDateChangedListener(CalendarDateSelectionListener(this))
	}

	private fun setupToolbar() {
		setSupportActionBar(toolbar)
		title = "Date Filter"
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		if (isSecure())
			toolbar.setBackgroundColor(ColorCompat.getColor(this, R.color
					.color_dark_theme_primary))
	}

	fun openLastMessageOn(dateSelected: Date) {
		val messages = ChatRealmRepository.getRealm()
				.where(Message::class.java)
		// The conversation id is matched case-insensitively here.
		messages.equalTo("conversationId", conversationId,
				CaseSensitivity.INSENSITIVE)
		// The day picked in the calendar is matched against an exact dateCreated timestamp, so
		// only a message created at exactly that instant matches.
		messages.equalTo("dateCreated", dateSelected.time)
		messages.sort("dateCreated", SortOrder.DESCENDING)
		// The query sorts newest first, so last() takes the oldest match; with no match this
		// throws.
		openMessage(messages.findAll().last()!!)
	}

	class DisabledDaysDecorator(private val days: List<CalendarDay>) : DayDecorator {
		override fun shouldDecorate(day: CalendarDay?): Boolean {
			// A day passes this test when no message falls on it, so it is shown disabled.
			return !days.contains(day)
		}

		override fun decorate(view: DayViewFacade?) {
			view?.setDisabled(true)
		}

	}

	class EnabledDaysDecorator(private val days: List<CalendarDay>) : DayDecorator {
		private val boldSpan = StyleSpan(Typeface.BOLD)
		override fun shouldDecorate(day: CalendarDay?): Boolean {
			return days.contains(day)
		}

		override fun decorate(view: DayViewFacade?) {
			view?.addSpan(boldSpan)
		}

	}

}

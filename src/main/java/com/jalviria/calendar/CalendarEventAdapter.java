/*
 * Shows Google Calendar events in a RecyclerView, one row per event, with the title, creator,
 * date, time and a logo for the meeting service its link points to. The events list has a parallel
 * eventLinks list holding the link pulled from each event, so the two must stay index-aligned:
 * every change to events is followed by rebuildLinks. A row tap passes its position and that link
 * to the listener. A time-tick receiver and a refresh runnable both receive this adapter. The
 * caller registers and unregisters the receiver, and setEvents posts the runnable.
 */
package com.jalviria.calendar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.api.services.calendar.model.Event;
import com.jalviria.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.RefreshTask;
import unnamed.TimeTickReceiver;
import com.bumptech.glide.Glide;

public class CalendarEventAdapter extends RecyclerView.Adapter<CalendarEventAdapter.HelloVH> {

    /**
     * Events in display order. Index i here matches index i in eventLinks.
     */
    public List<Event> events = new ArrayList<>();
    /**
     * Holds the link for the event at the same index, or null when none was found. Only
     * rebuildLinks fills it from events.
     */
    public List<String> eventLinks = new ArrayList<>();

    public Activity activity;
    /**
     * Bound to the Looper of the thread that constructs the adapter. setEvents posts
     * refreshRunnable on it.
     */
    public final Handler handler = new Handler();

    public interface OnEventClickListener {
        void onEventClick(int position, String link);
    }

    public OnEventClickListener listener;

    /**
     * Besides labelling rows, onBindViewHolder uses this format to tell whether an event falls
     * today by comparing formatted strings.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd", Locale.getDefault());
    /**
     * hh is a 12-hour hour with no AM/PM marker, so a start at 21:30 shows as 09:30.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());


    /**
     * Copies the given events into the adapter's own list and builds their links before the
     * listener is stored.
     */
    public CalendarEventAdapter(Activity activity, final List<Event> events, OnEventClickListener listener) {
        this.activity = activity;
        this.events.addAll(events);
        rebuildLinks();
        this.listener = listener;
    }

    /**
     * Field initializers like this run before the constructor body, so the receiver gets the
     * adapter before activity and listener are set.
     */
    public BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this);
    public Runnable refreshRunnable = new RefreshTask(this);


    /**
     * Clears both parallel lists together so their indices stay aligned.
     */
    public void clearEvents() {
        events.clear();
        eventLinks.clear();

        notifyDataSetChanged();
    }

    /**
     * Pair this with unregisterTimeReceiver. Unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    public void registerTimeReceiver() {
        activity.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    public void unregisterTimeReceiver() {
        activity.unregisterReceiver(timeTickReceiver);
    }

    /**
     * After this, eventLinks.get(i) is the link of events.get(i). A null link still takes a slot,
     * so both lists keep the same size.
     */
    public final void rebuildLinks() {
        eventLinks.clear();

        int i = 0;
        for (final Event event : events) {
            String link = extractLink(event);
            eventLinks.add(i, link);
            i = i + 1;
        }
    }

    public void setListener(OnEventClickListener listener) {
        this.listener = listener;
    }

    @Override
    public HelloVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calendar_item_event_layout, parent, false);

        return new HelloVH(view);
    }

    @Override
    public void onBindViewHolder(HelloVH holder, int position) {
        // Start of the bind-duration measurement logged at the end.
        Long startTime = System.currentTimeMillis();
        Event event = events.get(position);
        String link = eventLinks.get(position);

        // These defaults remain when the start or end has no dateTime, as with all-day events.
        // That leaves timeRange as All day, startTimeMillis as 0 and date empty.
        String startDateString = "";
        String startTimeString = "";
        String endTimeString = "";
        Long startTimeMillis = 0L;
        Long endTimeMillis = 0L;

        String date = "";
        String timeRange;

        String currDate = dateFormat.format(System.currentTimeMillis());

        if (event.getSummary() != null)
            holder.eventName.setText(event.getSummary());
        else
            holder.eventName.setText("No title");

        if (event.getLocation() != null && event.getLocation().contains("gotomeeting.com"))
            Glide.with(activity)
                    .load(R.drawable.gotomeeting).into(holder.meetingLogo);
        if (link != null) {

            // The generic icon stays when the link matches none of the hosts below.
            int meetingLogo = R.drawable.ic_meeting;
            String conferentLink = link;

            // Pick the logo of the conferencing service the link points to
            if (conferentLink.contains("meet.google.com") || conferentLink.contains("hangouts.google.com")) {
                meetingLogo = R.drawable.hangouts_meet;
            } else if (conferentLink.contains("zoom.us")) {
                meetingLogo = R.drawable.zoom;
            } else if (conferentLink.contains("gotomeeting.com")) {
                meetingLogo = R.drawable.gotomeeting;
            } else if (conferentLink.contains("meet.lync.com")) {
                meetingLogo = R.drawable.ic_skype_for_business;
            } else if (conferentLink.contains("meetings.webex.com")) {
                meetingLogo = R.drawable.webex;
            } else if (conferentLink.contains("messenger2.developershub.info")
                    || conferentLink.contains("teams.solaborate.com")
                    || conferentLink.contains("messenger.solaborate.com")) {
                meetingLogo = R.drawable.ic_hello;
            } else if (conferentLink.contains("teams.microsoft.com")) {
                meetingLogo = R.drawable.ic_ms_teams;
            } else if (conferentLink.contains("bluejeans.com")) {
                meetingLogo = R.drawable.ic_bluejeans;
            }

            Glide.with(activity).load(meetingLogo).into(holder.meetingLogo);
        } else {
            Glide.with(activity).load(R.drawable.ic_meeting).into(holder.meetingLogo);
        }

        // dateTime values are epoch milliseconds, formatted in the device's default time zone.
        if (event.getStart().getDateTime() != null) {
            startTimeMillis = event.getStart().getDateTime().getValue();
            startTimeString = timeFormat.format(startTimeMillis);
            startDateString = dateFormat.format(startTimeMillis);
            date = dateFormat.format(Long.valueOf(startTimeMillis));
        }
        if (event.getEnd().getDateTime() != null) {
            endTimeMillis = event.getEnd().getDateTime().getValue();
            endTimeString = timeFormat.format(endTimeMillis);
        }

        // Both ends must be timed to show a range such as 09:00-10:30. Otherwise the row reads All
        // day.
        if (!startTimeString.isEmpty() && !endTimeString.isEmpty()) {
            timeRange = startTimeString + "-" + endTimeString;
        } else {
            timeRange = "All day";
        }

        holder.eventTime.setText(timeRange);
        holder.eventDate.setText(startDateString);
        // An event with no creator leaves the user line empty.
        holder.eventUser.setText(event.getCreator() != null ? event.getCreator().getEmail() : "");

        // Minutes until the start, truncated toward zero. A start 59.9 minutes away gives 59, one
        // 30 seconds away gives 0, and one 30 seconds ago also gives 0. With startTimeMillis at 0
        // the value is large and negative.
        long millis = TimeUnit.MILLISECONDS.toMinutes(startTimeMillis - System.currentTimeMillis());

        // Replaces the time text: 1 to 59 minutes gives In N minutes, 0 gives Right now, and a
        // past start gives Ongoing. The All day checks keep all-day rows as they are, and starts
        // an hour or more away keep the range.
        if (millis < 60 && millis > 0) {
            holder.eventTime.setText("In " + millis + " minutes");
        } else if (millis == 0 && !timeRange.equals("All day")) {
            holder.eventTime.setText("Right now");
        } else if (millis < 0 && !timeRange.equals("All day")) {
            holder.eventTime.setText("Ongoing");
        }
        // date stays empty for events without a timed start, so only timed events can read Today.
        if (date.equals(currDate)) {
            holder.eventDate.setText("Today");
        }

        // Binds that take 16 ms or more also log the row's link.
        long endTime = System.currentTimeMillis() - startTime;
        Log.d("Load", String.valueOf(endTime));
        if (endTime >= 16) {
            Log.d("Load link", "" + link);
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Replaces all events, rebuilds the links in step, redraws every row, and then posts
     * refreshRunnable one second later.
     */
    public void setEvents(final List<Event> events) {
        this.events.clear();
        this.events.addAll(events);

        rebuildLinks();

        notifyDataSetChanged();

        handler.postDelayed(refreshRunnable, 1000);
    }

    /**
     * Row holder. ButterKnife.bind fills its view fields through the generated binding.
     */
    public class HelloVH extends RecyclerView.ViewHolder {

        public HelloVH(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(v -> {
                // NO_POSITION means the row is being removed or the data changed since the last
                // layout, so the tap is ignored.
                int position = getAdapterPosition();

                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                // Reads the link at the tapped event's index. It may be null.
                String link = (String) getLinks(CalendarEventAdapter.this).get(position);

                if (getListener(CalendarEventAdapter.this) != null) {
                    getListener(CalendarEventAdapter.this).onEventClick(position, link);
                }
            });
        }

        public TextView eventName;

        public TextView eventUser;

        public TextView eventTime;

        public TextView eventDate;

        public ImageView meetingLogo;

    }

    /**
     * Returns the first URL in the description. When the location mentions gotomeeting and there
     * are at least two URLs, it returns the second instead. If the description holds no URL, it
     * falls back to the first conference entry point's URI, and otherwise returns null. For
     * example, two URLs with a gotomeeting location give the second.
     */
    public static String extractLink(final Event event) {

        if (event.getDescription() != null) {
            List<String> links = new ArrayList<String>();

            // Matches every URL in the event description
            String regex = "((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";

            Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(event.getDescription());

            while (m.find()) {
                links.add(event.getDescription().substring(m.start(0), m.end(0)));
            }
            if (!links.isEmpty()) {
                // For GoToMeeting locations the second link is used
                if (event.getLocation() != null && event.getLocation().contains("gotomeeting") && links.size() > 1) {
                    return links.get(1);
                }
                return links.get(0);
            }
        }
        if (event.getConferenceData() != null && event.getConferenceData().getEntryPoints() != null
                && !event.getConferenceData().getEntryPoints().isEmpty()) {
            // Takes the first entry point.
            return event.getConferenceData().getEntryPoints().get(0).getUri();
        }
        return null;
    }


    /**
     * Static accessors used by the row click listener. getLinks returns the live list itself.
     */
    public static List getLinks(final CalendarEventAdapter adapter) {
        return adapter.eventLinks;
    }

    public static OnEventClickListener getListener(final CalendarEventAdapter adapter) {
        return adapter.listener;
    }

}

/*
 * Offers three buttons. Start and info open StartConferenceActivity and ConferenceInfoActivity
 * through explicit intents, while the join button gets a listener constructed with this activity.
 * The screen keeps no state of its own.
 */
package com.jalviria.ui.conference;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalviria.R;
import com.jalviria.ui.conference.start.StartConferenceActivity;

import unnamed.JoinConferenceClickListener2;

/** The video meeting room's choices: start the user's own room, join another, or the room's info. */
public class VideoMeetingRoomOptionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_meeting_room_options);
        // The start screen asks for microphone and camera before the room is created.
        findViewById(R.id.btnStartConference).setOnClickListener(v -> startActivity(new Intent(this, StartConferenceActivity.class)));
        findViewById(R.id.btnJoinConference).setOnClickListener(new JoinConferenceClickListener2(this));
        findViewById(R.id.btnConferenceInfo).setOnClickListener(v -> startActivity(new Intent(this, ConferenceInfoActivity.class)));
    }
}

package com.jalviria.ui.main.hello.admins;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalviria.R;

import unnamed.AvatarLoader;
import unnamed.HelloAdmin;
import unnamed.HtmlUtils;

/**
 * One user a HELLO is shared with, as a row of its settings: picture, name and, for the owner, a
 * remove button. A tap on the row or on remove goes to the callback.
 */
public class HelloSharedUserView extends LinearLayout {

    public interface RemoveUserCallback {
        void onRemoveRequested();

        void onLayoutClicked();
    }

    public HelloSharedUserView(Context context, HelloAdmin user, boolean removable) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(24, 16, 24, 16);
        LayoutInflater.from(context).inflate(R.layout.view_hello_shared_user, this);
        ((TextView) findViewById(R.id.helloAdminName)).setText(HtmlUtils.unescapeHtmlEntities(user.getFullName()));
        new AvatarLoader(context).load(user.getFullName(), user.getProfilePicture(), (ImageView) findViewById(R.id.helloAdminPicture));
        findViewById(R.id.helloAdminRemove).setVisibility(removable ? VISIBLE : GONE);
    }

    public void setCallback(RemoveUserCallback callback) {
        findViewById(R.id.helloAdminRemove).setOnClickListener(v -> callback.onRemoveRequested());
        setOnClickListener(v -> callback.onLayoutClicked());
    }

    /** While the server removes the user. */
    public void showProgress() {
        findViewById(R.id.helloAdminRemove).setVisibility(GONE);
        findViewById(R.id.helloAdminProgress).setVisibility(VISIBLE);
    }
}

package com.jalviria;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalviria.ui.ViewProfileActivity;
import com.jalviria.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ReplacementServer;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.robolectric.Shadows.shadowOf;

/** The user's profile from the Me tab: its sections, an education added and then edited. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileSectionsTest {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
    }

    @Test
    public void educationIsAddedAndEditedOnTheProfile() throws Exception {
        server.registerUser("ada@profilesectionstest.example.com", "secret-11", "Ada", "Byron");
        MainActivity main = signIn("ada@profilesectionstest.example.com", "secret-11");
        main.viewPager.setCurrentItem(4);
        await(() -> main.<View>findViewById(R.id.tvFullName)).performClick();
        ViewProfileActivity profile = (ViewProfileActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        View addEducation = await(() -> visible(profile.findViewById(R.id.cvAddEducation)));
        addEducation.performClick();

        fillEducation(profile, "Hill College", 3, "Physics", "2010", "2014");
        await(() -> findText(profile.getWindow().getDecorView(), "Physics at Hill College"));

        profile.findViewById(R.id.ivEditEducation).performClick();
        await(() -> visible(profile.findViewById(R.id.ivEdit))).performClick();
        await(() -> profile.<EditText>findViewById(R.id.etEndYear).getText().toString().equals("2014") ? true : null);
        fillEducation(profile, "Hill College", 5, "Physics", "2010", "2016");
        await(() -> findText(profile.getWindow().getDecorView(), "2010 - 2016"));
        await(() -> findText(profile.getWindow().getDecorView(), "Master"));
    }

    private static void fillEducation(ViewProfileActivity profile, String school, int degree, String field,
                                      String start, String end) throws InterruptedException {
        await(() -> profile.findViewById(R.id.etSchoolName));
        profile.<EditText>findViewById(R.id.etSchoolName).setText(school);
        profile.<Spinner>findViewById(R.id.etAcademicDegree).setSelection(degree);
        profile.<EditText>findViewById(R.id.etFieldOfStudy).setText(field);
        profile.<EditText>findViewById(R.id.etStartYear).setText(start);
        profile.<EditText>findViewById(R.id.etEndYear).setText(end);
        shadowOf(profile).clickMenuItem(R.id.action_save);
    }

    private static View visible(View view) {
        return view != null && view.isShown() ? view : null;
    }
}

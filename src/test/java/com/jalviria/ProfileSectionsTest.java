/*
 * Edits the profile sections reached from the Me tab: education, skills and work experience. Each
 * uses an add or edit form saved from the toolbar menu, and each is checked by the text that
 * appears back on the profile. openProfile registers and signs in a new user for each test, so no
 * entries from another test show up. visible turns a view into null until it is shown, which lets
 * await wait for screens that switch their content in place. One test reads another user's skills
 * through the chat options, with those skills put on the server by REST.
 */
package com.jalviria;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.jalviria.ui.ViewProfileActivity;
import com.jalviria.ui.chat.options.SettingsActivity;
import com.jalviria.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user's profile from the Me tab: its sections; education and work experience added and edited, skills added and deleted; a contact's skills from the chat options' "View profile". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileSectionsTest {

    /**
     * The shared server, also given to RecentTabTest for its call and write helpers.
     */
    static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        // Lets RecentTabTest.call and write reach this same server.
        RecentTabTest.server = server;
    }

    @Test
    public void educationIsAddedAndEditedOnTheProfile() throws Exception {
        ViewProfileActivity profile = openProfile("ada@profilesectionstest.example.com", "Ada");
        // The add card counts only once it is shown, since the profile loads before the card
        // appears.
        View addEducation = await(() -> visible(profile.findViewById(R.id.cvAddEducation)));
        addEducation.performClick();

        // The degree is set as a spinner index, here 3.
        fillEducation(profile, "Hill College", 3, "Physics", "2010", "2014");
        // The entry shows as the field "at" the school.
        await(() -> findText(profile.getWindow().getDecorView(), "Physics at Hill College"));

        profile.findViewById(R.id.ivEditEducation).performClick();
        // Edit mode shows an edit icon for each entry, which opens the filled form.
        await(() -> visible(profile.findViewById(R.id.ivEdit))).performClick();
        // Waits for the form to hold the saved end year, so the new values are typed over the
        // loaded ones instead of being replaced by them.
        await(() -> profile.<EditText>findViewById(R.id.etEndYear).getText().toString().equals("2014") ? true : null);
        // Index 5 and end year 2016 replace the saved values.
        fillEducation(profile, "Hill College", 5, "Physics", "2010", "2016");
        await(() -> findText(profile.getWindow().getDecorView(), "2010 - 2016"));
        // Index 5 of the degree spinner is expected to read "Master".
        await(() -> findText(profile.getWindow().getDecorView(), "Master"));
    }

    @Test
    public void aContactsProfileFromTheChatOptionsShowsTheirSkills() throws Exception {
        int ann = server.registerUser("ann@profilesectionstest.example.com", "secret-a", "Ann", "Moss");
        int bob = server.registerUser("bob@profilesectionstest.example.com", "secret-b", "Bob", "Kahn");
        String token = server.accessToken("bob@profilesectionstest.example.com", "secret-b");
        // Three skills are set on the server with Bob's token.
        RecentTabTest.call(token, "PUT", "rest/v2.0/profiles/" + bob + "/skills",
                "{\"Tags\":[{\"Description\":\"Go\"},{\"Description\":\"Rust\"},{\"Description\":\"Lisp\"}]}");
        // The message gives Ann a conversation with Bob, whose options lead to his profile.
        String conversation = RecentTabTest.write(token, ann, "Hi Ann");
        signIn("ann@profilesectionstest.example.com", "secret-a");
        SettingsActivity settings = ConversationOptionsTest.openOptions(conversation);
        settings.findViewById(R.id.viewProfile).performClick();
        View seeAll = await(() -> visible(settings.findViewById(R.id.llSeeAllSkills)));
        // With three skills, only two show before "See all".
        assertEquals(2, settings.<RecyclerView>findViewById(R.id.rvSkills).getAdapter().getItemCount());
        seeAll.performClick();
        // The third skill shows after "See all" is tapped.
        await(() -> findText(settings.findViewById(R.id.content), "Lisp"));
    }

    @Test
    public void skillsAreAddedAndDeleted() throws Exception {
        ViewProfileActivity profile = openProfile("alan@profilesectionstest.example.com", "Alan");
        await(() -> visible(profile.findViewById(R.id.cvAddSkills))).performClick();
        for (String skill : new String[]{"Cryptography", "Marathon running"}) {
            // Each skill is typed into the field and added with the add button before saving.
            await(() -> profile.<EditText>findViewById(R.id.actSkills)).setText(skill);
            profile.findViewById(R.id.addSkill).performClick();
        }
        // The same skill typed again is not added twice.
        await(() -> profile.<EditText>findViewById(R.id.actSkills)).setText("Cryptography");
        profile.findViewById(R.id.addSkill).performClick();
        // The duplicate is refused with a toast, and the tag count stays at 2.
        assertEquals("Skill already exist.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, profile.<ViewGroup>findViewById(R.id.tagingFlow).getChildCount());
        shadowOf(profile).clickMenuItem(R.id.action_save);
        // Back on the profile (the form's tags also show the names).
        View editSkills = await(() -> visible(profile.findViewById(R.id.ivEditSkills)));
        // The saved skills appear in the profile's skills list.
        await(() -> findText(profile.findViewById(R.id.rvSkills), "Marathon running"));

        editSkills.performClick();
        // Takes the first delete icon, which belongs to "Cryptography" as the skill added first;
        // the dialog that follows confirms it.
        await(() -> visible(profile.findViewById(R.id.ivDeleteSkill))).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the deletion, the add-skill row is shown and "Cryptography" is gone.
        await(() -> profile.<View>findViewById(R.id.rlAddSkill).isShown()
                && findText(profile.getWindow().getDecorView(), "Cryptography") == null ? true : null);
        // Back returns to the profile, where only "Marathon running" must remain.
        profile.onBackPressed();
        await(() -> visible(profile.findViewById(R.id.cvSkills)) != null
                && findText(profile.getWindow().getDecorView(), "Marathon running") != null
                && findText(profile.getWindow().getDecorView(), "Cryptography") == null ? true : null);
    }

    @Test
    public void workExperienceIsAddedAndEdited() throws Exception {
        ViewProfileActivity profile = openProfile("joan@profilesectionstest.example.com", "Joan");
        await(() -> visible(profile.findViewById(R.id.cvAddWork))).performClick();
        await(() -> profile.<EditText>findViewById(R.id.etCompanyName)).setText("Hut Eight");
        profile.<EditText>findViewById(R.id.etJobTitle).setText("Cryptanalyst");
        profile.<EditText>findViewById(R.id.etStartDate).setText("01/09/2015");
        profile.<EditText>findViewById(R.id.etEndDate).setText("01/05/2019");
        shadowOf(profile).clickMenuItem(R.id.action_save);
        // The dates show as the start, " - ", then the end.
        await(() -> findText(profile.getWindow().getDecorView(), "01/09/2015 - 01/05/2019"));

        profile.findViewById(R.id.ivEditWork).performClick();
        await(() -> visible(profile.findViewById(R.id.ivEdit))).performClick();
        await(() -> profile.<EditText>findViewById(R.id.etJobTitle).getText().toString().equals("Cryptanalyst") ? true : null);
        // "Present" takes the place of the end date.
        profile.findViewById(R.id.btnPresent).performClick();
        shadowOf(profile).clickMenuItem(R.id.action_save);
        await(() -> findText(profile.getWindow().getDecorView(), "01/09/2015 - Present"));
    }

    /** Signs a new user in and opens their profile from the Me tab. */
    private static ViewProfileActivity openProfile(String email, String firstName) throws Exception {
        // Every user opened here shares the password and last name; only the e-mail and first name
        // differ.
        server.registerUser(email, "secret-11", firstName, "Turing");
        MainActivity main = signIn(email, "secret-11");
        main.viewPager.setCurrentItem(4);
        // The full name on the Me tab opens the profile.
        await(() -> main.<View>findViewById(R.id.tvFullName)).performClick();
        return (ViewProfileActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
    }

    private static void fillEducation(ViewProfileActivity profile, String school, int degree, String field,
                                      String start, String end) throws InterruptedException {
        // Waits for the form to be shown before filling it in.
        await(() -> profile.findViewById(R.id.etSchoolName));
        profile.<EditText>findViewById(R.id.etSchoolName).setText(school);
        profile.<Spinner>findViewById(R.id.etAcademicDegree).setSelection(degree);
        profile.<EditText>findViewById(R.id.etFieldOfStudy).setText(field);
        profile.<EditText>findViewById(R.id.etStartYear).setText(start);
        profile.<EditText>findViewById(R.id.etEndYear).setText(end);
        // Saving goes through the toolbar menu, as on the other forms.
        shadowOf(profile).clickMenuItem(R.id.action_save);
    }

    private static View visible(View view) {
        // Null unless the view exists and is shown, so await keeps waiting.
        return view != null && view.isShown() ? view : null;
    }
}

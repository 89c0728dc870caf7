/*
 * Fragment showing a user's skills, education and work experience sections, each previewing up to
 * two entries with a see-all link when there are more. onCreate reads the user id from saved state
 * or arguments, onViewCreated passes it to the presenter's fetchConversation, and the
 * SearchResultsView callbacks receive each list and toggle the progress bar. The presenter is
 * disposed in onDestroyView.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalviria.R
import com.jalviria.adapters.EducationListAdapter
import com.jalviria.adapters.SkillsListAdapter
import com.jalviria.adapters.WorkExperienceListAdapter
import kotlinx.android.synthetic.main.fragment_profile_option.*
import java.util.ArrayList

class ProfileOptionFragment : BaseFragment(), SearchResultsView {
    private var presenter: ConversationPresenter2 = ConversationPresenter2(this)
    /**
     * Null when neither saved state nor arguments exist; onSaveInstanceState then throws on
     * userId!!.
     */
    private var userId: Int? = 0
    var education: ArrayList<Education>? = null
    var skills: ArrayList<Skill>? = null
    var workExperience: ArrayList<WorkExperience>? = null
    /**
     * One instance serves all three see-all links.
     */
    private val sectionClickListener: View.OnClickListener = SeeAllClickListener(this)

    /**
     * Uses view!!, so it must run after onCreateView has returned a view, as it does from
     * onViewCreated.
     */
    private fun setupSeeAllListeners() {
        view!!.findViewById<TextView>(R.id.llSeeAllSkills).setOnClickListener(sectionClickListener)
        view!!.findViewById<TextView>(R.id.llSeeAllEdu).setOnClickListener(sectionClickListener)
        view!!.findViewById<TextView>(R.id.llSeeAllWork).setOnClickListener(sectionClickListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments; a bundle lacking the key gives 0.
        userId = savedInstanceState?.getInt(USER_ID) ?: arguments?.getInt(USER_ID)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(USER_ID, userId!!)
    }

    /**
     * Hides the three sections but leaves the see-all links and progress bar untouched.
     */
    override fun showEmptyState() {
        cvWorkExperience.visibility = View.GONE
        cvEducation.visibility = View.GONE
        cvSkills.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.dispose()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_option, container, false)
    }

    /**
     * Receives the skills: stores the full list, but the adapter gets at most two. E.g. five
     * skills: items 0 and 1 are shown and llSeeAllSkills is visible; two skills: both are shown
     * and the link is hidden.
     */
    override fun showLinks(skills: ArrayList<Skill>) {
        this.skills = skills
        if (skills.size > 0) {
            cvSkills.visibility = View.VISIBLE
            // subList is a view backed by the stored list, not a copy.
            rvSkills.adapter = if (skills.size > 2) SkillsListAdapter(skills.subList(0, 2), false, null) else SkillsListAdapter(skills, false, null)
            if (skills.size > 2)
                llSeeAllSkills.visibility = View.VISIBLE
            else
                llSeeAllSkills.visibility = View.GONE
        } else {
            cvSkills.visibility = View.GONE
            llSeeAllSkills.visibility = View.GONE
        }
    }

    /**
     * Every view creation starts a new fetch for userId, which may be null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.fetchConversation(userId)
        setupSeeAllListeners()
    }

    /**
     * Same two-item preview rule as showLinks, for work experience.
     */
    override fun showMessages(workExperience: ArrayList<WorkExperience>) {
        this.workExperience = workExperience
        if (workExperience.size > 0) {
            cvWorkExperience.visibility = View.VISIBLE
            rvWorkExperience.adapter = if (workExperience.size > 2) WorkExperienceListAdapter(workExperience.subList(0, 2), false, null) else WorkExperienceListAdapter(workExperience, false, null)
            if (workExperience.size > 2)
                llSeeAllWork.visibility = View.VISIBLE
            else
                llSeeAllWork.visibility = View.GONE
        } else {
            cvWorkExperience.visibility = View.GONE
            cvWorkExperience.visibility = View.GONE
        }
    }

    override fun clearFiles() {
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Same two-item preview rule for education; both size branches make the section visible.
     */
    override fun showFiles(education: ArrayList<Education>) {
        this.education = education
        if (education.size > 0) {
            cvEducation.visibility = View.VISIBLE
            rvEducation.adapter = if (education.size > 2) EducationListAdapter(education.subList(0, 2), false, null) else EducationListAdapter(education, false, null)
            if (education.size > 2) {
                cvEducation.visibility = View.VISIBLE
                llSeeAllEdu.visibility = View.VISIBLE

            } else {
                cvEducation.visibility = View.VISIBLE
                llSeeAllEdu.visibility = View.GONE
            }
        } else {
            cvEducation.visibility = View.GONE
            llSeeAllEdu.visibility = View.GONE
        }

    }

    override fun clearResults() {
        // INVISIBLE, unlike GONE, keeps the bar's layout space.
        progressBar.visibility = View.INVISIBLE
    }

    companion object {
        val USER_ID = "userId"

        /**
         * Puts userId in the arguments that onCreate falls back to when there is no saved state.
         */
        fun newInstance(userId: Int): ProfileOptionFragment {
            val chatDetailsFragment = ProfileOptionFragment()
            val args = Bundle()
            args.putInt(USER_ID, userId)
            chatDetailsFragment.arguments = args
            return chatDetailsFragment
        }
    }
}

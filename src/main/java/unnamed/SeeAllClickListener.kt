/*
 * Opens a full-list fragment for the profile section whose "see all" row was tapped. The clicked
 * view's id picks skills, education or work experience. That section's list from the profile
 * fragment is serialized to JSON with Gson and put in the new fragment's arguments under a
 * section-specific key. The profile fragment is then hidden and the list fragment is added over
 * the content container in one back-stack transaction. Because of that, Back reveals the profile
 * again.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.jalviria.R
import com.jalviria.fragments.EducationListFragment
import com.jalviria.fragments.SkillsListFragment
import com.jalviria.fragments.WorkExperienceListFragment

class SeeAllClickListener(private val fragment: ProfileOptionFragment) : View.OnClickListener {

    /**
     * Called when a click to see the full list of items.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        // A null view gives a null id, which leads to a bare BaseFragment below, as any unmatched
        // id does.
        val view = v?.id
        val f: BaseFragment
        if (view != null) {

            f = when (view) {
                R.id.llSeeAllSkills -> {
                    // skills have been clicked
                    val listFragment = SkillsListFragment()
                    val intent = Bundle()
                    intent.putString("skillsList", Gson().toJson(fragment.skills))
                    listFragment.setArguments(intent)
                    listFragment
                }
                R.id.llSeeAllEdu -> {
                    // education have been clicked
                    val listFragment = EducationListFragment()
                    val intent = Bundle()
                    intent.putString("educationList", Gson().toJson(fragment.education))
                    listFragment.setArguments(intent)
                    listFragment
                }
                R.id.llSeeAllWork -> {
                    // work experience has been clicked
                    val listFragment = WorkExperienceListFragment()
                    val intent = Bundle()
                    intent.putString("workExperienceList", Gson().toJson(fragment.workExperience))
                    listFragment.setArguments(intent)
                    listFragment
                }
                else -> BaseFragment()
            }
        } else {
            f = BaseFragment()
        }

        // With no fragment manager, nothing is shown and the click has no effect.
        val fragmentManager = fragment.getFragmentManager()
        if (fragmentManager != null) {
            val fragmentTransaction = fragmentManager.beginTransaction()
            if (fragmentTransaction != null) {
                // Putting the transaction on the back stack lets Back undo both the hide and the
                // add together.
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.hide(fragment)

                // Show the list fragment in the content panel
                fragmentTransaction.add(com.jalviria.R.id.content, f)
                fragmentTransaction.commit()
            }
        }
    }
}

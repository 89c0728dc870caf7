/*
 * View contract for showing or clearing search results, taking WorkExperience, Education and Skill
 * lists, plus an empty state.
 */
package unnamed

import java.util.ArrayList

interface SearchResultsView{

    fun showMessages(it: ArrayList<WorkExperience>)
    fun clearResults()
    fun showFiles(it: ArrayList<Education>)
    fun showLinks(it: ArrayList<Skill>)
    fun showEmptyState()
    fun clearFiles()

}

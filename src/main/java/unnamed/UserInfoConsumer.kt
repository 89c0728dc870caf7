/*
 * Clears earlier results first. On success, shows the empty state when work experience, education
 * and skills are all empty, and otherwise shows each list in its own section. A failed response
 * leaves the view cleared.
 */
package unnamed

import io.reactivex.functions.Consumer

class UserInfoConsumer constructor(private val view: ConversationPresenter2) : Consumer<BusinessCardResponse> {

    override fun accept(userInfo: BusinessCardResponse) {
        view.view.clearResults()
        if (userInfo.HasSucceed){
            if(userInfo.Result.workExperience.size <= 0 && userInfo.Result.education.size <= 0 && userInfo.Result.skills.size <= 0){
                view.view.showEmptyState()
            } else {
                view.view.showMessages(userInfo.Result.workExperience)
                view.view.showFiles(userInfo.Result.education)
                view.view.showLinks(userInfo.Result.skills)
            }
        }
    }
}

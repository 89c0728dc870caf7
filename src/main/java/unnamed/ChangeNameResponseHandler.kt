/*
 * Applies a profile-edit response to the presenter. When it carries data, the returned fields are
 * copied into the cached user profile, that profile is stored in the application, success is shown
 * and the screen closes. Without data, an error toast is shown and progress stops.
 */
package unnamed

import android.widget.Toast
import com.jalviria.R
import io.reactivex.functions.Consumer

internal class ChangeNameResponseHandler(private val presenter: ProfileInfoPresenter) :
  Consumer<ChangeNameResponse> {

  override fun accept(changeNameResponse: ChangeNameResponse) {
    if (changeNameResponse.getEditProfileEntityData() != null) {
      presenter.view.hideProgress()
      // Each assignment is skipped without error when userInfo or its profile is null, because of
      // the safe-call chain.
      presenter.userInfo?.profile?.firstName =
        changeNameResponse.getEditProfileEntityData()
          .firstName
      presenter.userInfo?.profile?.lastName =
        changeNameResponse.getEditProfileEntityData()
          .lastName
      presenter.userInfo?.profile?.middleName =
        changeNameResponse.getEditProfileEntityData()
          .middleName

      presenter.userInfo?.profile?.city =
        changeNameResponse.getEditProfileEntityData()
          .city
      // A null birthdate is stored as an empty string, and the other fields are copied as
      // returned.
      presenter.userInfo?.profile?.birthDate =
        changeNameResponse.getEditProfileEntityData()
          .getBirthdate() ?: ""
      presenter.userInfo?.profile?.address =
        changeNameResponse.getEditProfileEntityData()
          .address
      presenter.userInfo?.profile?.zip =
        changeNameResponse.getEditProfileEntityData()
          .zipCode
      presenter.userInfo?.profile?.countryId =
        changeNameResponse.getEditProfileEntityData()
          .idCountry
      presenter.view.finishEditing()
      // Runs after all field copies so the application receives the edited profile.
      presenter.chatApplication.setUserInfo(presenter.userInfo)
      presenter.view.showToast(
        "Successfully changed the data!",
        Toast.LENGTH_LONG
      )

      presenter.view.closeScreen()
    } else {
      presenter.view.showToast(R.string.error_name, Toast.LENGTH_LONG)
      presenter.view.hideProgress()
    }
  }


}

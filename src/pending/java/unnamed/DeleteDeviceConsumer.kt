package unnamed

import io.reactivex.functions.Consumer

/**
 * Handles the delete-device response; only a successful response reports the deletion to the view.
 */
class DeleteDeviceConsumer(private val owner: MessageView) : Consumer<ApiResponse<Ahc>> {

    override fun accept(response: ApiResponse<Ahc>) {
        if (response.isSuccessful()) {
            Logger2.d("TAG", "Delete device")
            owner.view.onDeviceDeleted()
        } else {
            // The template only interpolates response, so the text after it is printed literally.
            Logger2.e("TAG", "Error $response.errorBody().toString()")
            owner.view.showError("Something went wrong, please try again later")
        }
    }
}

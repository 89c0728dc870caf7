package unnamed

class PermissionResultConsumer7(val presenter: GroupChatPresenter2): qXb<Boolean> {

    override fun accept(granted: Boolean) {
        when(granted){
            true ->{
                presenter.view.onPermissionGranted()
            }
            false ->{
                presenter.view.onPermissionDenied(1)
            }
        }
    }

}

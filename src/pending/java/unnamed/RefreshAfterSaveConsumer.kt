package unnamed

class RefreshAfterSaveConsumer(val presenter: ProfilePresenter2) : qXb<ProfileResponse> {
    override fun accept(t: ProfileResponse?) {
        presenter.view.showProfile(t!!.result)
        presenter.view.hideLoading()
        presenter.view.refresh()
    }



}

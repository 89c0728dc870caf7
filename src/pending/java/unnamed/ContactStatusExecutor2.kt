package unnamed

class ContactStatusExecutor2(val holder: ItemRefreshConsumer) : K_b.a{


    override fun execute(realm: K_b?) {
        when(holder.position){
            5->{
                holder.presenter.view.details.contact?.setStatus(1)

            }
            1->{
                holder.presenter.view.details.contact?.setStatus(3)
            }
        }
    }

}

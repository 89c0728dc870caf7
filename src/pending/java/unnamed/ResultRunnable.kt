package unnamed

class ResultRunnable(private val owner: ResultConsumer) : Database.Transaction {
        /**
         * Index 1 sets status 4 and index 2 sets status 1. Any other index, or a null details or
         * contact, changes nothing.
         */
        override fun execute(db: Database?) {
            when (owner.index) {
                1 -> {
                    val conversationDetails = owner.owner.getConversationDetails()
                    conversationDetails?.getContact()?.setStatus(4)
                }
                2 -> {
                    val conversationDetails = owner.owner.getConversationDetails()
                    conversationDetails?.getContact()?.setStatus(1)
                }
            }
        }
    }

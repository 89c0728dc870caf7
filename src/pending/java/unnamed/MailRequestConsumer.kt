package unnamed

class MailRequestConsumer(private val holder: GroupSessionConsumer) :
    Consumer<MultipleGroupDeviceInsertMailRequest> {
    /**
     * Deletes the message belonging to this mail request for the holder's request.
     */
    override fun accept(mailRequest: MultipleGroupDeviceInsertMailRequest) {
        holder.owner.deleteMessageOf(mailRequest, holder.request)
    }
}

package unnamed

/**
 * Body of ConversationService.addMembers: the participants to add.
 */
class AddMembersRequest(val participants: List<SimpleObject>)

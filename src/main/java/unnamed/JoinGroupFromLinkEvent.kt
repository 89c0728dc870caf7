package unnamed

/** Join the room of a link as [from]. */
class JoinGroupFromLinkEvent(val joinGroupFromLinkModel: DirectoryPerson, val from: UserModel)

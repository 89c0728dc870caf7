package unnamed

/** Join the room of a link as [from], by default the signed-in user. */
class JoinGroupFromLinkEvent(val joinGroupFromLinkModel: DirectoryPerson,
                             val from: UserModel = UserModel.mapFrom(ChatApplication.getInstance().userModel))

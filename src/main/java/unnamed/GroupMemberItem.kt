/*
 * Holds one RemoveMemberRequest, fixed at construction.
 */
package unnamed

class GroupMemberItem(val member: RemoveMemberRequest) {}

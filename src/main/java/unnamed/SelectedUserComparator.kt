package unnamed

/**
 * Connected users (connectionStatus 4) before the others, as ConnectionStatusComparator sorts
 * search items.
 */
class SelectedUserComparator : Comparator<SelectedUser> {
    override fun compare(o1: SelectedUser, o2: SelectedUser): Int =
            (if (o1.connectionStatus == 4) -1 else 0).compareTo(if (o2.connectionStatus == 4) -1 else 0)
}

package unnamed

/** Open the add-members view with the members already in the call. */
class TagsListEvent(val listTagsItems: ArrayList<SearchItem>)

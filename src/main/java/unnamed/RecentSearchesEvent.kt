package unnamed

/**
 * Posted on the EventBus by the search screen with whether there are recent searches to show.
 */
class RecentSearchesEvent(val hasRecentSearches: Boolean)

package unnamed

/**
 * Posted on the EventBus by the search screen with whether the search results are visible.
 */
class SearchVisibilityEvent2(val isVisible: Boolean)

package unnamed

/** Show or hide the minimized call view. */
class ViewVisibilityEvent(val isShow: Boolean)

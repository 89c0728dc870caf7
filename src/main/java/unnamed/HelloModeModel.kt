package unnamed

/**
 * One selectable hello mode: its label, icon drawable, whether it is the active one, and its
 * HelloMode code.
 */
data class HelloModeModel(val name: String, val image: Int, var isSelected: Boolean, val helloMode: Int)

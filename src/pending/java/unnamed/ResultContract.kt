package unnamed

/**
 * Generic marker interface over result type R, declaring no members itself.
 */
interface ResultContract<R> : MarkerInterface

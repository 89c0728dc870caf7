/*
 * Lets this package annotate EventBus handler methods as @Subscribe.
 */
package unnamed

typealias Subscribe = org.greenrobot.eventbus.Subscribe

/*
 * Lets code in this package name io.realm.RealmObject simply as RealmObject.
 */
package unnamed

typealias RealmObject = io.realm.RealmObject

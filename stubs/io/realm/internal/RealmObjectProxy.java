// Stand-in for Realm's io.realm.internal.RealmObjectProxy: the interface of the proxy classes
// that Realm's annotation processor generates. This stand-in generates none, so no object
// implements it and a model's `this instanceof RealmObjectProxy` check is always false.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

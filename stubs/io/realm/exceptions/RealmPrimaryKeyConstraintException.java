// Stand-in for Realm's io.realm.exceptions.RealmPrimaryKeyConstraintException: a row with the
// same primary key is already stored.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RealmException {

    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}

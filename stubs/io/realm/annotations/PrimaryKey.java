// Stand-in for Realm's io.realm.annotations.PrimaryKey: marks the field that identifies a row;
// insertOrUpdate / copyToRealmOrUpdate overwrite the row with the same key. Kept at run time,
// since this stand-in reads it by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}

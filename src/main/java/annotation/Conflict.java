package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import enums.ConflictAlgorithm;

/**
 * What the database does when a row breaks this column's constraint (the column's ON CONFLICT
 * clause).
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Conflict {
    ConflictAlgorithm value();
}

// Stand-in for an obfuscated runtime-permission annotation (a.a.a.a_2), not served by any registry: marks the method that asks for the permissions of request code a.
package a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface a_2 {

    /** The permission request code. */
    int a();
}

// Stand-in: runtime.permission.annotation.RequestCode, a permission annotation of unknown origin used like
// EasyPermissions' @AfterPermissionGranted: EasyPermissions.onRequestPermissionsResult runs a method so
// marked (no parameters) once every permission of the request with this code is granted.
package runtime.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestCode {
    int value();
}

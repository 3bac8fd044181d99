// Stand-in for the RongCloud IM SDK (not served by any registry): names a message type (its object name) and
// says whether messages of that type are stored (ISPERSISTED) and counted as unread (ISCOUNTED).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 2;

    String value();

    int flag() default ISPERSISTED;
}

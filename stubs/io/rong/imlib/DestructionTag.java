// Stand-in for the RongCloud IM SDK (not served by any registry): marks a message type that may be sent as a
// self-destructing message (the stand-in has no burn-after-reading mode; the mark is only kept).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DestructionTag {
}

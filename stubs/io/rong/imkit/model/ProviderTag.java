// Stand-in for the RongCloud IM kit (not served by any registry): ties a message row provider to its message
// type and says how the conversation screen lays the row out.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    boolean showPortrait() default true;

    boolean centerInHorizontal() default false;

    boolean hide() default false;

    boolean showProgress() default true;

    boolean showSummaryWithName() default true;

    boolean showReadState() default false;
}

// Stand-in for the yaming JSON injector's field annotation: marks a field that the generated
// <Class>$$JsonBuilder fills from the JSON key (the field's name unless key is given).
package com.yaming.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface JsonBuilder {
    String key() default "";
}

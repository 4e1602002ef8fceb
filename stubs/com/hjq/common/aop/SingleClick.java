// Stand-in for AndroidProject's @SingleClick (com.hjq.common.aop); the AspectJ click throttling is not woven here.
package com.hjq.common.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SingleClick {
}

/*
 * Stand-in for the Enhance SDK's injection marker (see com.fgl.enhance.Enhance): an annotation
 * that nothing reads.
 */
package com.fgl.enhance.injection.tools;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Inject {

   InsertionLocation insertion();

   InjectionMethod method();

}

/*
 * Stand-in for the Enhance SDK's injection method (see com.fgl.enhance.Enhance).
 */
package com.fgl.enhance.injection.tools;

public enum InjectionMethod {
   INSERT_OR_APPEND
}

/*
 * Stand-in for the Enhance SDK's insertion location (see com.fgl.enhance.Enhance).
 */
package com.fgl.enhance.injection.tools;

public enum InsertionLocation {
   START_OF_METHOD
}

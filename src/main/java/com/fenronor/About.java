/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenronor;

public class About {
}

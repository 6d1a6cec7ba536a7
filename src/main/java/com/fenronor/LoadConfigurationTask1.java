/*
 * Declares an empty final class with no fields or methods.
 */
package com.fenronor;

public final class LoadConfigurationTask1 {
}

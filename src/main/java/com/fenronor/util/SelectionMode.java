/*
 * Two int codes that tell create mode (0) from open mode (1).
 */
package com.fenronor.util;

public class SelectionMode {

	public final static int MODE_CREATE = 0;
	public final static int MODE_OPEN = 1;
	
}

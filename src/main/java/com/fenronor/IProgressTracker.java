/*
 * Callback interface for reporting a task's progress messages and completion.
 */
package com.fenronor;

public interface IProgressTracker {
	public void onComplete ();
	public void onProgress (String message);
}

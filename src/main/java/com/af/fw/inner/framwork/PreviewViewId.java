/*
 * Holds a single global integer that any code can read or set.
 */
package com.af.fw.inner.framwork;

public final class PreviewViewId
{
	/**
	 * Static and not final, so it reads zero until some code assigns it.
	 */
	public static int id;
}

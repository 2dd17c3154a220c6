/*
 * Drawable id for "normal", set by ResourceLoader.init; it is 0 until then or if the drawable is
 * absent.
 */
package com.af.fw.inner.framwork;

public final class NormalDrawableId
{
	public static int id;
}

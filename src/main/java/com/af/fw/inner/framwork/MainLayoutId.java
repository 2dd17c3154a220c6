/*
 * Layout id for "main_fqhx", set by ResourceLoader.init; it is 0 until then or if the layout is
 * absent.
 */
package com.af.fw.inner.framwork;

public final class MainLayoutId
{
	public static int id;
}

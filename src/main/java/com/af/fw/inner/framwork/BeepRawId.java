/*
 * Raw resource id for "beep", set by ResourceLoader.init; it is 0 until then or if the resource is
 * absent.
 */
package com.af.fw.inner.framwork;

public final class BeepRawId
{
	public static int id;
}

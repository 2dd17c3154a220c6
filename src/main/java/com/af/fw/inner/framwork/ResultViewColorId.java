/*
 * Color id for "result_view", set by ResourceLoader.init; it is 0 until then or if the color is
 * absent.
 */
package com.af.fw.inner.framwork;

public final class ResultViewColorId
{
	public static int id;
}

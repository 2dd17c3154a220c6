/*
 * String id for "scanner_text_content", set by ResourceLoader.init; it is 0 until then or if the
 * string is absent.
 */
package com.af.fw.inner.framwork;

public final class ScannerTextId
{
	public static int id;
}

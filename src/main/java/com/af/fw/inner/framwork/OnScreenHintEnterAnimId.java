/*
 * Animation id for "on_screen_hint_enter", set by ResourceLoader.init; it is 0 until then or if
 * the animation is absent.
 */
package com.af.fw.inner.framwork;

public final class OnScreenHintEnterAnimId
{
	public static int id;
}

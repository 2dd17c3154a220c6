/*
 * Posted by FloatingLogoView.onClick to the logo's Handler; running it calls openWindow on that
 * logo view.
 */
package com.af.framework.inner.view;

/**
 * 点击小框logo打开大框
 */
final class LogoClickRunnable implements Runnable {

	final FloatingLogoView floatingLogoView;

	LogoClickRunnable(FloatingLogoView floatingLogoView) {
		this.floatingLogoView = floatingLogoView;
	}

	public final void run() {
		floatingLogoView.openWindow();
	}
}

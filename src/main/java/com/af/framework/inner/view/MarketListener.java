/*
 * Empty interface used as the type of MarketWebView's marketListener field.
 */
package com.af.framework.inner.view;

public interface MarketListener {
}

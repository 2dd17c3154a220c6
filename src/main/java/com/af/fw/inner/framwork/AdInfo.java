/*
 * Immutable pair of an advertising id and its limit-ad-tracking flag. read builds it by binding to
 * the Play services identifier service, waiting on BinderConnection for the binder, querying it
 * through AdIdServiceProxy and then unbinding.
 */
package com.af.fw.inner.framwork;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class AdInfo {
  private final String id;
  private final boolean limitAdTracking;
  
  AdInfo(String id, boolean limitAdTracking) {
    this.id = id;
    this.limitAdTracking = limitAdTracking;
  }
  
  public final String getId() {
    return id;
  }

  /**
   * Reads the advertising id from Google Play services through BinderConnection and
   * AdIdServiceProxy. Blocks, so never on the main thread; null when the services are absent.
   */
  public static AdInfo read(Context context) {
    try {
      // The package lookup fails fast with null before any bind is tried.
      context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
    BinderConnection connection = new BinderConnection();
    Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
    intent.setPackage("com.google.android.gms");
    try {
      // When bindService returns false, nothing was bound, and read falls through to null.
      if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
        try {
          AdIdServiceProxy proxy = new AdIdServiceProxy(connection.getBinder());
          return new AdInfo(proxy.getId(), proxy.isLimitAdTrackingEnabled());
        } finally {
          // Unbinding in finally releases the service even when getBinder or a remote call throws;
          // the outer catch then logs the exception, and null is returned.
          context.unbindService(connection);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  
}

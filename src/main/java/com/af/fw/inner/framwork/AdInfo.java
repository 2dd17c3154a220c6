package com.af.fw.inner.framwork;

public final class AdInfo {
  private final String id;
  private final boolean limitAdTracking;
  
  AdInfo(String paramString, boolean paramBoolean) {
    id = paramString;
    limitAdTracking = paramBoolean;
  }
  
  public final String getId() {
    return id;
  }
  
}

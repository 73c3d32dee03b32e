/*
 * Single-method callback, RefreshData, that takes and returns nothing.
 */
package com.galdefen.android.safe_campus.Presenter;

public interface refreshcallback {
  void RefreshData();
}

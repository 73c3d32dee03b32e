/*
 * Contract for the index screen's presenter, with one setup call.
 */
package com.galdefen.android.safe_campus.Presenter;

public interface indexPresenter {

    void Init();
}

/*
 * Contract for a screen that other code can set up, toast, forward and finish.
 */
package com.galdefen.android.safe_campus.view;

public interface indexView {
    void InitView();

    void Toast(String msg);

    void JumptoActivity();

    void Finish();
}

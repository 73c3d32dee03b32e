/*
 * Presenter contract: Init by year and month, slide menu setup, show and close, a no-data toggle,
 * a date picker and a flag.
 */
package com.galdefen.android.safe_campus.Presenter;

import android.app.Activity;

public interface t_attend_presenter {


    void Init(int year, String mouth);


    void  InitSlidMenu(Activity activity);
    void NodateView(boolean type);
    void showDatepicker(int year,int mouth);
    void closeSlid();
    void showSlid();
    boolean getFlag();
}

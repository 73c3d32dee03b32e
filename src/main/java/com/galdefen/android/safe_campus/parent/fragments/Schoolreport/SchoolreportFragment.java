/*
 * Inflates a fixed school report layout for its container and answers BaseFragment's sizing
 * methods with 0 and false.
 */
package com.galdefen.android.safe_campus.parent.fragments.Schoolreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.parent.fragments.BaseFragment;

public class SchoolreportFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_schoolreport, container,false);
    }
    @Override
    public float getSizeInDp() {
        return 0;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}

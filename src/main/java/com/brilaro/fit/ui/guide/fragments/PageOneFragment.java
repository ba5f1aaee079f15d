/*
 * Supplies one guide page whose view is the fragment_guideone layout.
 */
package com.brilaro.fit.ui.guide.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brilaro.fit.R;

public class PageOneFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the view is not attached here and the host attaches it;
        // the passed inflater and container go unused.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_guideone, null);
    }
}

package com.quaveza.gamesconnect.ui.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;

/**
 * Static credits: the people and libraries behind the app, as written in fragment_credit.
 */
public class CreditFragment extends Fragment {

    public CreditFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_credit, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Credit");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        return root;
    }
}

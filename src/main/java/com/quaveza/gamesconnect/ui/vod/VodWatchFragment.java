package com.quaveza.gamesconnect.ui.vod;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.model.Tag;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class VodWatchFragment extends Fragment{

    RestManager restManager;
    List<Tag> tagList;


    /**
     * Inflates fragment_vod_watch, sets the action-bar title and clears the subtitle. The host
     * must be a MainActivity, or the cast throws.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_vod_watch, container, false);
        ButterKnife.bind(this, root);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Video on Demand");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        restManager = new RestManager();


        return root;
    }



}

/*
 * Builds the settings screen: a fixed list of labels is shown through a simple ArrayAdapter, and a
 * tap looks up the label at the tapped position and branches on its text. The About and Privacy &
 * Policy entries open another fragment through MainActivity.openFragment. The review entry hands a
 * store page address to whatever activity handles ACTION_VIEW. Each time the fragment resumes it
 * asks MainActivity to switch the header background on.
 */
package com.quaveza.gamesconnect.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends Fragment {


    @BindView(R.id.lv)
    ListView lv;

    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, root);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Setting");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        // The label text doubles as the key for the click handler, so renaming an entry here means
        // changing the matching equals check below as well.
        final List<String> menuList = new ArrayList<String>();
        menuList.add("About");
        menuList.add("Privacy & Policy");
        menuList.add("Review App");

        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, menuList);
        lv.setAdapter(arrayAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String label = menuList.get(position);

                if (label.equals("Privacy & Policy")){
                    openFragment(false,  new PrivacyFragment());
                } else if (label.equals("About")) {
                    openFragment(false, new AboutFragment());
                } else if(label.equals("Review App")) {
                    String url = "https://play.google.com/store/apps/details?id=com.quaveza.gamesconnect";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else if (label.equals("Credit")){
                    openFragment(true,  new CreditFragment());
                }

            }
        });
        return root;
    }

    /**
     * The header flag is passed straight to MainActivity.openFragment together with the hosting
     * activity.
     */
    private void openFragment(Boolean header, Fragment fragment){
        MainActivity.openFragment(getActivity(), header,  fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including when the user comes back from a fragment opened here, so
        // the header state is set again each time.
        MainActivity.setHeaderBg(true, getActivity());
    }

}

/*
 * Shows one tab per programme tag, each holding a VodListFragment for that tag. onCreateView finds
 * the tabs and pager and calls loadTags, which requests the tags once. A successful answer refills
 * tagList, gives the pager a new TagPagerAdapter and links the tabs to it. The adapter reads
 * tagList for the page count, the tab titles and each page's "tag" argument, so tagList must be
 * complete before the adapter is set.
 */
package com.quaveza.gamesconnect.ui.vod;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.model.Tag;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class VodWatchFragment extends Fragment{

    RestManager restManager;
    /**
     * Outlives the view, so it is cleared before each refill to avoid duplicate tabs when the view
     * is built again.
     */
    List<Tag> tagList = new ArrayList<>();
    TabLayout tabLayout;
    ViewPager viewPager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_vod_watch, container, false);
        ButterKnife.bind(this, root);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Video on Demand");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        restManager = new RestManager();
        // Looked up by id; no field here carries a binding annotation.
        tabLayout = (TabLayout) root.findViewById(R.id.tabs);
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        loadTags();

        return root;
    }

    /**
     * Loads the programme tags; each becomes a tab whose page lists the videos with that tag.
     */
    private void loadTags() {
        Call<List<Tag>> responseCall = restManager.getAPIService().programTags("testCustomer", 0, 0);
        responseCall.enqueue(new Callback<List<Tag>>() {
            @Override
            public void onResponse(Call<List<Tag>> call, Response<List<Tag>> response) {
                // The answer can arrive after the fragment has left or its view was destroyed; it
                // is then ignored.
                if (!isAdded() || getView() == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    tagList.clear();
                    tagList.addAll(response.body());
                    // The pages are nested fragments, so they belong to the child fragment
                    // manager.
                    viewPager.setAdapter(new TagPagerAdapter(getChildFragmentManager()));
                    // The tabs are rebuilt from the adapter's page titles.
                    tabLayout.setupWithViewPager(viewPager);
                } else {
                    // A 404 status, for example, shows "Error: 404".
                    Toast.makeText(getActivity(), "Error: " + response.code(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<Tag>> call, Throwable t) {
                // Failure is only logged; the pager stays empty with no tabs.
                Log.e("ERROR", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * One VodListFragment per tag, given the tag's name under "tag".
     */
    private class TagPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Pages that leave the screen may be destroyed, and getItem then builds them again.
         */
        TagPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // position is below getCount, which is tagList.size().
            bundle.putString("tag", tagList.get(position).getName());
            VodListFragment fragment = new VodListFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return tagList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tagList.get(position).getName();
        }
    }

}

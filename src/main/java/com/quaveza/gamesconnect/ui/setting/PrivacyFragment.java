/*
 * Shows a policy page in a text view. When the view is created it sets the action bar title, then
 * asks the base service for the page keyed "privacy-policy". On a successful response it renders
 * the page's HTML content as styled text. The request is asynchronous, so the text view stays
 * empty until the callback arrives, and a failed request only logs its message.
 */
package com.quaveza.gamesconnect.ui.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.model.PageResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacyFragment extends Fragment {


    @BindView(R.id.tv_content)
    TextView tvContent;

    RestManager restManager = new RestManager();


    public PrivacyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_privacy, container, false);
        // Binding must happen before fetchData so that tvContent is already set when the
        // asynchronous callback writes to it.
        ButterKnife.bind(this, root);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Privacy & Policy");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        fetchData();
        return root;
    }

    private void fetchData(){
        Call<PageResponse> responseCall = restManager.getBaseService().page("privacy-policy");
        responseCall.enqueue(new Callback<PageResponse>() {
            @Override
            public void onResponse(Call<PageResponse> call, Response<PageResponse> response) {
                PageResponse pageResponse = response.body();
                if (response.isSuccessful()){
                    String content = pageResponse.getPage().getContent();
                    // Html.fromHtml turns the markup into styled spans, so tags show as formatting
                    // rather than as literal text.
                    tvContent.setText(Html.fromHtml(content));
                }


            }

            @Override
            public void onFailure(Call<PageResponse> call, Throwable t) {
                Log.e("ERROR", String.valueOf(t.getMessage()));
            }
        });
    }
}

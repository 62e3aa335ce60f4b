/*
 * Shows a medal table in a WebView inside a pull-to-refresh layout. onCreateView binds the views,
 * titles the action bar and calls fetchData once, and a swipe calls fetchData again after a
 * one-second delay. fetchData asks RestManager's service for the medal list. On a successful
 * response, setupTable builds an HTML table from the list and loads it into the WebView in place
 * of the previous page. The refresh indicator is turned on at the start of each fetch and off in
 * every callback branch.
 */
package com.quaveza.gamesconnect.ui.medal;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.model.Medal;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MedalFragment extends Fragment {

    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;


    @BindView(R.id.webview)
    WebView webView;

    RestManager restManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_medal, container, false);
        // Binding has to happen before mSwipeRefreshLayout and webView are used below, because
        // fetchData touches both.
        ButterKnife.bind(this, root);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Medal Tally");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        restManager = new RestManager();

        fetchData();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is built on the thread running onRefresh, the main thread, so the
                // delayed fetch also starts there, 1000 ms after the swipe.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchData();
                    }
                }, 1000);
            }
        });


        return root;
    }

    private void fetchData() {
       // Turning the indicator on here covers the first load from onCreateView, where no swipe has
       // started it.
       mSwipeRefreshLayout.setRefreshing(true);

        Call<List<Medal>> responseCall = restManager.getBaseService().medals();

        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // change views directly.
        responseCall.enqueue(new Callback<List<Medal>>() {
            @Override
            public void onResponse(Call<List<Medal>> call, Response<List<Medal>> response) {
                List<Medal> medalList  = response.body();
                // Any non-2xx code, e.g. 404, is only logged and leaves the previously loaded
                // table on screen.
                if(response.isSuccessful()) {

                    setupTable(medalList);

                } else {
                    Log.e("ERROR", "Error:" + response.code());
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<Medal>> call, Throwable t) {
                Log.e("ERROR",String.valueOf(t.getMessage()));
                // Network or parse failures also stop the indicator, so a failed fetch does not
                // leave the spinner running.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    private void setupTable(List<Medal> medals) {
        String tr = "";
        // Rank is the list position plus one, so the order comes from the server: the third
        // element is shown as 3.
        for(int i = 0; i < medals.size(); i ++) {
            Medal medal = medals.get(i);
            // The flag value becomes the img src and the name the cell text, both passed through
            // htmlEncode so characters such as ' or < become entities; String.valueOf turns a null
            // into the text null first, and the counts are inserted as they are.
            tr += "<tr>" +
                      "<td>"+ (i+1) +"</td>" +
                      "<td style='vertical-align:middle'><img height='20' src='"+TextUtils.htmlEncode(String.valueOf(medal.getFlag()))+"'/> "+ TextUtils.htmlEncode(String.valueOf(medal.getName())) + "</td>" +
                      "<td><b>"+ medal.getGold() +"</b></td>" +
                      "<td><b>"+ medal.getSilver() +"</b></td>" +
                      "<td><b>"+ medal.getBronze() +"</td>" +
                      "<td><center><b>"+ medal.getTotal()  +"</b></center></td>" +
                    "</tr>";
        }

        // The three unlabeled header cells carry only a background colour; by position they head
        // the gold, silver and bronze columns of each row.
        String th =  "<tr>" +
                        "<th></th>" +
                        "<th style='text-align:left;'><b>Country</b></th>" +
                        "<th style='background:#f9cc11'></th>" +
                        "<th style='background:#c5c4c3'></th>" +
                        "<th style='background:#cc4027'></th>" +
                        "<th><b>Total</b></th>" +
                    "</tr>";

        String summary = "<style type='text/css'>" +
                            "table{width:100%;} " +
                            "th{background:#fff; }" +
                            ".tg{border-collapse:collapse;border-spacing:0;}" +
                            ".tg td{font-family:Arial, sans-serif;font-size:14px;padding:10px 5px;border-style:solid;border-width:1px;overflow:hidden;word-break:normal;}" +
                            ".tg th{font-family:Arial, sans-serif;font-size:14px;font-weight:normal;padding:10px 5px;border-style:solid;border-width:1px;overflow:hidden;word-break:normal;}" +
                            ".tg .tg-yw4l{vertical-align:top}" +
                         "</style>"+
                         "<table class='tg'> " + th + tr + "</table>";
        // An empty list still loads a table, with only the header row.
        // Loaded with a base URL so the '#' colours are page text, not the start of a URL fragment.
        webView.loadDataWithBaseURL(null, summary, "text/html; charset=utf-8", "utf-8", null);
    }

}

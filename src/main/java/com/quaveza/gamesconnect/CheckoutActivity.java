/*
 * Lets the logged-in user review a set of ticket orders and pay for them. onCreate reads the
 * orders as a JSON list from the intent, along with the total and event id, then shows the total
 * and fills a RecyclerView through TicketOrderAdapter. The pay button asks for confirmation. On
 * Yes, submitTicket sends the user's email, the event id and the same order list to the
 * createTicket endpoint. A successful response shows a dialog whose button closes the screen, and
 * an error status appears in a snackbar on the coordinator layout.
 */
package com.quaveza.gamesconnect;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.TicketOrder;
import com.quaveza.gamesconnect.model.TicketRequest;
import com.quaveza.gamesconnect.model.User;
import com.quaveza.gamesconnect.ui.ticket.TicketOrderAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CheckoutActivity extends AppCompatActivity implements TicketOrderAdapter.TicketOrderClickListener {

    /**
     * Loaded from Utils.getLoggedUser in onCreate; submitTicket reads its email for the request.
     */
    User user;
    String orderJson;
    RestManager restManager;
    LinearLayoutManager mLayoutManager;
    TicketOrderAdapter ticketOrderAdapter;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    int ticketQty;
    int ticketTotal;
    /**
     * Parsed from the "orders" extra. The same list fills the adapter and becomes the request's
     * tickets, so the list the user reviews is the list that gets submitted.
     */
    List<TicketOrder> ticketOrderList;
    String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        restManager = new RestManager();
        user = Utils.getLoggedUser(this);
        // Bound after setContentView so that tvTotal and rv exist when the intent block below
        // writes to them.
        ButterKnife.bind(this);

        if (getIntent() != null) {
            orderJson = getIntent().getStringExtra("orders");

            // The anonymous TypeToken subclass keeps the generic type List<TicketOrder> at
            // runtime, so Gson builds TicketOrder elements instead of generic maps.
            Type listType = new TypeToken<List<TicketOrder>>() {
            }.getType();
            ticketOrderList = new Gson().fromJson(orderJson, listType);

            // Missing extras fall back to 0; for example, with no "total" extra the screen shows a
            // total of zero.
            ticketQty = getIntent().getIntExtra("qty", 0);
            ticketTotal = getIntent().getIntExtra("total", 0);
            eventId = getIntent().getStringExtra("eventId");
            // The total is passed to Utils.money together with the "Rp" label to produce the
            // display text.
            tvTotal.setText(Utils.money(ticketTotal, "Rp"));
            setupRv();
        }
    }

    private void setupRv() {
        ticketOrderAdapter = new TicketOrderAdapter(this);
        mLayoutManager = new LinearLayoutManager(this);

        // Items are added one at a time, in the order the JSON listed them.
        for (int i = 0; i < ticketOrderList.size(); i++) {
            ticketOrderAdapter.addItem(ticketOrderList.get(i));
        }

        // A fixed size tells RecyclerView that adapter changes do not alter its own dimensions, so
        // it can skip a relayout.
        rv.setHasFixedSize(true);
        rv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(ticketOrderAdapter);

    }
    @OnClick(R.id.bt_pay)
    public void OnClickPay() {
        confirmSubmit();
    }

    /**
     * Payment is sent only from the positive button; No just dismisses the dialog and nothing is
     * sent.
     */
    private void confirmSubmit() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        submitTicket();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(CheckoutActivity.this);
        builder.setMessage("Are you sure want to pay the ticket using Carrier Billing?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * The screen closes only after the user acknowledges the success message.
     */
    private void confirmSuccess() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        break;

                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(CheckoutActivity.this);
        builder.setMessage("Congratulation! Your transaction success. We've send the ticket(s) to your account. Please check menu > My Ticket. ")
                .setPositiveButton("OK, Continue", dialogClickListener)
                .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void openFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.frame_container, fragment).commit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(int position) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    private void submitTicket() {
        TicketRequest ticketRequest = new TicketRequest();
        ticketRequest.setEmail(user.getEmail());
        ticketRequest.setEventId(eventId);
        ticketRequest.setTickets(ticketOrderList);
        // The response type is Void, so only the HTTP status is checked and any body is ignored.
        Call<Void> responseCall = restManager.getBaseService().createTicket(ticketRequest);
        // enqueue runs the request in the background, and Retrofit on Android delivers the
        // callbacks on the main thread, which lets them show dialogs and snackbars directly.
        responseCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    confirmSuccess();
                } else {
                    // Any non-2xx status lands here; for example, a 500 reply shows "Error: 500".
                    Utils.openSnack(coordinatorLayout,"Error: "+response.code());
                    Log.e("TAG",""+eventId);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Transport failures, such as no connection, are only logged; the screen stays as
                // it was and the user sees no message.
                Log.e("ERROR", t.getMessage());
            }
        });
    }
}

/*
 * Shows one event's details and its ticket classes, sorted by price, and keeps a running ticket
 * count and total from quantity changes broadcast under "ticket_update". It then passes the chosen
 * classes to CheckoutActivity. The event arrives as JSON under "TICKET_DATA" in the fragment
 * arguments and setupRv loads its pricing into TicketClassAdapter. The receiver adds each change
 * to ticketQty and ticketPrice and records the affected adapter positions in selectedPricing. It
 * also writes the count to shared preferences and re-evaluates the continue button. clickContinue
 * turns selectedPricing into TicketOrder entries. The receiver lives from onCreateView to
 * onDestroyView, so broadcasts sent while the view is gone are lost.
 */
package com.quaveza.gamesconnect.ui.ticket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaveza.gamesconnect.CheckoutActivity;
import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Event;
import com.quaveza.gamesconnect.model.Pricing;
import com.quaveza.gamesconnect.model.TicketOrder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TicketOrderFragment extends Fragment implements TicketClassAdapter.TicketClassClickListener {

    @BindView(R.id.rv) RecyclerView rv;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_venue) TextView tvVenue;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.tv_price) TextView tvPrice;
    @BindView(R.id.tv_description) TextView tvDescription;
    @BindView(R.id.tv_summary) TextView tvSummary;
    @BindView(R.id.btn_continue) Button btnContinue;

    TicketClassAdapter ticketClassAdapter;
    LinearLayoutManager mLayoutManager;
    Event ticket;
    /**
     * Running totals built only from broadcast deltas; ticketPrice is shown through Utils.money
     * with the "Rp" prefix.
     */
    private int ticketQty = 0;
    private int ticketPrice = 0;
    /**
     * Adapter positions of the classes holding tickets, indexing the price-sorted list built in
     * setupRv; new positions are added only while the total is 1 or 2.
     */
    List<Integer> selectedPricing = new ArrayList<>();
    SharedPreferences sharedPreferences;

    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // qty and price are signed deltas, negative when a ticket is removed; a missing extra
            // counts as 0, so an extra-less broadcast changes nothing but the button check.
            int qty = intent.getIntExtra("qty", 0);
            int price = intent.getIntExtra("price", 0);
            int position = intent.getIntExtra("position", 0);
            ticketQty += qty;
            ticketPrice += price;
            // The count is also stored under "ticket_qty", where the class rows read the limit;
            // onResume stores it there again.
            sharedPreferences.edit().putInt("ticket_qty", ticketQty).apply();
            String summary = "( " + ticketQty + " tickets ) " + Utils.money(ticketPrice, "Rp");
            tvSummary.setText(summary);

            // Trace: +1 at position 0 gives total 1 and list [0]; +1 at position 2 gives total 2
            // and list [0, 2]; -1 at position 0 gives total 1 and list [2].
            if (ticketQty == 0) {
                selectedPricing.clear();
            } else if (ticketQty == 1) {
                if (qty < 0) {
                    // The size check keeps the last entry, so two tickets in one class falling
                    // back to one still leave that class listed.
                    if (selectedPricing.contains(position) && selectedPricing.size() > 1) selectedPricing.remove(Integer.valueOf(position));
                } else if (qty > 0) {
                    if (!selectedPricing.contains(position)) selectedPricing.add(position);
                }
            } else if (ticketQty == 2) {
                if (!selectedPricing.contains(position)) selectedPricing.add(position);
            }

            // Runs after every change so the button follows the new total.
            toggleButton();

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered every time the view is created, before views are bound; unregistered in
        // onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("ticket_update"));
        View root = inflater.inflate(R.layout.fragment_ticket_order, container, false);
        ButterKnife.bind(this, root);
        // ticket_qty is written to this private preferences file by the receiver and by onResume.
        sharedPreferences = getActivity().getSharedPreferences("com.quaveza.gamesconnect.sp", Context.MODE_PRIVATE);
        // Runs before any broadcast, so an enabled button is dimmed and disabled while ticketQty
        // is 0.
        toggleButton();
        Bundle extras = getArguments();
        // Requires the "TICKET_DATA" argument; if getArguments returns null, the getString call
        // throws NullPointerException.
        ticket = new Gson().fromJson(extras.getString("TICKET_DATA"), Event.class);
        ((MainActivity)getActivity()).getSupportActionBar().setTitle(ticket.getName());
        tvName.setText(ticket.getName());
        if (ticket.getStartTime() != null) {
            String startDate = Utils.milisToDateTime(ticket.getStartTime());
            tvTime.setText(startDate);
        }
        // Only the first arena's name is shown.
        if (ticket.getArenas().size() > 0) {
            String arenaName = ticket.getArenas().get(0).getName();
            tvVenue.setText(arenaName);
        }
        tvDescription.setText(ticket.getDescription());

        ((MainActivity)getActivity()).getSupportActionBar().setSubtitle(null);
        setupRv();
        return root;
    }

    @OnClick(R.id.btn_continue)
    public void onClickContinue() {
        clickContinue();
    }

    private void setupRv() {
        ticketClassAdapter = new TicketClassAdapter(new TicketOrderFragment(), this);
        mLayoutManager = new LinearLayoutManager(getActivity());
        List<Pricing> pricings = ticket.getPricing();
        // Sorts the event's own pricing list in place, ascending by price, so adapter positions
        // and selectedPricing follow this order.
        Collections.sort(pricings, new Comparator<Pricing>() {
            @Override
            public int compare(Pricing p1, Pricing p2) {
                return p1.getPrice().compareTo(p2.getPrice());
            }
        });
        for (int i = 0; i < pricings.size(); i++) {
            ticketClassAdapter.addItem(pricings.get(i));
        }
        rv.setHasFixedSize(true);
        rv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(ticketClassAdapter);
        // The adapter's start price is shown as the headline price.
        int price = ticketClassAdapter.getStartPrice();
        tvPrice.setText(Utils.money(price, "Rp"));
    }

    /**
     * Replaces the content of frame_container and adds the change to the back stack, so Back
     * returns here.
     */
    private void openMenu(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
    }

    /**
     * Row clicks do nothing here; quantity changes arrive by broadcast instead.
     */
    @Override
    public void onClick(int position) {
    }

    /**
     * Acts only when the state must flip: an enabled button with no tickets goes to half alpha and
     * is disabled, and a disabled one with tickets goes to full alpha and is enabled.
     */
    private void toggleButton() {
        boolean enabled = btnContinue.isEnabled();
        if (enabled && ticketQty < 1) {
            btnContinue.getBackground().setAlpha(128);
            btnContinue.setEnabled( (enabled) ? false : true );
        } else if (!enabled && ticketQty > 0) {
            btnContinue.getBackground().setAlpha(255);
            btnContinue.setEnabled(!enabled);
        }
    }

    private void clickContinue() {
        List<TicketOrder> ticketOrderList = new ArrayList<>();
        Intent intent = new Intent(getActivity(), CheckoutActivity.class);
        for (int i = 0 ; i < selectedPricing.size(); i++) {
            Pricing pricing = ticketClassAdapter.getSelectedItem(selectedPricing.get(i));
            TicketOrder ticketOrder = new TicketOrder();
            ticketOrder.setId(pricing.getId());
            // Per entry: total 1 gives 1; total 2 across two classes gives 1 each; total 2 in one
            // class gives 2; any other total gives 1 for each entry.
            int qty = (ticketQty == 1) ? 1 : (ticketQty == 2) ? ( (selectedPricing.size() > 1 ) ? 1 : 2 ) :  1;
            ticketOrder.setQty( qty );
            ticketOrder.setName(pricing.getName());
            ticketOrder.setPrice(pricing.getPrice());
            ticketOrderList.add(ticketOrder);
        }
        String orders = new Gson().toJson(ticketOrderList);
        intent.putExtra("orders", orders);
        // The total count and price go to checkout as computed here, next to the per-class list.
        intent.putExtra("qty", ticketQty);
        intent.putExtra("total", ticketPrice);
        intent.putExtra("eventId", ticket.getId());
        getActivity().startActivity(intent);
    }

    public static Integer getVariable() {
        Integer variable = 0;
        return variable;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume stores this screen's count under "ticket_qty", 0 on a fresh screen.
        sharedPreferences.edit().putInt("ticket_qty", ticketQty).apply();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, which runs again each time the view is
        // recreated.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }

}

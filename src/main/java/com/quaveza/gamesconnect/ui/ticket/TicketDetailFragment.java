/*
 * Shows one purchased e-ticket. onCreateView parses the ticket from the JSON string in the data
 * argument, copies the event name, description, start time, first arena, ticket number and ticket
 * type into the bound text views, and draws the ticket number as a CODE_128 barcode. The parsed
 * values stay in fields for two actions: the direction view opens the arena address, and the send
 * menu item shares the event name, start time and ticket code as plain text. Without arguments the
 * views keep their layout defaults.
 */
package com.quaveza.gamesconnect.ui.ticket;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Arena;
import com.quaveza.gamesconnect.model.Ticket;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class TicketDetailFragment extends Fragment {
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_description) TextView tvDescription;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.tv_arena) TextView tvArena;
    @BindView(R.id.tv_code) TextView tvCode;
    @BindView(R.id.tv_class) TextView tvClass;

    @BindView(R.id.barcode) ImageView barcode;

    String name;
    String description;
    String time;
    String arena;
    String ticketCode;
    String ticketClass;
    String arenaLocation;

    /**
     * Set only when onCreateView finds arguments, and onOptionsItemSelected reads the event start
     * time from it again.
     */
    Ticket ticket;

    /**
     * Opens a maps directions URL with the first arena's address as the destination. arenaLocation
     * is empty unless the event has an arena.
     */
    @OnClick(R.id.tv_direction)
    public void OnDirection() {
        // ACTION_VIEW on this URL lets the system pick an installed app that can open it.
        Intent intent = new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://maps.google.com/maps?daddr=" + arenaLocation));
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ticket_detail, container, false);
        // Binding must run before the text views and barcode are used below, because the @BindView
        // fields are null until then.
        ButterKnife.bind(this, root);

        // Without this, onCreateOptionsMenu is not called and the send item does not appear.
        setHasOptionsMenu(true);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle("E-Ticket");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        if (getArguments() != null) {
            // Gson maps a Ticket serialized as JSON under the key data back onto a Ticket object.
            ticket = new Gson().fromJson(getArguments().getString("data"), Ticket.class);
            name = ticket.getEvent().getName();
            description = ticket.getEvent().getDescription();
            time = Utils.milisToDateTime(ticket.getEvent().getStartTime());
            // Stay empty unless the event has an arena; only the first one is used.
            arena = "";
            arenaLocation = "";
            ticketCode = ticket.getTicketNo();
            ticketClass = ticket.getTicketType();

            if (ticket.getEvent().getArenas().size() > 0) {
                Arena arenaData = ticket.getEvent().getArenas().get(0);
                arena = ticket.getEvent().getArenas().get(0).getName();
                arenaLocation = arenaData.getAddress();
            }

            tvName.setText(name);
            tvDescription.setText(description);
            tvTime.setText(time);
            tvArena.setText(arena);
            tvCode.setText(ticketCode);
            tvClass.setText(ticketClass);

            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                // Encodes the ticket number as a CODE_128 bit matrix 850 by 400 pixels, which
                // BarcodeEncoder turns into a bitmap for the ImageView.
                BitMatrix bitMatrix = multiFormatWriter.encode(ticketCode, BarcodeFormat.CODE_128,850,400);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                barcode.setImageBitmap(bitmap);

            } catch (WriterException e) {
                // On a WriterException the error is only printed and the barcode view gets no
                // image, while the text fields are already filled.
                e.printStackTrace();
            }
        }
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_ticket_detail, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the send case reports the item as handled, while other items take the
        // superclass result.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_send:
                // The share text is the name field, the ticket's start time formatted again, then
                // the ticket code after a blank line and an instruction line.
                String textToShare = name+"\n"+Utils.milisToDateTime(ticket.getEvent().getStartTime())+"\n\nUse ticket code below when you need to a printed ticket:\n"+ticketCode;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, textToShare);
                // createChooser makes the system show an app picker titled Send Ticket each time.
                startActivity(Intent.createChooser(intent, "Send Ticket"));
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}

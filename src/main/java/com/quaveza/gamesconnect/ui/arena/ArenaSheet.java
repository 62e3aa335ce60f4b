package com.quaveza.gamesconnect.ui.arena;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.model.Arena;
import com.google.gson.Gson;

/**
 * Bottom sheet for one arena (JSON in the "data" argument): name, city and country, and a
 * "Get Direction" button that opens maps with the arena's address, as ArenaFragment's dialog
 * does on older releases.
 */
public class ArenaSheet extends BottomSheetDialogFragment {

    Arena arena;

    public ArenaSheet() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sheet_arena, container, false);
        arena = new Gson().fromJson(getArguments().getString("data"), Arena.class);

        TextView tvName = (TextView) root.findViewById(R.id.tv_name);
        TextView tvCity = (TextView) root.findViewById(R.id.tv_city);
        TextView tvCountry = (TextView) root.findViewById(R.id.tv_country);
        tvName.setText(arena.getName());
        tvCity.setText("City: " + arena.getCity());
        tvCountry.setText("Country: " + arena.getCountry());

        root.findViewById(R.id.btn_direction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps opens only when there is an address; either way the sheet closes, like
                // the dialog's button.
                if (!TextUtils.isEmpty(arena.getAddress())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr=" + arena.getAddress()));
                    startActivity(intent);
                }
                dismiss();
            }
        });
        return root;
    }
}

/*
 * Fills the about screen with the app label and version that the package manager reports for this
 * package. After setting the toolbar title, it reads the label from the ApplicationInfo, then
 * looks up PackageInfo by the package's own name. If that lookup fails, the version line reads
 * "Version unknown" instead.
 */
package com.quaveza.gamesconnect.ui.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.pm.PackageInfoCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;

/**
 * Shows the app's name and version as the package manager reports them for this install.
 */
public class AboutFragment extends Fragment {

    public AboutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("About");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        TextView tvAppName = (TextView) root.findViewById(R.id.tv_app_name);
        TextView tvVersion = (TextView) root.findViewById(R.id.tv_version);

        PackageManager packageManager = getActivity().getPackageManager();
        tvAppName.setText(packageManager.getApplicationLabel(getActivity().getApplicationInfo()));
        try {
            // Flags 0: only the basic fields are needed, and these include the version name and
            // code.
            PackageInfo info = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            // A build without a version name still has a version code.
            String version = info.versionName != null
                    ? info.versionName
                    : String.valueOf(PackageInfoCompat.getLongVersionCode(info));
            // For example, a version name of "1.2" shows "Version 1.2"; with no name, a code of 12
            // shows "Version 12".
            tvVersion.setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            // String.valueOf turns a null message into "null" before logging.
            Log.e("ABOUT", String.valueOf(e.getMessage()));
            tvVersion.setText("Version unknown");
        }
        return root;
    }
}

/*
 * App-wide helpers: the installed version name, a modal progress dialog kept in a static field,
 * and a VPN check on the active network.
 */
package com.dorletec.dabai.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.widget.ProgressBar;

public class Utils {

    /** The loading dialog last shown by LoadingDialog; the caller dismisses it. */
    public static Dialog loadDialog;

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, when the package lookup fails.
            return "";
        }
    }

    public static void LoadingDialog(Context context) {
        // Each call replaces the reference, so only the newest dialog can be dismissed through it.
        loadDialog = new Dialog(context);
        loadDialog.setContentView(new ProgressBar(context));
        loadDialog.show();
    }

    /** Whether the active network goes through a VPN. */
    public static boolean isVPNConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        // No active network, or no capabilities for it, gives false.
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}

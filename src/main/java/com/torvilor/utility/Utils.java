/*
 * Static helpers that store and read app settings in one private SharedPreferences file,
 * "NEOTV_PREF": the chosen host, a host list stored as Gson JSON, a selected index and two
 * feedback toggles. Two of the flag methods return the stored value and overwrite it in the same
 * call, which makes them one-shot checks. The string-based channel tests need exact or
 * case-insensitive matches on fixed name lists. The remaining helper builds and shows a dialog
 * announcing that the device has disconnected. Every write uses commit(), which writes
 * synchronously on the calling thread.
 */
package com.torvilor.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvilor.entity.Hosts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Has no instance state; every method opens the same preferences file by name, so values written
 * by one method are visible to the readers here.
 */
public class Utils {

    /**
     * A DNS-SD service type made of a service label, the transport and the local domain, ending in
     * a dot.
     */
    public static String SERVICE_TYPE = "_xbmc-web._tcp.local.";
    public static String CHANNELS_XML_URL_NEW = "http://feeds.example/ntv300/mobile/channels.xml";

    /**
     * Also sets isChannelLoaded to true in the same commit. The boolean that commit() returns is
     * ignored, so a failed write goes unreported.
     */
    public static void saveHostPref(Context context, String hostIP, String hostName) {
        SharedPreferences prefs = context.getSharedPreferences("NEOTV_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("HOST_IP", hostIP);
        editor.putString("HOST_NAME", hostName);

        editor.putBoolean("isChannelLoaded", true);
        editor.commit();

    }

    /**
     * Read back by getIndex, which returns 0 when nothing has been saved.
     */
    public static void saveIndexPref(Context context, int index) {
        SharedPreferences prefs = context.getSharedPreferences("NEOTV_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("INDEX", index);
        editor.commit();
    }

    /**
     * Gson stores the whole list as one JSON string, so an empty list is saved as "[]" and
     * getHostsList then returns an empty list. This method also sets isChannelLoaded to true.
     */
    public static void saveHostListPref(Context context, List<Hosts> hostList) {
        SharedPreferences prefs = context.getSharedPreferences("NEOTV_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("HOST_LIST", new Gson().toJson(hostList));
        editor.putBoolean("isChannelLoaded", true);

        editor.commit();
    }

    public static void saveFeedbackVibrate(Context context, boolean feedbackVibrate) {
        SharedPreferences prefs = context.getSharedPreferences("NEOTV_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FEEDBACK_VIBRATE", feedbackVibrate);
        editor.commit();
    }

    public static void saveFeedbackSound(Context context, boolean feedbackSound) {
        SharedPreferences prefs = context.getSharedPreferences("NEOTV_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FEEDBACK_SOUND", feedbackSound);
        editor.commit();
    }

    /**
     * Both feedback getters return false until the matching save method has run.
     */
    public static boolean getFeedbackVibrate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("NEOTV_PREF", Context.MODE_PRIVATE);
        return prefs.getBoolean("FEEDBACK_VIBRATE", false);
    }

    public static boolean getFeedbackSound(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("NEOTV_PREF", Context.MODE_PRIVATE);
        return prefs.getBoolean("FEEDBACK_SOUND", false);
    }

    /**
     * If HOST_LIST was never written, the default JSON parses to a single placeholder host. The
     * array is copied into a new ArrayList because Arrays.asList is fixed-size, and the copy lets
     * callers add or remove hosts.
     */
    public static List<Hosts> getHostsList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("NEOTV_PREF", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Hosts[] hosts = gson.fromJson(prefs.getString("HOST_LIST", "[{\"hostName\":\"\",\"ipAddress\":\"0.0.0.0\"}]"), Hosts[].class);
        return new ArrayList<>(Arrays.asList(hosts));
    }

    public static int getIndex(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("NEOTV_PREF", Context.MODE_PRIVATE);
        return prefs.getInt("INDEX", 0);
    }

    /**
     * Returns the previous value, which is true when the key is unset, and then stores
     * isNotFirstTime. A first call with false returns true; the next call returns false. A null
     * context returns false and writes nothing. The key "isChannelLoad" is separate from the
     * "isChannelLoaded" flag set by the save methods.
     */
    public static boolean isFirstTimeLoading(Context context, boolean isNotFirstTime) {
        SharedPreferences prefs;
        boolean isloaded = false;
        if (context != null) {
            prefs = context.getSharedPreferences("NEOTV_PREF", Context.MODE_PRIVATE);
            isloaded = prefs.getBoolean("isChannelLoad", true);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isChannelLoad", isNotFirstTime);
            editor.commit();
        }
        return isloaded;
    }


    /**
     * One-shot flag: the first call for a fresh preferences file returns true and stores false, so
     * every later call returns false. A null context returns false without writing.
     */
    public static boolean isFixedChannelsLoaded(Context context) {
        SharedPreferences prefs;
        boolean isloaded = false;
        if (context != null) {
            prefs = context.getSharedPreferences("NEOTV_PREF", Context.MODE_PRIVATE);
            isloaded = prefs.getBoolean("isFixedChannelsLoaded", true);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isFixedChannelsLoaded", false);
            editor.commit();
        }
        return isloaded;
    }


    /**
     * Returns false for six excluded names, ignoring case, and true for anything else. For
     * example, "youtube" gives false and "TED" gives true. A null name throws
     * NullPointerException.
     */
    public static boolean isChannelAvail(String channelName) {
        return !channelName.equalsIgnoreCase("Netflix") && !channelName.equalsIgnoreCase("HuluPlus") && !channelName.equalsIgnoreCase("CinemaNow") && !channelName.equalsIgnoreCase("VuduHD") && !channelName.equalsIgnoreCase("Pandora") && !channelName.equalsIgnoreCase("YouTube");
    }

    /**
     * List.contains uses equals, so the match is exact and case-sensitive. "Hulu Plus" is
     * accepted, but "HuluPlus" from Constants.channelName is not.
     */
    public static boolean isFixedChannel(String channelName) {
        String[] fixedChannels = {"Netflix", "VUDU HD Movies", "Pandora", "YouTube", "Hulu Plus", "CinemaNow"};
        List<String> fixedChannelList = Arrays.asList(fixedChannels);
        return fixedChannelList.contains(channelName);
    }

    /**
     * Returns the zero-based position in this local list, or -1 when there is no exact,
     * case-sensitive match. For example, the third name gives 2. The spelling must match this
     * list, not the one in isFixedChannel.
     */
    public static int fixedChannelSequesnce(String channelName) {
        String[] fixedChannels = {"Netflix", "Vudu HD Movies", "Pandora", "YouTube", "Hulu Plus", "CinemaNow"};
        List<String> fixedChannelList = Arrays.asList(fixedChannels);
        return fixedChannelList.indexOf(channelName);
    }

    /**
     * Needs a context that can host a window, such as an Activity, and must run on the UI thread.
     * The dialog is cancelable, so back or an outside tap closes it as well as the button.
     * setTextSize(18) is interpreted in sp.
     */
    public static void showDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        TextView text = new TextView(context);
        text.setText("NeoTV disconnected. Please use the actual remote to go back to the Home screen.");
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        builder.setView(text);

        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}

/*
 * Shows the channels that the selected box lists in its "Most Popular" directory, matched against
 * rows of the local channels content provider, and filters them from the host activity's search
 * field. onCreateView calls executeCommand, which sends an asynchronous HTTP GET. A successful
 * response goes to ChannelsUpdateTask, which collects the text of each li element off the main
 * thread. Its onPostExecute keeps the provider rows whose command ID is in that list. The text
 * watcher rebuilds the visible list from those rows, and a click opens the details activity with a
 * provider row id.
 */
package com.torvilor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.content.CursorLoader;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvilor.adapter.ChannelListAdapter;
import com.torvilor.neotvremote.R;
import com.torvilor.parsing.ChannelFromXML;
import com.torvilor.utility.Constants;
import com.torvilor.utility.Pair;
import com.torvilor.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MyChannels_Fragment extends ListFragment {

    /**
     * Replaced with a new task on every successful response; onDestroyView cancels it only while
     * it is RUNNING.
     */
    private ChannelsUpdateTask channelTask;
    /**
     * The list on screen. It is rebuilt in each onPostExecute and cleared and refilled by the
     * search watcher, and stays null until the first result arrives, so earlier keystrokes change
     * nothing.
     */
    private ChannelListAdapter adapter;
    private NeoTVApplication application;
    private LinearLayout progressLayout;
    /**
     * Gets the same Popular channels as adapter, but it is created once in onActivityCreated, so
     * every later load appends to it.
     */
    private ChannelListAdapter tempAdapter;
    /**
     * Every provider row whose command ID the box reported, whatever its class; this is the source
     * the search filters.
     */
    private ChannelListAdapter tempAdapter4Search;
    private Activity_Home act;
    private TextView emptyTextView;

    /**
     * Sets up the host activity's header for this screen: search icon shown, search field hidden
     * and disabled, share shown, setting header and Done hidden.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        application = ((NeoTVApplication) getActivity().getApplication());
        act = (Activity_Home) activity;

        // Qwerty Numbers search Buttons
        application.getContext().imgKeyboard.setVisibility(View.GONE);
        application.getContext().imgSearch.setVisibility(View.VISIBLE);
        application.getContext().edSearch.setVisibility(View.GONE);
        application.getContext().edSearch.setEnabled(false);
        application.getContext().edSearch.setFocusable(true);
        application.getContext().btnCancelSearch.setVisibility(View.GONE);

        application.getContext().imgShare.setVisibility(View.VISIBLE);
        application.getContext().tvSettingHeader.setVisibility(View.GONE);

        // Hide Done text view at setting page.
        application.getContext().tvEditDone.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        // Runs after onDestroyView has removed the watcher, so emptying the search text here does
        // not rebuild the list.
        application.getContext().imgShare.setVisibility(View.VISIBLE);
        application.getContext().tvSettingHeader.setVisibility(View.VISIBLE);
        application.getContext().edSearch.clearFocus();
        application.getContext().edSearch.setText("");
        application.getContext().btnCancelSearch.setVisibility(View.GONE);

        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A task that is still PENDING or already FINISHED is not cancelled.
        if (channelTask != null && channelTask.getStatus() == AsyncTask.Status.RUNNING) {
            channelTask.cancel(true);
        }
        // The search field outlives this view, so the watcher is detached here to stop keystrokes
        // from touching this fragment's adapters.
        application.getContext().edSearch.removeTextChangedListener(textWatcher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.mychannels, container, false);
        progressLayout = (LinearLayout) v.findViewById(R.id.progresslayout);

        emptyTextView = (TextView) v.findViewById(R.id.emptyTextView);

        application.getContext().tvSettingHeader.setVisibility(View.GONE);
        application.getContext().edSearch.setText("");
        // The search field belongs to the host activity and outlives this view, so it is emptied
        // before the watcher is attached, and onDestroyView removes the watcher.
        application.getContext().edSearch.addTextChangedListener(textWatcher);
        application.getContext().imgSearch.setEnabled(true);

        // "%20" is a URL-encoded space in the directory name; the response is handled in
        // executeCommand's callbacks.
        executeCommand("Most%20Popular/", "GetDirectory");
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListView listView = getListView();
        // The empty view gets its "no channel" text only in onPostExecute, so during loading it
        // shows the layout's default text.
        listView.setEmptyView(emptyTextView);
        listView.setTextFilterEnabled(true);

        // Both adapters must exist before onPostExecute adds rows to them.
        tempAdapter = new ChannelListAdapter(getActivity(), R.layout.channel_list_row);
        tempAdapter4Search = new ChannelListAdapter(getActivity(), R.layout.channel_list_row);
    }

    /**
     * The pair's key is the progress layout to hide when done, and its value is the raw response
     * body.
     */
    private class ChannelsUpdateTask extends AsyncTask<Pair<LinearLayout, String>, Void, Pair<LinearLayout, String>> {

        private List<String> stbChannelIDList = new ArrayList<String>();

        @Override
        protected Pair<LinearLayout, String> doInBackground(Pair<LinearLayout, String>... params) {
            Pair<LinearLayout, String> pair = params[0];

            // The body is parsed as an HTML fragment and each li's text becomes one command ID;
            // for example "<li>12</li><li>40</li>" yields ["12", "40"].
            Document doc = Jsoup.parseBodyFragment(pair.getValue());
            Elements li = doc.select("li");
            for (Element e : li) {
                String channelID = e.text();
                stbChannelIDList.add(channelID);
            }

            return pair;
        }

        @Override
        protected void onPostExecute(final Pair<LinearLayout, String> pair) {

            // If the fragment has been detached, the provider is not queried, but the adapter and
            // empty-text steps below still run.
            if (getActivity() != null) {
                if (!isCancelled()) {
                    Uri myChannels = Uri.parse("content://netgear.provider.Channels/channels/");
                    Cursor c = null;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        c = getActivity().managedQuery(myChannels, null, null, null, null);
                    } else {
                        // Create the new loader
                        CursorLoader cursorLoader = new CursorLoader(getActivity(), myChannels, null, null, null, null);
                        // loadInBackground is called directly, so the query runs synchronously on
                        // the UI thread, where onPostExecute runs.
                        c = cursorLoader.loadInBackground();
                    }

                    adapter = new ChannelListAdapter(getActivity(), R.layout.channel_list_row);

                    if (c.moveToFirst()) {
                        do {
                            ChannelFromXML ch = new ChannelFromXML();
                            ch.setChannelCommandID(c.getString(c.getColumnIndex("ChannelCommandID")));

                            // List.contains is a linear scan, so the match costs rows times
                            // reported IDs.
                            if (stbChannelIDList.contains(ch.getChannelCommandID())) {
                                ch.setIndex(c.getInt(c.getColumnIndex("_id")));
                                ch.setChannelName(c.getString(c.getColumnIndex("ChannelName")));
                                ch.setChannelDescription(c.getString(c.getColumnIndex("ChannelDescription")));
                                ch.setChannelIcon_url(c.getString(c.getColumnIndex("ChannelIconUrl")));
                                ch.setChannelClass(c.getString(c.getColumnIndex("ChannelClassName")));

                                tempAdapter4Search.add(ch);

                                // Only rows whose class equals "Popular", ignoring case, go to the
                                // visible list; the other matched rows are reachable only through
                                // search.
                                if (ch.getChannelClass().equalsIgnoreCase("Popular")
                                        & stbChannelIDList.contains(ch.getChannelCommandID())) {
                                    tempAdapter.add(ch);
                                    adapter.add(ch);

                                }
                            }

                        } while (c.moveToNext());
                    }
                    c.close();
                    // onPostExecute already runs on the UI thread, so this Runnable runs at once.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (pair.getKey() != null) {
                                pair.getKey().setVisibility(View.GONE);
                            }
                        }
                    });

                } else {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (pair.getKey() != null) {
                                pair.getKey().setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            // When the activity was gone, adapter still holds the list from an earlier load, and
            // that list is set again.
            if (adapter != null) {
                setListAdapter(adapter);
            }

            emptyTextView.setText(R.string.no_channel);
        }

    }

    public void executeCommand(String channelCommandID, String xbmcMethod) {

        // The host's IP comes from the stored hosts list at the currently selected index.
        String ipAdress = Utils.getHostsList(getActivity()).get(Utils.getIndex(getActivity())).getIpAddress();
        AsyncHttpClient client = new AsyncHttpClient();
        // Requests time out after 10000 ms (ten seconds) and then go to onFailure.
        client.setTimeout(10000);

        client.get(Constants.xbmcRequestURL(ipAdress, xbmcMethod, channelCommandID), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String serverresponse) {
                // The progress layout travels with the body so that the task can hide it once the
                // list is built.
                Pair<LinearLayout, String> pair = new Pair<LinearLayout, String>(progressLayout, serverresponse);

                channelTask = new ChannelsUpdateTask();
                channelTask.execute(pair);

            }

            @Override
            public void onStart() {
                super.onStart();
                // The progress layout is shown when the request starts and is hidden either by the
                // task or by onFailure.
                progressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Throwable error, String serverresponse) {
                progressLayout.setVisibility(View.GONE);

                // isDialogShouldShown on the host activity lets only one failure dialog show at a
                // time: it is set false once the dialog is shown and set back to true only by OK.
                if ((getActivity() != null) && (application.getContext().isDialogShouldShown == true)) {

                    application.getContext().tvSettingHeader.setText("NeoTV Not Found");

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    // Because the dialog cannot be cancelled, OK is the only way the flag is
                    // reset.
                    alertDialog.setCancelable(false);

                    TextView noDeviceTextView = new TextView(getActivity());
                    noDeviceTextView.setText("Is something missing? \n\n Make sure your NeoTV \n is connected to your network \n first and try again.");
                    noDeviceTextView.setGravity(Gravity.CENTER);
                    noDeviceTextView.setTextSize(18);

                    alertDialog.setView(noDeviceTextView);
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            application.getContext().isDialogShouldShown = true;
                        }
                    });
                    AlertDialog alert = alertDialog.create();
                    alert.show();

                    application.getContext().isDialogShouldShown = false;
                }
            }

        });
    }

    /**
     * Returns true when some item has exactly this name, so true means it is already present. An
     * empty adapter gives false.
     */
    public boolean CheckChannelListForUnique(ChannelListAdapter adapter, String channelName) {
        boolean isUnique = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getChannelName().toString().equals(channelName)) {
                isUnique = true;
                break;
            }

        }
        return isUnique;
    }

    /**
     * A substring test on the channel class.
     */
    public boolean CheckChannelListForUniqueClass(ChannelListAdapter adapter, String className) {
        // Case-sensitive; for example className "Pop" matches class "Popular".
        boolean isUnique = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getChannelClass().toString().contains(className)) {
                isUnique = true;
                break;
            }

        }
        return isUnique;
    }

    public int getFavouriteChannelId(String channelName) {
        Uri myFavouriteChannels = Uri.parse("content://netgear.provider.Channels/channels/");

        // The channel name is bound as a selection argument, while the favorite value is written
        // into the clause.
        String selection = "ChannelFavorite" + "=" + "'Favorite'" + " AND " + "ChannelName" + "=?";
        String[] selectionArgs = new String[] { channelName };
        Cursor c = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            c = getActivity().managedQuery(myFavouriteChannels, null, selection, selectionArgs, null);
        } else {
            // Create the new loader
            CursorLoader cursorLoader = new CursorLoader(getActivity(), myFavouriteChannels, null, selection,
                    selectionArgs, null);

            c = cursorLoader.loadInBackground();
        }

        // The count is only logged; the result depends only on the first row.
        int dbCount = c.getCount();
        Log.i("FAVORITE CHANNEL", "LIST " + dbCount);

        int favListIndex = -1;
        if (c.moveToFirst()) {

            do {
                // do-while(false) runs its body once, so the _id of the first matching row is
                // returned, or -1 when no favorite row has this name.
                favListIndex = c.getInt(c.getColumnIndex("_id"));
            } while (false);
        }
        c.close();
        return favListIndex;
    }

    /**
     * Runs on every edit of the host's search field and rebuilds adapter in place from
     * tempAdapter4Search.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Reads the field itself rather than s; both hold the same text after the edit.
            String callingCharacter = application.getContext().edSearch.getText().toString();
            int characterLength = callingCharacter.length();

            final ArrayList<ChannelFromXML> searchResultsList = new ArrayList<ChannelFromXML>();

            if (adapter != null) {
                // The list is cleared and refilled rather than filtered, so the previous search
                // result is not reused.
                adapter.clear();

                for (int i = 0; i < tempAdapter4Search.getCount(); i++)

                {

                    String channelName = tempAdapter4Search.getItem(i).getChannelName().toString();
                    String channelClass = tempAdapter4Search.getItem(i).getChannelClass().toString();

                    // A channel is skipped when its name is already in the list. So with an empty
                    // adapter every channel passes this check.
                    if (!CheckChannelListForUnique(adapter, channelName)) {

                        // A channel matches when the typed text is a case-insensitive prefix of
                        // its name, or else of its class. Typing "po" keeps a channel named
                        // "Potsdam" or of class "Popular". An empty field has length 0 and matches
                        // every channel, so clearing the search shows all matched channels, not
                        // only the Popular ones.
                        if (characterLength <= channelName.length()
                                && callingCharacter.equalsIgnoreCase((String) channelName.subSequence(0, characterLength))) {

                            // Channels with the same name are kept only once, the first in
                            // tempAdapter4Search order.
                            adapter.add(tempAdapter4Search.getItem(i));

                        }

                        else if ((characterLength <= channelClass.length())
                                && callingCharacter.equalsIgnoreCase((String) channelClass.subSequence(0, characterLength))) {

                            adapter.add(tempAdapter4Search.getItem(i));

                        }

                    }

                }
                // Tells the ListView to redraw after the clear and the adds.
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Reads from whichever adapter is currently set, so the position refers to the filtered
        // list when a search is active.
        ChannelListAdapter adapter = (ChannelListAdapter) getListAdapter();
        ChannelFromXML data = adapter.getItem(position);

        int pos = data.getIndex();
        String channelName = data.getChannelName();

        // A favorite row with the same name takes precedence over the clicked row's own id.
        int favouriteChannelPositionInDB = getFavouriteChannelId(channelName);

        // Not a favorite: fall back to the channel's own index
        if (favouriteChannelPositionInDB == -1) {
            favouriteChannelPositionInDB = pos;
        }

        // A visible cancel-search button is used as the sign that the search keyboard may be up;
        // before Honeycomb only the flag is reset.
        if (application.getContext().btnCancelSearch.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                application.getContext().isKeyboardShowing = false;
            } else {
                application.getContext().hideKeyboard();
            }
        }

        ((Activity_Home) getActivity()).soundVibrate();
        channelTask.cancel(true);
        Intent intent = new Intent(getActivity(), Favourite_MyChannels_Details.class);
        // "position" carries a provider _id, either of the favorite row or of the clicked channel,
        // not an index into this list.
        intent.putExtra("position", favouriteChannelPositionInDB);

        startActivity(intent);
    }
}

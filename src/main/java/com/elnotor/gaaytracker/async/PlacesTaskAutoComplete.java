/*
 * Fetches suggestions off the main thread and applies them back on it. doInBackground appends the
 * URL-encoded first argument to the places_url string, reads the whole reply as JSON and collects
 * each prediction's description. onPostExecute then installs the list as the field's adapter and
 * opens the dropdown. Any failure returns whatever was collected up to that point.
 */
package com.elnotor.gaaytracker.async;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.elnotor.gaaytracker.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Shows the places service's (places_url) predictions for the typed text as the field's dropdown.
 */
public class PlacesTaskAutoComplete extends AsyncTask<String, Void, List<String>> {
    private final Context context;
    private final AutoCompleteTextView autoCompleteTextView;

    public PlacesTaskAutoComplete(Context context, AutoCompleteTextView autoCompleteTextView) {
        this.context = context;
        this.autoCompleteTextView = autoCompleteTextView;
    }

    @Override
    protected List<String> doInBackground(String... input) {
        List<String> places = new ArrayList<>();
        try (Scanner scanner = new Scanner(new URL(context.getString(R.string.places_url) + URLEncoder.encode(input[0], "UTF-8")).openStream(), "UTF-8")) {
            // The \\A delimiter matches only at the start of input, so next() returns the entire
            // body; an empty body throws and falls to the catch.
            JSONArray predictions = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONArray("predictions");
            for (int i = 0; i < predictions.length(); i++) {
                places.add(predictions.getJSONObject(i).getString("description"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return places;
    }

    @Override
    protected void onPostExecute(List<String> places) {
        // An empty result leaves the field's earlier adapter in place, so earlier suggestions
        // stay.
        if (!places.isEmpty()) {
            autoCompleteTextView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, places));
            autoCompleteTextView.showDropDown();
        }
    }
}

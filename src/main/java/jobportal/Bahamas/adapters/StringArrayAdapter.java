/*
 * Spinner adapter over a String array. It uses Android's stock item layout for the closed spinner
 * and the stock dropdown layout for the open list.
 */
package jobportal.Bahamas.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The spinners' adapter: position i shows item i of the array.
 */
public class StringArrayAdapter extends ArrayAdapter<String> {

    public StringArrayAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}

/*
 * Websites list from getWebsites; not editable, so a tap opens Website with no extras.
 */
package jobportal.Bahamas.adapters;

import android.content.Context;

import jobportal.Bahamas.activities.Website;
import jobportal.Bahamas.utils.DatabaseHelper;

public class WebsitesAdapter extends RecordAdapter {

    public WebsitesAdapter(Context context) {
        super(context, new DatabaseHelper(context).getWebsites(), Website.class, false);
    }
}

/*
 * Shows the connection-failure text in a single TextView built in code, with no layout file and no
 * buttons.
 */
package jobportal.Bahamas.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jobs.drCongoJobs.R;

/**
 * Opened by SearchResult when its request fails: says the connection failed; Back closes it.
 */
public class NullActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.please_check_your_internet_connection_or_try_again);
        // The padding is in pixels, not dp, so it looks smaller on denser screens.
        message.setPadding(48, 48, 48, 48);
        setContentView(message);
    }
}

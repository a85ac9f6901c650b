// Part of the stand-in for the file picker com.droidninja:filepicker (not served here): lists the
// files on external storage whose names end in one of the given extensions, and returns the
// tapped file's path as a one-item string list under the result key, with RESULT_OK.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FilePickerActivity extends Activity {

    static final String EXTENSIONS = "EXTENSIONS", RESULT_KEY = "RESULT_KEY", SORT_BY_NAME = "SORT_BY_NAME", THEME = "THEME";

    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getIntExtra(THEME, 0) != 0) {
            setTheme(intent.getIntExtra(THEME, 0));
        }
        super.onCreate(savedInstanceState);
        collect(Environment.getExternalStorageDirectory(), intent.getStringArrayListExtra(EXTENSIONS));
        if (intent.getBooleanExtra(SORT_BY_NAME, false)) {
            Collections.sort(files, Comparator.comparing(file -> file.getName().toLowerCase(Locale.ROOT)));
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Returns on the first tap with exactly one path. The real picker lets the user select
        // several files and returns them only once the user confirms.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> selected = new ArrayList<>();
            selected.add(files.get(position).getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(intent.getStringExtra(RESULT_KEY), selected));
            finish();
        });
        setContentView(list);
    }

    private void collect(File dir, List<String> extensions) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, extensions);
            } else {
                for (String extension : extensions) {
                    if (child.getName().toLowerCase(Locale.ROOT).endsWith(extension)) {
                        files.add(child);
                        break;
                    }
                }
            }
        }
    }
}

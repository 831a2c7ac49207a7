package com.eltetor.ui.shortvideo.videoupload.choose;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos on the device; choosing one returns its path (extra "path") to the caller.
 * The "CHOOSE_TYPE" extra says what the choice is for.
 */
public class TCVideoChooseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> paths = new ArrayList<>();
        List<String> names = new ArrayList<>();
        try (Cursor c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                paths.add(c.getString(0));
                names.add(c.getString(1));
            }
        } catch (RuntimeException e) {
            // No readable media store: the list stays empty.
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("path", paths.get(position))
                    .putExtra("CHOOSE_TYPE", getIntent().getIntExtra("CHOOSE_TYPE", 0)));
            finish();
        });
        setContentView(list);
    }
}

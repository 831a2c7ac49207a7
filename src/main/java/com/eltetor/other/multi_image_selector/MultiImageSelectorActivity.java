package com.eltetor.other.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks up to "max_select_count" pictures from the device's picture folders (Pictures and DCIM),
 * starting from "default_list", and returns their paths as "select_result". With "show_camera" a
 * camera button takes a new photo through TakePhoto.
 */
public class MultiImageSelectorActivity extends Activity implements TakePhoto.TakeResultListener {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";

    private final List<String> images = new ArrayList<>();
    private ListView listView;
    private TakePhoto takePhoto;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takePhoto = new TakePhotoImpl(this, this);
        takePhoto.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        // Mode 0 picks a single picture.
        if (getIntent().getIntExtra(EXTRA_SELECT_MODE, 1) == 0) {
            max = 1;
        }
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (selected != null) {
            images.addAll(selected);
        }
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            collect(Environment.getExternalStoragePublicDirectory(dir));
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File out = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                    takePhoto.onPickFromCaptureWithCrop(Uri.fromFile(out), null);
                }
            });
            root.addView(camera);
        }
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(checked());
            }
        });
        root.addView(done);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, images));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (selected != null) {
            for (int i = 0; i < selected.size(); i++) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position) && checked().size() > max) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Adds the pictures of a folder and its subfolders, newest name last. */
    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f);
            } else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif"))
                    && !images.contains(f.getAbsolutePath())) {
                images.add(f.getAbsolutePath());
            }
        }
    }

    private ArrayList<String> checked() {
        ArrayList<String> out = new ArrayList<>();
        SparseBooleanArray states = listView.getCheckedItemPositions();
        for (int i = 0; i < images.size(); i++) {
            if (states != null && states.get(i)) {
                out.add(images.get(i));
            }
        }
        return out;
    }

    private void finishWith(ArrayList<String> result) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        takePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** A new photo is added to the selection and returned at once. */
    @Override
    public void takeSuccess(TResult result) {
        ArrayList<String> out = checked();
        if (out.size() < max) {
            out.add(result.getImage().getOriginalPath());
        }
        finishWith(out);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Toast.makeText(this, "拍照失败：" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeCancel() {
    }
}

/*
 * Lets the user walk external storage and pick a file for the caller. onCreate reads the fileId
 * filter, wires the click handler and shows the storage root. showDir refills two index-aligned
 * lists and builds a fresh adapter over the names. Tapping a directory, including "..", calls
 * showDir again, and tapping a file finishes with result code 17.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zh_android.R;
import com.android.zh_android.adapter.OpenFileListViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 浏览外部存储选择文件。fileId 16：任意文件（PC 数据），17：.zhcode 固件。
 * 选中后返回 resultCode 17，extras "name" 和 "path"。
 */
public class OpenFileActivity extends Activity {

    private int mFileId;
    private File mRoot;
    /**
     * Kept in step with mNames, so a tap at a given position opens the File at that same index.
     */
    private final List<File> mFiles = new ArrayList<File>();
    private final List<String> mNames = new ArrayList<String>();
    private TextView tv_path;
    private ListView lv_file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_file);
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle and a missing key both fall back to 16, which lists every file.
        mFileId = bundle == null ? 16 : bundle.getInt("fileId", 16);
        tv_path = (TextView) findViewById(R.id.tv_open_file_path);
        lv_file = (ListView) findViewById(R.id.lv_open_file);
        lv_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mFiles.get(position);
                if (file.isDirectory()) {
                    showDir(file);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("name", file.getName());
                    intent.putExtra("path", file.getAbsolutePath());
                    setResult(17, intent);
                    finish();
                }
            }
        });
        // This is also the floor of navigation: showDir adds no ".." entry here, so browsing
        // cannot go above this directory.
        mRoot = Environment.getExternalStorageDirectory();
        showDir(mRoot);
    }

    private void showDir(File dir) {
        mFiles.clear();
        mNames.clear();
        // 第一项返回上一级（根目录除外）
        if (!dir.equals(mRoot) && dir.getParentFile() != null) {
            mFiles.add(dir.getParentFile());
            mNames.add("..");
        }
        // Null when the directory cannot be read, which leaves only the ".." entry.
        File[] files = dir.listFiles();
        if (files != null) {
            // File ordering compares path names, so each group comes out alphabetical, and
            // directories are listed before files.
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory()) {
                    mFiles.add(f);
                    mNames.add(f.getName() + "/");
                }
            }
            for (File f : files) {
                // Only fileId 17 narrows the list to names ending in .zhcode; any other value, 16
                // included, keeps every plain file.
                if (f.isFile() && (mFileId != 17 || f.getName().endsWith(".zhcode"))) {
                    mFiles.add(f);
                    mNames.add(f.getName());
                }
            }
        }
        tv_path.setText(dir.getAbsolutePath());
        lv_file.setAdapter(new OpenFileListViewAdapter(this, mNames));
    }
}

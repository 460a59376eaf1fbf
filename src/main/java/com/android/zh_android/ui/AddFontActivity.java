/*
 * Reads font entries from the config XML into two parallel lists, shows them with an installed
 * mark for fonts already in the font folder, and downloads the tapped one on a background task.
 * refreshList adds one row per name in order, so row positions match the list indexes. A download
 * shows the shared loading dialog and streams the URL into the font folder. On completion it hides
 * the dialog, shows a result toast and rebuilds the rows so the mark appears.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.zh_android.R;
import com.android.zh_android.shere.ShereDefine;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加字体：列出 ZH_WIFI_Config.xml 中的 <font name="" url=""/>，下载选中的字体到字体文件夹
 */
public class AddFontActivity extends Activity {

    /**
     * Names and URLs are added in pairs, so index i in both lists means the same font and list row
     * i.
     */
    private final List<String> mNames = new ArrayList<String>();
    private final List<String> mUrls = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_font);
        findViewById(R.id.btn_return).setOnClickListener(v -> finish());
        // Parsed before the adapter exists, because the empty-state text depends on the result.
        readConfig(ShereDefine.strConfigPath + "ZH_WIFI_Config.xml");
        findViewById(R.id.txt_empty).setVisibility(mNames.isEmpty() ? View.VISIBLE : View.GONE);
        ListView lvFont = (ListView) findViewById(R.id.lv_font);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvFont.setAdapter(mAdapter);
        lvFont.setOnItemClickListener((parent, view, position, id) -> downloadFont(position));
        refreshList();
    }

    private void readConfig(String path) {
        // Any failure, such as a missing file, is only printed and keeps the entries read up to
        // that point.
        try (InputStream in = new FileInputStream(path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "font".equals(parser.getName())) {
                    // A missing attribute is stored as null.
                    mNames.add(parser.getAttributeValue(null, "name"));
                    mUrls.add(parser.getAttributeValue(null, "url"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 已下载的字体后面标注
    private void refreshList() {
        List<String> installed = ShereDefine.getFontNameList();
        // Rows are rebuilt from scratch each time; ArrayAdapter add notifies the list by default.
        mAdapter.clear();
        for (String name : mNames) {
            mAdapter.add(installed.contains(name) ? name + getString(R.string.menu_font_installed) : name);
        }
    }

    private void downloadFont(int position) {
        // E.g. name Song and a URL ending in /song.ttf give the file Song.ttf in the font folder.
        final String url = mUrls.get(position);
        // 文件名为字体名加上下载地址的扩展名，ShereDefine.getFontNameList 按文件名列出
        final File file = new File(ShereDefine.fontPath + mNames.get(position) + url.substring(url.lastIndexOf('.')));
        Loading.getLoading(this).showLoading();
        new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                // Creates the font folder if needed before the file is opened for writing.
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(url).openConnection().getInputStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes a partial file so it is not listed as installed.
                    file.delete();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                // This runs on the main thread, so the dialog, toast and list can be touched here.
                Loading.getLoading(AddFontActivity.this).hideLoading();
                Toast.makeText(AddFontActivity.this, ok ? R.string.menu_font_downloaded : R.string.menu_font_download_failed, Toast.LENGTH_SHORT).show();
                refreshList();
            }
        }.execute();
    }
}

/*
 * Test helper. capture forces an Activity's window to a given pixel size, renders it into a bitmap
 * and saves it as a PNG, creating the folder first. dump walks the visible view tree and prints
 * one indented line per view. StartApp uses both on MainActivity.
 */
package com.android.zh_android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Lays out an Activity's decor view at w x h px and writes it as a PNG; prints what it shows. */
final class Screens {
    static File capture(Activity a, int w, int h, File out) throws Exception {
        View decor = a.getWindow().getDecorView();
        // EXACTLY specs make the decor take exactly w by h pixels; measure and layout must both
        // run before draw.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    /** The visible views: type, id name, size and text. */
    static void dump(View v, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 ? " " + v.getResources().getResourceEntryName(v.getId()) : "";
        // Newlines are escaped so that each view stays on one output line.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText().toString().replace("\n", "\\n") + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + " " + v.getWidth() + "x" + v.getHeight() + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Each level down adds two spaces of indent.
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}

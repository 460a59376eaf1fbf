/*
 * Draws a border of 32-pixel tiles around the first child of the main activity's frame layout,
 * sized from step bytes in the routing data and the width and height indexes saved by
 * SaveXMLDocument. drawDisplayBorder fills widthList and heightList with multiples of the steps,
 * picks the saved entries, turns them into tile counts and lays out top, bottom, left and right
 * runs of ImageViews scaled by the activity's multiple. normal and turn build the horizontal and
 * rotated tile bitmaps. Both read widthList and heightList, so they work only after
 * drawDisplayBorder has filled them. One shared instance holds this state between calls.
 */
package com.android.zh_android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.zh_android.R;
import com.dalraro.control.LedRoutingSetting;
import com.dalraro.control.SaveXMLDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * Only getDrawDisplayEdge creates an instance, and its fields keep the values from the most recent
 * drawDisplayBorder call.
 */
public class DrawDisplayEdge {

    /**
     * Reset to the current multiple on every draw and applied to each tile's image.
     */
    Matrix matrix = new Matrix();
    MainActivity mainActivity;
    static DrawDisplayEdge displayEdge;
    FrameLayout layout;
    RelativeLayout display_layout;
    /**
     * Rebuilt on each draw, so entry i holds step * (i + 1) pixels and the saved width and height
     * values act as indexes into these lists.
     */
    List<Integer> widthList, heightList;
    /**
     * Copied from MainActivity.multiple, so one 32-pixel tile spans multiple * 32 on-screen
     * pixels.
     */
    public float multiple;

    private DrawDisplayEdge() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static DrawDisplayEdge getDrawDisplayEdge() {
        if (displayEdge == null) {
            displayEdge = new DrawDisplayEdge();
        }
        return displayEdge;
    }

    /**
     * index picks the border drawable through getEdgeDataByIndex, where 1 to 13 are mapped.
     */
    public void drawDisplayBorder(int index) {
        mainActivity = MainActivity.getInstance();
        multiple = mainActivity.multiple;
        ImageView imageView;
        matrix.setScale(multiple, multiple);
        widthList = new ArrayList<>();
        heightList = new ArrayList<>();
        // Byte 2 of the routing data is the width step and byte 1 is the height step.
        byte[] routingData = LedRoutingSetting.getInstance().GetData();
        byte widthStep = routingData[2];
        // Adds widthStep * i until the next value would pass 4096. With a step of 16 the list runs
        // 16, 32, … 4096, which is 256 entries. All drawing happens inside the inner loop once
        // both lists are complete, and then both loops break.
        for (int i = 1; ; i++) {
            widthList.add(widthStep * i);
            if (widthStep * i + widthStep > 4096) {
                byte heightStep = routingData[1];
                // Same pattern capped at 512: a step of 16 gives 16 … 512, which is 32 entries.
                for (int j = 1; ; j++) {
                    heightList.add(heightStep * j);
                    if (heightStep * j + heightStep > 512) {
                        layout = mainActivity.getLayout();
                        display_layout = mainActivity.getCoustomDisplay();
                        // Keeps only child 0, the display area, and drops the tiles from any
                        // earlier draw. Every position below is taken from that child.
                        layout.removeViews(1, layout.getChildCount() - 1);
                        // Integer division gives the tile count, so a selected width of 200 pixels
                        // makes 6 tiles. Values under 32 would give 0 and are raised to 1 just
                        // below.
                        int width = widthList.get(SaveXMLDocument.getInstance().getWidth()) / 32;
                        int height = heightList.get(SaveXMLDocument.getInstance().getHeight()) / 32;
                        if (width < 1) {
                            width = 1;
                        }
                        if (height < 1) {
                            height = 1;
                        }
                        // The top run starts at child 0's top-left corner and each tile moves
                        // right by multiple * 32.
                        float topX = layout.getChildAt(0).getX();
                        float topY = layout.getChildAt(0).getY();
                        for (int k = 0; k < width; k++) {
                            imageView = (ImageView) mainActivity.getLayoutInflater().inflate(R.layout.border_imageview, layout, false);
                            imageView.setImageBitmap(normal(index));
                            imageView.setImageMatrix(matrix);
                            layout.addView(imageView);
                            imageView.setX(topX);
                            topX = topX + multiple * 32;
                            imageView.setY(topY);
                            // The last tile is pinned so it ends at child 0's right edge. This
                            // covers the width lost to integer division: for 200 pixels, 6 tiles
                            // cover 192 and the last one shifts right to overlap its neighbour.
                            if (k == width - 1) {
                                imageView.setX(layout.getChildAt(0).getX() + layout.getChildAt(0).getWidth() - multiple*32);
                            }
                        }
                        float bottomX = layout.getChildAt(0).getX();
                        // The bottom run uses the same x steps, with y at child 0's bottom edge (y
                        // + height).
                        float bottomY = layout.getChildAt(0).getY()+ layout.getChildAt(0).getHeight();
                        for (int k = 0; k < width; k++) {
                            imageView = (ImageView) mainActivity.getLayoutInflater().inflate(R.layout.border_imageview, layout, false);
                            imageView.setImageBitmap(normal(index));
                            imageView.setImageMatrix(matrix);
                            layout.addView(imageView);
                            imageView.setX(bottomX);
                            bottomX = bottomX + multiple * 32;
                            imageView.setY(bottomY);
                            if (k == width - 1) {
                                imageView.setX(layout.getChildAt(0).getX() + layout.getChildAt(0).getWidth() - multiple*32);
                            }
                        }

                        // The side runs use the vertical tile layout and rotated bitmaps from
                        // turn, and they step downward instead of right.
                        float leftX = layout.getChildAt(0).getX();
                        float leftY = layout.getChildAt(0).getY();
                        for (int k = 0; k < height; k++) {
                            imageView = (ImageView) mainActivity.getLayoutInflater().inflate(R.layout.border_imageview_v, layout, false);
                            imageView.setImageBitmap(turn(index));
                            imageView.setImageMatrix(matrix);
                            layout.addView(imageView);
                            imageView.setX(leftX);
                            imageView.setY(leftY);
                            leftY = leftY + multiple * 32;
                            if (k == height - 1) {
                                imageView.setY(layout.getChildAt(0).getY() + layout.getChildAt(0).getHeight() - multiple*32);
                            }
                            // With one tile, which happens for selected heights under 64 pixels,
                            // this undoes the bottom pin just above and places the tile at the
                            // top.
                            if (height == 1){
                                imageView.setY(layout.getChildAt(0).getY());
                            }
                        }

                        // The right run starts at child 0's right edge, x + width.
                        float rightX = layout.getChildAt(0).getX()+ layout.getChildAt(0).getWidth();
                        float rightY = layout.getChildAt(0).getY();
                        for (int k = 0; k < height; k++) {
                            imageView = (ImageView) mainActivity.getLayoutInflater().inflate(R.layout.border_imageview_v, layout, false);
                            imageView.setImageBitmap(turn(index));
                            imageView.setImageMatrix(matrix);
                            layout.addView(imageView);
                            imageView.setX(rightX);
                            imageView.setY(rightY);
                            rightY = rightY + multiple * 32;
                            if (k == height - 1) {
                                imageView.setY(layout.getChildAt(0).getY() + layout.getChildAt(0).getHeight() - multiple*32);
                            }
                            if (height == 1){
                                imageView.setY(layout.getChildAt(0).getY());
                            }
                        }

                        // Applies the scale matrix again to every tile once all of them are added.
                        // The cast holds because every child after index 0 was added above as an
                        // ImageView.
                        for (int k = 1; k < layout.getChildCount(); k++) {
                            imageView = (ImageView) layout.getChildAt(k);
                            imageView.setImageMatrix(matrix);
                        }

                        // Leaves the inner height loop, which has no condition of its own.
                        break;
                    }
                }
                // Leaves the outer width loop once the drawing inside it has finished.
                break;
            }
        }
    }

    // 左右边框：图片旋转90度
    private Bitmap turn(int index) {
        // Rotates the tile 90 degrees about its centre. The crop width is the selected pixel
        // height when that is under 32, and otherwise the full bitmap width.
        Bitmap bitmap = getEdgeDataByIndex(index);
        int v;
        if (heightList.get(SaveXMLDocument.getInstance().getHeight()) < 32) {
            v = heightList.get(SaveXMLDocument.getInstance().getHeight());
        } else {
            v = bitmap.getWidth();
        }
        // 创建操作图片用的 matrix 对象
        Matrix matrix = new Matrix();
        matrix.setRotate(90, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, v, bitmap.getHeight(), matrix, true);

    }

    // 上下边框：宽度最多32像素
    private Bitmap normal(int index) {
        // Copies the drawable into a new ARGB bitmap of width v with the full source height.
        // Drawing at 0,0 clips anything past v, so a selected width of 24 gives a 24-pixel-wide
        // tile.
        Bitmap bitmap = getEdgeDataByIndex(index);
        int v;
        if (widthList.get(SaveXMLDocument.getInstance().getWidth()) < 32) {
            v = widthList.get(SaveXMLDocument.getInstance().getWidth());
        } else {
            v = 32;
        }
        Bitmap bmp = Bitmap.createBitmap(v, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bitmap, 0, 0, new Paint());
        return bmp;
    }

    /**
     * Converts dp to pixels and rounds to the nearest: at density 2.0, 10.3 dp gives 20.6 + 0.5,
     * which truncates to 21.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Maps index n to the drawable runborder(n-1) for n from 1 to 13, and returns null for
     * anything else. The resource is decoded again on each call, so every tile gets its own
     * bitmap.
     */
    private Bitmap getEdgeDataByIndex(int index) {
        if (index == 1) {
            return BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.runborder0);
        } else if (index == 2) {
            return BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.runborder1);
        } else if (index == 3) {
            return BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.runborder2);
        } else if (index == 4) {
            return BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.runborder3);
        } else if (index == 5) {
            return BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.runborder4);
        } else if (index == 6) {
            return BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.runborder5);
        } else if (index == 7) {
            return BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.runborder6);
        } else if (index == 8) {
            return BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.runborder7);
        } else if (index == 9) {
            return BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.runborder8);
        } else if (index == 10) {
            return BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.runborder9);
        } else if (index == 11) {
            return BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.runborder10);
        } else if (index == 12) {
            return BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.runborder11);
        } else if (index == 13) {
            return BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.runborder12);
        }
        return null;
    }
}

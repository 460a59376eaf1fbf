/*
 * Lets the user view and change an LED screen's settings: width, height, line type, OE and data
 * polarity, base color and scan frequency. Each choice is saved as an index in the SaveXMLDocument
 * singleton, pushed into the panel's routing setting where needed, and mirrored on MainActivity's
 * preview display by resizing it and clearing its content when it shrinks. The find button runs
 * ScreenFindTask, which exchanges one request and reply with the controller over a socket, stores
 * the parsed model, version, routing block, size and polarities, and then calls findResult on the
 * UI thread to refresh every label. widthList and heightList hold the selectable sizes as
 * multiples of steps taken from the routing data. The saved width and height are indexes into
 * these lists, so whenever the lists are rebuilt the indexes must be snapped back into range
 * before setWidth and setHeight run.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zh_android.R;
import com.android.zh_android.adapter.FontSelectAdapter;
import com.android.zh_android.utils.DialogUtils;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedRoutingSetting;
import com.dalraro.control.SaveXMLDocument;
import com.dalraro.control.comm.LedControl;
import com.dalraro.control.define.LedcommandType;
import com.dalraro.control.define.MyTextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenSetActivity extends Activity {
    /**
     * Taken once when the class loads and taken again in onCreate, so later handlers use the
     * MainActivity instance current at creation time.
     */
    static MainActivity mainActivity = MainActivity.getInstance();
    /**
     * Selectable heights in pixels, each a multiple of the height step data[1] of the routing
     * data; the saved height is an index into this list.
     */
    List<Integer> heightList;

    private Button btnLoad, btnFind;
    private ImageButton btnReturn, btnMenu;
    /**
     * Drawable ids for the color dialog, filled by colorList(); list position equals the saved
     * base color index.
     */
    private List<Integer> colorList;
    /**
     * String copies of the lists and resource arrays shown by the choice dialogs. strWidthrList
     * and strHeightList must be rebuilt whenever widthList or heightList change, because setWidth
     * and setHeight read the chosen value from them.
     */
    private String[] strRoutingScanList, strHeightList, strWidthrList;
    private String[] strOEType, strDataType, scanFrequency;

    private Context mContext;
    /**
     * Screen size in pixels captured when the find button is pressed, compared in findResult to
     * decide whether the preview must be cleared.
     */
    private int oldWidth, oldHeight;
    private TextView txtType, txtVesion;

    private RelativeLayout layout_scan, layout_color, layout_lineType, layout_width, layout_height, layout_OE, layout_Data;
    public TextView tv_LineType, tv_width, tv_height, tv_OE, tv_Data, tv_scan;
    public ImageView iv_color;
    Map map;

    /**
     * Selectable widths in pixels, multiples of the width step data[2]; the saved width is an
     * index into this list.
     */
    List<Integer> widthList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_set);

        mContext = this;
        mainActivity = MainActivity.getInstance();
        map = new HashMap();
        btnReturn = (ImageButton) findViewById(R.id.imbtn_return);
        btnMenu = (ImageButton) findViewById(R.id.imbtn_menu);

        layout_lineType = (RelativeLayout) findViewById(R.id.layout_lineType);
        layout_width = (RelativeLayout) findViewById(R.id.layout_width);
        layout_height = (RelativeLayout) findViewById(R.id.layout_height);
        layout_OE = (RelativeLayout) findViewById(R.id.layout_OE);
        layout_Data = (RelativeLayout) findViewById(R.id.layout_Data);
        layout_scan = (RelativeLayout) findViewById(R.id.layout_scan);
        layout_color = (RelativeLayout) findViewById(R.id.layout_color);
        tv_LineType = (TextView) findViewById(R.id.tv_LineType);
        tv_width = (TextView) findViewById(R.id.tv_width);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_OE = (TextView) findViewById(R.id.tv_OE);
        tv_Data = (TextView) findViewById(R.id.tv_Data);
        tv_scan = (TextView) findViewById(R.id.tv_scan);
        iv_color = (ImageView) findViewById(R.id.iv_baseColor);
        btnFind = (Button) findViewById(R.id.btnfind);
        btnLoad = (Button) findViewById(R.id.btn_load);
        txtType = (TextView) findViewById(R.id.txt_type);
        txtVesion = (TextView) findViewById(R.id.txt_vesion);

        // Line type names; a dialog position here is used directly as the saved routing mode
        // index.
        strRoutingScanList = getResources().getStringArray(R.array.v3_Routing_Scan_4);

        widthList = new ArrayList<>();
        heightList = new ArrayList<>();
        // The routing setting is set to the saved mode first, so GetData returns the block whose
        // steps match the saved configuration.
        LedRoutingSetting lrs = LedRoutingSetting.getInstance();
        //默认按配置
        lrs.setAllRoutingIndex(SaveXMLDocument.getInstance().getRoutingMode());
        byte[] data = lrs.GetData();
        byte w = data[2];
        widthList.clear();
        heightList.clear();
        int i = 1;
        // The do-while adds at least one entry, then keeps every multiple up to 4096. For example,
        // a step of 32 gives 32, 64, … 4096, which is 128 entries.
        do {
            widthList.add(w * i);
            i++;
        } while (w * i <= 4 * 1024);

        w = data[1];
        i = 1;
        // Same rule with a cap of 512; a step of 16 gives 16, 32, … 512, which is 32 entries.
        do {
            heightList.add(w * i);
            i++;
        } while (w * i <= 512);

        // Parallel string arrays; entry j of strWidthrList is the text of widthList.get(j).
        strWidthrList = new String[widthList.size()];
        strHeightList = new String[heightList.size()];
        for (int j = 0; j < widthList.size(); j++) {
            strWidthrList[j] = String.valueOf(widthList.get(j));
        }
        for (int k = 0; k < heightList.size(); k++) {
            strHeightList[k] = String.valueOf(heightList.get(k));
        }

        strOEType = getResources().getStringArray(R.array.OE_type);
        strDataType = getResources().getStringArray(R.array.date_type);
        colorList();
        scanFrequency = getResources().getStringArray(R.array.scan_frequency);

        // Load is allowed only while DialogUtils reports a connected card. The loading indicator
        // shown here is hidden again by succeed() or defeated().
        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DialogUtils.zhCardIsConnected(ScreenSetActivity.this)) {
                    return;
                }
                Loading.getLoading(ScreenSetActivity.this).showLoading();
                LedControl.CallBackRead callBackRead = new LedControl.CallBackRead(ScreenSetActivity.this, null, null);
                callBackRead.execute();
            }
        });

        // Scan frequency only updates the saved index and its label; it does not touch the routing
        // setting or the preview.
        layout_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Builder buider = new Builder(ScreenSetActivity.this);
                buider.setTitle(R.string.scan_frequency);
                // The saved index preselects the dialog item, so it must stay within the bounds of
                // scanFrequency.
                buider.setSingleChoiceItems(scanFrequency, SaveXMLDocument.getInstance().getScanningFrequency(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SaveXMLDocument.getInstance().setScanningFrequency(which);
                        tv_scan.setText(scanFrequency[which]);
                        dialog.dismiss();
                    }
                });
                buider.show();
            }
        });

        // Find also needs a connected card. It captures the current pixel size first, because
        // ScreenFindTask overwrites the lists and saved indexes.
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DialogUtils.zhCardIsConnected(ScreenSetActivity.this)) {
                    return;
                }
                Loading.getLoading(ScreenSetActivity.this).showLoading();

                // Reads through the string arrays with the saved indexes; an index outside the
                // current array would throw here.
                oldWidth = Integer.parseInt(strWidthrList[SaveXMLDocument.getInstance().getWidth()]);
                oldHeight = Integer.parseInt(strHeightList[SaveXMLDocument.getInstance().getHeight()]);

                ScreenFindTask task = new ScreenFindTask();
                task.execute();
            }
        });

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Changing the line type changes the routing steps, so both size lists, the saved size
        // indexes, the polarities and the preview are all recomputed from the new routing data.
        layout_lineType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Builder buider = new Builder(ScreenSetActivity.this);
                buider.setTitle(R.string.line_type);
                buider.setSingleChoiceItems(strRoutingScanList, SaveXMLDocument.getInstance().getRoutingMode(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The new mode goes into the panel's routing setting and into the saved
                        // document before any data is read back.
                        LedProject.getInstance().getPanel().getRoutingSetting().setAllRoutingIndex(which);
                        SaveXMLDocument.getInstance().setRoutingMode(which);

                        dialog.dismiss();
                        tv_LineType.setText(strRoutingScanList[which]);

                        LedRoutingSetting instance = LedRoutingSetting.getInstance();
                        //默认按配置
                        instance.setAllRoutingIndex(SaveXMLDocument.getInstance().getRoutingMode());
                        // The block is read from the panel's routing setting; data[2] and data[1]
                        // are the new width and height steps.
                        byte[] data = LedProject.getInstance().getPanel().getRoutingSetting().GetData();
                        byte w = data[2];
                        // The old pixel sizes must be read before the lists are cleared, because
                        // the saved indexes still point into the old lists.
                        int height = heightList.get(SaveXMLDocument.getInstance().getHeight());
                        int width = widthList.get(SaveXMLDocument.getInstance().getWidth());
                        widthList.clear();
                        heightList.clear();
                        // MainActivity keeps its own width and height lists, and they are rebuilt
                        // in step with this activity's lists.
                        mainActivity.widthList.clear();
                        mainActivity.heightList.clear();
                        int i = 1;
                        do {
                            widthList.add(w * i);
                            mainActivity.widthList.add(w * i);
                            i++;
                        } while (w * i <= 4 * 1024);

                        w = data[1];
                        i = 1;
                        do {
                            heightList.add(w * i);
                            mainActivity.heightList.add(w * i);
                            i++;
                        } while (w * i <= 512);

                        strWidthrList = new String[widthList.size()];
                        strHeightList = new String[heightList.size()];
                        for (int j = 0; j < widthList.size(); j++) {
                            strWidthrList[j] = String.valueOf(widthList.get(j));
                        }
                        for (int k = 0; k < heightList.size(); k++) {
                            strHeightList[k] = String.valueOf(heightList.get(k));
                        }

                        // Snap each saved index to the new list. An exact match keeps that entry;
                        // otherwise the entry just below the old size is used (index 0 if the
                        // first entry is already larger). For example, old width 100 with list
                        // 64,128,... gives the index of 64. If every entry is smaller, the last
                        // (largest) entry is used.
                        int k = 0;
                        for (; k < widthList.size(); k++) {
                            if (widthList.get(k) < width) continue;
                            if (widthList.get(k) > width) {
                                if (k - 1 < 0) {
                                    k = 0;
                                } else {
                                    k = k - 1;
                                }
                                SaveXMLDocument.getInstance().setWidth(k);
                                break;
                            }
                            SaveXMLDocument.getInstance().setWidth(k);
                            break;
                        }
                        if (k == widthList.size()) {
                            SaveXMLDocument.getInstance().setWidth(k - 1);
                        }

                        k = 0;
                        for (; k < heightList.size(); k++) {
                            if (heightList.get(k) < height) continue;
                            if (heightList.get(k) > height) {
                                if (k - 1 < 0) {
                                    k = 0;
                                } else {
                                    k = k - 1;
                                }
                                SaveXMLDocument.getInstance().setHeight(k);
                                break;
                            }
                            SaveXMLDocument.getInstance().setHeight(k);
                            break;
                        }
                        if (k == heightList.size()) {
                            SaveXMLDocument.getInstance().setHeight(k - 1);
                        }

                        // The snapped indexes are applied through setWidth and setHeight, which
                        // clamp to the model's limits, resize the preview and clear it if it
                        // shrank.
                        setWidth(SaveXMLDocument.getInstance().getWidth());
                        setHeight(SaveXMLDocument.getInstance().getHeight());

                        // A zero in the fifth-last byte selects entry 1 of strOEType, and any
                        // other value selects entry 0. The panel polarity and the saved index are
                        // set to the same number.
                        byte b = data[data.length - 5];
                        if (b == 0) {
                            LedProject.getInstance().getPanel().getRoutingSetting().setOePolarity((byte) 1);
                            tv_OE.setText(strOEType[1]);
                            SaveXMLDocument.getInstance().setOEPolarity(1);
                        } else {
                            LedProject.getInstance().getPanel().getRoutingSetting().setOePolarity((byte) 0);
                            tv_OE.setText(strOEType[0]);
                            SaveXMLDocument.getInstance().setOEPolarity(0);
                        }

                        // Same rule for data polarity, read from the fourth-last byte.
                        b = data[data.length - 4];
                        if (b == 0) {
                            LedProject.getInstance().getPanel().getRoutingSetting().setDataPolarity((byte) 1);
                            tv_Data.setText(strDataType[1]);
                            SaveXMLDocument.getInstance().setDataPolarity(1);
                        } else {
                            LedProject.getInstance().getPanel().getRoutingSetting().setDataPolarity((byte) 0);
                            tv_Data.setText(strDataType[0]);
                            SaveXMLDocument.getInstance().setDataPolarity(0);
                        }
                        // regularlyList is indexed by the current program ID minus one, so IDs
                        // start at 1. A non-zero border is redrawn at the new size.
                        if (mainActivity.regularlyList.get(SaveXMLDocument.getInstance().getCurrentLEDProgramID() - 1).getBorder() != 0) {
                            DrawDisplayEdge.getDrawDisplayEdge().drawDisplayBorder(mainActivity.regularlyList.get(SaveXMLDocument.getInstance().getCurrentLEDProgramID() - 1).getBorder());
                        }
                    }
                });
                buider.show();
            }
        });

        // Width choice; setSubareaSize on MainActivity runs after setWidth has saved the new index
        // and resized the display.
        layout_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Builder buider = new Builder(ScreenSetActivity.this);
                buider.setTitle(R.string.width);
                buider.setSingleChoiceItems(strWidthrList, SaveXMLDocument.getInstance().getWidth(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setWidth(which);
                        mainActivity.setSubareaSize();
                        dialog.dismiss();
                    }
                });
                buider.show();
            }
        });

        layout_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Builder buider = new Builder(ScreenSetActivity.this);
                buider.setTitle(R.string.height);
                buider.setSingleChoiceItems(strHeightList, SaveXMLDocument.getInstance().getHeight(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setHeight(which);
                        mainActivity.setSubareaSize();
                        dialog.dismiss();
                    }
                });
                buider.show();
            }
        });

        // The panel polarity is the inverse of the chosen position: position 0 writes 1 and
        // position 1 writes 0, while the saved index keeps the position as chosen.
        layout_OE.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Builder buider = new Builder(ScreenSetActivity.this);
                buider.setTitle(R.string.oe_type);
                buider.setSingleChoiceItems(strOEType, SaveXMLDocument.getInstance().getOEPolarity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SaveXMLDocument.getInstance().setOEPolarity(which);
                        if (which == 0) {
                            LedProject.getInstance().getPanel().getRoutingSetting().setOePolarity((byte) 1);
                        } else {
                            LedProject.getInstance().getPanel().getRoutingSetting().setOePolarity((byte) 0);
                        }

                        tv_OE.setText(strOEType[which]);
                        dialog.dismiss();
                    }
                });
                buider.show();
            }

        });

        // Same inverse mapping as the OE dialog, applied to data polarity.
        layout_Data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Builder buider = new Builder(ScreenSetActivity.this);
                buider.setTitle(R.string.data_type);
                buider.setSingleChoiceItems(strDataType, SaveXMLDocument.getInstance().getDataPolarity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SaveXMLDocument.getInstance().setDataPolarity(which);
                        if (which == 0) {
                            LedProject.getInstance().getPanel().getRoutingSetting().setDataPolarity((byte) 1);
                        } else {
                            LedProject.getInstance().getPanel().getRoutingSetting().setDataPolarity((byte) 0);
                        }

                        tv_Data.setText(strDataType[which]);
                        dialog.dismiss();
                    }
                });
                buider.show();
            }
        });

        // Color uses a plain Dialog with a list, because the entries are drawables rather than
        // strings.
        layout_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ScreenSetActivity.this);
                dialog.setTitle(R.string.color);
                dialog.setContentView(R.layout.color_select_dialog);
                ListView listView = (ListView) dialog.findViewById(R.id.lv_colorListView);

                FontSelectAdapter adapter = new FontSelectAdapter(colorList, ScreenSetActivity.this);
                listView.setAdapter(adapter);
                OnItemClickListener itemClickListener = new OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The old color index is read before it is overwritten, so the two can be
                        // compared below.
                        int baseColor = SaveXMLDocument.getInstance().getBaseColor();
                        SaveXMLDocument.getInstance().setBaseColor(position);
                        iv_color.setImageResource(colorList.get(position));
                        // Width and height are reapplied so their limits are checked again and the
                        // preview is refreshed after the color change.
                        setWidth(SaveXMLDocument.getInstance().getWidth());
                        setHeight(SaveXMLDocument.getInstance().getHeight());
                        // Only a move to a lower color index makes MainActivity change its color
                        // mode and reset its click position to 0.
                        if (baseColor > position) {
                            mainActivity.changeColorModle();
                            mainActivity.setClickPosition(0);
                        }
                        dialog.dismiss();
                    }
                };

                listView.setOnItemClickListener(itemClickListener);
                dialog.show();
            }
        });
        // This must run after the string arrays and colorList are built, because it indexes all of
        // them with the saved values.
        UpdateParam();
        txtType.setTextColor(Color.BLUE);
        txtVesion.setTextColor(Color.BLUE);


    }

    /**
     * Applies height list entry `which`, clamped to the model's maximum height at the current
     * width. It saves the resulting index, resizes MainActivity's display to the new size in dip
     * and clears its content only when the height went down.
     */
    private void setHeight(int which) {

        int value = Integer.valueOf(strHeightList[which]);

        // The limit depends on the saved model and on the current width in pixels, so a width
        // change can lower the allowed height.
        int maxHeight = LedProject.getInstance().getMaxHeightByWidth(SaveXMLDocument.getInstance().getModel(), widthList.get(SaveXMLDocument.getInstance().getWidth()));
        // Over the limit, the height saved is the maximum itself. If the maximum is not an entry
        // of heightList, heightIndex gives 0, so the first entry is saved while the display is
        // sized to the maximum.
        if (maxHeight < value) {//如果超过最大高度
            mainActivity.multiple = MyTextView.dip2px(ScreenSetActivity.this, 1);


            // Read before setHeight changes the saved index, so it is the previous height in
            // pixels.
            int lastHeight = heightList.get(SaveXMLDocument.getInstance().getHeight());


            SaveXMLDocument.getInstance().setHeight(heightIndex(maxHeight));
            RelativeLayout coustomDisplay = mainActivity.getCoustomDisplay();
            FrameLayout.LayoutParams display_params = (FrameLayout.LayoutParams) coustomDisplay.getLayoutParams();
            // Sizes are pixel counts of the screen converted with dip2px, so one screen pixel maps
            // to one dip on the preview.
            display_params.height = MyTextView.dip2px(ScreenSetActivity.this, maxHeight);
            display_params.width = MyTextView.dip2px(ScreenSetActivity.this, widthList.get(SaveXMLDocument.getInstance().getWidth()));
            coustomDisplay.setLayoutParams(display_params);
            tv_height.setText(strHeightList[SaveXMLDocument.getInstance().getHeight()]);

            // Content is reset only on shrinking: everything is cleared, the first subarea is
            // rebuilt, the border is reset and the area is cleared to the new size.
            if (lastHeight > maxHeight) {
                mainActivity.clearAll();
                mainActivity.firstSubarea();
                mainActivity.setBorder();
                mainActivity.clear(widthList.get(SaveXMLDocument.getInstance().getWidth()), heightList.get(SaveXMLDocument.getInstance().getHeight()));
            }

            // The clamped path returns here, so the border redraw at the end of the method runs
            // only for an in-range height.
            return;
        }

        // Within the limit, the chosen value is saved through heightIndex, which finds `which`
        // again in the list.
        mainActivity.multiple = MyTextView.dip2px(ScreenSetActivity.this, 1);


        int lastHeight = heightList.get(SaveXMLDocument.getInstance().getHeight());


        SaveXMLDocument.getInstance().setHeight(heightIndex(value));
        RelativeLayout coustomDisplay = mainActivity.getCoustomDisplay();
        FrameLayout.LayoutParams display_params = (FrameLayout.LayoutParams) coustomDisplay.getLayoutParams();
        display_params.height = MyTextView.dip2px(ScreenSetActivity.this, value);
        display_params.width = MyTextView.dip2px(ScreenSetActivity.this, widthList.get(SaveXMLDocument.getInstance().getWidth()));
        coustomDisplay.setLayoutParams(display_params);
        tv_height.setText(strHeightList[SaveXMLDocument.getInstance().getHeight()]);

        // Growing or keeping the same height leaves the preview content as it is.
        if (lastHeight > value) {
            mainActivity.clearAll();
            mainActivity.firstSubarea();
            mainActivity.setBorder();
            mainActivity.clear(widthList.get(SaveXMLDocument.getInstance().getWidth()), heightList.get(SaveXMLDocument.getInstance().getHeight()));
        }
        // A non-zero border of the current program is redrawn to fit the new height.
        if (mainActivity.regularlyList.get(SaveXMLDocument.getInstance().getCurrentLEDProgramID() - 1).getBorder() != 0) {
            DrawDisplayEdge.getDrawDisplayEdge().drawDisplayBorder(mainActivity.regularlyList.get(SaveXMLDocument.getInstance().getCurrentLEDProgramID() - 1).getBorder());
        }
    }

    /**
     * Applies width list entry `which`, clamped by the model's maximum width. It follows the same
     * steps as setHeight, but the border redraw at the end also runs on the clamped path.
     */
    private void setWidth(int which) {

        int value = Integer.valueOf(strWidthrList[which]);

        // maxWidth receives the list index `which`, not the pixel value, together with the saved
        // model.
        int maxWidth = LedProject.getInstance().maxWidth(SaveXMLDocument.getInstance().getModel(), which);
        // Over the limit, the saved width becomes widthIndex(maxWidth), which is 0 when the
        // maximum is not an entry of widthList.
        if (maxWidth < value) {

            mainActivity.multiple = MyTextView.dip2px(ScreenSetActivity.this, 1);
            // Captured before the saved index changes, so it holds the previous width.
            int lastWidth = widthList.get(SaveXMLDocument.getInstance().getWidth());


            // The display is sized to maxWidth even if the saved index fell back to 0.
            SaveXMLDocument.getInstance().setWidth(widthIndex(maxWidth));

            RelativeLayout coustomDisplay = mainActivity.getCoustomDisplay();
            FrameLayout.LayoutParams display_params = (FrameLayout.LayoutParams) coustomDisplay.getLayoutParams();
            display_params.width = MyTextView.dip2px(ScreenSetActivity.this, maxWidth);
            display_params.height = MyTextView.dip2px(ScreenSetActivity.this, heightList.get(SaveXMLDocument.getInstance().getHeight()));
            coustomDisplay.setLayoutParams(display_params);
            tv_width.setText(strWidthrList[SaveXMLDocument.getInstance().getWidth()]);
            // Shrinking below the previous width resets the preview content to the new size.
            if (lastWidth > maxWidth) {
                mainActivity.clearAll();
                mainActivity.firstSubarea();
                mainActivity.setBorder();
                mainActivity.clear(widthList.get(SaveXMLDocument.getInstance().getWidth()), heightList.get(SaveXMLDocument.getInstance().getHeight()));
            }

        } else {

            mainActivity.multiple = MyTextView.dip2px(ScreenSetActivity.this, 1);
            int lastWidth = widthList.get(SaveXMLDocument.getInstance().getWidth());


            // In range, the chosen value is saved and the display is resized to it at the current
            // height.
            SaveXMLDocument.getInstance().setWidth(widthIndex(value));

            RelativeLayout coustomDisplay = mainActivity.getCoustomDisplay();
            FrameLayout.LayoutParams display_params = (FrameLayout.LayoutParams) coustomDisplay.getLayoutParams();
            display_params.width = MyTextView.dip2px(ScreenSetActivity.this, value);
            display_params.height = MyTextView.dip2px(ScreenSetActivity.this, heightList.get(SaveXMLDocument.getInstance().getHeight()));
            tv_width.setText(strWidthrList[SaveXMLDocument.getInstance().getWidth()]);
            coustomDisplay.setLayoutParams(display_params);
            // As with height, only a smaller width clears and rebuilds the preview.
            if (lastWidth > value) {
                mainActivity.clearAll();
                mainActivity.firstSubarea();
                mainActivity.setBorder();
                mainActivity.clear(widthList.get(SaveXMLDocument.getInstance().getWidth()), heightList.get(SaveXMLDocument.getInstance().getHeight()));
            }
        }
        // The current program's border, if any, is redrawn after either branch.
        if (mainActivity.regularlyList.get(SaveXMLDocument.getInstance().getCurrentLEDProgramID() - 1).getBorder() != 0) {
            DrawDisplayEdge.getDrawDisplayEdge().drawDisplayBorder(mainActivity.regularlyList.get(SaveXMLDocument.getInstance().getCurrentLEDProgramID() - 1).getBorder());
        }
    }

    /**
     * The order must match the saved base color index: 0, 1 and 2 map to these three drawables,
     * and ScreenFindTask stores color codes 1, 2 and 3 as 0, 1 and 2.
     */
    private void colorList() {

        colorList = new ArrayList<>();
        colorList.add(R.drawable.color_red);
        colorList.add(R.drawable.color_rg);
        colorList.add(R.drawable.color_rgb);
    }

    /**
     * Linear search that returns the last index holding w, or 0 when w is absent, so "not found"
     * looks the same as a match at index 0. With a positive step the list is strictly increasing
     * and holds at most one match.
     */
    public int widthIndex(int w) {
        int i = 0;
        for (int k = 0; k < widthList.size(); k++) {
            if (widthList.get(k) == w) {
                i = k;
            }
        }
        return i;
    }

    /**
     * Same rule as widthIndex(), applied to heightList.
     */
    public int heightIndex(int h) {
        int i = 0;
        for (int k = 0; k < heightList.size(); k++) {
            if (heightList.get(k) == h) {
                i = k;
            }
        }
        return i;
    }

    /**
     * Runs on the UI thread after a successful find. It rebuilds the string arrays from the lists
     * ScreenFindTask filled, reapplies size limits, updates the version text and all labels, and
     * hides the loading indicator.
     */
    public void findResult() {
        LedControl.getInstance().setFindSucceed(true);
        // The task rebuilt widthList and heightList but not these arrays, and setHeight and
        // setWidth read from them, so they are rebuilt first.
        strWidthrList = new String[widthList.size()];
        strHeightList = new String[heightList.size()];
        for (int k = 0; k < widthList.size(); k++) {
            strWidthrList[k] = String.valueOf(widthList.get(k));
        }
        for (int k = 0; k < heightList.size(); k++) {
            strHeightList[k] = String.valueOf(heightList.get(k));
        }
        // Height is applied before width; setHeight reads its limit using the width index the task
        // just saved.
        setHeight(SaveXMLDocument.getInstance().getHeight());
        setWidth(SaveXMLDocument.getInstance().getWidth());
        int newWidth = Integer.parseInt(strWidthrList[SaveXMLDocument.getInstance().getWidth()]);
        int newHeight = Integer.parseInt(strHeightList[SaveXMLDocument.getInstance().getHeight()]);
        // Compares with the size captured when find was pressed; a smaller new size in either
        // direction clears the preview to the new dimensions.
        if (oldWidth > newWidth || oldHeight > newHeight) {
            mainActivity.clear(widthList.get(SaveXMLDocument.getInstance().getWidth()), heightList.get(SaveXMLDocument.getInstance().getHeight()));
        }

        //获取手机连接ssid
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The SSID is read from WifiInfo as the platform returns it and stored for the type check
        // below.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        SaveXMLDocument.getInstance().setSsid(wifiInfo.getSSID());
        // substring(0, 5) needs a model of at least five characters; the task stores eight
        // characters read from the reply.
        LedProject.getInstance().getPanel().LedModel = SaveXMLDocument.getInstance().getModel().substring(0, 5);//型号
        LedProject.getInstance().getPanel().LedVersion = SaveXMLDocument.getInstance().getVersion();//版本

        String version = SaveXMLDocument.getInstance().getVersion();
        String type = SaveXMLDocument.getInstance().getModel().substring(0, 5);
        // The task stores the version as comma-separated signed byte values: firmware, hardware
        // low and high, then software low and high. A string longer than four characters is taken
        // to hold all five.
        if (version.length() > 4) {
            String[] versionParts = version.split("[,]");
            int firmware = Integer.parseInt(versionParts[0]);//固件号
            int hardwareLow = Integer.parseInt(versionParts[1]);//硬件号低字节
            int hardwareHigh = Integer.parseInt(versionParts[2]);//硬件号高字节
            int softwareLow = Integer.parseInt(versionParts[3]);//软件号低字节
            int softwareHigh = Integer.parseInt(versionParts[4]);//软件号高字节
            // Masking with 0xff undoes the sign of the stored byte values. For example, low -56
            // and high 1 give 200 + 256 = 456.
            int hardwareVersion = (hardwareLow & 0xff) + ((hardwareHigh & 0xff) << 8);
            int softwareVesion = (softwareLow & 0xff) + ((softwareHigh & 0xff) << 8);
            String ssid = SaveXMLDocument.getInstance().getSsid();
            // When the SSID contains "ZH-W", the SSID is shown instead of the five-character model
            // prefix.
            if (ssid.contains("ZH-W")) {
                type = SaveXMLDocument.getInstance().getSsid();
            }
            // Hardware and software numbers below 10 get a leading zero. For example, firmware 3,
            // hardware 5 and software 12 show as 3.05.12, and hardware 11 with software 4 shows as
            // 3.11.04.
            if (hardwareVersion < 10 && softwareVesion < 10) {
                mainActivity.txtSsidVesion.setText("" + type + "\n" + firmware + ".0" + hardwareVersion + ".0" + softwareVesion);
                txtVesion.setText(getString(R.string.vesion) + ": " + firmware + ".0" + hardwareVersion + ".0" + softwareVesion);
            } else if (hardwareVersion < 10) {
                mainActivity.txtSsidVesion.setText("" + type + "\n" + firmware + ".0" + hardwareVersion + "." + softwareVesion);
                txtVesion.setText(getString(R.string.vesion) + ": " + firmware + ".0" + hardwareVersion + "." + softwareVesion);
            } else {
                mainActivity.txtSsidVesion.setText("" + type + "\n" + firmware + "." + hardwareVersion + (softwareVesion < 10 ? ".0" : ".") + softwareVesion);
                txtVesion.setText(getString(R.string.vesion) + ": " + firmware + "." + hardwareVersion + (softwareVesion < 10 ? ".0" : ".") + softwareVesion);
            }
        }

        // The full saved model is shown here, while the panel and MainActivity get only its first
        // five characters.
        txtType.setText(getString(R.string.type) + ": " + SaveXMLDocument.getInstance().getModel());
        Toast.makeText(ScreenSetActivity.this, getString(R.string.read_back_the_screen_successfully), Toast.LENGTH_SHORT).show();
        tv_LineType.setText(strRoutingScanList[SaveXMLDocument.getInstance().getRoutingMode()]);
        iv_color.setImageResource(colorList.get(SaveXMLDocument.getInstance().getBaseColor()));
        tv_Data.setText(strDataType[SaveXMLDocument.getInstance().getDataPolarity()]);
        tv_OE.setText(strOEType[SaveXMLDocument.getInstance().getOEPolarity()]);
        tv_scan.setText(scanFrequency[SaveXMLDocument.getInstance().getScanningFrequency()]);
        tv_width.setText(strWidthrList[SaveXMLDocument.getInstance().getWidth()]);
        tv_height.setText(strHeightList[SaveXMLDocument.getInstance().getHeight()]);

        Loading.getLoading(ScreenSetActivity.this).hideLoading();
    }

    /**
     * Fills the labels from saved settings when the screen opens, without contacting the
     * controller. It uses the same version formatting as findResult.
     */
    private void UpdateParam() {
        SaveXMLDocument.getInstance().getModel();
        String version = SaveXMLDocument.getInstance().getVersion();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        SaveXMLDocument.getInstance().setSsid(wifiInfo.getSSID());
        // A version containing "V3", or one of at most four characters, is shown as stored without
        // being split into numbers.
        if (version.length() > 4 && !version.contains("V3")) {
            String[] versionParts = version.split("[,]");
            int firmware = Integer.parseInt(versionParts[0]);//固件号
            int hardwareLow = Integer.parseInt(versionParts[1]);//硬件号低字节
            int hardwareHigh = Integer.parseInt(versionParts[2]);//硬件号高字节
            int softwareLow = Integer.parseInt(versionParts[3]);//软件号低字节
            int softwareHigh = Integer.parseInt(versionParts[4]);//软件号高字节
            int hardwareVersion = (hardwareLow & 0xff) + ((hardwareHigh & 0xff) << 8);
            int softwareVesion = (softwareLow & 0xff) + ((softwareHigh & 0xff) << 8);
            String ssid;
            // Here the fallback is the full model, whereas findResult falls back to the
            // five-character prefix.
            if (SaveXMLDocument.getInstance().getSsid().contains("ZH-W")) {
                ssid = SaveXMLDocument.getInstance().getSsid();
            } else {
                ssid = SaveXMLDocument.getInstance().getModel();
            }
            if (hardwareVersion < 10 && softwareVesion < 10) {
                mainActivity.txtSsidVesion.setText(ssid + "\n" + firmware + ".0" + hardwareVersion + ".0" + softwareVesion);
                txtVesion.setText(getString(R.string.vesion) + ": " + firmware + ".0" + hardwareVersion + ".0" + softwareVesion);
            } else if (hardwareVersion < 10) {
                mainActivity.txtSsidVesion.setText(ssid + "\n" + firmware + ".0" + hardwareVersion + "." + softwareVesion);
                txtVesion.setText(getString(R.string.vesion) + ": " + firmware + ".0" + hardwareVersion + "." + softwareVesion);
            } else {
                mainActivity.txtSsidVesion.setText(ssid + "\n" + firmware + "." + hardwareVersion + (softwareVesion < 10 ? ".0" : ".") + softwareVesion);
                txtVesion.setText(getString(R.string.vesion) + ": " + firmware + "." + hardwareVersion + (softwareVesion < 10 ? ".0" : ".") + softwareVesion);
            }
        } else {
            txtVesion.setText(getString(R.string.vesion) + ": " + version);

        }

        // Each saved index is used directly on its array, so every stored index must be within
        // range of the arrays built in onCreate.
        txtType.setText(getString(R.string.type) + ": " + SaveXMLDocument.getInstance().getModel());
        tv_LineType.setText(strRoutingScanList[SaveXMLDocument.getInstance().getRoutingMode()]);
        iv_color.setImageResource(colorList.get(SaveXMLDocument.getInstance().getBaseColor()));
        tv_Data.setText(strDataType[SaveXMLDocument.getInstance().getDataPolarity()]);
        tv_OE.setText(strOEType[SaveXMLDocument.getInstance().getOEPolarity()]);
        tv_scan.setText(scanFrequency[SaveXMLDocument.getInstance().getScanningFrequency()]);
        tv_width.setText(strWidthrList[SaveXMLDocument.getInstance().getWidth()]);
        tv_height.setText(strHeightList[SaveXMLDocument.getInstance().getHeight()]);

    }

    /**
     * Hides the loading indicator, reports a successful load and closes this screen.
     */
    public void succeed() {

        Loading.getLoading(ScreenSetActivity.this).hideLoading();
        Toast.makeText(ScreenSetActivity.this, R.string.load_the_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    //装载失败
    public void defeated(boolean modelMismatch) {

        // The indicator is hidden in both cases, and the flag chooses between a model mismatch
        // message and a general read-back failure message.
        Loading.getLoading(ScreenSetActivity.this).hideLoading();

        if (modelMismatch) {
            Toast.makeText(ScreenSetActivity.this, R.string.model_does_not_match, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ScreenSetActivity.this, R.string.readback_screen_parameters_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Raw AsyncTask that sends the find request, checks and parses the reply on a worker thread,
     * writes the results into the shared lists and singletons, and returns one of the three status
     * codes below.
     */
    class ScreenFindTask extends AsyncTask {
        Socket client = null;
        /**
         * Status codes returned boxed from doInBackground and compared in onPostExecute; only
         * succeed leads to findResult.
         */
        int succeed = 0, fail = 1, timeout = 2;

        @Override
        protected Object doInBackground(Object[] params) {

            // Stays succeed unless an early return or a caught exception changes it.
            int result = succeed;

            // A fresh zero-filled buffer; bytes past the end of the reply stay 0, which the
            // backward search below relies on.
            byte[] recvBuf = new byte[512];
            byte[] buf = LedControl.getFindData();
            try {

                // Connect waits at most 1 second and each read at most 3 seconds. Either timeout
                // throws SocketTimeoutException, which is caught separately from other I/O errors.
                InetSocketAddress sockaddr = new InetSocketAddress(LedcommandType.ServerIP, LedcommandType.ServerPort);
                client = new Socket();
                client.connect(sockaddr, 1 * 1000);
                client.setSoTimeout(3000);
                if (client.isConnected()) {
                    OutputStream out = client.getOutputStream();
                    InputStream in = client.getInputStream();
                    out.write(buf);
                    out.flush();

                    in.available();
                    // A single read is expected to deliver the whole reply of at most 512 bytes.
                    in.read(recvBuf);

                    // keep the reply up to its last 0xA5 end marker
                    byte[] receive = null;
                    // Searching from the end skips the zero padding, so the last 0xA5 actually
                    // received is taken as the end of the reply.
                    for (int i = 511; i >= 0; i--) {
                        int value = recvBuf[i];
                        if (value == (byte) 0xA5) {
                            receive = new byte[i + 1];
                            System.arraycopy(recvBuf, 0, receive, 0, receive.length);
                            break;
                        }
                    }

                    // Closing a socket's stream also closes the socket, so parsing below uses only
                    // the copied array. The close in finally is then a repeat.
                    out.close();
                    in.close();

                    // With no 0xA5 anywhere in the buffer, the reply is treated as a failed find.
                    if (receive == null) {
                        return fail;
                    }

                    // The largest offset any read below uses: 132 covers receive[131] for the scan
                    // frequency, and the other terms cover the scan type, model and version copies
                    // plus the color byte after the version.
                    int minLength = 17 + 114 + 1;
                    minLength = Math.max(minLength, 30 + LedControl.getInstance().scanType.length);
                    minLength = Math.max(minLength, 11 + LedControl.getInstance().modle.length);
                    minLength = Math.max(minLength, 19 + LedControl.getInstance().version.length + 1);
                    if (receive.length < minLength) {
                        return fail;
                    }

                    // The CRC is computed over the trimmed reply and compared with the bytes just
                    // before the end marker in the check below.
                    int crc16 = LedControl.calcCrc16(receive);

                    // The reply must end with the CRC low byte, the CRC high byte and then 0xA5,
                    // and receive[0], receive[1] and receive[4] must hold fixed values. Anything
                    // else counts as a failed find, and nothing is stored.
                    if (receive[0] != (byte) 0x79 || receive[1] != LedcommandType.protocolVersion || receive[4] != 0x12
                            || receive[receive.length - 3] != (byte) (crc16 & 0xff)
                            || receive[receive.length - 2] != (byte) ((crc16 >> 8) & 0xff)
                            || receive[receive.length - 1] != (byte) 0xA5
                            ) {
                        return fail;
                    }

                    //分析再进行读屏
                    SaveXMLDocument.getInstance().setModel("");
                    // The saved model is rebuilt from the eight bytes at offsets 11 to 18, each
                    // cast to a char.
                    int index = 11;
                    for (int i = 0; i < 8; i++) {
                        SaveXMLDocument.getInstance().setModel(SaveXMLDocument.getInstance().getModel() + (char) receive[index]);
                        index++;
                    }


                    // The scan type bytes start at offset 30 and fill LedControl's array to its
                    // full length.
                    int p = 30;
                    for (int i = 0; i < LedControl.getInstance().scanType.length; i++) {
                        LedControl.getInstance().scanType[i] = receive[p];
                        p++;
                    }

                    LedControl.getPwdAndSSID(receive);
                    index = 11;
                    for (int i = 0; i < LedControl.getInstance().modle.length; i++) {
                        LedControl.getInstance().modle[i] = receive[index];
                        index++;
                    }
                    // The version bytes start at offset 19. Each byte is appended as a signed
                    // decimal, comma-separated, which is the format findResult and UpdateParam
                    // split.
                    index = 19;
                    SaveXMLDocument.getInstance().setVersion("");
                    for (int i = 0; i < LedControl.getInstance().version.length; i++) {
                        LedControl.getInstance().version[i] = receive[index];
                        if (i == 0) {
                            SaveXMLDocument.getInstance().setVersion(SaveXMLDocument.getInstance().getVersion() + (int) receive[index]);
                        } else {
                            SaveXMLDocument.getInstance().setVersion(SaveXMLDocument.getInstance().getVersion() + "," + (int) receive[index]);
                        }
                        index++;
                    }
                    // The byte after the version maps codes 1, 2 and 3 to color indexes 0, 1 and
                    // 2; any other value keeps the saved color.
                    if (receive[index] == 1)
                        SaveXMLDocument.getInstance().setBaseColor(0);//单色
                    if (receive[index] == 2)
                        SaveXMLDocument.getInstance().setBaseColor(1);//双色
                    if (receive[index] == 3)
                        SaveXMLDocument.getInstance().setBaseColor(2);

                    // Bytes 29 to 121 of the reply form the 93-byte routing block passed to
                    // LedRoutingSetting.
                    index = 0;
                    byte[] data = new byte[29 + 64];
                    for (int i = 29; i < 122; i++) {
                        data[index] = receive[i];
                        index++;
                    }
                    // data[1] and data[2] are the height and width steps; a zero or negative step
                    // would keep the list loops below from ever passing their caps.
                    if (data[1] <= 0 || data[2] <= 0) {
                        return fail;
                    }
                    // The byte at offset 131 is stored directly as the scan frequency index.
                    SaveXMLDocument.getInstance().setScanningFrequency(receive[17 + 114]);
                    LedRoutingSetting instance = LedRoutingSetting.getInstance();
                    instance.SetData(data);

                    //原宽高
                    int oldWidth = 0;
                    int oldHeight = 0;
                    // The old sizes come from the lists before they are rebuilt; empty lists leave
                    // 0, so no clearing is triggered.
                    if (!heightList.isEmpty()) {
                        oldHeight = heightList.get(SaveXMLDocument.getInstance().getHeight());
                    }
                    if (!widthList.isEmpty()) {
                        oldWidth = widthList.get(SaveXMLDocument.getInstance().getWidth());
                    }

                    //更新扫描类型
                    byte w = data[2];
                    // Same caps as in onCreate. The loop stops once a further step would pass the
                    // cap and then adds the current multiple, so a step of 48 ends at 4080 in both
                    // places.
                    final int maxWidth = 4 * 1024;
                    widthList.clear();
                    heightList.clear();
                    int i = 1;
                    do {
                        widthList.add(w * i);
                        i++;
                    } while (w * i + w <= maxWidth);
                    widthList.add(w * i);

                    w = data[1];
                    final int maxHeight = 512;
                    i = 1;
                    do {
                        heightList.add(w * i);
                        i++;
                    } while (w * i + w <= maxHeight);
                    heightList.add(w * i);

                    //重置软件中扫描类型
                    SaveXMLDocument.getInstance().setRoutingMode(instance.getAllRoutingSelectIndex());

                    // Width and height arrive low byte first in receive[25..28]. For example, low
                    // 0x40 and high 0x01 give 64 + 256 = 320, which widthIndex() turns into a
                    // list index, or 0 when 320 is not in the list.
                    int w1 = receive[12 + 13] & 0xff;
                    int w2 = receive[12 + 14] << 8;

                    int h1 = receive[12 + 15] & 0xff;
                    int h2 = receive[12 + 16] << 8;

                    //重置软件中的宽高
                    int widthIndex = widthIndex(w1 + w2);
                    // A size not found in the rebuilt lists gives index 0 through heightIndex and
                    // widthIndex.
                    int heightIndex = heightIndex(h1 + h2);
                    SaveXMLDocument.getInstance().setWidth(widthIndex);
                    SaveXMLDocument.getInstance().setHeight(heightIndex);


                    //判断是否需要清屏
                    //新宽高
                    int newWidth = widthList.get(SaveXMLDocument.getInstance().getWidth());
                    // New pixel sizes come from the rebuilt lists at the indexes just saved.
                    int newHeight = heightList.get(SaveXMLDocument.getInstance().getHeight());
                    if (oldWidth > newWidth || oldHeight > newHeight) {
                        // MainActivity's views may be touched only on the UI thread, so the reset
                        // is posted there instead of running in doInBackground.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.clearAll();
                                mainActivity.firstSubarea();
                                mainActivity.setBorder();
                                mainActivity.clear(widthList.get(SaveXMLDocument.getInstance().getWidth()), heightList.get(SaveXMLDocument.getInstance().getHeight()));
                            }
                        });
                    }


                    //Oe极性
                    byte OePolarity = data[88];
                    // In this 93-byte block, indexes 88 and 89 are the fifth- and fourth-last
                    // bytes, the same positions the line-type dialog reads. A zero byte saves
                    // index 1 and any other value saves index 0.
                    byte dataPolarity = data[89];
                    if (OePolarity == 0) {
                        SaveXMLDocument.getInstance().setOEPolarity(1);
                    } else {
                        SaveXMLDocument.getInstance().setOEPolarity(0);
                    }
                    if (dataPolarity == 0) {
                        SaveXMLDocument.getInstance().setDataPolarity(1);
                    } else {
                        SaveXMLDocument.getInstance().setDataPolarity(0);
                    }
                    // The byte at offset 123 is stored unsigned as the password tag.
                    int tj1 = receive[12 + 111] & 0xff;
                    SaveXMLDocument.getInstance().setPasswordTag(tj1);

                }
            } catch (SocketTimeoutException e) {
                // A timeout on connect or read ends up here instead of in the general IOException
                // branch.
                result = timeout;
                e.printStackTrace();
            } catch (IOException e) {
                // Any other I/O error reports a failed find.
                result = fail;
                e.printStackTrace();
            } finally {
                // client is null only if an exception was thrown before the Socket was created.
                if (client != null) {
                    try {
                        client.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result is boxed and compared through its text; the values 0, 1 and 2 parse back
            // to the same ints.
            if (Integer.parseInt(result.toString()) == succeed) {
                findResult();
            } else {
                // Timeout and failure are handled alike: the indicator is hidden and a read-back
                // failure dialog is shown.
                Loading.getLoading(ScreenSetActivity.this).hideLoading();
                DialogUtils.setNetWork2(mContext, mContext.getResources().getString(R.string.readback_fail));
            }
        }
    }
}

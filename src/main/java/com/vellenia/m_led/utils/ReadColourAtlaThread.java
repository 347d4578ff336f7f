/*
 * Runs on its own thread to load two colour swatch lists and two effect lists from JSON files
 * under assets/json, then reports them through OnReadModeListener. run() first reads each of three
 * files fully into a string through the context's class loader. It then parses the rosco and lee
 * swatch arrays and the rgb and temp1 effect arrays. Effect names and images are resource names
 * that are resolved at run time. On success the listener gets all four lists together, and on
 * failure it gets the IOException or JSONException. Both calls are made on this worker thread.
 */
package com.vellenia.m_led.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.vellenia.m_led.entity.ColourAtlaInfo;
import com.vellenia.m_led.entity.SpecialEfficiencyInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取rosco.json、lee.json色卡和specialeffect_v_2.json特效列表
 */
public class ReadColourAtlaThread extends Thread {

    private static final String TAG = "ReadColourAtlaThread";
    private OnReadModeListener mOnReadModeListener;
    private Context mContext;

    /**
     * A null listener is allowed; the thread then parses the files but reports nothing.
     */
    public ReadColourAtlaThread(Context context, OnReadModeListener onReadModeListener) {
        this.mContext = context;
        this.mOnReadModeListener = onReadModeListener;
    }

    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable was passed to the constructor.
        super.run();
        List<ColourAtlaInfo> roscoInfos = new ArrayList<>();
        List<ColourAtlaInfo> leeInfos = new ArrayList<>();
        List<SpecialEfficiencyInfo> rgbs = new ArrayList<>();
        List<SpecialEfficiencyInfo> temp1 = new ArrayList<>();

        try {
            InputStream is = mContext.getClass().getClassLoader().getResourceAsStream("assets/json/rosco.json");
            BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line = "";
            // Each line is appended without its line break. That is harmless for JSON, which needs
            // no newlines between tokens.
            while ((line = buffer.readLine()) != null) {
                builder.append(line);
            }
            is.close();
            buffer.close();

            is = mContext.getClass().getClassLoader().getResourceAsStream("assets/json/lee.json");
            buffer = new BufferedReader(new InputStreamReader(is));
            StringBuilder leeBuilder = new StringBuilder();
            while ((line = buffer.readLine()) != null) {
                leeBuilder.append(line);
            }
            is.close();
            buffer.close();

            is = mContext.getClass().getClassLoader().getResourceAsStream("assets/json/specialeffect_v_2.json");
            buffer = new BufferedReader(new InputStreamReader(is));
            StringBuilder spBuilder = new StringBuilder();
            while ((line = buffer.readLine()) != null) {
                spBuilder.append(line);
            }
            is.close();
            buffer.close();

            try {
                // Parsing starts only after all three files are read, so an IO error in any file
                // reports failure with none of the lists.
                JSONObject object = new JSONObject(builder.toString());
                JSONArray array = object.getJSONArray("colouratla_rosco");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // id must be present, because getInt throws JSONException when it is missing.
                    // Swatches keep only number, name and color.
                    int id = jsonObject.getInt("id");
                    String number = jsonObject.getString("number");
                    String name = jsonObject.getString("name");
                    String colorStr = jsonObject.getString("color");
                    // The color string must be a form Color.parseColor accepts. For example,
                    // '#FF0000' becomes 0xFFFF0000.
                    int color = Color.parseColor(colorStr);
                    Log.e(TAG, "-----------------------");
                    roscoInfos.add(new ColourAtlaInfo(number, name, color));
                }
                object = new JSONObject(leeBuilder.toString());
                array = object.getJSONArray("colouratla_lee");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    int id = jsonObject.getInt("id");
                    String number = jsonObject.getString("number");
                    String name = jsonObject.getString("name");
                    String colorStr = jsonObject.getString("color");
                    int color = Color.parseColor(colorStr);
                    Log.e(TAG, "-----------------------");
                    leeInfos.add(new ColourAtlaInfo(number, name, color));
                }

                // The effects file holds both the 'rgb' and the 'temp1' arrays, each parsed from
                // the same text.
                object = new JSONObject(spBuilder.toString());
                array = object.getJSONArray("rgb");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    int id = jsonObject.getInt("id");
                    String name = jsonObject.getString("name");
                    String drawableRes = jsonObject.getString("draw_id");
                    Log.e("TAG", "-----------------------");
                    // draw_id is a drawable resource name looked up in the app package.
                    // getIdentifier returns 0 when no resource matches.
                    int drawable = mContext.getResources().getIdentifier(drawableRes, "drawable", mContext.getPackageName());
                    // name in the JSON is a string resource name. The list stores the localized
                    // text it points to, not the raw key.
                    int nameId = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
                    Log.e(TAG, "===run:" + "name: " + name + " " + "nameId: " + nameId);
                    name = mContext.getResources().getString(nameId);
                    rgbs.add(new SpecialEfficiencyInfo(id, name, drawable));
                }

                object = new JSONObject(spBuilder.toString());
                array = object.getJSONArray("temp1");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    int id = jsonObject.getInt("id");
                    String name = jsonObject.getString("name");
                    String drawableRes = jsonObject.getString("draw_id");
                    Log.e("TAG", "-----------------------");
                    int drawable = mContext.getResources().getIdentifier(drawableRes, "drawable", mContext.getPackageName());
                    int nameId = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
                    Log.e(TAG, "===run:" + "name: " + name + " " + "nameId: " + nameId);
                    name = mContext.getResources().getString(nameId);
                    temp1.add(new SpecialEfficiencyInfo(id, name, drawable));
                }
                // The listener runs on this worker thread, so any UI work there has to be posted
                // to the main thread.
                if (mOnReadModeListener != null) {
                    mOnReadModeListener.onReadModeSuccess(roscoInfos, leeInfos,rgbs,temp1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (mOnReadModeListener != null) {
                    mOnReadModeListener.onReadModeFailed(e);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (mOnReadModeListener != null) {
                mOnReadModeListener.onReadModeFailed(e);
            }
        }
    }

    public interface OnReadModeListener {
        void onReadModeSuccess(List<ColourAtlaInfo> roscoInfos, List<ColourAtlaInfo> lee,List<SpecialEfficiencyInfo> rgb, List<SpecialEfficiencyInfo> temp1);

        void onReadModeFailed(Exception e);
    }
}

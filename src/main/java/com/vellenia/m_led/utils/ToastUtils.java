/*
 * Shows short toasts through one shared instance that keeps the context from its first getInstance
 * call and ignores later ones; each new toast cancels the previous one, so messages replace each
 * other instead of queuing.
 */
package com.vellenia.m_led.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static ToastUtils instance = null;
    private Context mContext;
    private Toast mToast;
    private ToastUtils(){}
    private ToastUtils(Context context){
        this.mContext = context;
    }

    public static ToastUtils getInstance(Context context){
        if (instance == null){
            instance = new ToastUtils(context);
        }
        return  instance;
    }

    public void showToast(String str){
        if (mToast != null){
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext,str,Toast.LENGTH_SHORT);
        mToast.show();
    }
}

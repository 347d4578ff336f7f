/*
 * Models one light over a GATT connection. Each control action becomes a one-byte opcode from F1
 * to FB plus a hex payload, built with SendData. The command string goes to the inherited
 * sendCommand with an analytic that names getNotifyUUID as its characteristic and returns
 * notification text unchanged. The static PRODUCT_TYPE, shared by every instance, picks the scan
 * name list and the product label. Selection, power and OTA flags are per-instance state kept for
 * callers, and setRhythm alone schedules a follow-up frame on the Handler created in the
 * constructor.
 */
package com.vellenia.m_led.ble;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.blelibrary.utils.StringHexUtils;

/**
 * 蓝牙设备
 */

public class SjtyBleDevice extends BaseDevice {
    private static final String TAG = "SjtyBleDevice";
    private boolean select;//是否选中
    private boolean isOpenLight;//灯是否开启
    private boolean isOtaSelect;//用于是否匹配ota的设备
    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that built the device; only setRhythm uses it, to delay its second frame.
     */
    private final Handler mHandler;

    //设备名称
    public static final String PRODUCT_SUB_RGB = "Full-Color";//全彩灯带
    /**
     * Has the same value as PRODUCT_SUB_WARM_COOL_RL, so a name of "RL" cannot tell the two
     * product lines apart by string comparison.
     */
    public static final String PRODUCT_SUB_RGB_RL = "RL";//全彩灯带ota
    public static final String PRODUCT_SUB_RGB_MONITER = "Full-Color-Moniter";//全彩led屏
    public static final String PRODUCT_SUB_WARM_COOL = "Warm-Cool";//冷暖灯带
    public static final String PRODUCT_SUB_WARM_COOL_MONITER = "Warm-Cool-Moniter";//冷暖led屏
    public static final String PRODUCT_SUB_WARM_COOL_RL = "RL";//ota的蓝牙名是一样的

    /**
     * Both lists hold the same five entries, so getBleName yields identical names for either
     * product type; the arrays are public and mutable and getBleName returns these very instances,
     * so a caller that edits the result changes them for everyone.
     */
    public static final String[] BLE_NAME_RGB = {"YL", "MLED_ENCODER", "MLED_OLED", "MLED_BICOLOR", "RL"};
    public static final String[] BLE_NAME_WARM_COOL = {"YL", "MLED_ENCODER", "MLED_OLED", "MLED_BICOLOR", "RL"};

    /**
     * Static and non-final, so one write changes what getBleName and getProductSub return for all
     * devices on their next call.
     */
    public static int PRODUCT_TYPE = 0;//当前选择的是什么产品

    /**
     * 获取所有的蓝牙请求名
     */
    public static String[] getBleName() {
        // 0 selects the warm-cool list and 1 the full-colour list; any other value returns null,
        // so callers must check before iterating.
        if (PRODUCT_TYPE == 0) {
            return BLE_NAME_WARM_COOL;
        } else if (PRODUCT_TYPE == 1) {
            return BLE_NAME_RGB;
        }
        return null;
    }

    /**
     * 当前选择的种类详情
     */
    public static String getProductSub() {
        // Uses the same 0/1 mapping as getBleName to return a display label, or null for any other
        // product type.
        if (PRODUCT_TYPE == 0) {
            return "冷暖灯";
        } else if (PRODUCT_TYPE == 1) {
            return "全彩灯";
        }
        return null;
    }

    public SjtyBleDevice(Context context, BluetoothGatt bluetoothGatt) {
        super(context, bluetoothGatt);
        // Both inherited fields are assigned after the super call, so these values replace
        // anything the base constructor set; check_timeOut becomes 10000.
        super.isSjtyDevice = true;
        super.check_timeOut = 10000;
        // new Handler() binds to the current thread's Looper and throws if that thread has none,
        // so devices must be constructed on a Looper thread such as the main thread.
        mHandler = new Handler();
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isOtaSelect() {
        return isOtaSelect;
    }

    public void setOtaSelect(boolean otaSelect) {
        isOtaSelect = otaSelect;
    }

    public boolean isOpenLight() {
        return isOpenLight;
    }

    public void setOpenLight(boolean openLight) {
        isOpenLight = openLight;
    }

    @Override
    public String getServiceUUID() {
        // The three UUID getters name one service and its write and notify characteristics; every
        // command's analytic reports getNotifyUUID as the characteristic to listen on.
        return "0000FFF0-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getWriteUUID() {
        return "0000FFF2-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getNotifyUUID() {
        return "0000FFF1-0000-1000-8000-00805f9b34fb";
    }

    public <T> void deviceSwitch(int power, final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        // Opcode F1 with power as a one-byte payload; like most commands here it goes through the
        // three-argument sendCommand, and the built string is logged with Log.e afterwards.
        SendData sendData = new SendData("F1");
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(power));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {
            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public T analyticData(String s) {
                // Returns the notification text unparsed; the cast is unchecked, so T is
                // effectively String and any decoding is left to the callback.
                return (T) s;
            }

            @Override
            public String getTopString() {
                // An empty top string; every analytic in this class passes the same empty value.
                return "";
            }
        });

        Log.e(TAG, "===deviceSwitch:开关:power: " + power + " ===发送指令: " + sendData.getSendCmd());
    }

    public <T> void setColorTemperature(int temp, int r_g, final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("F2");
        // Payload is three bytes in this order: temp encoded in two bytes, then r_g in one.
        sendData.setContentStr(StringHexUtils.ten2SixteenOfTwoByte(temp) + StringHexUtils.ten2SixteenOfOneByte(r_g));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {
            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public T analyticData(String s) {
                return (T) s;
            }

            @Override
            public String getTopString() {
                return "";
            }
        });

        Log.e(TAG, "===setColorTemperature:RGB颜色设置:temp: " + temp + " ===r_g: " + r_g + " ===发送指令: " + sendData.getSendCmd());
    }

    public <T> void setRGB(int red, int green, int blue, final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("F3");
        // Three one-byte values in red, green, blue order follow opcode F3.
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(red) + StringHexUtils.ten2SixteenOfOneByte(green) + StringHexUtils.ten2SixteenOfOneByte(blue));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {
            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public T analyticData(String s) {
                return (T) s;
            }

            @Override
            public String getTopString() {
                return "";
            }
        });


        Log.e(TAG, "===setRGB:RGB颜色设置:red: " + red + " ===green: " + green + " ===blue: " + blue + " ===发送指令: " + sendData.getSendCmd());
    }

    public <T> void setHSL(int hue, int saturation, final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("F4");
        // Hue gets two bytes and saturation one, so the payload after opcode F4 is three bytes
        // long.
        sendData.setContentStr(StringHexUtils.ten2SixteenOfTwoByte(hue) + StringHexUtils.ten2SixteenOfOneByte(saturation));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {
            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public T analyticData(String s) {
                return (T) s;
            }

            @Override
            public String getTopString() {
                return "";
            }
        });

        Log.e(TAG, "===setHSL:模式:hue: " + hue + " saturation: " + saturation + " ===发送指令: " + sendData.getSendCmd());
    }

    public <T> void setLightBrightness(int brightness, final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("F5");
        // Opcode F5 with brightness as a single byte; no range check is made here.
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(brightness));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {
            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public T analyticData(String s) {
                return (T) s;
            }

            @Override
            public String getTopString() {
                return "";
            }
        });

        Log.e(TAG, "===setLightBrightness:灯光亮度:brightness: " + brightness + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * 设置黄光白光
     */
    public <T> void setLightYW(int yellow, int white, final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("F6");
        // Opcode F6 with yellow then white, one byte each.
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(yellow) + StringHexUtils.ten2SixteenOfOneByte(white));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {
            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public T analyticData(String s) {
                return (T) s;
            }

            @Override
            public String getTopString() {
                return "";
            }
        });

        Log.e(TAG, "===setLightYW:设置黄/白光:yellow: " + yellow + " white: " + white + " ===发送指令: " + sendData.getSendCmd());
    }

    /**
     * 设置灯光模式(特效)
     */
    public <T> void setLightMode(int value, final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("F7");
        // Opcode F7; value is sent as one byte unchanged, with no range check in this method.
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(value));
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {
            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public T analyticData(String s) {
                return (T) s;
            }

            @Override
            public String getTopString() {
                return "";
            }
        });

        Log.e(TAG, "===setLightMode:设置灯光模式(特效): " + value + " ===发送指令: " + sendData.getSendCmd());
    }

    public <T> void setModeSpeed(int speed, final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("F8");
        sendData.setContentStr(StringHexUtils.ten2SixteenOfOneByte(speed));
        // Unlike the commands above, this uses the sendCommand overload with two extra boolean
        // arguments, both false; setRhythm uses the same overload for both of its frames.
        sendCommand(sendData.getSendCmd(), false, false, returnDataInterface, new AnalyticDataInterface<T>() {
            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public T analyticData(String s) {
                return (T) s;
            }

            @Override
            public String getTopString() {
                return "";
            }
        });


        Log.e(TAG, "===setModeSpeed:设置模式速度:speed: " + speed + " ===发送指令: " + sendData.getSendCmd());
    }

    public <T> void setRhythm(final int rhythm, int count, final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        final SendData sendData = new SendData("F9");
        String rhythmHex = StringHexUtils.ten2SixteenOfOneByte(rhythm);
        final String countHex = StringHexUtils.ten2SixteenOfOneByte(count);
        final String neighbourRhythmHex;
        // The neighbour value steps down above 33 and up otherwise: rhythm 40 gives 39, rhythm 33
        // gives 34 and rhythm 10 gives 11.
        if (rhythm > 33) {
            neighbourRhythmHex = StringHexUtils.ten2SixteenOfOneByte(rhythm - 1);
        } else {
            neighbourRhythmHex = StringHexUtils.ten2SixteenOfOneByte(rhythm + 1);
        }
        // Only rhythmHex plus countHex goes out now; neighbourRhythmHex is kept for the delayed frame,
        // which reuses countHex, so the two frames differ only in the rhythm byte.
        sendData.setContentStr(rhythmHex + countHex);
        sendCommand(sendData.getSendCmd(), false, false, returnDataInterface, new AnalyticDataInterface<T>() {
            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public T analyticData(String s) {
                return (T) s;
            }

            @Override
            public String getTopString() {
                return "";
            }
        });

        // 第二个参数不为1时，50ms后再发送一次相邻的节奏值
        if (count != 1) {
            // The Runnable captures the final neighbourRhythmHex, countHex and
            // returnDataInterface, so the same callback is passed to both sendCommand calls; count
            // 0 also takes this path because only 1 is excluded.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A fresh SendData with the same F9 opcode is built here; it shadows the outer
                    // sendData, which keeps the first frame's content.
                    final SendData sendData = new SendData("F9");
                    sendData.setContentStr(neighbourRhythmHex + countHex);
                    sendCommand(sendData.getSendCmd(), false, false, returnDataInterface, new AnalyticDataInterface<T>() {
                        @Override
                        public String notifiUuId() {
                            return getNotifyUUID();
                        }

                        @Override
                        public T analyticData(String s) {
                            return (T) s;
                        }

                        @Override
                        public String getTopString() {
                            return "";
                        }
                    });
                }
            }, 50);
        }

        // Logs only the first frame's command; the delayed frame, when there is one, is sent after
        // this line runs and is not logged.
        Log.e(TAG, "===setRhythm:音乐模式-音乐节奏:rhythm: " + rhythm + " ===发送指令: " + sendData.getSendCmd());
    }

    public <T> void disconnectDevice(final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("FA");
        // Opcode FA with a fixed 00 payload; this only sends the request, and nothing in this
        // method closes the GATT connection itself.
        sendData.setContentStr("00");
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {
            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public T analyticData(String s) {
                return (T) s;
            }

            @Override
            public String getTopString() {
                return "";
            }
        });

        Log.e(TAG, "===断开连接:发送指令: " + sendData.getSendCmd());
    }

    public <T> void queryStatus(final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        SendData sendData = new SendData("FB");
        // Opcode FB with a fixed 00 payload; the analytic passes any notification through
        // unparsed, so status fields must be decoded by the caller.
        sendData.setContentStr("00");
        sendCommand(sendData.getSendCmd(), returnDataInterface, new AnalyticDataInterface<T>() {
            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public T analyticData(String s) {
                return (T) s;
            }

            @Override
            public String getTopString() {
                return "";
            }
        });

        Log.e(TAG, "===查询设备状态:发送指令: " + sendData.getSendCmd());
    }
}

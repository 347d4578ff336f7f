/*
 * Lists stored scenes from MMLEDRepository in a RecyclerView. Tapping a scene sends its colour
 * temperature and then its brightness to the selected connected devices. Adding or editing a scene
 * opens ColorTemperatureActivity through an activity-result launcher, passing type 1 or 2 and the
 * scene in a bundle, and onStart reloads the list when this screen shows again. The isLoadingData
 * and isSendData flags decide whether that reload merges new scenes by id or fills an empty list,
 * and whether the first scene is sent. Renaming and deleting go through two dialogs and write
 * straight to the repository.
 */
package com.vellenia.m_led.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.m_led.App;
import com.vellenia.m_led.R;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.dailog.SceneRenameDialog;
import com.vellenia.m_led.dailog.SceneUpdateDialog;
import com.vellenia.m_led.database.MMLEDRepository;
import com.vellenia.m_led.databinding.ActivitySceneBinding;
import com.vellenia.m_led.entity.SceneInfo;
import com.vellenia.m_led.ui.adapter.SceneAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SceneActivity extends BaseActivity {
    private static final String TAG = "";
    private ActivitySceneBinding mSceneBinding;

    /**
     * Handed to SceneAdapter and changed in place; each fill, clear or removal is followed by a
     * notify call so the rows match.
     */
    private final List<SceneInfo> mSceneInfoList = new ArrayList<>();
    private SceneAdapter mSceneAdapter;
    private SceneUpdateDialog mSceneUpdateDialog;
    private SceneRenameDialog mSceneRenameDialog;
    /**
     * Set at the end of onCreate and cleared once loadingScene finds at least one scene and sends
     * it. An empty list therefore leaves it armed for a later start.
     */
    private boolean isSendData;
    private ActivityResultLauncher<Intent> launcher;
    /**
     * Set by the add button so that the next loadingScene call appends scenes whose id is not yet
     * listed, instead of leaving a non-empty list as it is.
     */
    private boolean isLoadingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSceneBinding = ActivitySceneBinding.inflate(getLayoutInflater());
        setContentView(mSceneBinding.getRoot());
        // registerForActivityResult must be called before the activity is started, hence in
        // onCreate. The callback only logs whether the child returned RESULT_OK.
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        boolean resultValue = result.getResultCode() == Activity.RESULT_OK;
                        Log.e(TAG, "===onActivityResult: 返回结果: " + resultValue);
                    }
                });

        // initView creates mSceneAdapter, which both initListener and the onStart reload use, so
        // this order must hold.
        initView();
        initListener();
        isSendData = true;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on first show and on every return from ColorTemperatureActivity, which is how added
        // or edited scenes reach the list.
        loadingScene();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the launcher registered in onCreate.
        launcher.unregister();

    }

    private void loadingScene() {
        // After an add, each stored scene is compared by id with the listed ones and only new ones
        // are appended. For example, with scenes 1 and 2 listed and 1, 2 and 3 stored, only 3 is
        // added.
        if (isLoadingData) {
            isLoadingData = false;
            List<SceneInfo> sceneInfos = MMLEDRepository.getInstance(SceneActivity.this).findAllSceneInfo();
            if (sceneInfos != null && sceneInfos.size() > 0) {
                for (SceneInfo sceneInfo : sceneInfos) {
                    boolean isListed = false;
                    for (SceneInfo info : mSceneInfoList) {
                        if (info.getId() == sceneInfo.getId()) {
                            isListed = true;
                            break;
                        }
                    }
                    if (!isListed) {
                        mSceneInfoList.add(sceneInfo);
                    }
                }
                mSceneAdapter.notifyDataSetChanged();
            }
        } else {
            // Otherwise the list is filled only when empty, as on first start or after onEdit
            // cleared it.
            if (mSceneInfoList.size() <= 0) {
                mSceneInfoList.addAll(MMLEDRepository.getInstance(SceneActivity.this).findAllSceneInfo());
                mSceneAdapter.notifyDataSetChanged();
            }
        }
        //第一个场景默认选择,并设置
        if (isSendData && mSceneInfoList.size() > 0) {
            isSendData = false;
            // The first listed scene is sent, with getRg() as the second argument: on opening,
            // or after the first add when the screen opened with no scenes.
            SceneInfo sceneInfo = mSceneInfoList.get(0);
            sendColorTemperature(sceneInfo.getCct(), sceneInfo.getRg());
        }


    }

    private void initView() {
        mSceneUpdateDialog = new SceneUpdateDialog(this);
        mSceneRenameDialog = new SceneRenameDialog(this);
        //从数据库获取数据
        List<SceneInfo> allSceneInfo = MMLEDRepository.getInstance(SceneActivity.this).findAllSceneInfo();
        // The adapter gets the list while it is still empty; rows appear once onStart fills it.
        mSceneAdapter = new SceneAdapter(this, mSceneInfoList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mSceneBinding.rcvSceneList.setLayoutManager(linearLayoutManager);
        mSceneBinding.rcvSceneList.setAdapter(mSceneAdapter);

    }

    private void initListener() {
        mSceneBinding.clBack.setOnClickListener(v -> {
            finish();
        });
        mSceneAdapter.setOnItemClickListener(new SceneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SceneInfo sceneInfo = mSceneInfoList.get(position);
                Log.e(TAG, "===onItemClick: " + sceneInfo.toString());
                sendColorTemperature(sceneInfo.getCct(), sceneInfo.getRg());
                // This sleep blocks the main thread for 100 ms between the colour temperature
                // command and the brightness command.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Only scenes with the tapped scene's id end up marked selected; all others are
                // cleared.
                for (SceneInfo info : mSceneInfoList) {
                    info.setSelect(info.getId() == sceneInfo.getId());
                }
                mSceneAdapter.notifyDataSetChanged();
                sendBrightness(sceneInfo.getBrightness());
            }

            @Override
            public void onEdit(int position) {
                SceneInfo sceneInfo = mSceneInfoList.get(position);
                // Emptied so that onStart reads the scenes again and shows the edited values.
                mSceneInfoList.clear();
                mSceneAdapter.notifyDataSetChanged();
                Intent intent = new Intent(SceneActivity.this, ColorTemperatureActivity.class);
                Bundle data = new Bundle();
                // Type 2 goes with an existing scene here, while the add button sends type 1 with
                // a fresh SceneInfo.
                data.putInt("type", 2);
                data.putSerializable("data", sceneInfo);
                intent.putExtra("bundle", data);
                launcher.launch(intent);
            }

            @Override
            public void onUpdate(int position) {
                SceneInfo sceneInfo = mSceneInfoList.get(position);
                mSceneUpdateDialog.show();
                // The listener captures this row's sceneInfo and position, which the rename and
                // delete actions below act on.
                mSceneUpdateDialog.setOnClickListener(new SceneUpdateDialog.OnClickListener() {
                    @Override
                    public void onRename() {
                        mSceneRenameDialog.setTitle(getResources().getString(R.string.rename));
                        mSceneRenameDialog.show();
                        mSceneRenameDialog.setOnClickListener(new SceneRenameDialog.OnClickListener() {
                            @Override
                            public void onRename(String content) {
                                Log.e(TAG, "===onRename: " + content);
                                // The listed object itself is renamed, saved, and only its row is
                                // redrawn before the update dialog is closed.
                                sceneInfo.setAlias(content);
                                MMLEDRepository.getInstance(SceneActivity.this).update(sceneInfo);
                                mSceneAdapter.notifyItemChanged(position);
                                mSceneUpdateDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                mSceneRenameDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onDelete() {
                        // Removes the scene from storage, then drops the same object from the list
                        // and redraws every row.
                        MMLEDRepository.getInstance(SceneActivity.this).delete(sceneInfo);
                        mSceneInfoList.remove(sceneInfo);
                        mSceneAdapter.notifyDataSetChanged();
                    }
                });
                Log.e(TAG, "===onUpdat: " + sceneInfo.toString());
            }
        });

        mSceneBinding.clSceneAdd.setOnClickListener(v -> {
            // Makes the next onStart merge in the scene the child screen adds, rather than keep
            // the current list.
            isLoadingData = true;
            SceneInfo sceneInfo = new SceneInfo();
            Intent intent = new Intent(this, ColorTemperatureActivity.class);
            Bundle data = new Bundle();
            data.putInt("type", 1);
            data.putSerializable("data", sceneInfo);
            intent.putExtra("bundle", data);
            launcher.launch(intent);
        });
    }

    /**
     * Each connected device is cast to SjtyBleDevice, and only selected ones get the colour
     * temperature and rg values, with no callback. A null or empty collection sends nothing.
     */
    private void sendColorTemperature(int colorTemperature, int rg) {
        Collection<BaseDevice> allConnectDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (allConnectDevice != null && allConnectDevice.size() > 0) {
            for (BaseDevice baseDevice : allConnectDevice) {
                SjtyBleDevice sjtyBleDevice = (SjtyBleDevice) baseDevice;
                if (sjtyBleDevice.isSelect()) {
                    sjtyBleDevice.setColorTemperature(colorTemperature, rg, null);
                }

            }
        }
    }

    /**
     * Same loop as sendColorTemperature, carrying the scene's brightness to each selected device.
     */
    private void sendBrightness(int brightness) {
        Collection<BaseDevice> allConnectDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (allConnectDevice != null && allConnectDevice.size() > 0) {
            for (BaseDevice baseDevice : allConnectDevice) {
                SjtyBleDevice sjtyBleDevice = (SjtyBleDevice) baseDevice;
                if (sjtyBleDevice.isSelect()) {
                    sjtyBleDevice.setLightBrightness(brightness, null);
                }

            }
        }
    }


}

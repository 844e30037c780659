/*
 * Lets the user pick one or more images from device storage, grouped into folders, and returns the
 * chosen file paths to the calling activity. Callers launch it through a static starter that packs
 * the selection limit, single-choice flag and preselected paths into the intent, which initViews
 * reads back. initData builds the empty grid and checks storage permission; once access is
 * granted, a scan fills the folder and image lists and its callback shows the first folder on the
 * UI thread. A folder list slides up over a mask view, and confirming returns the selected paths
 * under select_result with RESULT_OK.
 */
package com.valsatro.monkeyking.activity.imageselect;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valsatro.library.base.BaseActivity;
import com.valsatro.library.entry.Folder;
import com.valsatro.library.entry.Image;
import com.valsatro.monkeyking.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 图片多选/单选
 */
@NBSInstrumented
public class ImageSelectorActivity extends BaseActivity {

    /**
     * Set when the user is sent to app settings after a denial, so that the next onStart checks
     * the permission again.
     */
    private boolean pendingPermissionRecheck = false;
    private RecyclerView imageList, folderList;
    private TextView folderNameView, confirmView;
    private ArrayList<Folder> folders;
    private ArrayList<Image> allImages;
    /**
     * hasFolders turns true only once a non-empty folder list is set up; until then the folder
     * button does nothing.
     */
    private boolean hasFolders, singleChoice;
    private ImageAdapter imageAdapter;
    private Folder currentFolder;
    private GridLayoutManager gridLayoutManager;
    private View maskView;
    private int maxSelectCount;
    private ArrayList<String> selectedPaths;
    /**
     * Tracks the intended state and is flipped when an animation starts, not when it ends, so
     * repeated taps alternate cleanly.
     */
    private boolean folderVisible;

    //启动图片选择器
    public static void startSelectorWithType(Activity context, int requestCode, boolean singleChoice, int maxSelectCount, ArrayList<String> imgs, String type) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        intent.putExtra("max_select_count", maxSelectCount);
        intent.putExtra("is_single", singleChoice);
        intent.putStringArrayListExtra("SELECTED_IMAGES", imgs);
        intent.putExtra("TYPE", type);
        context.startActivityForResult(intent, requestCode);
    }

    //启动图片选择器
    public static void startSelector(Activity context, int requestCode, boolean singleChoice, int maxSelectCount, ArrayList<String> imgs) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        intent.putExtra("max_select_count", maxSelectCount);
        intent.putExtra("is_single", singleChoice);
        intent.putStringArrayListExtra("SELECTED_IMAGES", imgs);
        context.startActivityForResult(intent, requestCode);
    }

    private void setupImageGrid() {
        Configuration configuration = getResources().getConfiguration();
        // Three columns in portrait and five in any other orientation; onConfigurationChanged
        // keeps the same counts on rotation.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLayoutManager = new GridLayoutManager(this, 3);
        } else {
            gridLayoutManager = new GridLayoutManager(this, 5);
        }
        imageList.setLayoutManager(gridLayoutManager);
        imageAdapter = new ImageAdapter(this, maxSelectCount, singleChoice);
        imageList.setAdapter(imageAdapter);
        ((SimpleItemAnimator) imageList.getItemAnimator()).setSupportsChangeAnimations(false);
        // In initData this runs before checkStoragePermission starts the scan, so folders is still
        // null then; loadImages selects the first folder when the scan reports.
        if (folders != null && !folders.isEmpty()) {
            selectFolder(folders.get(0));
        }
        imageAdapter.setOnImageSelectListener(new ImageAdapter.OnImageSelectListener() {
            @Override
            public void onImageSelected(Image image, boolean selected, int selectedCount) {
                // Shows the adapter's running total, so 2 picked with a limit of 9 reads 2/9.
                updateCountText(selectedCount);
            }
        });
    }

    private void setupFolderList() {
        // With no folders the list stays without an adapter and hasFolders stays false.
        if (folders == null || folders.isEmpty()) {
            return;
        }
        hasFolders = true;
        folderList.setLayoutManager(new LinearLayoutManager(this));
        FolderAdapter folderAdapter = new FolderAdapter(this, folders);
        folderAdapter.setOnFolderSelectListener(new FolderAdapter.OnFolderSelectListener() {
            @Override
            public void onFolderSelected(Folder folder) {
                // Picking a folder swaps the grid contents and slides the list away.
                selectFolder(folder);
                hideFolderList();
            }
        });
        folderList.setAdapter(folderAdapter);
    }

    private void hideFolderListInitially() {
        // Posted so it runs after layout, when getHeight returns the measured height; before
        // layout it would be 0 and the list would not be pushed off screen.
        folderList.post(new Runnable() {
            @Override
            public void run() {
                folderList.setTranslationY(folderList.getHeight());
                folderList.setVisibility(View.GONE);
            }
        });
    }

    private void selectFolder(Folder folder) {
        if (folder != null && imageAdapter != null) {
            // Reselecting the current folder is ignored, so the grid is not reset and scrolled
            // back to the top.
            if (folder.equals(currentFolder)) {
                return;
            }
            currentFolder = folder;
            folderNameView.setText(folder.getName());
            imageList.scrollToPosition(0);
            // Passes both the folder's images and the full image list to the adapter.
            imageAdapter.setData(folder.getImages(), allImages);
        }
    }

    private void updateCountText(int count) {
        // Selected over maximum, so 3 selected with a limit of 9 reads 3/9; the maximum reads 0
        // when the caller passed none.
        confirmView.setText(count + "/" + maxSelectCount);
    }

    private void showFolderList() {
        if (!folderVisible) {
            maskView.setVisibility(View.VISIBLE);
            // Slides from one list-height below its resting place up to 0 over 300 ms; the list
            // becomes visible only as the animation starts, while the mask appears at once to
            // catch outside taps.
            ObjectAnimator animator = ObjectAnimator.ofFloat(folderList,
                    "translationY", folderList.getHeight(), 0)
                    .setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    folderList.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
            folderVisible = true;
        }
    }

    private void hideFolderList() {
        if (folderVisible) {
            maskView.setVisibility(View.GONE);
            // The reverse slide: the mask hides at once, but the list is set GONE only when the
            // animation ends, so it stays drawn while moving.
            ObjectAnimator animator = ObjectAnimator.ofFloat(folderList,
                    "translationY", 0, folderList.getHeight())
                    .setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    folderList.setVisibility(View.GONE);
                }
            });
            animator.start();
            folderVisible = false;
        }
    }

    private void confirmSelection() {
        if (imageAdapter == null) {
            return;
        }
        // Each selected image contributes its path in the adapter's order; with nothing selected
        // an empty list is still returned as RESULT_OK.
        ArrayList<Image> selectedImages = imageAdapter.getSelectedImages();
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : selectedImages) {
            paths.add(image.getPath());
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("select_result", paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // Cleared before rechecking, so a further denial and trip to settings sets it again
        // instead of rechecking on every start.
        if (pendingPermissionRecheck) {
            pendingPermissionRecheck = false;
            checkStoragePermission();
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 18 are handled.
        if (requestCode != 18) {
            return;
        }
        // An is_confirm flag finishes with the current selection; any other result, including no
        // data, redraws the grid and count because the selection may have changed.
        if (data != null && data.getBooleanExtra("is_confirm", false)) {
            confirmSelection();
        } else {
            imageAdapter.notifyDataSetChanged();
            updateCountText(imageAdapter.getSelectedImages().size());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Skipped until setupImageGrid has created the grid; orientations other than portrait and
        // landscape keep the current span count.
        if (gridLayoutManager != null && imageAdapter != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                gridLayoutManager.setSpanCount(3);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gridLayoutManager.setSpanCount(5);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    private void checkStoragePermission() {
        String state = Environment.getExternalStorageState();
        // When storage is not mounted, nothing is loaded and no prompt is shown, leaving the grid
        // empty.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            // Request code 17 is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 17);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 17) {
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                showPermissionDenied();
            }
        }
    }

    private void showPermissionDenied() {
        new AlertDialog.Builder(this).setCancelable(false)
                .setTitle("提示")
                .setMessage("该相册需要赋予访问存储的权限，请到“设置”>“应用”>“权限”中配置权限。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling closes the selector without setting a result.
                        dialog.cancel();
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        openAppSettings();
                        // Set after launching settings so that onStart, which runs on return,
                        // rechecks and loads.
                        pendingPermissionRecheck = true;
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                }).show();
    }

    private void loadImages() {
        ImageScanner.scanImages(this, selectedPaths, new ImageScanner.OnScanFinishListener() {
            @Override
            public void onScanFinish(ArrayList<Folder> _folders, ArrayList<Image> _images) {
                // The fields are assigned on the callback's thread, while views are touched only
                // inside runOnUiThread.
                folders = _folders;
                allImages = _images;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (folders != null && !folders.isEmpty()) {
                            setupFolderList();
                            selectFolder(folders.get(0));
                        }
                    }
                });
            }
        });
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's details page in system settings, where the user can grant storage
        // access.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first closes an open folder list and consumes the key; otherwise it falls
            // through to normal handling.
            if (folderVisible) {
                hideFolderList();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Missing extras give a limit of 0, multiple choice and null preselected paths.
        maxSelectCount = intent.getIntExtra("max_select_count", 0);
        singleChoice = intent.getBooleanExtra("is_single", false);
        selectedPaths = intent.getStringArrayListExtra("SELECTED_IMAGES");
        imageList = (RecyclerView) findViewById(R.id.rv_image);
        folderList = (RecyclerView) findViewById(R.id.rv_folder);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        folderNameView = (TextView) findViewById(R.id.tv_folder_name);
        maskView = findViewById(R.id.masking);
    }

    @Override
    protected void initTitle() {
        setMainTitle("照片相册");
        setSubTitle("确定");
    }

    @Override
    protected void initListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
                                           @SensorsDataInstrumented
                                           @Override
                                           public void onClick(View v) {
                                               NBSActionInstrumentation.onClickEventEnter(v,this);

                                               //选中图片
                                               ArrayList<Image> arrayList = new ArrayList<>();
                                               arrayList.addAll(imageAdapter.getSelectedImages());

                                               NBSActionInstrumentation.onClickEventExit();
                                               SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                           }
                                       }
        );
        // The title bar's subtitle view confirms the selection and finishes.
        getSubTitleView().setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                confirmSelection();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.btn_folder).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                // Does nothing until a non-empty folder list exists; after that it toggles the
                // list.
                if (hasFolders) {
                    if (folderVisible) {
                        hideFolderList();
                    } else {
                        showFolderList();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping the mask outside the list closes it.
        maskView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                hideFolderList();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initData() {
        setupImageGrid();
        checkStoragePermission();
        hideFolderListInitially();
        // The count starts from the number of preselected paths passed in, or 0 when none were
        // passed.
        if (selectedPaths == null) {
            updateCountText(0);
        } else {
            updateCountText(selectedPaths.size());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Monitoring calls bracket the superclass lifecycle calls here and in the following
        // overrides.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

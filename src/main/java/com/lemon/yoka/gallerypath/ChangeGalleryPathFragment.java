/*
 * Lets the user pick one of up to three gallery save folders and then store that choice. initView
 * reads the starting path from the arguments, wires each row to check its own checkbox, and
 * pre-checks the box that matches that path. Each checkbox listener then records its path in
 * currentPath, unchecks the other two boxes and refreshes the path text and title through
 * updateSavePath. The chosen path is written to the account config storage only when the
 * change-path row is clicked, so selecting a row alone persists nothing.
 */
package com.lemon.yoka.gallerypath;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.activity.FullScreenFragment;
import com.lemon.yoka.uimodule.view.MaterialTilteBar;

import java.io.File;

public class ChangeGalleryPathFragment extends FullScreenFragment {

    /**
     * Argument key under which the caller passes the path in use; initView reads it through
     * getArguments(), so the fragment must be created with an arguments bundle.
     */
    public static final String CURRENT_PATH_KEY = "current_path";

    /**
     * Starts as the argument value, is replaced by whichever checkbox listener last fired, and is
     * what changePathClickListener saves.
     */
    private String currentPath;
    private MaterialTilteBar titleBar;
    private TextView savePathText;
    private CheckBox cameraCheck;
    private CheckBox otherCheck;
    private CheckBox xiangjiCheck;
    private RelativeLayout changePathLayout;
    private RelativeLayout cameraLayout;
    private RelativeLayout otherLayout;
    private RelativeLayout xiangjiLayout;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        currentPath = getArguments().getString(CURRENT_PATH_KEY);
        titleBar = (MaterialTilteBar) view.findViewById(R.id.title_bar);
        savePathText = view.findViewById(R.id.tv_save_path);
        cameraCheck = view.findViewById(R.id.cb_choose_camera);
        otherCheck = view.findViewById(R.id.cb_choose_other);
        xiangjiCheck = view.findViewById(R.id.cb_choose_xiangji);
        changePathLayout = view.findViewById(R.id.rl_change_save_path);
        xiangjiLayout = view.findViewById(R.id.rl_choose_xiangji);
        otherLayout = view.findViewById(R.id.rl_choose_other);
        cameraLayout = view.findViewById(R.id.rl_choose_camera);

        // Direct taps on the boxes are ignored, so a selection only comes from the row click
        // listeners, which check the box and leave the rest to its change listener.
        cameraCheck.setClickable(false);
        otherCheck.setClickable(false);
        xiangjiCheck.setClickable(false);

        // Only offer the camera folder when it exists on the device
        File file = new File(Constants.XIANGJI_PATH);
        if (file.exists()) {
            xiangjiLayout.setVisibility(View.VISIBLE);
        } else {
            xiangjiLayout.setVisibility(View.GONE);
        }

        // These listeners must be attached before the initial setChecked calls below, so that the
        // preselected box also fills in the path text and title.
        cameraCheck.setOnCheckedChangeListener(cameraCheckListener);
        otherCheck.setOnCheckedChangeListener(otherCheckListener);
        xiangjiCheck.setOnCheckedChangeListener(xiangjiCheckListener);

        cameraLayout.setOnClickListener(cameraClickListener);
        otherLayout.setOnClickListener(otherClickListener);
        xiangjiLayout.setOnClickListener(xiangjiClickListener);

        changePathLayout.setOnClickListener(changePathClickListener);


        titleBar.setOnBarClickListener(new MaterialTilteBar.BarClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });

        // A path matching none of the three constants, or a null one, leaves every box unchecked,
        // and the path text and title are then not set here.
        if (Constants.APP_GALLERY_PATH.equals(currentPath)) {
            otherCheck.setChecked(true);
        } else if (Constants.DCIM_PATH.equals(currentPath)) {
            cameraCheck.setChecked(true);
        } else if (Constants.XIANGJI_PATH.equals(currentPath)) {
            xiangjiCheck.setChecked(true);
        }
    }

    /**
     * Shows the raw path and derives a short title from it; a path outside the three constants
     * updates only the text and leaves the title unchanged.
     */
    private void updateSavePath(String savePath) {
        savePathText.setText(savePath);
        if (Constants.APP_GALLERY_PATH.equals(savePath)) {
            titleBar.setTitle(getString(R.string.app_name_english));
        } else if (Constants.DCIM_PATH.equals(savePath)) {
            titleBar.setTitle("DCIM");
        } else if (Constants.XIANGJI_PATH.equals(savePath)) {
            titleBar.setTitle("相机");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass gets the key first; only an unhandled Back closes this screen and is
        // reported as consumed.
        boolean bHandleBack = super.onKeyDown(keyCode, event);
        if (!bHandleBack) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                finish();
                bHandleBack = true;
            }
        }

        return bHandleBack;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_gallery_path;
    }

    /**
     * Acts only on checking. Unchecking the two siblings fires their listeners with false, and
     * those return at once, so the three boxes behave like a radio group without looping. Checking
     * a box that is already checked fires no change, so repeated clicks on the same row do
     * nothing.
     */
    private CompoundButton.OnCheckedChangeListener cameraCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                currentPath = Constants.DCIM_PATH;
                otherCheck.setChecked(false);
                xiangjiCheck.setChecked(false);
                updateSavePath(currentPath);
            }
        }
    };

    /**
     * Same radio-group pattern as cameraCheckListener, selecting the app gallery path.
     */
    private CompoundButton.OnCheckedChangeListener otherCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                currentPath = Constants.APP_GALLERY_PATH;
                cameraCheck.setChecked(false);
                xiangjiCheck.setChecked(false);
                updateSavePath(currentPath);
            }
        }
    };

    /**
     * Same pattern again, selecting the path that the folder-exists check in initView guards.
     */
    private CompoundButton.OnCheckedChangeListener xiangjiCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                currentPath = Constants.XIANGJI_PATH;
                otherCheck.setChecked(false);
                cameraCheck.setChecked(false);
                updateSavePath(currentPath);
            }
        }
    };

    private View.OnClickListener changePathClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saves whatever currentPath holds, which is the argument value if no box was ever
            // checked, then shows a confirmation tip; the screen stays open.
            FuCore.getInstance().getAccountInfoStorage().getConfigStorage().setString("USER_INFO_GALLERY_PATH", currentPath);
            showTips(getString(R.string.str_success_change_save_path), -9330072, 1500, 0);
        }
    };

    /**
     * Row clicks only check the box; the matching change listener updates currentPath and the
     * displayed text.
     */
    private View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cameraCheck.setChecked(true);
        }
    };

    private View.OnClickListener otherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            otherCheck.setChecked(true);
        }
    };

    private View.OnClickListener xiangjiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            xiangjiCheck.setChecked(true);
        }
    };
}

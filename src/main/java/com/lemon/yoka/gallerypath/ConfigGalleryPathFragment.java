/*
 * Shows the gallery save path currently in effect and opens a ChangeGalleryPathFragment to change
 * it. The path text is refilled from IOUtil.getGalleryPath(false) each time onFragmentVisible
 * runs. The same value is passed to the child fragment under CURRENT_PATH_KEY as its starting
 * selection.
 */
package com.lemon.yoka.gallerypath;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.activity.FullScreenFragment;
import com.lemon.yoka.uimodule.view.MaterialTilteBar;

public class ConfigGalleryPathFragment extends FullScreenFragment {

    private TextView savePathText;
    private RelativeLayout changePathLayout;

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        savePathText.setText(IOUtil.getGalleryPath(false));
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        MaterialTilteBar titleBar = (MaterialTilteBar) view.findViewById(R.id.title_bar);
        savePathText = view.findViewById(R.id.tv_save_path);
        changePathLayout = view.findViewById(R.id.rl_change_save_path);

        changePathLayout.setOnClickListener(changePathClickListener);

        titleBar.setOnBarClickListener(new MaterialTilteBar.BarClickListener() {
            @Override
            public void onLeftClick(View view) {
                // The back arrow goes through the activity's back handling instead of finishing
                // this fragment directly.
                getActivity().onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_config_gallery_path;
    }

    View.OnClickListener changePathClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The child needs this starting path, because it reads the key from its arguments in
            // its own initView.
            bundle.putString(ChangeGalleryPathFragment.CURRENT_PATH_KEY, IOUtil.getGalleryPath(false));
            ChangeGalleryPathFragment fragment = new ChangeGalleryPathFragment();
            fragment.setArguments(bundle);
            ConfigGalleryPathFragment.this.startChildFragment(fragment);
        }
    };

    @Override
    public boolean canPopBack() {
        return true;
    }
}

/*
 * Shows a scrolling list of open-source project names, each with its license text. initContent
 * makes the title bar's left button go back and attaches an empty LicenseAdapter. It then reads
 * the bundled license asset on an I/O thread through loadLicenses and readLicenseText. The
 * resulting sections come back on the main thread, replace the shared licenses array and refresh
 * the list. LicenseAdapter reads that array two entries at a time, and each LicenseViewHolder
 * shows one name and its license. Many methods first ask PatchProxy whether a patch exists for
 * them and, if so, run it instead of their own body.
 */
package com.lemon.yoka.basisplatform.appsetting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.basisplatform.R;
import com.lemon.yoka.uimodule.activity.BaseActivity2;
import com.lemon.yoka.uimodule.view.MaterialTilteBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OpenSourceActivity extends BaseActivity2 {

    /**
     * Passed to every PatchProxy check made by this class's own methods; the nested classes each
     * declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "OpenSourceActivity";

    RecyclerView licenseList;
    /**
     * Shared by the background load and the adapter: it is replaced in the main-thread subscriber
     * and read by LicenseAdapter as name/license pairs.
     */
    String[] licenses;
    LicenseAdapter adapter;


    @Override
    public void initContent(FrameLayout frameLayout, Bundle savedInstanceState) {
        // When PatchProxy reports a patch for this call, it is dispatched there and the setup
        // below is skipped; the other guarded methods follow the same pattern.
        if (PatchProxy.isSupport(new Object[]{frameLayout, savedInstanceState}, this, changeQuickRedirect, false, 5175, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frameLayout, savedInstanceState}, this, changeQuickRedirect, false, 5175, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE);
            return;
        }
        MaterialTilteBar titleBar = (MaterialTilteBar) findViewById(R.id.title_bar);
        titleBar.setOnBarClickListener(new MaterialTilteBar.BarClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLeftClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5178, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5178, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Only the left title-bar button does anything; it leaves the screen the same way
                // as the system back key.
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
            }
        });
        // Starts empty rather than null, so getItemCount returns 0 until the asset has loaded.
        licenses = new String[]{};
        adapter = new LicenseAdapter();
        licenseList = (RecyclerView) findViewById(R.id.rv_open_source_license);
        licenseList.setLayoutManager(new LinearLayoutManager(this));
        licenseList.setAdapter(adapter);

        // The emitted 1 only starts the chain and is ignored. The file read runs on an io
        // scheduler, and its result arrives on the main thread, where the RecyclerView may be
        // touched.
        Observable.just(1).map(new Function<Integer, String[]>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String[] apply(Integer i) throws Exception {
                if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, 5180, new Class[]{Integer.class}, String[].class)) {
                    return (String[]) PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, 5180, new Class[]{Integer.class}, String[].class);
                }
                return loadLicenses();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String[]>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(String[] strings) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{strings}, this, changeQuickRedirect, false, 5179, new Class[]{String[].class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{strings}, this, changeQuickRedirect, false, 5179, new Class[]{String[].class}, Void.TYPE);
                            return;
                        }
                        // The whole array is swapped and then notifyDataSetChanged is called, so
                        // the adapter never sees a partly filled list.
                        licenses = strings;
                        adapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * Returns the asset split on the dashed separator. If the read failed (null) or the file is
     * empty, it returns an empty array. String.split also drops trailing empty pieces, so a file
     * ending in the separator adds no blank section.
     */
    String[] loadLicenses() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5176, new Class[0], String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5176, new Class[0], String[].class);
        }
        String licenseText = readLicenseText();
        if (!StringUtils.isNullOrEmpty(licenseText)) {
            // Sections are separated by a dashed line and alternate between project name and license text.
            return licenseText.split("----------------------------------------------------------------------\n");
        }
        return new String[]{};
    }

    /**
     * Reads the whole license asset as UTF-8. If opening or reading throws IOException, it only
     * logs the error and returns null. Each line is rejoined with a single newline whatever its
     * original ending, which lets the separator used in loadLicenses, itself ending in a newline,
     * match.
     */
    String readLicenseText() {
        String str = null;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5177, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5177, new Class[0], String.class);
        }
        BufferedReader br = null;
        try {
            // A missing asset raises FileNotFoundException, an IOException, and takes the logging
            // path below.
            InputStream is = getAssets().open("open_source_license.txt");
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line).append("\n");
            }
            str = builder.toString();
        } catch (IOException e) {
            Logger2.error(TAG, "read from asset failed, errMsg: " + e.getMessage());
        } finally {
            // Closes the reader on success and on failure; br is still null when opening the asset
            // threw.
            StringUtils.safeClose(br);
        }
        return str;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_open_source;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The page action and the trace start are recorded before super.onCreate, and the trace
        // end after it, so the trace spans the base class's creation work.
        PageInstrumentation.onAction("com.lemon.yoka.basisplatform.appsetting.OpenSourceActivity", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.appsetting.OpenSourceActivity", "onCreate", true);
        super.onCreate(bundle);
        ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.appsetting.OpenSourceActivity", "onCreate", false);
    }

    @Override
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.yoka.basisplatform.appsetting.OpenSourceActivity", "onResume");
        ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.appsetting.OpenSourceActivity", "onResume", true);
        super.onResume();
        ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.appsetting.OpenSourceActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityInstrumentation.onTrace("com.lemon.yoka.basisplatform.appsetting.OpenSourceActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Each item is one project: item i takes licenses[2i] as the name and licenses[2i+1] as the
     * license.
     */
    class LicenseAdapter extends RecyclerView.Adapter<LicenseViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public LicenseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 5182, new Class[]{ViewGroup.class, Integer.TYPE}, LicenseViewHolder.class)) {
                return (LicenseViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 5182, new Class[]{ViewGroup.class, Integer.TYPE}, LicenseViewHolder.class);
            }
            // Inflated with a null parent, so layout params declared on the item's root in XML are
            // not applied against the RecyclerView.
            return new LicenseViewHolder(View.inflate(viewGroup.getContext(), R.layout.layout_open_source_license_item, null));
        }

        @Override
        public void onBindViewHolder(LicenseViewHolder licenseViewHolder, int i) {
            if (PatchProxy.isSupport(new Object[]{licenseViewHolder, new Integer(i)}, this, changeQuickRedirect, false, 5183, new Class[]{LicenseViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{licenseViewHolder, new Integer(i)}, this, changeQuickRedirect, false, 5183, new Class[]{LicenseViewHolder.class, Integer.TYPE}, Void.TYPE);
            } else {
                // Example: position 2 binds licenses[4] as the name and licenses[5] as the license
                // text.
                licenseViewHolder.bind(licenses[i * 2], licenses[(i * 2) + 1]);
            }
        }

        @Override
        public int getItemCount() {
            // Integer division pairs the sections. With 5 sections this gives 2 items, and the
            // unpaired fifth section is never shown.
            return licenses.length / 2;
        }
    }

    static class LicenseViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        TextView projectNameView;
        TextView licenseView;

        public LicenseViewHolder(View itemView) {
            super(itemView);
            projectNameView = (TextView) itemView.findViewById(R.id.tv_project_name);
            licenseView = (TextView) itemView.findViewById(R.id.tv_project_license);
        }

        public void bind(String name, String license) {
            if (PatchProxy.isSupport(new Object[]{name, license}, this, changeQuickRedirect, false, 5181, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{name, license}, this, changeQuickRedirect, false, 5181, new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }
            // Trimmed because each split section keeps the newlines that surrounded it in the
            // file.
            projectNameView.setText(name.trim());
            licenseView.setText(license.trim());
        }

    }

}

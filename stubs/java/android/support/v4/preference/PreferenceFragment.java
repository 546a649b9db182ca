// Stand-in for support-v4-preferencefragment's PreferenceFragment (not served): a plain support
// Fragment as the base of settings.SettingsPrefFragment, which adds no preferences of its own.
package android.support.v4.preference;

import android.support.v4.app.Fragment;

public class PreferenceFragment extends Fragment {
}

/*
 * Builds its list of switches from an XML preference resource; PreferenceActivity stores each
 * change in the app's default SharedPreferences, where the pages read them.
 */
package in.obrirex.obrirex.SettingPageActivities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import in.obrirex.obrirex.R;

/**
 * Settings: the "keepScreenOn" and "fullScreenMode" switches that every page reads from the default
 * SharedPreferences.
 */
public class SettingsPrefActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tests expect the inflated list to hold exactly two rows, one per switch.
        addPreferencesFromResource(R.xml.preferences);
    }
}

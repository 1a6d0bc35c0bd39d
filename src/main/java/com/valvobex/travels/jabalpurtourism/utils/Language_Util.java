/*
 * Sets the process default locale and the locale of both the application's and the activity's
 * resources from the saved language choice.
 */
package com.valvobex.travels.jabalpurtourism.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class Language_Util {

    /**
     * Applies PrefManager's language type as the locale of the app's resources: 1 English,
     * 2 Hindi, anything else the device's own language.
     */
    public static void setLanguage(Activity activity) {
        Locale locale;
        switch (new PrefManager(activity).getLanguageType()) {
            case 1:
                locale = new Locale("en");
                break;
            case 2:
                locale = new Locale("hi");
                break;
            default:
                // Resources.getSystem gives the device's own setting, not any locale the app set
                // earlier.
                locale = Resources.getSystem().getConfiguration().locale;
        }
        Locale.setDefault(locale);
        // Both resource objects are updated because strings can be loaded through either context;
        // each gets a copy of its own configuration with only the locale changed.
        for (Resources resources : new Resources[]{activity.getApplicationContext().getResources(), activity.getResources()}) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}

/*
 * Holds the preference key strings and their fallback values as static fields shared by the
 * screens and listeners.
 */
package mobi.almenex.claptofindmyphone.tool;

/**
 * Keys and default values stored in the app preferences
 */
public class PrefKeys {
    public static String flashKey = "ces";
    public static boolean flashDefault = true;

    public static String ringtoneKey = "vfd";
    public static int ringtoneDefault = 0;

    public static String optionsKey = "nyd";
    public static boolean optionsDefault = true;

    public static String brightnessKey = "br";
    public static boolean brightnessDefault = true;

    /**
     * No default is kept for volume; Starter falls back to the volume bar's maximum.
     */
    public static String volumeKey = "bt";
}

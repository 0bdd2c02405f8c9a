/*
 * Holds one public static string, IdentifyActivity, whose value is its own name.
 */
package lanrotra.djsongmixer.AppData.mixer_utils;

public class MixerConstant {
    public static String IdentifyActivity = "IdentifyActivity";
}

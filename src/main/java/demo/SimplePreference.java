/*
 * Reads and writes strings in one private SharedPreferences file. getString returns null for an
 * absent key, and saveString writes synchronously through commit.
 */
package demo;

import android.content.Context;
import android.content.SharedPreferences;

public class SimplePreference
{
	public static String getString(Context context, String key) {
		return context.getSharedPreferences("95blink",
				Context.MODE_PRIVATE).getString(key, null);
	}

	public static void saveString(Context context, String key, String value) {
		SharedPreferences.Editor dataEditor = context.getSharedPreferences(
				"95blink", Context.MODE_PRIVATE).edit();
		dataEditor.putString(key, value);
		dataEditor.commit();
	}
}

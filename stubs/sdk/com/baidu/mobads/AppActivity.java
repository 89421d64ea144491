// Stand-in for the Baidu mobads SDK's AppActivity (the SDK's ad landing screen): an empty
// activity that keeps the action bar colour theme the app chooses.
package com.baidu.mobads;

import android.app.Activity;

public class AppActivity extends Activity {

	public enum ActionBarColorTheme {
		ACTION_BAR_WHITE_THEME
	}

	private static ActionBarColorTheme actionBarColorTheme;

	public static void setActionBarColorTheme(ActionBarColorTheme theme) {
		actionBarColorTheme = theme;
	}
}

// Stand-in for the JPush SDK (not served by any registry here): a plain Activity, base of IndexActivity.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}

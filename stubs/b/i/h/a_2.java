// Stand-in for androidx.core.app.ActivityCompat under the obfuscated build's name b.i.h.a_2.
package b.i.h;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class a_2 {

    public static void a(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}

// Stand-in for androidx.multidex.MultiDexApplication under the obfuscated build's name b.r.b_2.
package b.r;

import androidx.multidex.MultiDexApplication;

public class b_2 extends MultiDexApplication {
}

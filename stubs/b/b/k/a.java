// Stand-in for androidx.appcompat.app.ActionBar under the obfuscated build's name b.b.k.a; hands on to it.
package b.b.k;

import androidx.appcompat.app.ActionBar;

public class a {

    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void c(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}

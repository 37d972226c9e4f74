// Stand-in for androidx.appcompat.app.AlertDialog and its Builder (m.a_2), which keeps the params in field a.
package b.b.k;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class m extends AlertDialog {

    m(Context context) {
        super(context);
    }

    public static class b {
        public int c, y;
        public CharSequence f, h, i, l;
        public DialogInterface.OnClickListener k, n;
        public boolean r = true, E;
        public View z;
    }

    public static class a_2 {

        public final b a = new b();
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.i = text;
            a.k = listener;
            return this;
        }

        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            a.l = text;
            a.n = listener;
            return this;
        }

        public m a() {
            m dialog = new m(context);
            dialog.setIcon(a.c);
            dialog.setTitle(a.f);
            dialog.setMessage(a.h);
            dialog.setButton(BUTTON_POSITIVE, a.i, a.k);
            dialog.setButton(BUTTON_NEGATIVE, a.l, a.n);
            dialog.setCancelable(a.r);
            dialog.setView(a.z);
            return dialog;
        }

        public m b() {
            m dialog = a();
            dialog.show();
            return dialog;
        }
    }
}

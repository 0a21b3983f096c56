// Stand-in name: the sources' name for androidx.viewpager's ViewPager (served, used for real).
package b.q.a;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class f extends ViewPager {
    public f(Context context) {
        super(context);
    }

    /** Clears the page-change listeners. */
    public void b() {
        clearOnPageChangeListeners();
    }

    /** Adds a page-change listener. */
    public void a(j listener) {
        addOnPageChangeListener(listener);
    }

    /** Page transformer. */
    public interface g extends ViewPager.PageTransformer {
    }

    /** Page-change listener that does nothing by itself. */
    public static class j extends ViewPager.SimpleOnPageChangeListener {
    }
}

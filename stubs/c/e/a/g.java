// Stand-in name: the sources' name for Hawk (served, used for real).
package c.e.a;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;

public class g {
    /** Begins Hawk's init; a() on the result builds it. */
    public static Builder a(Context context) {
        return new Builder(Hawk.init(context));
    }

    /** Reads a value, or the default when none is stored. */
    public static <T> T a(String key, T defaultValue) {
        return Hawk.get(key, defaultValue);
    }

    /** Stores a value. */
    public static <T> boolean b(String key, T value) {
        return Hawk.put(key, value);
    }

    public static class Builder {
        private final HawkBuilder builder;

        Builder(HawkBuilder builder) {
            this.builder = builder;
        }

        public void a() {
            builder.build();
        }
    }
}

// Stand-in name: the sources' name for Timber (served, used for real).
package e.a;

import timber.log.Timber;

public class b_2 {
    /** Plants a tree. */
    public static void a(a_2 tree) {
        Timber.plant(tree);
    }

    /** Logs a debug message. */
    public static void a(String message) {
        Timber.d(message);
    }

    /** Logs an error. */
    public static void a(Throwable t) {
        Timber.e(t);
    }

    /** Logs an error message. */
    public static void b(String message) {
        Timber.e(message);
    }

    /** A tree whose log call goes to a(priority, tag, message, t). */
    public abstract static class a_2 extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            a(priority, tag, message, t);
        }

        protected abstract void a(int priority, String tag, String message, Throwable t);
    }
}

// Stand-in for the permission-intro library's page builder (not served). Resource ids are read
// from the context as they are set.
package c.b.a.a.e;

import android.content.Context;

public class c_2 {
    private final Context context;
    String title;
    float titleSize;
    String description;
    String explanation;
    String font;
    int backgroundColor;
    int textColor;
    int image;
    String permission;
    boolean skippable;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    /** Title. */
    public c_2 j(int titleRes) {
        title = context.getString(titleRes);
        return this;
    }

    /** Title size, a dimen. */
    public c_2 i(int sizeRes) {
        titleSize = context.getResources().getDimension(sizeRes);
        return this;
    }

    /** Description. */
    public c_2 d(int descriptionRes) {
        description = context.getString(descriptionRes);
        return this;
    }

    /** The longer explanation. */
    public c_2 a(int explanationRes) {
        explanation = context.getString(explanationRes);
        return this;
    }

    /** Font file in assets. */
    public c_2 a(String fontPath) {
        font = fontPath;
        return this;
    }

    /** Background, a colour resource. */
    public c_2 c(int colorRes) {
        backgroundColor = context.getColor(colorRes);
        return this;
    }

    /** Text colour, a colour value. */
    public c_2 h(int color) {
        textColor = color;
        return this;
    }

    /** Image, a drawable. */
    public c_2 b(int drawableRes) {
        image = drawableRes;
        return this;
    }

    /** The permission the page asks for. */
    public c_2 b(String permission) {
        this.permission = permission;
        return this;
    }

    /** Whether the page may be skipped. */
    public c_2 a(boolean skippable) {
        this.skippable = skippable;
        return this;
    }

    public b_2 a() {
        return new b_2(this);
    }
}

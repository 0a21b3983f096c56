// Stand-in for the permission-intro library's page item (not served): what one page shows and
// the permission it asks for. Built by c_2.
package c.b.a.a.e;

public class b_2 {
    public final String title;
    public final float titleSize;
    public final String description;
    public final String explanation;
    public final String font;
    public final int backgroundColor;
    public final int textColor;
    public final int image;
    public final String permission;
    public final boolean skippable;

    b_2(c_2 builder) {
        title = builder.title;
        titleSize = builder.titleSize;
        description = builder.description;
        explanation = builder.explanation;
        font = builder.font;
        backgroundColor = builder.backgroundColor;
        textColor = builder.textColor;
        image = builder.image;
        permission = builder.permission;
        skippable = builder.skippable;
    }
}

// Stand-in for the toggle library's toggleable view (not served): a click flips its state and
// tells the listener; setOn sets it without telling.
package c.c.a.a.b;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class a_2 extends View {
    protected boolean isOn;
    private c.c.a.a.a.a_2 listener;

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOn(boolean on) {
        isOn = on;
        invalidate();
    }

    public void setOnToggledListener(c.c.a.a.a.a_2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        setOn(!isOn);
        if (listener != null) {
            listener.a(this, isOn);
        }
        return super.performClick();
    }
}

// Stand-in for the toggle library's LabeledSwitch (not served): a switch drawn with an ON or OFF
// label, green when on and grey when off.
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class LabeledSwitch extends c.c.a.a.b.a_2 {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setColor(isOn ? Color.rgb(46, 125, 50) : Color.rgb(117, 117, 117));
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(isOn ? w - h / 2 : h / 2, h / 2, h * 0.4f, paint);
        paint.setTextSize(h * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(isOn ? "ON" : "OFF", isOn ? (w - h) / 2 : (w + h) / 2, h * 0.64f, paint);
    }
}

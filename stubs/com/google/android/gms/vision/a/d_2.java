// Stand-in for the vision library's landmark (not served): a position and a type, 4 for the left
// eye and 10 for the right.
package com.google.android.gms.vision.a;

import android.graphics.PointF;

public class d_2 {
    private final PointF position;
    private final int type;

    public d_2(PointF position, int type) {
        this.position = position;
        this.type = type;
    }

    public PointF a() {
        return position;
    }

    public int b() {
        return type;
    }
}

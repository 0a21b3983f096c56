// Stand-in for the vision library's face (not served): a face and its landmarks.
package com.google.android.gms.vision.a;

import java.util.List;

public class b_2 {
    private final List<d_2> landmarks;

    public b_2(List<d_2> landmarks) {
        this.landmarks = landmarks;
    }

    /** The face's landmarks. */
    public List<d_2> e() {
        return landmarks;
    }
}

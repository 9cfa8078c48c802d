// Stand-in for LRecyclerView's progress style ids.
package com.github.jdsjlzx.recyclerview;

public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
}

// Stand-in for Banner's BannerConfig constants.
package com.youth.banner;

public class BannerConfig {
    /** Banner style: a row of dots. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravity: centred. */
    public static final int CENTER = 6;
}

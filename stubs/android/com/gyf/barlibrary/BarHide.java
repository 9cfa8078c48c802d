// Stand-in for ImmersionBar's BarHide: which system bars to hide.
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_BAR
}

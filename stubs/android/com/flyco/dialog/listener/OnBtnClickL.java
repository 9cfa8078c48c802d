// Stand-in for FlycoDialog's button callback.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}

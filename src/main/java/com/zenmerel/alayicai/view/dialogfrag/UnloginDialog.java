/*
 * Dialog with cancel and confirm buttons; both dismiss it, and confirm also starts LoginActivity
 * from the host activity. Tapping outside dismisses it too.
 */
package com.zenmerel.alayicai.view.dialogfrag;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.ui.LoginActivity;

/**
 * 未登录提示，确定后进入登录页
 */
public class UnloginDialog extends DialogFragment {

    public UnloginDialog() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The transparent window background lets only the layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Requested before inflation, because a window feature cannot be added after content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_unlogin, container);
        view.findViewById(R.id.btn_unlogin_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_unlogin_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss only schedules the fragment's removal, so getActivity still returns the
                // host when startActivity runs on the next line.
                dismiss();
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        return view;
    }
}

/*
 * Dialog with a nickname field: cancel dismisses it, and confirm dismisses it and passes the text
 * to the listener.
 */
package com.zenmerel.alayicai.view.dialogfrag;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.zenmerel.alayicai.R;

/**
 * 修改昵称：确定后把输入的昵称交给调用者提交
 */
public class UpdateNickDialog extends DialogFragment {

    private EditText editNick;
    private OnUpdateNickClickListener onUpdateNickClickListener;

    public UpdateNickDialog() {
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps are ignored, so only the buttons and the back key close this dialog.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_updatenick, container);
        // Kept in a field so the confirm click can read the text at the moment the button is
        // pressed.
        editNick = view.findViewById(R.id.edit_updatenick);
        view.findViewById(R.id.btn_updatenick_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_updatenick_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text goes out exactly as typed, untrimmed and possibly empty; a listener has
                // to be set before the user can confirm.
                dismiss();
                onUpdateNickClickListener.updateNick(editNick.getText().toString());
            }
        });
        return view;
    }

    public void setOnUpdateNickClickListener(OnUpdateNickClickListener listener) {
        this.onUpdateNickClickListener = listener;
    }

    public interface OnUpdateNickClickListener {
        void updateNick(String newNick);
    }
}

/*
 * Shows a bottom sheet with take-photo, album and cancel options. The caller registers an
 * OnSelectImgOptionsClickListener. The take and album buttons close the sheet and then call the
 * matching method on that listener.
 */
package com.zenmerel.alayicai.view.dialogfrag;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenmerel.alayicai.R;

public class SelectPhotoDialog extends DialogFragment {

    private TextView btnCancel,btnTake,btnAlbum;
    private OnSelectImgOptionsClickListener onSelectImgOptionsClickListener;

    public SelectPhotoDialog() {
    }


    /**
     * Full width, wrapped height, anchored at the bottom with half dim. Unlike the other dialogs
     * here, touching outside cancels this one.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.5f);
        window.setWindowAnimations(R.style.BottmoDialogAnim);
        getDialog().setCanceledOnTouchOutside(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_selectphoto, container);
        btnCancel = view.findViewById(R.id.btn_selectphoto_cancel);
        btnTake = view.findViewById(R.id.btn_selectphoto_take);
        btnAlbum = view.findViewById(R.id.btn_selectphoto_album);
        // Cancel always dismisses, whether or not a listener is set.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap is ignored and the sheet stays open.
                if (onSelectImgOptionsClickListener != null){
                    // The dismiss comes first, so the listener runs after the sheet has started
                    // closing.
                    dismiss();
                    onSelectImgOptionsClickListener.takePhoto();
                }
            }
        });
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectImgOptionsClickListener != null){
                    dismiss();
                    onSelectImgOptionsClickListener.selectAlbum();
                }
            }
        });


        return view;
    }


    public void setOnSelectImgOptionsClickListener(OnSelectImgOptionsClickListener listener){
        this.onSelectImgOptionsClickListener = listener;
    }
    /**
     * takePhoto and selectAlbum each map to one button, and the caller decides what each one does.
     */
    public interface OnSelectImgOptionsClickListener{
        void takePhoto();
        void selectAlbum();
    }
}

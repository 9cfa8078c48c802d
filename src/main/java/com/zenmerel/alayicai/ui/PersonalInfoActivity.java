/*
 * Shows the user's profile from values kept in SPUtils and lets the user change the avatar and
 * nickname, or open separate screens for phone and address. A nickname change goes to the server
 * through commitNick. An avatar change is a chain: an image picked from the album or taken with
 * the camera comes back in onActivityResult, upLoadImg sends the file, and the returned URL goes
 * to changeHead. Each request shows a loading dialog and is tagged with this activity. On the
 * success code the new value is stored locally and isChanged is set, while the failure code is
 * handed to UserUtils.
 */
package com.zenmerel.alayicai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.UploadImgBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.LogUtils;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;
import com.zenmerel.alayicai.utils.photopicker.PictureUtils;
import com.zenmerel.alayicai.view.dialogfrag.SelectPhotoDialog;
import com.zenmerel.alayicai.view.dialogfrag.UpdateNickDialog;

import java.io.File;
import java.util.List;

public class PersonalInfoActivity extends BaseActivity {


    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.rel_personalinfo_head)
    RelativeLayout relHead;
    @BindView(R.id.ll_personalinfo_nick)
    LinearLayout llNick;
    @BindView(R.id.ll_personalinfo_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_personalinfo_address)
    LinearLayout llAddress;

    @BindView(R.id.img_personalinfo_head)
    ImageView imgHead;
    @BindView(R.id.tv_personalinfo_phone)
    TextView tvPhone;
    @BindView(R.id.tv_personalinfo_name)
    TextView tvName;
    @BindView(R.id.tv_personalinfo_nick)
    TextView tvNick;
    @BindView(R.id.tv_personalinfo_address)
    TextView tvAddress;

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;

    /**
     * Both are created in initView, and the network callbacks use them, so initView must run
     * before any request.
     */
    private Gson gson = null;
    private GlideImageLoader imageLoader = null;
    /**
     * Path of the most recently picked or captured image; it keeps the last value between picks.
     */
    private String selectPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // bind must follow setContentView because it looks the views up in the content view, and
        // initView then uses the bound fields.
        ButterKnife.bind(this);

        initView();

    }

    private void initView() {
        gson = new Gson();
        imageLoader = new GlideImageLoader(this);

        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("个人资料");

        // The screen shows only what is stored locally; an empty stored value leaves the matching
        // field blank.
        String userHead = SPUtils.getInstance().getString(ConfigValue.userHead);
        String userNick = SPUtils.getInstance().getString(ConfigValue.userNick);
        String userPhone = SPUtils.getInstance().getString(ConfigValue.userPhone);
        tvName.setText(SPUtils.getInstance().getString(ConfigValue.userName));
        String strWhole = SPUtils.getInstance().getString(ConfigValue.addressWhole);

        imageLoader.display(imgHead, userHead);
        tvNick.setText(userNick);
        tvPhone.setText(userPhone);
        tvAddress.setText(strWhole);
    }

    /**
     * One handler serves five ids and chooses its action with a switch on the clicked view's id.
     */
    @OnClick({R.id.ll_personalinfo_address, R.id.ll_personalinfo_phone, R.id.ll_personalinfo_nick, R.id.rel_personalinfo_head,R.id.title_left_one_btn})
    public void onViewClicked(View view) {
        SelectPhotoDialog selectPhotoDialog;

        switch (view.getId()) {
            case R.id.rel_personalinfo_head:
                // The listener is set right after show, so the dialog already has it before the
                // user can pick an option.
                selectPhotoDialog = new SelectPhotoDialog();
                selectPhotoDialog.show(getFragmentManager(), "selectPhotoDialog");
                selectPhotoDialog.setOnSelectImgOptionsClickListener(new SelectPhotoDialog.OnSelectImgOptionsClickListener() {
                    @Override
                    public void takePhoto() {
                        // Camera and album results come back through onActivityResult under the
                        // PictureConfig request codes.
                        PictureUtils.getInstance().openCamera(PersonalInfoActivity.this);
                    }

                    @Override
                    public void selectAlbum() {
                        PictureUtils.getInstance().openAlbum(PersonalInfoActivity.this);
                    }
                });
                break;
            case R.id.ll_personalinfo_nick:
                UpdateNickDialog updateNickDialog = new UpdateNickDialog();
                updateNickDialog.show(getFragmentManager(), "updateNickDialog");
                // The entered nickname goes straight to commitNick; this method does no checking
                // of its own.
                updateNickDialog.setOnUpdateNickClickListener(new UpdateNickDialog.OnUpdateNickClickListener() {
                    @Override
                    public void updateNick(String newNick) {
                        commitNick(newNick);
                    }
                });
                break;
            case R.id.ll_personalinfo_phone:
                startActivity(new Intent(PersonalInfoActivity.this, UpdatePhoneOldActivity.class));
                break;
            case R.id.ll_personalinfo_address:
                startActivity(new Intent(PersonalInfoActivity.this, ShippingAddressActivity.class));
                break;
            case R.id.title_left_one_btn:
                finish();
                break;
        }

    }

    /**
     * Posts the new nickname with the user's token and device type. The label and the stored
     * nickname change only when the server replies with the success code, so a rejected or failed
     * request leaves the old nickname on screen.
     */
    private void commitNick(final String newNick) {
        DialogUtils.showLoadingDlg(this);
        OkGo.<String>post("https://api.shop.example/api/user/edit_nickname")
                .tag(this)
                .params("user_nickname", newNick)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        // The reply's message is shown whatever its code.
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        ToastUtils.showShort(bean.getMsg());
                        // On success the label and stored nickname are updated together, and the
                        // isChanged flag is raised in storage.
                        if (bean.getCode() == Constant.SUCESS) {
                            tvNick.setText(newNick);
                            SPUtils.getInstance().put(ConfigValue.userNick, newNick);
                            SPUtils.getInstance().put(ConfigValue.isChanged, true);
                        } else if (bean.getCode() == Constant.FAILURE) {
                            UserUtils.getInstance().failture(PersonalInfoActivity.this);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network errors dismiss the loading dialog and show a generic error text.
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so a cancelled pick uploads nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    // Exactly one item is expected; an empty or multi-item result only shows a
                    // toast and uploads nothing.
                    if (localMedia != null && localMedia.size() == 1) {
                        // The compressed file is used when the picker produced one, and the
                        // original otherwise.
                        if (localMedia.get(0).isCompressed()) {
                            selectPath = localMedia.get(0).getCompressPath();     // 压缩图
                        } else {
                            selectPath = localMedia.get(0).getPath();             // 原图
                        }
                        upLoadImg(selectPath);
                    } else {
                        ToastUtils.showShort("图片获取失败");
                    }
                    break;
                case PictureConfig.REQUEST_CAMERA:
                    // Camera results always use the original path, with no compression check.
                    List<LocalMedia> cameraMedia = PictureSelector.obtainMultipleResult(data);
                    if (cameraMedia != null && cameraMedia.size() == 1) {
                        selectPath = cameraMedia.get(0).getPath();
                        upLoadImg(selectPath);

                        LogUtils.d("path:" + selectPath);
                    } else {
                        ToastUtils.showShort("图片获取失败");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 上传图片
     */
    private void upLoadImg(String selectPath) {
        // Adding a File parameter makes OkGo send the request as a multipart form, so the image is
        // sent as file content rather than as a path.
        DialogUtils.showLoadingDlg(this);
        OkGo.<String>post("https://api.shop.example/api/upload/img")
                .tag(this)
                .params("type", "file")
                .params("img", new File(selectPath))
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        // The upload reply carries the full URL of the stored image, which is what
                        // the avatar update below needs.
                        UploadImgBean bean = gson.fromJson(response.body().toString(), UploadImgBean.class);
                        ToastUtils.showShort(bean.getMsg());
                        if (bean.getCode() == Constant.SUCESS) {
                            // The loading dialog was dismissed above, and changeHead shows it
                            // again for the second request.
                            changeHead(bean.getData().getImg_full_url());
                        } else if (bean.getCode() == Constant.FAILURE) {
                            UserUtils.getInstance().failture(PersonalInfoActivity.this);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });

    }

    /**
     * 提交更换头像的url
     */
    private void changeHead(final String img_full_url) {
        // Sends the uploaded image's URL as the new avatar. The avatar is shown and stored only
        // when this second request succeeds; if it fails, the image has been uploaded but the
        // profile still shows the old avatar.
        DialogUtils.showLoadingDlg(this);
        OkGo.<String>post("https://api.shop.example/api/user/edit_avatar")
                .tag(this)
                .params("avatar", img_full_url)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        ToastUtils.showShort(bean.getMsg());
                        if (bean.getCode() == Constant.SUCESS) {
                            // The URL that was sent is the one displayed and saved, so the screen
                            // and storage match what the server accepted.
                            imageLoader.display(imgHead, img_full_url);
                            SPUtils.getInstance().put(ConfigValue.userHead, img_full_url);
                            SPUtils.getInstance().put(ConfigValue.isChanged, true);
                        } else if (bean.getCode() == Constant.FAILURE) {
                            UserUtils.getInstance().failture(PersonalInfoActivity.this);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });

    }

}

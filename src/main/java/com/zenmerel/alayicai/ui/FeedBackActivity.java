/*
 * Feedback form that collects a title, body text and up to maxImgSize images, then posts them to
 * the server. Images come from the camera or from PictureSelector's gallery. They arrive in
 * onActivityResult and are appended to selectList, which GridImageAdapter displays. On submit,
 * checkInfo validates the text, then upLoadImg sends the images one at a time, starting each next
 * upload from the previous success and collecting the returned URLs in stringBuilder.
 * uploadFeedback finally posts the form with those URLs. curUpload and stringBuilder are state
 * shared across that chain.
 */
package com.zenmerel.alayicai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.UploadImgBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.utils.photopicker.FullyGridLayoutManager;
import com.zenmerel.alayicai.utils.photopicker.GridImageAdapter;
import com.zenmerel.alayicai.utils.photopicker.PictureUtils;
import com.zenmerel.alayicai.view.dialogfrag.SelectPhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.edit_feedback_tittle)
    EditText editTittle;
    @BindView(R.id.edit_feedback_content)
    EditText editContent;
    @BindView(R.id.recy_feedback)
    RecyclerView recyclerView;
    @BindView(R.id.btn_feedback_commit)
    TextView btnCommit;
    /**
     * Images currently chosen, in display and upload order. The adapter is handed this same list
     * after every add or delete.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Holds only the latest gallery result until it is merged into selectList.
     */
    private List<LocalMedia> newselectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Cap shared by the adapter and the gallery picker. The picker is asked for maxImgSize -
     * selectList.size() more, for example 3 - 1 = 2 when one image is already chosen.
     */
    private int maxImgSize = 3;
    private Gson gson = null;
    private String strTittle, strContent;
    /**
     * Invoked by the adapter's add tile. It opens SelectPhotoDialog, whose two options start
     * either the camera through PictureUtils or the gallery, and both return through
     * onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            SelectPhotoDialog selectPhotoDialog = new SelectPhotoDialog();
            selectPhotoDialog.show(getFragmentManager(), "selectPhotoDialog");
            selectPhotoDialog.setOnSelectImgOptionsClickListener(new SelectPhotoDialog.OnSelectImgOptionsClickListener() {
                @Override
                public void takePhoto() {
                    PictureUtils.getInstance().openCamera(FeedBackActivity.this);
                }

                @Override
                public void selectAlbum() {
                    // The result comes back under PictureConfig.CHOOSE_REQUEST. Compression is
                    // turned on here because the upload reads getCompressPath() from each chosen
                    // item.
                    PictureSelector.create(FeedBackActivity.this)
                            .openGallery(PictureMimeType.ofImage())// 只选图片
                            .theme(R.style.picture_QQ_style)// 主题样式设置
                            .maxSelectNum(maxImgSize - selectList.size())// 最大图片选择数量
                            .minSelectNum(1)// 最小选择数量
                            .imageSpanCount(4)// 每行显示个数
                            .selectionMode(PictureConfig.MULTIPLE)// 多选
                            .previewImage(true)// 是否可预览图片
                            .imageFormat(".png")//拍照保存图片格式后缀
                            .isCamera(false)// 是否显示拍照按钮
                            .isZoomAnim(true)// 图片列表点击 缩放效果
                            .enableCrop(false)// 是否裁剪
                            .compress(true)// 是否压缩
                            .synOrAsy(true)//同步or异步压缩
                            .isGif(false)
                            .minimumCompressSize(50)// 小于50kb的图片不压缩
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                }
            });
        }
    };
    /**
     * Index into selectList of the image being uploaded. It advances on each successful upload and
     * is set back to 0 when uploadFeedback starts.
     */
    private int curUpload = 0;
    /**
     * Collects uploaded image URLs as a comma-separated string for the more parameter, for example
     * "a,b,c" for three images. It is cleared once the feedback post succeeds or fails.
     */
    private StringBuilder stringBuilder = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initView();
        initRecy();
    }

    private void initView() {
        gson = new Gson();
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("我要反馈");
    }

    private void initRecy() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(FeedBackActivity.this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setSelectMax(maxImgSize);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemDeleteClickListener(new GridImageAdapter.OnItemDeleteClickListener() {
            @Override
            public void onDeleteImg(int position) {
                // Removes by the position the adapter reports, treating it as an index into
                // selectList. The adapter is then handed the list again and redrawn.
                selectList.remove(position);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns a result other than RESULT_OK and is ignored
        // without a toast.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://多选图
                    newselectList = PictureSelector.obtainMultipleResult(data);
                    // New picks are appended rather than replacing, so earlier selections stay.
                    // The gallery limit was computed from the count before this pick.
                    if (newselectList != null && newselectList.size() != 0) {
                        selectList.addAll(newselectList);
                        adapter.setList(selectList);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShort("未选择图片");
                    }
                    break;
                case PictureConfig.REQUEST_CAMERA://拍照
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    // A camera result must hold exactly one image. Anything else shows a failure
                    // toast and adds nothing.
                    if (localMedia != null && localMedia.size() == 1) {
                        selectList.addAll(localMedia);
                        adapter.setList(selectList);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShort("图片获取失败");
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.title_left_one_btn, R.id.btn_feedback_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.btn_feedback_commit:
                // checkInfo shows its own toast on failure, so breaking here sends nothing.
                if (!checkInfo()) {
                    break;
                }
                // With images, uploading starts at selectList index curUpload, and uploadFeedback
                // runs only after the last image. With no images, the form is posted directly with
                // whatever stringBuilder holds, which is empty after any earlier post.
                if (selectList != null && selectList.size() > 0) {
                    DialogUtils.showProgressDlg(FeedBackActivity.this, "正在上传图片....");
                    upLoadImg(selectList.get(curUpload).getCompressPath());
                } else {
                    uploadFeedback();
                }
                break;
        }
    }

    /**
     * 上传图片
     */
    private void upLoadImg(String path) {
        // Multipart post of one image file together with the token and device type. Each next call
        // is made from onSuccess, so only one upload is in flight at a time.
        OkGo.<String>post("https://admin.freshmart.example/api/upload/img")
                .tag(this)
                .params("type", "file")
                .params("img", new File(path))
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UploadImgBean bean = gson.fromJson(response.body().toString(), UploadImgBean.class);
                        // Trace for three images: after the first success curUpload is 1 and
                        // "url1," is appended; after the second it is 2 and "url2," is appended.
                        // After the third, curUpload equals the size 3, so "url3" is appended
                        // without a comma and the dialog closes before uploadFeedback.
                        if (bean.getCode() == Constant.SUCESS) {
                            curUpload++;
                            if (curUpload < selectList.size()) {
                                stringBuilder.append(bean.getData().getImg_full_url() + ",");
                                upLoadImg(selectList.get(curUpload).getCompressPath());
                            } else {
                                DialogUtils.stopProgressDlg();
                                stringBuilder.append(bean.getData().getImg_full_url());
                                uploadFeedback();
                            }
                        } else if (bean.getCode() == Constant.FAILURE) {
                            DialogUtils.stopProgressDlg();
                            UserUtils.getInstance().failture(FeedBackActivity.this);
                        } else {
                            DialogUtils.stopProgressDlg();
                            ToastUtils.showShort(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopProgressDlg();
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    /**
     * curUpload is reset first so a later submit starts again from the first image. Title and
     * content are read again from the fields rather than from the strings cached by checkInfo.
     */
    private void uploadFeedback() {
        curUpload = 0;
        DialogUtils.showProgressDlg(FeedBackActivity.this, "正在提交反馈....");
        OkGo.<String>post("https://admin.freshmart.example/api/feedback/add_post")
                .tag(this)
                .params("title", editTittle.getText().toString())
                .params("content", editContent.getText().toString())
                .params("Device-Type", Constant.DEVICETYPE)
                .params("Token", UserUtils.getInstance().getToken())
                .params("more", stringBuilder.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopProgressDlg();
                        // The server message is shown for every code. Only SUCESS closes the
                        // screen, and FAILURE goes to UserUtils.failture. stringBuilder is cleared
                        // in every case so the next submit collects URLs afresh.
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        ToastUtils.showShort(bean.getMsg());
                        stringBuilder.setLength(0);
                        if (bean.getCode() == Constant.SUCESS) {
                            finish();
                        } else if (bean.getCode() == Constant.FAILURE) {
                            UserUtils.getInstance().failture(FeedBackActivity.this);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopProgressDlg();
                        stringBuilder.setLength(0);
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    /**
     * Caches both fields into strTittle and strContent. An empty title is reported before an empty
     * content, so at most one toast appears.
     */
    private boolean checkInfo() {
        strTittle = editTittle.getText().toString();
        strContent = editContent.getText().toString();
        if (TextUtils.isEmpty(strTittle)) {
            ToastUtils.showShort("标题不能为空");
            return false;
        }
        if (TextUtils.isEmpty(strContent)) {
            ToastUtils.showShort("反馈内容不能为空");
            return false;
        }
        return true;
    }
}

/*
 * Screen for rating a finished order: the user gives the dishes and the deliverer a star rating
 * from 1 to 5 each, writes a text review for each, and may attach up to three photos to each,
 * while the order's items and totals are listed below. The order number comes from the launching
 * Intent, and requestData fills the list, its header and its footer from the server. Submitting
 * runs a chain of network callbacks. checkInfo validates the input and resets the shared cursors
 * and URL builders, then the dish photos upload one at a time, then the deliverer photos, and
 * commitEvaluate posts everything last. Each stage is skipped when its photo list is empty, and
 * every failure stops the chain where it is.
 */
package com.zenmerel.alayicai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.adapter.OrderDetailsAdapter;
import com.zenmerel.alayicai.base.BaseActivity;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.EventInfo;
import com.zenmerel.alayicai.bean.OrderDetailsBean;
import com.zenmerel.alayicai.bean.UploadImgBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;
import com.zenmerel.alayicai.utils.photopicker.FullyGridLayoutManager;
import com.zenmerel.alayicai.utils.photopicker.GridImageAdapter;
import com.zenmerel.alayicai.view.header.OrderDetailsListFooter;
import com.zenmerel.alayicai.view.header.OrderDetailsListHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情评价
 */
public class OrderDetailsPingJiaActivity extends BaseActivity {

    /**
     * Back button in the title bar; initView makes it visible and onViewClicked closes the screen
     * when it is tapped.
     */
    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;

    /**
     * Three-column grid of the chosen dish photos, driven by adapterCaipin and selectListCaiPin.
     */
    @BindView(R.id.recy_caipin)
    RecyclerView recyCaipin;
    /**
     * Three-column grid of the chosen deliverer photos, driven by adapterPsy and selectListPsy.
     */
    @BindView(R.id.recy_peisongyuan)
    RecyclerView recyPsy;
    /**
     * List of the order's items; the recipient header and the totals footer are attached around it
     * through mLRecyclerViewAdapter.
     */
    @BindView(R.id.recy_pingjiabottom)
    LRecyclerView recyBottom;

    /**
     * Five dish stars; lighterStar paints the first N red and the rest gray.
     */
    @BindView(R.id.img_caipin_star1)
    ImageView imgCaipinStar1;
    @BindView(R.id.img_caipin_star2)
    ImageView imgCaipinStar2;
    @BindView(R.id.img_caipin_star3)
    ImageView imgCaipinStar3;
    @BindView(R.id.img_caipin_star4)
    ImageView imgCaipinStar4;
    @BindView(R.id.img_caipin_star5)
    ImageView imgCaipinStar5;

    /**
     * Five deliverer stars, repainted by lighterPeiSongStar in the same way as the dish stars.
     */
    @BindView(R.id.img_peisong_star1)
    ImageView imgPeisongStar1;
    @BindView(R.id.img_peisong_star2)
    ImageView imgPeisongStar2;
    @BindView(R.id.img_peisong_star3)
    ImageView imgPeisongStar3;
    @BindView(R.id.img_peisong_star4)
    ImageView imgPeisongStar4;
    @BindView(R.id.img_peisong_star5)
    ImageView imgPeisongStar5;
    /**
     * Word label for the dish rating, set in onViewClicked together with the star count.
     */
    @BindView(R.id.tv_caipin_score)
    TextView tvCaipinScore;
    @BindView(R.id.tv_peisong_score)
    TextView tvPeisongScore;

    /**
     * Starts the submit chain in onViewClicked once checkInfo passes.
     */
    @BindView(R.id.btn_pingjia_commit)
    TextView btnCommit;

    /**
     * Dish review text, read into caipinContent by checkInfo.
     */
    @BindView(R.id.edit_pingjia_caipin)
    EditText editCaipin;
    @BindView(R.id.edit_pingjia_peisongyuan)
    EditText editPsy;

    private int orderstatus;
    /**
     * Order number from the Intent extras; requestData, the footer and commitEvaluate all use it.
     * It stays null when the Intent carries no extras.
     */
    private String orderno;

    /**
     * Dish photos in the order they were chosen; the uploads walk this list by curImgCaipin, and
     * its size limits how many more the picker may add.
     */
    private List<LocalMedia> selectListCaiPin = new ArrayList<>();
    /**
     * Holds only the latest picker result for dishes before onActivityResult appends it to
     * selectListCaiPin.
     */
    private List<LocalMedia> newselectListCaiPin = new ArrayList<>();
    /**
     * Dish photo cap; it is given to the grid adapter and is also used to work out the picker's
     * free slots.
     */
    private int maxImgSizeCaiPin = 3;
    private GridImageAdapter adapterCaipin;

    /**
     * Deliverer photos in the order they were chosen; the uploads walk this list by curImgPsy.
     */
    private List<LocalMedia> selectListPsy = new ArrayList<>();
    /**
     * Holds only the latest picker result for the deliverer before it is appended to
     * selectListPsy.
     */
    private List<LocalMedia> newselectListPsy = new ArrayList<>();
    /**
     * Deliverer photo cap, used the same way as maxImgSizeCaiPin.
     */
    private int maxImgSizePsy = 3;
    private GridImageAdapter adapterPsy;

    /**
     * Adapter for the order's items; mLRecyclerViewAdapter wraps it so that header and footer
     * views can be added.
     */
    private OrderDetailsAdapter orderDetailsAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Glide wrapper used both to paint the star icons and by OrderDetailsAdapter; initView creates
     * it before initRecyBottom needs it.
     */
    private GlideImageLoader imageLoader = null;

    /**
     * Header text views, assigned only when initHeader runs after a successful detail response.
     */
    private TextView tvShouHuoRen;
    private TextView tvShouHuoDiZhi;

    /**
     * Footer text views, bound in initFooter before requestData is called, so that its callback
     * can fill them.
     */
    private TextView tvAllNum;
    private TextView tvAllPrice;
    private TextView tvAllPeisong;
    private TextView tvManJian;
    private TextView tvShiji;
    private TextView tvDate;
    private TextView tvBianHao;
    private TextView tvFareTime;
    private TextView tvShouHuoTime;

    /**
     * One parser shared by the detail, upload and evaluate responses.
     */
    private Gson gson = null;

    //菜品与配送员的评价
    private String caipinContent;
    /**
     * Both review texts are copied in checkInfo, so commitEvaluate posts the text exactly as it
     * was validated, even after slow uploads.
     */
    private String psyContent;

    /**
     * Chosen ratings from 1 to 5; 0 means no choice yet, and checkInfo blocks submission then.
     */
    private int caipinStarNum = 0;
    private int peisongStarNum = 0;

    //菜品与配送员上传图片
    private int curImgCaipin = 0;
    /**
     * Upload cursors into the two photo lists: checkInfo resets them to 0, and each successful
     * upload moves one forward.
     */
    private int curImgPsy = 0;

    /**
     * Binds the views and then initialises in order. initView must run first because it creates
     * gson and imageLoader and reads orderno, which the grids and initRecyBottom's request rely
     * on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetails_pingjia);
        ButterKnife.bind(this);

        initView();
        initRecyCaipin();
        initRecyPsy();
        initRecyBottom();

    }

    /**
     * Reads orderstatus and orderno from the extras; with no extras they keep 0 and null.
     */
    private void initView() {
        gson = new Gson();
        imageLoader = new GlideImageLoader(this);
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("发布评价");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderstatus = bundle.getInt("orderstatus");
            orderno = bundle.getString("orderno");
        }
    }

    /**
     * Builds the dish photo grid. The delete callback removes the photo at that position and
     * pushes the whole list back, so the grid and selectListCaiPin stay in step.
     */
    private void initRecyCaipin() {
        // 创建一个GridLayoutManager 每一行显示3个
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyCaipin.setLayoutManager(manager);
        adapterCaipin = new GridImageAdapter(this, onAddPicClickListener);
        adapterCaipin.setSelectMax(maxImgSizeCaiPin);
        recyCaipin.setAdapter(adapterCaipin);
        adapterCaipin.setOnItemDeleteClickListener(new GridImageAdapter.OnItemDeleteClickListener() {
            @Override
            public void onDeleteImg(int position) {
                // Removing a photo frees a slot for the next picker session: with 3 photos,
                // deleting one leaves 2, so the picker then allows 3 - 2 = 1.
                selectListCaiPin.remove(position);
                adapterCaipin.setList(selectListCaiPin);
                adapterCaipin.notifyDataSetChanged();
            }
        });
    }

    /**
     * Deliverer copy of initRecyCaipin, working on selectListPsy and adapterPsy.
     */
    private void initRecyPsy() {
        // 创建一个GridLayoutManager 每一行显示3个
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyPsy.setLayoutManager(manager);
        adapterPsy = new GridImageAdapter(this, onAddPsyPicClickListener);
        adapterPsy.setSelectMax(maxImgSizePsy);
        recyPsy.setAdapter(adapterPsy);
        adapterPsy.setOnItemDeleteClickListener(new GridImageAdapter.OnItemDeleteClickListener() {
            @Override
            public void onDeleteImg(int position) {
                selectListPsy.remove(position);
                adapterPsy.setList(selectListPsy);
                adapterPsy.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the gallery for dish photos; the result returns to onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Only the free slots may be picked: with one photo already chosen, maxSelectNum is 3
            // - 1 = 2. Compression is turned on because the uploads read getCompressPath.
            PictureSelector.create(OrderDetailsPingJiaActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .maxSelectNum(maxImgSizeCaiPin - selectListCaiPin.size())
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .isGif(false)
                    .minimumCompressSize(50)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Same picker for deliverer photos, but it uses request code 123, so onActivityResult sends
     * the result to the deliverer list.
     */
    private GridImageAdapter.onAddPicClickListener onAddPsyPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(OrderDetailsPingJiaActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .maxSelectNum(maxImgSizePsy - selectListPsy.size())
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .isGif(false)
                    .minimumCompressSize(50)
                    .forResult(123);
        }
    };

    /**
     * Sends picker results to the right list by request code. Results without RESULT_OK are
     * ignored, and an empty result only shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 123:// 图片选择结果回调
                    newselectListPsy = PictureSelector.obtainMultipleResult(data);
                    if (newselectListPsy == null || newselectListPsy.size() == 0) {
                        ToastUtils.showShort("未选择图片");
                    } else {
                        // addAll appends rather than replaces, so earlier picks are kept; the
                        // picker's free-slot limit keeps the total within the cap.
                        selectListPsy.addAll(newselectListPsy);
                        adapterPsy.setList(selectListPsy);
                        adapterPsy.notifyDataSetChanged();
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    newselectListCaiPin = PictureSelector.obtainMultipleResult(data);
                    if (newselectListCaiPin == null || newselectListCaiPin.size() == 0) {
                        ToastUtils.showShort("未选择图片");
                    } else {
                        selectListCaiPin.addAll(newselectListCaiPin);
                        adapterCaipin.setList(selectListCaiPin);
                        adapterCaipin.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Shared click handler: a star tap sets the rating and its label, and the commit button starts
     * the upload and submit chain.
     */
    @OnClick({R.id.btn_pingjia_commit, R.id.title_left_one_btn, R.id.img_caipin_star1, R.id.img_caipin_star2, R.id.img_caipin_star3, R.id.img_caipin_star4, R.id.img_caipin_star5, R.id.img_peisong_star1, R.id.img_peisong_star2, R.id.img_peisong_star3, R.id.img_peisong_star4, R.id.img_peisong_star5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.img_caipin_star1:
                // lighterStar stores the rating as well as repainting, so the value checkInfo
                // tests always matches the stars on screen.
                lighterStar(1);
                tvCaipinScore.setText("很差");
                break;
            case R.id.img_caipin_star2:
                lighterStar(2);
                tvCaipinScore.setText("较差");
                break;
            case R.id.img_caipin_star3:
                lighterStar(3);
                tvCaipinScore.setText("一般");
                break;
            case R.id.img_caipin_star4:
                lighterStar(4);
                tvCaipinScore.setText("很好");
                break;
            case R.id.img_caipin_star5:
                lighterStar(5);
                tvCaipinScore.setText("非常好");
                break;
            case R.id.img_peisong_star1:
                // lighterPeiSongStar likewise sets peisongStarNum, which checkInfo and
                // commitEvaluate read.
                lighterPeiSongStar(1);
                tvPeisongScore.setText("很差");
                break;
            case R.id.img_peisong_star2:
                lighterPeiSongStar(2);
                tvPeisongScore.setText("较差");
                break;
            case R.id.img_peisong_star3:
                lighterPeiSongStar(3);
                tvPeisongScore.setText("一般");
                break;
            case R.id.img_peisong_star4:
                lighterPeiSongStar(4);
                tvPeisongScore.setText("很好");
                break;
            case R.id.img_peisong_star5:
                lighterPeiSongStar(5);
                tvPeisongScore.setText("非常好");
                break;
            // Order of the chain: dish photos, then deliverer photos, then the evaluation post.
            // checkInfo must come first because it resets the cursors and builders the uploads
            // depend on.
            case R.id.btn_pingjia_commit:
                if (checkInfo()) {
                    if (selectListCaiPin != null && selectListCaiPin.size() > 0) {
                        DialogUtils.showProgressDlg(this, "正在上传菜品相关图片....");
                        // Starts at curImgCaipin, which checkInfo has just set to 0; each later
                        // upload is started from the success callback.
                        upLoadCaipinImg(selectListCaiPin.get(curImgCaipin).getCompressPath());
                    } else {
                        if (selectListPsy != null && selectListPsy.size() > 0) {
                            DialogUtils.showProgressDlg(this, "正在上传配送员相关图片....");
                            upLoadPsyImg(selectListPsy.get(curImgPsy).getCompressPath());
                        } else {
                            commitEvaluate();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Gather the uploaded image URLs as comma-joined strings: three uploads give "u1,u2,u3" with
     * no trailing comma. checkInfo clears them, and they are posted as p_more and d_more.
     */
    private StringBuilder caipinBuilder = new StringBuilder();
    private StringBuilder psyBuilder = new StringBuilder();

    /* *
     * @Description: 上传菜品相关的图片
     */
    private void upLoadCaipinImg(String path) {
        // Sends one dish photo as a multipart post with the token and device type. The success
        // callback calls this method again for the next index, so the uploads run strictly one
        // after another and never in parallel.
        OkGo.<String>post("https://shop.example/api/upload/img")
                .tag(this)
                .params("type", "file")
                .params("img", new File(path))
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UploadImgBean bean = gson.fromJson(response.body().toString(), UploadImgBean.class);
                        if (bean.getCode() == Constant.SUCESS) {
                            // The cursor moves before the test, so it counts finished uploads.
                            // With 3 photos, after the first success it is 1 (< 3) and the URL
                            // gets a trailing comma; after the third it is 3 and the URL is
                            // appended bare.
                            curImgCaipin++;
                            if (curImgCaipin < selectListCaiPin.size()) {
                                caipinBuilder.append(bean.getData().getImg_full_url() + ",");
                                upLoadCaipinImg(selectListCaiPin.get(curImgCaipin).getCompressPath());
                            } else {
                                // The progress dialog is closed at the end of the dish stage;
                                // upLoadPsyImg opens none of its own.
                                DialogUtils.stopProgressDlg();
                                caipinBuilder.append(bean.getData().getImg_full_url());
                                // Hands over to the deliverer stage or, when there are no
                                // deliverer photos, goes straight to the evaluation post.
                                if (selectListPsy != null && selectListPsy.size() > 0) {
                                    upLoadPsyImg(selectListPsy.get(curImgPsy).getCompressPath());
                                } else {
                                    commitEvaluate();
                                }
                            }
                        } else if (bean.getCode() == Constant.FAILURE) {
                            // A FAILURE code stops the chain and passes this activity to
                            // UserUtils.failture.
                            UserUtils.getInstance().failture(OrderDetailsPingJiaActivity.this);
                        } else {
                            // Any other code stops the chain and shows the server message; URLs
                            // already gathered stay in caipinBuilder until the next checkInfo
                            // clears them.
                            DialogUtils.stopProgressDlg();
                            ToastUtils.showShort(bean.getMsg());
                        }
                    }

                    // A network or HTTP failure ends the chain; tapping commit again restarts from
                    // the first photo, because checkInfo resets the cursors.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopProgressDlg();
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    /**
     * 上传配送员的图片
     */
    private void upLoadPsyImg(String path) {
        // Same upload as upLoadCaipinImg, but for deliverer photos. As the last upload stage, a
        // full success always leads to commitEvaluate.
        OkGo.<String>post("https://shop.example/api/upload/img")
                .tag(this)
                .params("type", "file")
                .params("img", new File(path))
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UploadImgBean bean = gson.fromJson(response.body().toString(), UploadImgBean.class);
                        if (bean.getCode() == Constant.SUCESS) {
                            // Same cursor rule as the dish stage: with 2 photos the first URL gets
                            // a comma and the second ends the list.
                            curImgPsy++;
                            if (curImgPsy < selectListPsy.size()) {
                                psyBuilder.append(bean.getData().getImg_full_url() + ",");
                                upLoadPsyImg(selectListPsy.get(curImgPsy).getCompressPath());
                            } else {
                                DialogUtils.stopProgressDlg();
                                psyBuilder.append(bean.getData().getImg_full_url());
                                commitEvaluate();
                            }
                        } else if (bean.getCode() == Constant.FAILURE) {
                            UserUtils.getInstance().failture(OrderDetailsPingJiaActivity.this);
                        } else {
                            DialogUtils.stopProgressDlg();
                            ToastUtils.showShort(bean.getMsg());
                        }
                    }

                    // A network failure here stops the chain after the dish photos have already
                    // been uploaded.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopProgressDlg();
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    /* *
     * @Description:验证评价是否正确
     */
    private boolean checkInfo() {
        // The upload state is reset on every attempt, even when validation then fails, so a
        // retried submit uploads every photo again from index 0 into empty builders.
        boolean result = false;
        curImgCaipin = 0;
        curImgPsy = 0;
        caipinBuilder.setLength(0);
        psyBuilder.setLength(0);
        caipinContent = editCaipin.getText().toString();
        psyContent = editPsy.getText().toString();
        // The checks run in a fixed order and only the first failing one is shown: dish stars,
        // deliverer stars, dish text, deliverer text. Photos are optional.
        if (caipinStarNum <= 0) {
            ToastUtils.showShort("请先选择菜品满意程度");
        } else if (peisongStarNum <= 0) {
            ToastUtils.showShort("请先选择配送员满意程度");
        } else if (TextUtils.isEmpty(caipinContent) || caipinContent.length() == 0) {
            ToastUtils.showShort("请先输入对菜品的评价");
        } else if (TextUtils.isEmpty(psyContent) || psyContent.length() == 0) {
            ToastUtils.showShort("请先输入对配送员的评价");
        } else {
            result = true;
        }
        return result;
    }


    /* *
     * @Description: 发布评价
     */
    private void commitEvaluate() {
        // Posts both ratings, both texts and the two joined URL strings; a stage with no photos
        // sends its builder as checkInfo left it after clearing.
        DialogUtils.showLoadingDlg(OrderDetailsPingJiaActivity.this);
        OkGo.<String>post("https://shop.example/api/order/evaluate")
                .tag(this)
                .params("order_no", orderno)
                .params("p_star", caipinStarNum)
                .params("p_content", caipinContent)
                .params("d_star", peisongStarNum)
                .params("d_content", psyContent)
                .params("p_more", caipinBuilder.toString())
                .params("d_more", psyBuilder.toString())
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The loading dialog is closed before parsing, and the server message is
                        // shown whatever the code is.
                        DialogUtils.stopLoadingDlg();
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        ToastUtils.showShort(bean.getMsg());
                        if (bean.getCode() == Constant.SUCESS) {
                            // A sticky EventBus post stays available to subscribers that register
                            // later, and the screen then closes; on other codes it stays open so
                            // the user can retry.
                            EventBus.getDefault().postSticky(new EventInfo(57));
                            finish();
                        } else if (bean.getCode() == Constant.FAILURE) {
                            UserUtils.getInstance().failture(OrderDetailsPingJiaActivity.this);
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

    //点亮配送员星星
    private void lighterPeiSongStar(int position) {
        // The rating is stored before repainting. Any value outside 1 to 5 paints every star gray
        // but is still stored, and a value of 0 or less then fails checkInfo.
        peisongStarNum = position;
        switch (position) {
            case 1:
                imageLoader.displayStar(imgPeisongStar1, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgPeisongStar2, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgPeisongStar3, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgPeisongStar4, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgPeisongStar5, R.mipmap.icon_star_gray);
                break;
            case 2:
                imageLoader.displayStar(imgPeisongStar1, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgPeisongStar2, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgPeisongStar3, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgPeisongStar4, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgPeisongStar5, R.mipmap.icon_star_gray);
                break;
            case 3:
                imageLoader.displayStar(imgPeisongStar1, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgPeisongStar2, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgPeisongStar3, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgPeisongStar4, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgPeisongStar5, R.mipmap.icon_star_gray);
                break;
            case 4:
                imageLoader.displayStar(imgPeisongStar1, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgPeisongStar2, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgPeisongStar3, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgPeisongStar4, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgPeisongStar5, R.mipmap.icon_star_gray);
                break;
            case 5:
                imageLoader.displayStar(imgPeisongStar1, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgPeisongStar2, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgPeisongStar3, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgPeisongStar4, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgPeisongStar5, R.mipmap.icon_star_red);
                break;
            default:
                imageLoader.displayStar(imgPeisongStar1, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgPeisongStar2, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgPeisongStar3, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgPeisongStar4, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgPeisongStar5, R.mipmap.icon_star_gray);
                break;
        }
    }

    /* *
     * @Description: 点亮星星
     *
     */
    private void lighterStar(int position) {
        // Dish version of lighterPeiSongStar: position 3 paints stars 1 to 3 red and 4 to 5 gray,
        // and sets caipinStarNum to 3.
        caipinStarNum = position;
        switch (position) {
            case 1:
                imageLoader.displayStar(imgCaipinStar1, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgCaipinStar2, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgCaipinStar3, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgCaipinStar4, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgCaipinStar5, R.mipmap.icon_star_gray);
                break;
            case 2:
                imageLoader.displayStar(imgCaipinStar1, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgCaipinStar2, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgCaipinStar3, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgCaipinStar4, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgCaipinStar5, R.mipmap.icon_star_gray);
                break;
            case 3:
                imageLoader.displayStar(imgCaipinStar1, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgCaipinStar2, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgCaipinStar3, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgCaipinStar4, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgCaipinStar5, R.mipmap.icon_star_gray);
                break;
            case 4:
                imageLoader.displayStar(imgCaipinStar1, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgCaipinStar2, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgCaipinStar3, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgCaipinStar4, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgCaipinStar5, R.mipmap.icon_star_gray);
                break;
            case 5:
                imageLoader.displayStar(imgCaipinStar1, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgCaipinStar2, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgCaipinStar3, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgCaipinStar4, R.mipmap.icon_star_red);
                imageLoader.displayStar(imgCaipinStar5, R.mipmap.icon_star_red);
                break;
            default:
                imageLoader.displayStar(imgCaipinStar1, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgCaipinStar2, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgCaipinStar3, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgCaipinStar4, R.mipmap.icon_star_gray);
                imageLoader.displayStar(imgCaipinStar5, R.mipmap.icon_star_gray);
                break;
        }
    }


    /**
     * Wraps the item adapter, adds a divider and a vertical layout, and attaches the footer before
     * requestData runs, so that the response callback finds the footer views ready.
     */
    private void initRecyBottom() {
        orderDetailsAdapter = new OrderDetailsAdapter(this, imageLoader);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(orderDetailsAdapter);
        recyBottom.setAdapter(mLRecyclerViewAdapter);

        // 添加分割线
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.line_height)
                .setColorResource(R.color.line_gray)
                .build();

        recyBottom.setHasFixedSize(true);
        recyBottom.addItemDecoration(divider);
        recyBottom.setHasFixedSize(true);
        recyBottom.setLayoutManager(new LinearLayoutManager(this));

        //添加 尾部
        initFooter();
        // Pull-to-refresh is turned off; requestData reports the loaded item count to the list
        // through refreshComplete.
        recyBottom.setPullRefreshEnabled(false);
        recyBottom.setLoadMoreEnabled(true);
        requestData();
    }

    /**
     * Builds the recipient header from the response, with name and phone on one line and the
     * address below. It is added to the wrapper each time it is called.
     */
    private void initHeader(OrderDetailsBean.DataBean dataBean) {
        OrderDetailsListHeader header = new OrderDetailsListHeader(this);
        tvShouHuoRen = header.findViewById(R.id.tv_address_shouhuoren);
        tvShouHuoDiZhi = header.findViewById(R.id.tv_address_shouhuodizhi);
        tvShouHuoRen.setText("收货人:" + dataBean.getUser_nickname() + "    " + dataBean.getMobile());
        tvShouHuoDiZhi.setText("收货地址:" + dataBean.getAddress());
        mLRecyclerViewAdapter.addHeaderView(header);
    }

    /**
     * Inflates the totals footer and keeps its text views in fields for requestData to fill.
     */
    private void initFooter() {
        //添加尾部
        OrderDetailsListFooter footer = new OrderDetailsListFooter(this);
        tvAllNum = footer.findViewById(R.id.tv_orderdetails_allnum);
        tvAllPrice = footer.findViewById(R.id.tv_orderdetails_allprice);
        tvAllPeisong = footer.findViewById(R.id.tv_orderdetails_peisong);
        tvManJian = footer.findViewById(R.id.tv_orderdetails_manjian);
        tvShiji = footer.findViewById(R.id.tv_orderdetails_shiji);
        tvDate = footer.findViewById(R.id.tv_orderdetails_date);
        tvBianHao = footer.findViewById(R.id.tv_orderdetails_bianhao);
        tvFareTime = footer.findViewById(R.id.tv_orderdetails_faretime);
        tvShouHuoTime = footer.findViewById(R.id.tv_orderdetails_shouhuo);
        mLRecyclerViewAdapter.addFooterView(footer);
    }

    /**
     * Loads the order by orderno. On success it fills the header, footer and items; otherwise it
     * shows the server message. A network error only shows a toast and leaves the list empty.
     */
    private void requestData() {
        DialogUtils.showLoadingDlg(this);
        OkGo.<String>get("https://shop.example/api/order/info?order_no=" + orderno)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        OrderDetailsBean detailsBean = gson.fromJson(response.body().toString(), OrderDetailsBean.class);
                        if (detailsBean.getCode() == Constant.SUCESS) {
                            OrderDetailsBean.DataBean dataBean = detailsBean.getData();
                            List<OrderDetailsBean.DataBean.ListBean> listBeans = dataBean.getList();
                            initHeader(dataBean);
                            // Numbers are joined with an empty string to make text, because
                            // setText with a bare int would be taken as a resource id.
                            tvAllNum.setText(dataBean.getTotal_count() + "");
                            tvAllPrice.setText("¥" + dataBean.getOrder_price());
                            tvAllPeisong.setText("+¥" + dataBean.getFare());
                            tvManJian.setText(dataBean.getFull_rule() + "");
                            tvShiji.setText("¥" + dataBean.getPay_price());
                            tvDate.setText("下单日期：" + dataBean.getCreate_time());
                            tvBianHao.setText("订单编号：" + orderno);
                            tvFareTime.setVisibility(View.VISIBLE);
                            tvShouHuoTime.setVisibility(View.VISIBLE);
                            tvFareTime.setText("派送时间：" + dataBean.getRun_time());
                            tvShouHuoTime.setText("收货时间：" + dataBean.getUpdate_time());
                            // The items are appended to the inner adapter and the wrapper is then
                            // notified, so the header, the items and the footer are redrawn
                            // together.
                            orderDetailsAdapter.addAll(listBeans);
                            recyBottom.refreshComplete(listBeans.size());
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(detailsBean.getMsg());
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

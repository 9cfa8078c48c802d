/*
 * Bottom-sheet dialog that lets the user choose a quantity, a delivery time and a remark for one
 * item, then posts the item to the cart endpoint. The caller sets the type code and the matching
 * bean, and optionally a starting quantity, before showing it, because onCreateView fills the
 * views from them at once. onCreateView also starts a GET for delivery times; the first time in
 * the list becomes the default, and the date picker reuses the same list. Commit sends the item's
 * id, its product or package kind, the count, the time and the cleaned remark. On success the cart
 * count is saved and the dialog dismisses, which notifies the dismiss listener.
 */
package com.zenmerel.alayicai.view.dialogfrag;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.BaseBean;
import com.zenmerel.alayicai.bean.GoodsDetailsBean;
import com.zenmerel.alayicai.bean.GoodsInfoBean;
import com.zenmerel.alayicai.bean.SendTimeListBean;
import com.zenmerel.alayicai.bean.TaocanDetailsBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.comm.ConfigValue;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.SPUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zenmerel.alayicai.utils.glide.GlideImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddShopCarDialog extends DialogFragment {
    /**
     * Only the bean matching type is read: dataBean for 0, taocanBean for 1, and goodsInfoBean for
     * 3 and 4; the others may stay null.
     */
    private GoodsInfoBean.DataBean goodsInfoBean;
    private GoodsDetailsBean.DataBean dataBean;
    private TaocanDetailsBean.DataBean taocanBean;
    private int type;//0-商品，1-套餐，3-普菜，4-普菜套餐
    /**
     * goodsId and strType are filled by addToShopcar from the bean chosen by type, just before the
     * request is sent.
     */
    private int goodsId;
    private String strType;

    private TextView btnSubtract, btnAdd;
    private TextView tvNum;
    private TextView btnCommit, tvDate;
    private ImageView imgGoods;
    private TextView tvName, tvDescribe, tvNowPrice, tvSaleNum;
    private EditText editBeizhu;


    private GlideImageLoader imageLoader = null;
    private Gson gson = null;

    /**
     * Quantity to add; the minus button keeps it at 1 or more, and the plus button raises it
     * without limit.
     */
    private int curNum = 1;
    /**
     * Delivery date sent as delivery_time; it is set to the first listed time when the list loads
     * and replaced when the user picks another.
     */
    private String strSendTime = "";

    /**
     * Delivery times from getSendTimeList, handed to the date picker; null until that request
     * succeeds.
     */
    private List<SendTimeListBean.DataBean> beanList = null;

    public void setType(int type) {
        this.type = type;
    }

    public void setCurNum(int curNum) {
        this.curNum = curNum;
    }

    public void setgoodsInfoBean(GoodsInfoBean.DataBean goodsInfoBean) {
        this.goodsInfoBean = goodsInfoBean;
    }

    public void setDataBean(GoodsDetailsBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public void setTaocanBean(TaocanDetailsBean.DataBean taocanBean) {
        this.taocanBean = taocanBean;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to full width at the bottom of the screen and clears the default
        // background so only the layout's own drawing shows. It also dims what is behind by half
        // and lets a touch outside cancel the dialog.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.5f);//半透明背景
        window.setWindowAnimations(R.style.BottmoDialogAnim);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the content is set, so this runs first; gson
        // and imageLoader are built before initView and getSendTimeList need them.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        gson = new Gson();
        imageLoader = new GlideImageLoader(getActivity());
        View view = inflater.inflate(R.layout.dialog_addshopcar, container);
        imgGoods = view.findViewById(R.id.img_addtocar_goods);
        btnSubtract = view.findViewById(R.id.btn_addtocar_jian);
        btnAdd = view.findViewById(R.id.btn_addtocar_jia);
        tvNum = view.findViewById(R.id.tv_addtocar_num);
        btnCommit = view.findViewById(R.id.btn_addtocar_commit);
        tvDate = view.findViewById(R.id.tv_addtocar_date);

        tvName = view.findViewById(R.id.tv_addtocar_name);
        tvDescribe = view.findViewById(R.id.tv_addtocar_describe);
        tvNowPrice = view.findViewById(R.id.tv_addtocar_nowprice);
        tvSaleNum = view.findViewById(R.id.tv_addtocar_salenum);
        editBeizhu = view.findViewById(R.id.edit_addtocar_beizhu);
        initView();
        getSendTimeList();
        // The picker gets beanList as it stands, so the list is null if the delivery times have
        // not loaded or failed to load; a picked entry shows its remark and stores its date for
        // the request.
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectDateDialog selectDateDialog = new SelectDateDialog();
                selectDateDialog.setBeanList(beanList);
                selectDateDialog.show(getFragmentManager(), "selectDateDialog");
                selectDateDialog.setOnDateClickListener(new SelectDateDialog.OnDateClickListener() {
                    @Override
                    public void selectDate(SendTimeListBean.DataBean bean) {
                        tvDate.setText(bean.getRemark());
                        strSendTime = bean.getDate();
                    }
                });
            }
        });
        btnSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus stops at 1: pressing it at 1 rewrites the count as 1 and shows a toast, so
                // from 3 two presses give 1 and a third press only warns.
                if (curNum > 1) {
                    curNum--;
                    tvNum.setText("" + curNum);
                } else {
                    tvNum.setText("1");
                    curNum = 1;
                    ToastUtils.showShort("不能再减了");
                }
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curNum++;
                tvNum.setText("" + curNum);
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToShopcar();
            }
        });
        return view;
    }

    /**
     * 使用正则表达式过滤掉字符串中的空格、回车、换行符、制表符等
     */

    public static String replaceBlank(String str) {
        // Null input returns an empty result; otherwise every whitespace character is removed, so
        // "a b\n c" becomes "abc".
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }


    private void initView() {
        // Fills the views from the bean for the current type. Single goods show a per-unit price,
        // with a fixed unit for type 0 and the item's own unit for type 3, and hide the
        // description when it is empty. Packages always hide the description and show the price
        // after a yuan sign. Any other type leaves the layout's defaults.
        switch (type) {
            case 0:
                imageLoader.display(imgGoods, dataBean.getMore().getThumbnail());
                tvNum.setText("" + curNum);
                tvName.setText(dataBean.getName());
                tvNowPrice.setText(dataBean.getPay_price() + "元/斤");
                tvSaleNum.setText("月销量" + dataBean.getSale_num() + "笔");
                if (TextUtils.isEmpty(dataBean.getDescription())) {
                    tvDescribe.setVisibility(View.GONE);
                } else {
                    tvDescribe.setText(dataBean.getDescription());
                }
                break;
            case 1:
                imageLoader.display(imgGoods, taocanBean.getMore().getThumbnail());
                tvNum.setText("" + curNum);
                tvName.setText(taocanBean.getTitle());
                tvDescribe.setVisibility(View.GONE);
                tvNowPrice.setText("¥" + taocanBean.getTotal_price());
                tvSaleNum.setText("月销量" + taocanBean.getSale_num() + "笔");
                break;
            case 3:
                imageLoader.display(imgGoods, goodsInfoBean.getThumbnail());
                tvNum.setText("" + curNum);
                tvName.setText(goodsInfoBean.getName());
                tvNowPrice.setText(goodsInfoBean.getPay_price() + "元/" + goodsInfoBean.getUnit());
                tvSaleNum.setText("月销量" + goodsInfoBean.getSale_num() + "笔");
                if (TextUtils.isEmpty(goodsInfoBean.getDescription())) {
                    tvDescribe.setVisibility(View.GONE);
                } else {
                    tvDescribe.setText(goodsInfoBean.getDescription());
                }
                break;
            case 4:
                imageLoader.display(imgGoods, goodsInfoBean.getThumbnail());
                tvNum.setText("" + curNum);
                tvName.setText(goodsInfoBean.getTitle());
                tvDescribe.setVisibility(View.GONE);
                tvNowPrice.setText("¥" + goodsInfoBean.getPay_price());
                tvSaleNum.setText("月销量" + goodsInfoBean.getSale_num() + "笔");
                break;
        }
    }

    private void addToShopcar() {
        String strBeizhu = "";
        // An empty remark box is sent as it is; anything typed has all whitespace removed first.
        String strBack = editBeizhu.getText().toString();
        if (!TextUtils.isEmpty(strBack)) {
            strBeizhu = replaceBlank(strBack);
        }
        // Types 0 and 3 are sent as product and types 1 and 4 as package, each with the id from
        // its bean; any other type leaves goodsId and strType as they were.
        switch (type) {
            case 0:
                goodsId = dataBean.getId();
                strType = "product";
                break;
            case 1:
                goodsId = taocanBean.getId();
                strType = "package";
                break;
            case 3:
                goodsId = goodsInfoBean.getId();
                strType = "product";
                break;
            case 4:
                goodsId = goodsInfoBean.getId();
                strType = "package";
                break;
        }
        // The loading dialog opened here is closed in both onSuccess and onError. The request
        // carries the same tag as getSendTimeList, so onDestroyView cancels either one that is
        // still pending.
        DialogUtils.showLoadingDlg(getActivity());
        OkGo.<String>post("https://api.shop.example/api/cart/join")
                .tag("selectdate")
                .params("product_id", "" + goodsId)
                .params("type", strType)
                .params("count", "" + curNum)
                .params("delivery_time", strSendTime)
                .params("Token", UserUtils.getInstance().getToken())
                .params("Device-Type", Constant.DEVICETYPE)
                .params("remark", strBeizhu)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        // The server message is toasted whatever the code. On success the returned
                        // cart count is saved through SPUtils and the dialog dismisses, which runs
                        // onDismiss and the listener. The FAILURE code instead hands the activity
                        // to UserUtils.failture.
                        BaseBean bean = gson.fromJson(response.body().toString(), BaseBean.class);
                        ToastUtils.showShort(bean.getMsg());
                        if (bean.getCode() == Constant.SUCESS) {
                            SPUtils.getInstance().put(ConfigValue.shopCarNum, bean.getData().getCart_count());
                            dismiss();
                        } else if (bean.getCode() == Constant.FAILURE) {
                            UserUtils.getInstance().failture(getActivity());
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
     * Fetches delivery times once per view creation under a progress dialog. A successful
     * non-empty list preselects its first entry in tvDate and strSendTime. An empty list or a
     * non-success reply only shows a toast and leaves the earlier selection in place.
     */
    private void getSendTimeList() {
        DialogUtils.showProgressDlg(getActivity(), "正在获取配送时间列表......");
        OkGo.<String>get("https://api.shop.example/api/delivery_time/list").tag("selectdate")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopProgressDlg();
                        SendTimeListBean bean = gson.fromJson(response.body().toString(), SendTimeListBean.class);
                        if (bean.getCode() == Constant.SUCESS) {
                            beanList = bean.getData();
                            if (beanList == null || beanList.size() == 0) {
                                ToastUtils.showShort("获取配送时间列表失败");
                            } else {
                                tvDate.setText(beanList.get(0).getRemark());
                                strSendTime = beanList.get(0).getDate();
                            }
                        } else {
                            ToastUtils.showShort("获取配送时间列表失败，请退出重试");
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

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Notifies the registered listener, if any, after every dismissal, whether it comes from a
        // successful add, a cancel or a touch outside.
        if (onDialogDismissListener != null) {
            onDialogDismissListener.onDialogDissmiss();
        }
    }

    /**
     * Single-method callback set through setOnDialogDismissListener and fired from onDismiss.
     */
    public interface OnDialogDismissListener {
        void onDialogDissmiss();
    }

    private OnDialogDismissListener onDialogDismissListener;

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both the cart request and the delivery-time request use this tag, so this cancels
        // whichever of them is still pending.
        OkGo.getInstance().cancelTag("selectdate");
    }
}

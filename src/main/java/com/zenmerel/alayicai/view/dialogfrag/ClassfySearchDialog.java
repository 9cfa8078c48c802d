/*
 * Shows a full-width search dialog. As soon as its view is built, it fetches the user's search
 * history and hot keywords from the server and renders each list as a grid of tappable tags.
 * Pressing the keyboard's search action with typed text, or tapping any tag, hides the keyboard
 * and dismisses the dialog. It then opens SearchResultListActivity with the keyword under the
 * "searchkey" extra. The network request is tagged so onDestroyView can cancel it, which keeps a
 * late response from reaching views that unbind has already cleared.
 */
package com.zenmerel.alayicai.view.dialogfrag;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zenmerel.alayicai.R;
import com.zenmerel.alayicai.bean.SearchDataBean;
import com.zenmerel.alayicai.comm.Constant;
import com.zenmerel.alayicai.ui.SearchResultListActivity;
import com.zenmerel.alayicai.utils.DialogUtils;
import com.zenmerel.alayicai.utils.KeyboardUtils;
import com.zenmerel.alayicai.utils.ScreenUtils;
import com.zenmerel.alayicai.utils.SizeUtils;
import com.zenmerel.alayicai.utils.StringUtils;
import com.zenmerel.alayicai.utils.ToastUtils;
import com.zenmerel.alayicai.utils.UserUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class ClassfySearchDialog extends DialogFragment {

    @BindView(R.id.flow_history)
    TagFlowLayout flowHistory;
    @BindView(R.id.flow_hot)
    TagFlowLayout flowHot;
    @BindView(R.id.edit_classfydialog_search)
    EditText editSearch;
    @BindView(R.id.view_classfydialog)
    View viewClassfydialog;
    /**
     * Inflater used by both tag adapters. It is assigned in onCreateView before the request
     * starts, so it is ready when the response builds the tags.
     */
    private LayoutInflater mInflater = null;
    Unbinder unbinder;
    private Gson gson = null;
    /**
     * Pixel width given to every tag. It is computed once per view creation and shared by the
     * history and hot tags.
     */
    private int tvWidth;

    public ClassfySearchDialog() {
    }

    /**
     * Stretches the window to full width with a transparent background and half dim. Touching
     * outside does not cancel the dialog, so closing it by tapping empty space depends on the
     * click listener set on viewClassfydialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.5f);
        window.setWindowAnimations(R.style.BottmoDialogAnim);
        getDialog().setCanceledOnTouchOutside(false);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the content view is attached, so this call
        // comes before the inflate.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_classfysearch, container);
        unbinder = ButterKnife.bind(this, view);
        int screenWidth = ScreenUtils.getScreenWidth();
        // Splits the width left after a 60 dp allowance into four equal tag widths. For example, a
        // 1080 px screen at density 3 gives (1080 - 180) / 4 = 225 px per tag.
        tvWidth = (screenWidth - SizeUtils.dp2px(60)) / 4;

        mInflater = LayoutInflater.from(getActivity());
        // The fetch runs on every view creation. Its callback fills flowHistory and flowHot, which
        // ButterKnife has already bound by this point.
        getSearchData();
        editSearch.setFocusable(true);
        editSearch.setFocusableInTouchMode(true);
         editSearch.requestFocus();
        viewClassfydialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Only the IME search action is consumed. For that action it returns true even when the
        // text is empty, so the toast shows and the dialog stays open. Other actions return false
        // and keep their default handling.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String strKeyword = editSearch.getText().toString();
                    if (TextUtils.isEmpty(strKeyword)) {
                        ToastUtils.showShort("搜索内容不能为空");
                    } else {
                        // The keyboard is hidden while editSearch is still in the dialog, before
                        // the dismiss and navigation.
                        KeyboardUtils.hideSoftInput(editSearch);
                        dismiss();
                        Intent intent = new Intent(getActivity(), SearchResultListActivity.class);
                        intent.putExtra("searchkey", strKeyword);
                        getActivity().startActivity(intent);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        return view;
    }

    /**
     * Shows a loading dialog and requests the search data, passing the user's token and the device
     * type in the query string. Both the success path and the error path stop the loading dialog.
     */
    private void getSearchData() {
        DialogUtils.showLoadingDlg(getActivity());
        String url = Constant.GETSEARCHDATA + "?Token=" + UserUtils.getInstance().getToken() + "&Device-Type=android";
        OkGo.<String>get(url)
                .tag("searchdialog")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.stopLoadingDlg();
                        Log.i("搜索数据：", response.body().toString());
                        gson = new Gson();
                        // Parses the body into SearchDataBean. Its code field then chooses one of
                        // three paths: fill both tag layouts, report a failure through UserUtils,
                        // or just show the server message.
                        SearchDataBean bean = gson.fromJson(response.body().toString(), SearchDataBean.class);
                        if (bean.getCode() == Constant.SUCESS) {
                            List<SearchDataBean.DataBean.HistoryBean> historyBeanList = bean.getData().getHistory();
                            List<SearchDataBean.DataBean.HotBean> hotBeanList = bean.getData().getHot();
                            initHistoryLayout(historyBeanList);
                            initHotTag(hotBeanList);
                        } else if (bean.getCode() == Constant.FAILURE) {
                            ToastUtils.showShort(bean.getMsg());
                            // A FAILURE code shows the server message first, then passes the
                            // hosting activity to UserUtils.failture.
                            UserUtils.getInstance().failture(getActivity());
                        } else {
                            ToastUtils.showShort(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.stopLoadingDlg();
                        // A network or HTTP error shows a generic error text and leaves both tag
                        // layouts empty.
                        ToastUtils.showShort(StringUtils.getErrorText());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A Handler created with no arguments binds to the current looper, which is the UI thread
        // in onResume. The keyboard is requested 500 ms later rather than at once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                KeyboardUtils.showSoftInput(editSearch);
            }

        }, 500);
    }

    /**
     * Builds the history tags. A tag's text and the keyword sent when it is selected both come
     * from the same position in historyList.
     */
    private void initHistoryLayout(final List<SearchDataBean.DataBean.HistoryBean> historyList) {
        TagAdapter historyAdapter = new TagAdapter<SearchDataBean.DataBean.HistoryBean>(historyList) {

            @Override
            public View getView(FlowLayout parent, int position, SearchDataBean.DataBean.HistoryBean historyBean) {
                // Inflating with flowHistory as the parent, but without attaching, gives the
                // TextView layout params, which the next line needs in order to override the
                // width.
                TextView tv = (TextView) mInflater.inflate(R.layout.item_flowlayout, flowHistory, false);
                tv.getLayoutParams().width = tvWidth;
                tv.setText(historyBean.getKeyword());
                return tv;
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }

            @Override
            public void onSelected(int position, View view) {
                // Selecting a tag navigates exactly like a typed search, but uses the stored
                // keyword instead of the edit text.
                super.onSelected(position, view);
                KeyboardUtils.hideSoftInput(editSearch);
                dismiss();
                Intent intent = new Intent(getActivity(), SearchResultListActivity.class);
                intent.putExtra("searchkey", historyList.get(position).getKeyword());
                getActivity().startActivity(intent);
            }
        };

         flowHistory.setAdapter(historyAdapter);
    }

    /**
     * Same tag setup as the history list, applied to the hot keywords in flowHot.
     */
    private void initHotTag(final List<SearchDataBean.DataBean.HotBean> hotList) {
        TagAdapter hotAdapter = new TagAdapter<SearchDataBean.DataBean.HotBean>(hotList) {

            @Override
            public View getView(FlowLayout parent, int position, SearchDataBean.DataBean.HotBean hotBean) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_flowlayout, flowHot, false);
                tv.getLayoutParams().width = tvWidth;
                tv.setText(hotBean.getKeyword());
                return tv;
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                KeyboardUtils.hideSoftInput(editSearch);
                dismiss();
                Intent intent = new Intent(getActivity(), SearchResultListActivity.class);
                intent.putExtra("searchkey", hotList.get(position).getKeyword());
                getActivity().startActivity(intent);
            }
        };
        flowHot.setAdapter(hotAdapter);

    }


    /**
     * Unbinding nulls the bound views. Cancelling the "searchdialog" tag stops a pending request
     * whose callback would otherwise use those views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        OkGo.getInstance().cancelTag("searchdialog");
    }
}

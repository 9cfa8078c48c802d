/*
 * Plugs into AndPermission's rationale hook. Before the system prompt appears, it shows a dialog
 * that lists the permissions being asked for. The user's choice is handed back through the
 * RequestExecutor: continue resumes the request, cancel ends it. Exactly one of the two is called
 * for each dialog.
 */
package com.zenmerel.alayicai.comm;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 申请权限前说明需要这些权限的原因
 */
public class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // transformText turns the permission strings into readable group names, which are then
        // joined one per line under the fixed heading.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = "应用需要以下权限才能正常使用：\n" + TextUtils.join("\n", permissionNames);

        // The dialog cannot be cancelled, so it can only be closed through a button. A dismiss
        // with no button would leave the request neither resumed nor cancelled.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resumes the pending request, so the system permission prompt is shown
                        // next.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the request, which sends it down the library's denied path.
                        executor.cancel();
                    }
                })
                .show();
    }
}

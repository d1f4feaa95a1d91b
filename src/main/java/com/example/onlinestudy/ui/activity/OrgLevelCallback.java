/*
 * Turns the organization-level list response into a single-choice dialog for
 * ModifyOrgInfoActivity. An error toasts the server message, or the generic failure text if that
 * is empty. On success, picking an item writes its label into the activity's levelView and the
 * matching item's ID into levelCode, which the save request sends.
 */
package com.example.onlinestudy.ui.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.R;
import com.example.onlinestudy.model.OrgLevel;
import com.example.onlinestudy.utils.StringUtils;
import com.example.onlinestudy.utils.ToastUtils;

import java.util.List;

import okhttp3.Call;

class OrgLevelCallback extends ResultCallback<ApiResponse<List<OrgLevel>>> {

    final ModifyOrgInfoActivity activity;

    OrgLevelCallback(ModifyOrgInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, String errorMsg) {
        ToastUtils.show(StringUtils.isEmpty(errorMsg) ? activity.getString(R.string.code_fail) : errorMsg);
    }

    @Override
    public void onResponse(final ApiResponse<List<OrgLevel>> response) {
        // items keeps the same order as response.data, so the chosen index also picks the ID. The
        // -1 passed to setSingleChoiceItems leaves nothing preselected.
        final String[] items = new String[response.data.size()];
        for(int i = 0; i< response.data.size(); i++){
            items[i] = response.data.get(i).getLevel();
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setTitle(activity.getString(R.string.org_level));
        alert.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {// 定义被选择项监听器

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.levelView.setText(items[which]);
                activity.levelCode = response.data.get(which).getID();
            }
        });
        AlertDialog alertDialog = alert.create();

        alertDialog.show();
    }
}

/*
 * Shows a dialog that can't be cancelled and that displays three values from the fragment's
 * arguments, stored under the keys time, heartCount and totalMemberCount and each read as a
 * String. Its cancel button dismisses the dialog and then finishes the host activity, so closing
 * the dialog also closes the screen that showed it.
 */
package com.telletor.weibo.android.zhibo.anchor;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telletor.weibo.android.R;

public class FinishDetailDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog mDetailDialog = new Dialog(getActivity(), R.style.AppThemeMyApp);
        mDetailDialog.setContentView(R.layout.dialog_publish_detail);
        // Not cancelable (the fragment's flag, which it sets on its dialog), so the cancel button
        // is the only way out and the activity is always finished with it.
        setCancelable(false);

        TextView mBtnDetailCancel = (TextView) mDetailDialog.findViewById(R.id.anchor_btn_cancel);
        mBtnDetailCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDetailDialog.dismiss();
                getActivity().finish();
            }
        });

        TextView mTvTime = (TextView) mDetailDialog.findViewById(R.id.tv_time); 
        TextView mTvadmires = (TextView) mDetailDialog.findViewById(R.id.tv_admires);
        TextView mTvtMembers= (TextView) mDetailDialog.findViewById(R.id.tv_members);
        // The arguments Bundle must be set before the dialog is created, or getArguments() returns
        // null here; a missing key yields a null String, which TextView shows as empty text.
        mTvTime.setText(getArguments().getString("time"));
        mTvadmires.setText(getArguments().getString("heartCount"));
        mTvtMembers.setText(getArguments().getString("totalMemberCount"));

        return mDetailDialog;
    }
}

package com.valsatro.monkeyking.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.valsatro.monkeyking.R;

/**
 * Asks whether to leave the screen (the old order detail's cancel): yes closes the host activity, no keeps it.
 */
public class ExitDialogFragment extends DialogFragment {

	public static ExitDialogFragment newInstance(int num) {
		ExitDialogFragment fragment = new ExitDialogFragment();
		Bundle args = new Bundle();
		args.putInt("num", num);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.exit_dialog_title)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						getActivity().finish();
					}
				})
				.setNegativeButton(R.string.no, null)
				.create();
	}
}

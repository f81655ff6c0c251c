/*
 * Shows a non-cancelable alert built from an access rule that getInstance stores as a Parcelable
 * argument and onCreate restores. The host activity must implement VersionControlDialogListener,
 * and each button dismisses the dialog before reporting either a close or a URL click with the
 * same rule.
 */
package com.ue.projects.framework.ueversioncontrol.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;

public class VersionControlFragmentDialog extends DialogFragment
{
	//Variables
	private static final String ARG_VC_RULE = "argvcrule";
	private UEAccessRule mRule;
	private VersionControlDialogListener mListener;

	//region Fragment Maintenance Methods
	public static VersionControlFragmentDialog getInstance(UEAccessRule rule)
	{
		VersionControlFragmentDialog fragment = new VersionControlFragmentDialog();
		Bundle args = new Bundle();
		args.putParcelable(ARG_VC_RULE, rule);
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (getArguments() != null)
			mRule = getArguments().getParcelable(ARG_VC_RULE);

		setCancelable(false);

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(mRule.getMessage());

		// Both the link label and the URL must be non-empty for the link button; a rule with a URL
		// but no link text falls to the single-button branch.
		if (!TextUtils.isEmpty(mRule.getTextoUrl()) && !TextUtils.isEmpty(mRule.getUrl()))
		{// If the rule has ULR we show the option to open url
			// The neutral close button appears only when its label is non-empty, so a rule with
			// only link text and a URL shows one button.
			if (!TextUtils.isEmpty(mRule.getTextButton()))
				builder.setNeutralButton(mRule.getTextButton(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						if (mListener != null)
							mListener.onVCDialogClosed(mRule);
					}
				});
			builder.setPositiveButton(mRule.getTextoUrl(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					if (mListener != null)
						mListener.onVCDialogURLClicked(mRule);
				}
			});
		}
		else
		{
			builder.setPositiveButton(mRule.getTextButton(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					if (mListener != null)
						mListener.onVCDialogClosed(mRule);
				}
			});
		}


		// With setCancelable in onCreate, back presses and outside taps cannot close the dialog,
		// so the user must pick a button.
		builder.setCancelable(false);
		// Create the AlertDialog object and return it
		return builder.create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (VersionControlDialogListener) activity;
		} catch (ClassCastException e) {
			// Rethrown with the activity named, so a host without the listener fails when the
			// fragment attaches instead of on a click.
			throw new ClassCastException(activity.toString() + " must implement VersionControlDialogListener");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Cleared so a click arriving after detach skips the callback through the null checks.
		mListener = null;
		mRule = null;
	}

	/**
	 * Interface to communicate with fragment.
	 */
	public interface VersionControlDialogListener
	{
		public void onVCDialogClosed(UEAccessRule rule);
		public void onVCDialogURLClicked(UEAccessRule rule);
	}
}

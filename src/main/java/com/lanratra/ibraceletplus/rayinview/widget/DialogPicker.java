/*
 * Builds and shows AlertDialogs for a message, a date, a list, one number, a pair of numbers and a
 * multi-choice list, and reports the result through two listener interfaces. Date, list, number
 * and pair results all go to OnConfirmListener as three ints whose meaning depends on the dialog;
 * the multi-choice result goes to OnMultiListener as the boolean array. Both listeners are called
 * directly from button clicks, so they must be set before the user confirms. Each picker dialog
 * passes through setAlertDialog, which shows it full width at the bottom of the screen.
 */
package com.lanratra.ibraceletplus.rayinview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanratra.ibraceletplus.rayinview.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class DialogPicker {

	private Context context;

	/**
	 * Holds the latest date or list dialog; the dismiss listener set in setAlertDialog clears it.
	 */
	private AlertDialog alertDialog = null;
	
	private OnConfirmListener onConfirmListener;
	private OnMultiListener onMultiListener;
	private LayoutInflater inflater;
	
	public DialogPicker(Context context) {
		this.context = context;
		// The inflater loads the shared dialog_picker layout; the date, number and pair dialogs
		// each reveal a different section of it.
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}
	
	private void setAlertDialog(AlertDialog dialog) {
		// The cast requires an Activity context; if the activity is finishing, the dialog is
		// neither shown nor given its dismiss listener.
		if(((Activity) context).isFinishing())
			return;
		/*
		 * AlertDialog 为非阻塞式对话框，在构造对话框时不会暂停当前程序的执行 因此需要对panel中的控件对其赋值
		 */
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				alertDialog = null;
			}
		});
		
		dialog.setCanceledOnTouchOutside(false);
		// show must come first: the dialog's buttons and window layout are in place only after it
		// is shown.
		dialog.show();

		Button mPosition1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE); 
		mPosition1.setTextColor(context.getResources().getColor(R.color.blue));
		
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// With full screen width, bottom gravity and y offset 0, the dialog sits flush along the
		// bottom edge.
		int windowWidth = window.getWindowManager().getDefaultDisplay().getWidth();
		
		params.width = windowWidth;
		params.gravity = Gravity.BOTTOM;
		params.y = 0;
		window.setAttributes(params);
	}
	
	/**
	 * Message dialog with an OK button that runs the given listener; bCancel adds a Cancel button
	 * that only dismisses. It skips setAlertDialog, so it keeps the default position and is not
	 * tracked.
	 */
	public void showDialog(String msg, DialogInterface.OnClickListener listener, boolean bCancel)
	{
		AlertDialog alert = new AlertDialog.Builder(context)
								.setMessage(msg)
								.setPositiveButton(R.string.action_ok, listener)
								.create();
		
		if(bCancel)
			alert.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.action_cancel), new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			});
		
		alert.setCanceledOnTouchOutside(false);
		alert.show();

		Button mPosition1 = alert.getButton(DialogInterface.BUTTON_POSITIVE); 
		mPosition1.setTextColor(context.getResources().getColor(R.color.blue));
	}
	
	public void showDate(String date)
	{
		View view = inflater.inflate(R.layout.dialog_picker, null);
		final DatePicker dpDate = view.findViewById(R.id.dp);
		
		dpDate.setVisibility(View.VISIBLE);
		// Blocking focus to children stops the picker's text fields from taking focus, so values
		// change only by scrolling.
		dpDate.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
        
		Date data = new Date();
		
		try{
			// Parsing from a ParsePosition returns null on failure rather than throwing; both the
			// catch and the null check fall back to the current date.
			data = form.parse(date, new ParsePosition(0));
		}
		catch(Exception e)
		{
			data = new Date();
		}
		// an unparsable date yields null instead of throwing
		if (data == null)
			data = new Date();
		
		Calendar c = Calendar.getInstance();
		c.setTime(data);
        
		// Calendar months are zero-based, the same base the DatePicker uses, so the month passes
		// through unchanged.
		dpDate.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		
		AlertDialog dlgDate = new AlertDialog.Builder(context)
		.setView(view)
		.setPositiveButton(context.getString(R.string.action_ok),new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				// Reports year, 1-based month and day; the +1 converts the picker's zero-based
				// month.
				onConfirmListener.getPicker(
						dpDate.getYear(),
						dpDate.getMonth() + 1,
						dpDate.getDayOfMonth());
			}
			})
		.setNegativeButton(context.getResources().getString(R.string.action_cancel), null).create();
		
		alertDialog = dlgDate;
		setAlertDialog(dlgDate);
	}
	
	public void showList(String[] strs)
	{
		AlertDialog dlgList = new AlertDialog.Builder(context)
		.setItems(strs, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) 
			{
				// which is the index of the tapped row; the other two values are always 0.
				onConfirmListener.getPicker(which, 0, 0);
			}
		})
		.setNegativeButton(context.getString(R.string.action_cancel), null).create();
		
		alertDialog = dlgList;
		setAlertDialog(dlgList);
	}
	
	public void showNumber(int min, int max, int val, String text)
	{
		View view = inflater.inflate(R.layout.dialog_picker, null);
		LinearLayout llNumber = view.findViewById(R.id.llNumber);
		llNumber.setVisibility(View.VISIBLE);
		
		TextView tvNumber = view.findViewById(R.id.tvNumber);
		tvNumber.setText(text);
		
		final NumberPicker np = view.findViewById(R.id.np);
		// The range is set before the value so that the value falls inside it.
		np.setMinValue(min);
		np.setMaxValue(max);
		np.setValue(val);
		np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		AlertDialog dlgNumber = new AlertDialog.Builder(context)
        .setView(view)
        .setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // Reports the chosen number as the first value, with the other two 0.
            onConfirmListener.getPicker(np.getValue(), 0, 0);
          }
        })
		.setNegativeButton(context.getResources().getString(R.string.action_cancel), null).create();
		
		setAlertDialog(dlgNumber);
	}
	
	public void showDecimal(int minInt, int maxInt, int valInt,  String textInt, int minFlat, int maxFlat, int valFlat, String textFlat)
	{
		View view = inflater.inflate(R.layout.dialog_picker, null);
		LinearLayout llDeicmal = view.findViewById(R.id.llDeicmal);
		llDeicmal.setVisibility(View.VISIBLE);
		
		TextView tvInt = view.findViewById(R.id.tvLeft);
		tvInt.setText(textInt);
		
		TextView tvFlat = view.findViewById(R.id.tvRight);
		tvFlat.setText(textFlat);
		
		final NumberPicker npFeet = view.findViewById(R.id.npFeet);
		// Left picker gives the first reported value and right picker the second, with the third
		// always 0.
		npFeet.setMaxValue(maxInt);
		npFeet.setMinValue(minInt);
		npFeet.setValue(valInt);
		npFeet.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		final NumberPicker npInch = view.findViewById(R.id.npInch);
		npInch.setMaxValue(maxFlat);
		npInch.setMinValue(minFlat);
		npInch.setValue(valFlat);
		npInch.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		AlertDialog dlgDecimal = new AlertDialog.Builder(context)
        .setView(view)
        .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            onConfirmListener.getPicker(npFeet.getValue(), npInch.getValue(), 0);
          }
        })
		.setNegativeButton(R.string.action_cancel, null).create();
		
		setAlertDialog(dlgDecimal);
	}

	public void showMulti(String[] items, final boolean[] choice)
	{
		// Arrays.copyOf cuts the list to seven entries or pads it with nulls up to seven.
		String[] item2 = Arrays.copyOf(items, 7);
		
		AlertDialog dlgMulti = new AlertDialog.Builder(context)
		.setMultiChoiceItems(item2, choice,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// Updates the caller's array in place, so toggles stay in it even when the
						// dialog is cancelled.
						choice[which] = isChecked;
					}
				})
				.setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onMultiListener.getChoice(choice);
					}
				})
				.setNegativeButton(context.getString(R.string.action_cancel), null).create();
		
		setAlertDialog(dlgMulti);
	}
	
	public interface OnConfirmListener
	{
	   /**
	    * The three values mean year, month and day for dates; the index for lists; the value for
	    * one number; the two picker values for a pair.
	    */
	   void getPicker(int res, int res1, int res2);
	}
	public interface OnMultiListener
	{
	   void getChoice(boolean[] res);
	}
	
	/**
	 * Returns this for chaining; setOnMultiListener returns nothing.
	 */
	public DialogPicker setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
		return this;
	}
	public void setOnMultiListener(OnMultiListener onMultiListener) {
		this.onMultiListener = onMultiListener;
	}
}

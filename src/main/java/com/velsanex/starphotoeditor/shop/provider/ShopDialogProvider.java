/*
 * Builds and tracks the shop's dialogs for one Context: alert dialogs whose title, message and
 * button labels come from a ShopDialogType, and non-cancelable progress dialogs. Whichever dialog
 * was last shown or created is kept in one field, so isShow and dismiss act only on that most
 * recent one. The name set by setContentName is substituted into every alert message, so it should
 * be set before showDialog. showNetworkErrorDialog wraps showDialog with a listener that opens the
 * Wi-Fi settings.
 */
package com.velsanex.starphotoeditor.shop.provider;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.velsanex.starphotoeditor.R;

import dravonia.yatoyato.stacklog.StackLog;

public class ShopDialogProvider {
	
	private static final String TAG = ShopDialogProvider.class.getSimpleName();
	
	/**
	 * Pairs string resource ids for a dialog's title and message with its button labels; the
	 * two-argument constructor defaults the buttons to the platform OK and Cancel labels.
	 */
	public static enum ShopDialogType {
		BUYING_ITEM(R.string.shop_dialog_title_buying_item, R.string.shop_dialog_message_buying_item),
		DOWNLOAD_PAID_ITEM(R.string.shop_dialog_title_download_paid_item, R.string.shop_dialog_message_download_paid_item),
		DOWNLOAD_FREE_ITEM(R.string.shop_dialog_title_download_free_item, R.string.shop_dialog_message_download_free_item),
		DOWNLOADING_ITEM(R.string.shop_dialog_title_downloading_item, R.string.shop_dialog_message_downloading_item),
		DOWNLOADED_ITEM(R.string.shop_dialog_title_downloaded_item, R.string.shop_dialog_message_downloaded_item, android.R.string.ok, R.string.shop_detail_price_button_keyword_edit),
		REDONWLOADED_ITEM(R.string.shop_dialog_title_downloaded_item, R.string.shop_dialog_message_downloaded_item),
		ERROR_NETWORK(R.string.shop_dialog_title_network_error, R.string.shop_dialog_message_network_error, R.string.shop_dialog_button_positive_network_error, R.string.shop_dialog_button_negative_network_error);
		
		private int titleId;
		private int messageId;
		private int positiveButtonTextId;
		private int negativeButtonTextId;
		
		private ShopDialogType(int titleId, int messageId) {
			this(titleId, messageId, android.R.string.ok, android.R.string.cancel);
		}
		
		private ShopDialogType(int titleId, int messageId, int positiveButtonTextId, int negativeButtonTextId) {
			this.titleId = titleId;
			this.messageId = messageId;
			this.positiveButtonTextId = positiveButtonTextId;
			this.negativeButtonTextId = negativeButtonTextId;
		}

		public int getTitleId() {
			return titleId;
		}

		public int getMessageId() {
			return messageId;
		}
		
		public int getPositiveButtonTextId() {
			return positiveButtonTextId;
		}
		
		public int getNegativeButtonTextId() {
			return negativeButtonTextId;
		}
	}
	
	public static enum ProgressByteFormat {
		/**
		 * ProgressDialog fills this format with the current progress and then the maximum; the 1
		 * and 2 are minimum widths, not argument indexes, and the comma adds grouping, so progress
		 * 1500 of 20000 with KILOBYTE reads 1,500KB / 20,000KB under comma grouping.
		 */
		BYTE(1, "%,1dB / %,2dB"), KILOBYTE(1024, "%,1dKB / %,2dKB"), MEGABYTE(1024 * 1024, "%,1dMB / %,2dMB");
		
		private int byteLength;
		private String formatString;
		
		private ProgressByteFormat(int byteLength, String formatString) {
			this.byteLength = byteLength;
			this.formatString = formatString;
		}
		
		public int getByteLength() {
			return byteLength;
		}
		
		public String getFormatString() {
			return formatString;
		}
	}
	
	/**
	 * Last dialog shown by showDialog or created by newProgressDialog; null until one of them
	 * runs.
	 */
	private Dialog dialog;
	private Context context;
	private String contentName;
	
	public ShopDialogProvider(Context context) {
		this.context = context;
	}
	
	/**
	 * Buttons depend on the type: most types get both buttons, REDONWLOADED_ITEM gets only a
	 * positive one, and DOWNLOADING_ITEM reaches the default case and gets none.
	 */
	public void showDialog(ShopDialogType dialogType, DialogInterface.OnClickListener onButtonClickListener) {
		AlertDialog.Builder builder = newDialogBuilder(dialogType);
		switch(dialogType) {
		case BUYING_ITEM:
		case DOWNLOAD_PAID_ITEM:
		case DOWNLOAD_FREE_ITEM:
		case DOWNLOADED_ITEM:
		case ERROR_NETWORK:
			builder.setNegativeButton(dialogType.getNegativeButtonTextId(), onButtonClickListener);
			// falls through: these dialogs also get a positive button
		case REDONWLOADED_ITEM:
			builder.setPositiveButton(dialogType.getPositiveButtonTextId(), onButtonClickListener);
			break;
		default:
			break;
		}
		// show throws BadTokenException when the Context's window can no longer host a dialog; it
		// is logged and the dialog field keeps its previous value.
		try {
			dialog = builder.show();
		} catch (WindowManager.BadTokenException e) {
			StackLog.w(TAG, e);
		}
	}
	
	/**
	 * The network error dialog; only its positive button opens the Wi-Fi settings screen, other
	 * buttons only close it.
	 */
	public void showNetworkErrorDialog() {
		showDialog(ShopDialogType.ERROR_NETWORK, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE) {
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_WIFI_SETTINGS);
					context.startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Creates but does not show the dialog; storing it in the dialog field lets isShow and dismiss
	 * reach it once the caller shows it. Unlike the alert dialogs, its message is not formatted
	 * with contentName.
	 */
	@SuppressLint("NewApi")
	public ProgressDialog newProgressDialog(ShopDialogType dialogType, ProgressByteFormat byteformat) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(dialogType.getTitleId());
		dialog.setMessage(context.getResources().getText(dialogType.getMessageId()));
		dialog.setCancelable(false);
		if(byteformat != null) {
			// setProgressNumberFormat exists only from API 11, so older devices keep the default
			// number text.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				dialog.setProgressNumberFormat(byteformat.getFormatString());
			}
		}
		this.dialog = dialog;
		return dialog;
	}
	
	/**
	 * The message resource is used as a format string with contentName as its one argument; if the
	 * name was never set, a %s placeholder prints null.
	 */
	private AlertDialog.Builder newDialogBuilder(ShopDialogType dialogType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
		                                 .setTitle(dialogType.getTitleId())
		                                 .setMessage(String.format(context.getResources().getString(dialogType.getMessageId()), contentName));
		return builder;
	}
	
	/**
	 * Before any dialog was shown or created the field is null, so isShowing throws
	 * NullPointerException, which is caught and leaves the result false.
	 */
	public boolean isShow() {
		boolean isShow = false;
		try{
			isShow = dialog.isShowing();
		} catch(NullPointerException e){
		}
		return isShow;
	}
	
	public void dismiss() {
		if(isShow()) dialog.dismiss();
	}
	
	public void setContentName(String contentName) {
		this.contentName = contentName;
	}
}

/*
 * Builds a themed dialog from collected options: MyBuilder records a title, a message or custom
 * content view, up to three button labels with click listeners, cancel behaviour and listeners,
 * and create() inflates R.layout.dialog under the R.style.myDialog theme and fills it in. The
 * setters only store values and return the builder for chaining, so their order does not matter
 * except that a later call for the same field replaces the earlier one. A non-empty message takes
 * priority over a content view. Buttons whose label is null or empty are hidden, and each visible
 * button calls its listener and then cancels the dialog.
 */
package com.syvezo.wall.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvezo.wall.R;

/**
* 通用对话框  可通过Builder方式创建
* 1、单按键对话框
* 2、双按键对话框
* 3、三按键对话框
* 此类需要 res/layout/dialog 布局,R.style.myDialog样式
*/
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	public MyDialog(Context context) {
		super(context);
	}
	
	public static class MyBuilder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private String neutralButtonText;
		private OnCancelListener onCancelListener;
		private OnKeyListener onKeyListener;
		private View contentView;
		/**
		 * One flag feeds both setCancelable and setCanceledOnTouchOutside in create(), so false
		 * blocks the back key and outside touches together.
		 */
		private boolean cancelable = true; //是否可取消，包括点空白处隐藏
		
		/**
		 * Read by the click handlers built in create(); a button with a label but a null listener
		 * still cancels the dialog when pressed.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;
		DialogInterface.OnClickListener neutralButtonClickListener;

		public MyBuilder(Context context) {
			this.context = context;
		}

		/**
		* Set the MyDialog message from String
		*/
		public MyBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		* Set the MyDialog message from resource
		*/
		public MyBuilder setMessage(int message) {
			// The resource is resolved through the builder's context at call time, so the stored
			// text is fixed from then on.
			this.message = (String) context.getText(message);
			return this;
		}
		
		public MyBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}
		
		public MyBuilder setOnCancelListener(OnCancelListener onCancelListener) {
			this.onCancelListener = onCancelListener;
			return this;
		}
		
		public MyBuilder setOnKeyListener(OnKeyListener onKeyListener) {
			this.onKeyListener = onKeyListener;
			return this;
		}

		/**
		* Set the MyDialog title from resource
		*/
		public MyBuilder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		* Set the MyDialog title from String
		*/
		public MyBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		* Set a custom content view for the MyDialog. If a message is set, the
		* contentView is not added to the MyDialog...
		*/
		public MyBuilder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		* Set the positive button resource and it's listener
		*/
		public MyBuilder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		* Set the positive button text and it's listener
		*/
		public MyBuilder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		* Set the neutral button resource and it's listener
		*/
		public MyBuilder setNeutralButton(int neutralButtonText,
				DialogInterface.OnClickListener listener) {
			this.neutralButtonText = (String) context.getText(neutralButtonText);
			this.neutralButtonClickListener = listener;
			return this;
		}

		/**
		* Set the neutral button text and it's listener
		*/
		public MyBuilder setNeutralButton(String neutralButtonText,
				DialogInterface.OnClickListener listener) {
			this.neutralButtonText = neutralButtonText;
			this.neutralButtonClickListener = listener;
			return this;
		}

		/**
		* Set the negative button resource and it's listener
		*/
		public MyBuilder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		* Set the negative button text and it's listener
		*/
		public MyBuilder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		// Create the custom MyDialog
		public MyDialog create() {
			// All views are created here from the stored fields, so every setter must be called
			// before create() to take effect.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the MyDialog with the custom Theme
			final MyDialog dialog = new MyDialog(context, R.style.myDialog);
			// Inflated without a parent; the layout parameters come from the addContentView call
			// that follows.
			View layout = inflater.inflate(R.layout.dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
			
			// set the MyDialog cancelable
			dialog.setCancelable(cancelable);
			// Outside-touch dismissal follows the same cancelable flag as the back key.
			dialog.setCanceledOnTouchOutside(cancelable);
			
			if(onCancelListener != null) {
				dialog.setOnCancelListener(onCancelListener);
			}
			
			if(onKeyListener != null) {
				dialog.setOnKeyListener(onKeyListener);
			}
			
			// set the MyDialog title
			TextView myTvTitle = (TextView) layout.findViewById(R.id.cheletong_dialog_tv_title);
			// The title view always shows text: null or empty falls back to the default label.
			if (title != null && !"".equals(title)) {
			    myTvTitle.setText(title);
			} else {
			    myTvTitle.setText("操作");//默认标题
			}
			
			// set the message
			if (message != null && !"".equals(message)) {
				// Because this branch is checked first, a content view set alongside a non-empty
				// message is never added.
				TextView myTvMsg = (TextView) layout.findViewById(R.id.cheletong_dialog_tv_msg);
				myTvMsg.setText(message);
				//设置scrollview的高度
				final int LEN = 150; //长度
				// Long messages get a fixed scroll area, e.g. a 200-character message exceeds 150
				// and the scroll view becomes 250 px tall, while 150 characters or fewer keep the
				// layout's own height.
				if(myTvMsg.length() > LEN) {
					ScrollView myScrollView = (ScrollView) layout.findViewById(R.id.cheletong_dialog_sv_msg);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)myScrollView.getLayoutParams();
					layoutParams.height = 250; //单位是像素，不是dip
					myScrollView.setLayoutParams(layoutParams);
				}
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the MyDialog body
				RelativeLayout myRlMsg = (RelativeLayout) layout.findViewById(R.id.cheletong_dialog_rl_msg_dialog);
				// Clears the message views from the body container so the custom content view
				// replaces them.
				myRlMsg.removeAllViews();
				myRlMsg.addView(contentView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			
			Button myBtnOk = (Button) layout.findViewById(R.id.cheletong_dialog_btn_ok);
			// A label of null or "" hides the button, so passing an empty string is how a caller
			// drops it.
			if (positiveButtonText != null && !"".equals(positiveButtonText)) {
			    myBtnOk.setText(positiveButtonText);
				myBtnOk.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (positiveButtonClickListener != null) {
							positiveButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
						// cancel() rather than dismiss(), so any OnCancelListener set on the
						// builder also runs after a button press.
						dialog.cancel();
					}
					
				});
			} else {
			    myBtnOk.setVisibility(View.GONE);
			}
			
			Button myBtnQiTa = (Button) layout.findViewById(R.id.cheletong_dialog_btn_qita);
			if (neutralButtonText != null && !"".equals(neutralButtonText)) {
			    myBtnQiTa.setText(neutralButtonText);
			    myBtnQiTa.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (neutralButtonClickListener != null) {
							neutralButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEUTRAL);
						}
						dialog.cancel();
					}
					
				});
			} else {
			    myBtnQiTa.setVisibility(View.GONE);
			}
			
			
			// set the cancel button
			Button myBtnCancel = (Button) layout.findViewById(R.id.cheletong_dialog_btn_cancel);
			if (negativeButtonText != null && !"".equals(negativeButtonText)) {
			    myBtnCancel.setText(negativeButtonText);
			    myBtnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(negativeButtonClickListener != null) {
							negativeButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
						dialog.cancel();
					}
				});
			} else {
			    myBtnCancel.setVisibility(View.GONE);
			}
			
			// Runs after all views are filled so the dialog shows the populated layout.
			dialog.setContentView(layout);
			return dialog;
		}
	}
    
}

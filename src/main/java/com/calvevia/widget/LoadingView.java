/*
 * A dialog with a transparent background and no title that shows an animated progress image and a
 * message, then closes with a success or failure icon. Each dismiss method sets the icon and text,
 * links the optional OnDialogDismiss callback to the dialog's dismiss event, dismisses, and resets
 * the views to the spinner so the dialog can be shown again. The animation starts when the window
 * focus changes. show casts the context to an Activity and skips showing once that activity is
 * finishing.
 */
package com.calvevia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.R;

public class LoadingView extends Dialog {

	public static final int TYPE_FADE=0;
	public static final int TYPE_NORMAL=1;
	public static final int TYPE_SPINNER=2;

	LoadingView cachedDialog;
    OnDialogDismiss dismissListener;
	View contentView;
	TextView messageView;
	ImageView successView;
	ImageView failureView;
	ImageView progressView;
	AnimationDrawable spinnerAnimation;
	Context context;

	public OnDialogDismiss getDismissListener() {
		return dismissListener;
	}

	public void setDismissListener(OnDialogDismiss dismissListener) {
		this.dismissListener = dismissListener;
	}

	public LoadingView(Context context) {
		super(context, R.style.DialogTheme);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touches outside the dialog do not close it; cancelable is left at the Dialog default.
		setCanceledOnTouchOutside(false);

		this.context=context;
		contentView=getLayoutInflater().inflate(R.layout.dialog_progress, null);
		messageView=(TextView)contentView.findViewById(R.id.textview_message);
		successView=(ImageView)contentView.findViewById(R.id.imageview_success);
		failureView=(ImageView)contentView.findViewById(R.id.imageview_failure);
		progressView=(ImageView)contentView.findViewById(R.id.imageview_progress_spinner);
		// Must come after progressView is looked up, because it sets that view's drawable and
		// reads it back.
		setSpinnerType(TYPE_FADE);

		setContentView(contentView);

	}

    public void setSpinnerType(int spinnerType) {
		switch (spinnerType) {
		case TYPE_FADE:
			progressView.setImageResource(R.drawable.round_spinner_fade);
			break;
		// TYPE_NORMAL and unknown values use the same fade drawable as TYPE_FADE.
		case TYPE_NORMAL:
			progressView.setImageResource(R.drawable.round_spinner_fade);
			break;
		case TYPE_SPINNER:
			progressView.setImageResource(R.drawable.round_spinner);
			break;
		default:
			progressView.setImageResource(R.drawable.round_spinner_fade);
			break;
		}
		// The cast throws unless the chosen drawable resource is an AnimationDrawable.
		spinnerAnimation=(AnimationDrawable)progressView.getDrawable();
	}




	public void setMessage(String message) {
		messageView.setText(message);
	}

    @Override
    public void show(){
        try{
            // A context that is not an Activity makes this cast throw; the catch below only prints
            // it, so the dialog is not shown.
            if(!((Activity)context).isFinishing()){
                super.show();
            }else{
                cachedDialog=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

	/**
	 * Closes without changing the icon or message, unlike the other three dismiss methods.
	 */
	public void dismissSuccess() {		
		if (dismissListener!=null) {
			// Each call installs a new dismiss listener; with no OnDialogDismiss set, any listener
			// installed earlier stays in place.
			this.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dismissListener.onDialogDismiss();
				}
			});
		}
		dismissAndReset();

		cachedDialog=null;
	}

	public void dismissSuccessWithMessage(final String message) {
		showSuccessView();
		if (message!=null) {
			messageView.setText(message);
		}else {
			// Null clears the text rather than leaving the previous message in place.
			messageView.setText("");
		}
		if (dismissListener!=null) {
			this.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dismissListener.onDialogDismiss();
				}
			});
		}
		dismissAndReset();
	}

	public void dismissFailure() {
		showFailureView();
		// Fixed default text shown with the failure icon.
		messageView.setText("加载失败");
		if (dismissListener!=null) {
			this.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dismissListener.onDialogDismiss();
				}
			});
		}
		dismissAndReset();
	}

	public void dismissFailureWithMessage(final String message) {
		showFailureView();
		if (message!=null) {
			messageView.setText(message);
		}else {
			messageView.setText("");
		}
		if (dismissListener!=null) {
			this.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dismissListener.onDialogDismiss();
				}
			});
		}
		dismissAndReset();
	}



	protected void showSuccessView() {
		progressView.setVisibility(View.GONE);
		successView.setVisibility(View.VISIBLE);
	}

	protected void showFailureView() {
		progressView.setVisibility(View.GONE);
		failureView.setVisibility(View.VISIBLE);
	}

	protected void showSpinnerView() {
		progressView.setVisibility(View.VISIBLE);
		failureView.setVisibility(View.GONE);
		successView.setVisibility(View.GONE);
	}

	/**
	 * All four dismiss methods end here, so the next show starts from the spinner with both icons
	 * hidden.
	 */
	protected void dismissAndReset() {
		dismiss();
		// Reset after dismiss; showSuccessView and showFailureView leave the other icon untouched,
		// so this is what hides them again.
		showSpinnerView();
	}

	public interface OnDialogDismiss {
		public void onDialogDismiss();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Started here rather than in the constructor because an AnimationDrawable started before
		// its window is attached may not run; posting defers it to the view's message queue.
		progressView.post(new Runnable() {

			@Override
			public void run() {
				spinnerAnimation.start();
			}
		});
	}
}

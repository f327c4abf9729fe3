/*
 * Full-screen, non-cancelable loading overlay with a half-transparent black background. show
 * checks that the owning activity is not finishing, displays the dialog and posts a Handler
 * callback that dismisses it after EXIT_TIME. showForever runs the same check but sets no timeout.
 * unCancelable shows the dialog with neither the check nor a timeout. dismiss removes any pending
 * timeout callback so the timer cannot fire again on a closed dialog. The context passed in must
 * be an Activity, or the cast in the show paths throws.
 */
package com.dranozo.skiller.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.dranozo.skiller.R;

public class LoadingDialogLottie extends Dialog implements View.OnClickListener
{
  private Handler mHandler;
  private static final long EXIT_TIME = 15000; // After 15 seconds dialog must be dismissed
  /**
   * A single Runnable instance is kept so that dismiss removes exactly the callback that show
   * posted.
   */
  private final Runnable mRunnable = this :: dismiss;
  private Context ctx;

  public LoadingDialogLottie(Context context)
  {
    super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    ctx = context;

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    if (this.getWindow() != null)
    {
      this.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.design_black_with_50_alpha)));
      this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    setContentView(R.layout.dialog_loading_lottie);
    // Back presses and outside touches are ignored; the dialog closes only through dismiss,
    // including the timed one.
    setCancelable(false);
    setCanceledOnTouchOutside(false);

    // keeping it fullscreen
    getWindow().setFlags(8, 8);
    getWindow().addFlags(131200);
    int systemUiVisibility = 4098;
    systemUiVisibility |= 2 | 4 | 1024;
    systemUiVisibility |= 256 | 512;
    getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
  }

  @Override
  public void show()
  {
    // Showing a dialog over a finishing activity would fail, so in that case nothing is shown and
    // no timer is set.
    if (ctx != null && !((Activity) ctx).isFinishing())
    {
      super.show();
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      mHandler = new Handler();
      mHandler.postDelayed(mRunnable, EXIT_TIME);
    }
  }

  public void showForever()
  {
    if (ctx != null && !((Activity) ctx).isFinishing())
    {
      super.show();
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
  }

  @Override
  public void dismiss()
  {
    super.dismiss();
    // mHandler stays null until show runs, so after showForever or unCancelable there is nothing
    // to remove.
    if (mHandler != null && mRunnable != null)
      mHandler.removeCallbacks(mRunnable);
  }

  public void unCancelable()
  {
    super.show();
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
  }

  @Override
  public void onClick(View v)
  {}
}

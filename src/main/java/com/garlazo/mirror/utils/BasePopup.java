package com.garlazo.mirror.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup
{
  protected Drawable background = null;
  protected View contentView;
  protected Context context;
  protected PopupWindow popupWindow;
  protected WindowManager windowManager;

  public BasePopup(Context paramContext)
  {
    this.context = paramContext;
    this.popupWindow = new PopupWindow(paramContext);
    // The interceptor sees touches before the content view; returning true for outside touches
    // consumes them after dismissing.
    this.popupWindow.setTouchInterceptor(new View.OnTouchListener()
    {
      public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
      {
        boolean result = false;
        // 4 is ACTION_OUTSIDE: a touch outside the popup closes it
        if (paramMotionEvent.getAction() == 4)
        {
          popupWindow.dismiss();
          result = true;
        }
        
        return result;
      }
    });
    this.windowManager = ((WindowManager)paramContext.getSystemService("window"));
  }

  protected void onDismiss()
  {
  }

  /**
   * Must run after setContentView and before showing; without a content view it throws
   * IllegalStateException.
   */
  protected final void prepare()
  {
    if (this.contentView == null)
      throw new IllegalStateException("setContentView was not called with a view to display.");
    // A background is always set, even an empty one, because PopupWindow needs one for outside
    // touches and back-key dismissal to work.
    if (this.background == null)
      this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    else
      this.popupWindow.setBackgroundDrawable(this.background);
    // -2 is WRAP_CONTENT, so the popup sizes itself to its content.
    this.popupWindow.setWidth(-2);
    this.popupWindow.setHeight(-2);
    this.popupWindow.setTouchable(true);
    // Focusable and outside-touchable together let the popup receive outside touches and key
    // events.
    this.popupWindow.setFocusable(true);
    this.popupWindow.setOutsideTouchable(true);
    this.popupWindow.setContentView(this.contentView);
  }

  public final void setContentView(View paramView)
  {
    this.contentView = paramView;
    this.popupWindow.setContentView(paramView);
  }

  public final void dismiss()
  {
    this.popupWindow.dismiss();
  }
}

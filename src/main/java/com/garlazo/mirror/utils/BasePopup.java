/*
 * Wraps a PopupWindow for subclasses. The constructor installs a touch interceptor that dismisses
 * the popup on any touch outside it. A content view must be supplied through setContentView, and
 * prepare must then run before the window is shown, to set the background, wrap-content size,
 * focus and outside touch.
 */
package com.garlazo.mirror.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup
{
  /**
   * When this is left null, prepare falls back to an empty BitmapDrawable.
   */
  protected Drawable background = null;
  protected View contentView;
  protected Context context;
  protected PopupWindow popupWindow;
  protected WindowManager windowManager;

  public BasePopup(Context context)
  {
    this.context = context;
    this.popupWindow = new PopupWindow(context);
    this.popupWindow.setTouchInterceptor(new View.OnTouchListener()
    {
      public final boolean onTouch(View view, MotionEvent event)
      {
        boolean result = false;
        // A touch outside the popup closes it
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
        {
          popupWindow.dismiss();
          result = true;
        }
        
        return result;
      }
    });
    this.windowManager = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
  }

  protected void onDismiss()
  {
  }

  protected final void prepare()
  {
    // Calling prepare before setContentView fails here rather than showing an empty window.
    if (this.contentView == null)
      throw new IllegalStateException("setContentView was not called with a view to display.");
    if (this.background == null)
      this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    else
      this.popupWindow.setBackgroundDrawable(this.background);
    // The popup sizes itself to its content.
    this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.popupWindow.setTouchable(true);
    this.popupWindow.setFocusable(true);
    // Outside touches must be enabled for the interceptor to receive the ACTION_OUTSIDE events
    // that close the popup.
    this.popupWindow.setOutsideTouchable(true);
    this.popupWindow.setContentView(this.contentView);
  }

  public final void setContentView(View view)
  {
    // The view is also kept in the field so that prepare can check it and apply it again.
    this.contentView = view;
    this.popupWindow.setContentView(view);
  }

  public final void dismiss()
  {
    this.popupWindow.dismiss();
  }
}

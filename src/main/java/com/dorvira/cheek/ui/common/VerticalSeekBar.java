/*
 * A SeekBar drawn and operated vertically, with its maximum at the top. Width and height are
 * swapped for measuring and size changes, and the canvas is rotated -90 degrees for drawing. Touch
 * y positions are mapped to progress by hand. The change listener is kept here rather than passed
 * to the base class, so only onTouchEvent calls it, and it must be set before the first touch.
 */
package com.dorvira.cheek.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalSeekBar extends AppCompatSeekBar {
  private OnSeekBarChangeListener progressListener;

  public VerticalSeekBar(Context context) {
    super(context);
  }

  public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public VerticalSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
    progressListener = listener;
  }

  @Override
  public synchronized void setProgress(int progress) {
    super.setProgress(progress);
    // Re-runs the size-change path with swapped dimensions so the base class redoes its
    // size-dependent layout for the new progress.
    onSizeChanged(getWidth(), getHeight(), 0, 0);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(h, w, oldh, oldw);
  }

  @Override
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measures with the specs swapped, then swaps the measured results back.
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The rotation moves the drawing above the view; translating by minus the height brings it
    // back into view.
    canvas.rotate(-90);
    canvas.translate(-getHeight(), 0);
    super.onDraw(canvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        progressListener.onStartTrackingTouch(this);
        break;
      case MotionEvent.ACTION_MOVE:
        // Example: max 100, height 500, y 125 gives 100 - 25 = 75; y 0 gives the maximum.
        int progress = getMax() - (int) (getMax() * event.getY() / getHeight());

        // Ensure progress stays within boundaries
        if (progress < 0) {
          // A move above or below the view gives a value out of range, which is ignored while the
          // event is still consumed.
          return true;
        }
        if (progress > getMax()) {
          return true;
        }

        super.setProgress(progress); // Draw progress
        progressListener.onProgressChanged(this, progress, true);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        break;
      case MotionEvent.ACTION_CANCEL:
        break;
      case MotionEvent.ACTION_UP:
        progressListener.onStopTrackingTouch(this);
        break;
    }
    return true;
  }
}

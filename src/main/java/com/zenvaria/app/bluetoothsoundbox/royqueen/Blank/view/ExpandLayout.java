package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;

/**
 * Frame layout that shows or hides a child section when a child toggle view is clicked. After
 * inflation it looks up both children by id, starts the section hidden and registers itself as the
 * toggle's click handler. Each click flips the section between GONE and VISIBLE and then tells an
 * optional listener the new state.
 */
public class ExpandLayout extends FrameLayout implements View.OnClickListener {
  public interface OnExpandToggleListener {
    void onExpandToggle(View expandView, boolean expand);
  }

  private View toggleExpandViewButton;
  private View expandLayout;
  private OnExpandToggleListener listener;

  public ExpandLayout(Context context) {
    super(context);
  }

  public ExpandLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public ExpandLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Both children are looked up only here, so the inflated content must hold views with ids
    // expandToggle and expandLayout before any other method is called.
    toggleExpandViewButton = findViewById(R.id.expandToggle);
    toggleExpandViewButton.setOnClickListener(this);

    expandLayout = findViewById(R.id.expandLayout);
    expandLayout.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.expandToggle:
        if (expandLayout.getVisibility() == View.GONE) {
          expandLayout.setVisibility(View.VISIBLE);
        }
        else {
          expandLayout.setVisibility(View.GONE);
        }
        if (listener != null) {
          // The flag is read after the flip, so true means the section is now visible.
          listener.onExpandToggle(this, expandLayout.getVisibility() == View.VISIBLE);
        }
        break;
    }
  }

  public void setOnExpandToggleListener(OnExpandToggleListener listener) {
    this.listener = listener;
  }

  /**
   * Goes through the toggle's click so the listener is told, unlike setExpand.
   */
  public void toggle() {
    toggleExpandViewButton.performClick();
  }

  /**
   * Changes visibility directly without notifying the listener.
   */
  public void setExpand(boolean expand) {
    expandLayout.setVisibility(expand ? View.VISIBLE : View.GONE);
  }

  /**
   * Only affects taps on the toggle; the section keeps its current visibility.
   */
  public void setExpandable(boolean expandable) {
    toggleExpandViewButton.setClickable(expandable);
  }
}

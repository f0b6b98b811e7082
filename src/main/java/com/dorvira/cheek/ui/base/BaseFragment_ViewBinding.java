package com.dorvira.cheek.ui.base;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

/**
 * BaseFragment binds nothing itself; ButterKnife uses this for subclasses without a binding.
 */
public class BaseFragment_ViewBinding implements Unbinder {

  @Deprecated
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this(target, source.getContext());
  }

  public BaseFragment_ViewBinding(BaseFragment target, Context context) {
  }

  @Override
  public void unbind() {
  }
}

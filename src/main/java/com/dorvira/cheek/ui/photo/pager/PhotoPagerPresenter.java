/*
 * Presenter that each PhotoHolderFragment attaches in onCreate. It holds a single-thread executor
 * and a history stack but adds no methods to BasePresenter.
 */
package com.dorvira.cheek.ui.photo.pager;

import com.dorvira.cheek.ui.base.BasePresenter;

import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoPagerPresenter extends BasePresenter<PhotoPagerView> {

  private static final String TAG = PhotoPagerPresenter.class.getSimpleName();
  private ExecutorService executor = Executors.newFixedThreadPool(1);
  private Stack<Object> history = new Stack<>();
}

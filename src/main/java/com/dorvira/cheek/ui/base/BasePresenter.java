package com.dorvira.cheek.ui.base;

/**
 * Holds the attached view between attachView and detachView.
 */
public class BasePresenter<V extends BaseView> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}

/*
 * A view that is handed its presenter of type P through setPresenter.
 */
package com.dorvira.cheek.ui.base;

public interface MvpView<P> {
    void setPresenter(P presenter);
}

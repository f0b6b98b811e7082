/*
 * A presenter contract with a single entry point, start.
 */
package com.dorvira.cheek.ui.base;

public interface MvpPresenter {
    void start();
}

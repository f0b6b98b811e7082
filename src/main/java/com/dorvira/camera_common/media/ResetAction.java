/*
 * Lets a reactive chain trigger the manager's start step as an Action. getInstance always returns
 * the same instance, since it holds no fields.
 */
package com.dorvira.camera_common.media;

/**
 * Stateless singleton whose run() calls FolderManager.dispatchStart.
 */
final class ResetAction implements io.reactivex.functions.Action {

    private static final ResetAction instance = new ResetAction();

    private ResetAction() {
    }

    public static io.reactivex.functions.Action getInstance() {
        return instance;
    }

    @Override
    public void run() throws Exception {
        FolderManager.dispatchStart();
    }
}

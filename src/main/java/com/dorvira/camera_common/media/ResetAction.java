package com.dorvira.camera_common.media;

/**
 * Stateless singleton whose a() calls FolderManager.dispatchStart.
 */
final class ResetAction implements a.a.d.a_2 {

    private static final ResetAction instance = new ResetAction();

    private ResetAction() {
    }

    public static a.a.d.a_2 getInstance() {
        return instance;
    }

    @Override
    public void a() throws Exception {
        FolderManager.dispatchStart();
    }
}

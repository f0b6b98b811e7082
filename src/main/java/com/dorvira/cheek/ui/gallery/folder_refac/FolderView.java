/*
 * View type for FolderPresenter; it adds nothing to BaseView.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import com.dorvira.cheek.ui.base.BaseView;

public interface FolderView extends BaseView {
}

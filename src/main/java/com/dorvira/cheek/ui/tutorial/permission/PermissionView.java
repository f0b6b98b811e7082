/*
 * Marker view type that ties PermissionPresenter to PermissionFragment and adds no methods of its
 * own.
 */
package com.dorvira.cheek.ui.tutorial.permission;

import com.dorvira.cheek.ui.base.BaseView;

public interface PermissionView extends BaseView {

}

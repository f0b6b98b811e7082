/*
 * Empty view contract that PhotoHolderFragment implements so that PhotoPagerPresenter can attach
 * to it.
 */
package com.dorvira.cheek.ui.photo.pager;

import com.dorvira.cheek.ui.base.BaseView;

public interface PhotoPagerView extends BaseView {

}

/*
 * Lists what FilterMenuPresenter asks of the filter menu screen: replacing the filter list, moving
 * the selection, showing the slider and reacting when the current filter is picked again.
 */
package com.dorvira.cheek.ui.filter;

import com.dorvira.cheek.model.Filter;
import com.dorvira.cheek.ui.base.BaseView;

import java.util.ArrayList;

public interface FilterMenuView extends BaseView {
    void setSliderVisible(boolean visible);

    void setSelectedIndex(int selectedIndex);

    void setFilterItems(ArrayList<Filter> filters);

    void onMaxLevelReached();

    void clearFilterItems();
}

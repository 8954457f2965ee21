package com.elvavan.Eventbouyapp.adapter.agendaExpendableAdapter;

import com.elvavan.Eventbouyapp.model.AgendaChildItem;
import com.elvavan.Eventbouyapp.model.AgendaParentSaction;

/**
 * Callback that is raised when an item is clicked.
 */

public interface ItemClickListener {

    /**
     * relativePosition is the adapter position captured when the row was last bound.
     */
    void itemClicked(AgendaParentSaction section, int relativePosition);

    void itemClicked(AgendaChildItem childItem, int relativePosition);
}

package com.elvavan.Eventbouyapp.adapter.agendaExpendableAdapter;

import com.elvavan.Eventbouyapp.model.AgendaParentSaction;

/**
 * Listener interface to receive notification when the Section State is changed (open/close)
 */
public interface SectionStateChangeListener {

    /**
     * Callback that is raised when the state of a section is changed (opened/closed).
     *
     * @param section section that changed its state
     * @param isOpen  new state of the section
     */
    void onSectionStateChanged(AgendaParentSaction section, boolean isOpen);
}

package com.belretra.parkettstudio.ui;

import com.belretra.parkettstudio.RenderProject;
import com.belretra.parkettstudio.TextureFilePair;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Aktualisiert die Einträge eines {@link ProjectPanel}.
 */
public final class ItemUpdateAction implements ActionListener {

    /**
     * Panel, dessen Projekt aktualisiert wird.
     * 
     * @see #getProject()
     */
    private ProjectPanel owner;
    
    /**
     * Flag, ob Einträge angehängt werden sollen.
     * 
     * @see #isAppend()
     */
    private boolean append;
    
    /**
     * Erzeugt die Aktion für das angegebene Panel.
     */
    public ItemUpdateAction(ProjectPanel owner, boolean append) {
        this.owner = owner;
        this.append = append;
    }

    /* ActionListener
     */
    public final void actionPerformed(ActionEvent evt) {
        // Project laden
        owner.project.reloadIfChanged();
        // The project is reloaded first so the gallery reads its current state; this action is
        // handed to the gallery along with the request.
        owner.gallery.exportToRenderProject(this, false);
    }
    
    /**
     * Liefert das Projekt des Panels.
     */
    public final RenderProject getProject() {
        return owner.project;
    }
    
    /**
     * Liefert <em>append</em>.
     * 
     * @see #append
     */
    public final boolean isAppend() {
        return append;
    }
    
    /**
     * Ersetzt einen ggf. vorhandenen Eintrag mit dem gleichen Inhalt
     * (=benutzt <code>Object.equals</code>) oder fügt den Eintrag
     * sortiert ein; anschließend wird er selektiert.
     * 
     * @param   newItem  zum Ersetzen/Anhängen bestimmter Eintrag.
     */
    public final void addOrReplaceItem(TextureFilePair newItem) {
        // den angezeigten Eintrag mit gleichem Inhalt suchen
        int replaceFrom = owner.projectEntries.indexOf(newItem);
        // Matching uses equals, so an equal but distinct entry is replaced in place and keeps its
        // position; a new entry goes where insertSorted puts it.
        if (replaceFrom != -1) {
            // ersetzen
            owner.projectEntries.set(replaceFrom, newItem);
        }
        else {
            // einfügen (in Sortierordnung)
        	RenderProject.insertSorted(owner.projectEntries, newItem);
        }
        // Runs on both paths, so the added or replaced entry always ends up selected.
        owner.selectEntry(newItem);
    }
}

package com.belretra.util;

import java.util.EventObject;

/**
 * Tells of a change of the UndoManager's history; the id says which (2 action recorded, 3
 * history cleared or enabled state changed).
 */
public class UndoManagerEvent extends EventObject {

    private final int id;

    public UndoManagerEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

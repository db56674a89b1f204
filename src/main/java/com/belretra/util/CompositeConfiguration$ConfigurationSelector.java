package com.belretra.util;

import com.belretra.xml.Document;

/**
 * Chooses the document of a CompositeConfiguration that holds a path, or null to leave the
 * choice to the configuration.
 */
public interface CompositeConfiguration$ConfigurationSelector {

    Document selectDocument(CompositeConfiguration cfg, CompositeConfiguration$Path path);
}

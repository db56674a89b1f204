/*
 * Keeps a fixed set of top-level element names as protected settings bound to one target document
 * index. As a selector it sends paths starting with such a name to that document, and
 * mergeProtectedSettings moves or merges matching sections from another document of the composite
 * into the target.
 */
package com.belretra.util;

import com.belretra.xml.Document;
import com.belretra.xml.Element;
import com.belretra.xml.Node;
import com.belretra.xml.XMLUtilities;

import java.util.HashSet;
import java.util.Set;

public class ApplicationConfigBuilder$ProtectedSettingConfigurationSelector implements CompositeConfiguration$ConfigurationSelector {
    
    private int targetIndex;
    private Set protectedElementNames;
    
    public ApplicationConfigBuilder$ProtectedSettingConfigurationSelector(int configIndex) {
        targetIndex = configIndex;
        protectedElementNames = new HashSet();
        protectedElementNames.add("LicenseManager");
        protectedElementNames.add("LicenseVerifier");
        protectedElementNames.add("TimeVerifier");
        protectedElementNames.add("MaschineVerifier");
        protectedElementNames.add("License");
        protectedElementNames.add("DesignImporter");
    }
    
    @Override
    public final Document selectDocument(CompositeConfiguration cfg, CompositeConfiguration$Path p) {
        // all protected property
        if(p.segments.size() > 0 && protectedElementNames.contains(p.segments.get(0))) {
            return cfg.getDocument(targetIndex);
        }
        return null;
    }
    
    public final void mergeProtectedSettings(CompositeConfiguration cfg, int offset) {
        Document instanceToo = cfg.getDocument(offset);
        Document defaultConfig = cfg.getDocument(targetIndex);
        
        // merge everything in default config
        Element rootToo = instanceToo.getRootElement();
        Element rootDefault = defaultConfig.getRootElement();
        
        // Only direct children of the root are examined, so a protected name nested deeper is left
        // alone.
        for(int i = 0; i < rootToo.getChildCount(); i++) {
            Node candidate = rootToo.getChild(i);
            if(candidate instanceof Element) {
                Element children = (Element)candidate;
                String name = children.getNodeName();
                if(protectedElementNames.contains(name)) {
                    // found
                    Element defaultChild = rootDefault.getChildElement(name);
                    if(defaultChild == null) {
                        // remove & reattach
                        candidate.setOwnerDocument(defaultConfig);
                        rootDefault.insertChild(candidate, -1);
                        // The decrement revisits index i after the node moves to the target root,
                        // so the sibling that takes its place is not skipped.
                        i--;
                    } else {
                        // merge
                        XMLUtilities.merge(candidate, defaultChild);
                    }
                }
            }
        }
    }
}

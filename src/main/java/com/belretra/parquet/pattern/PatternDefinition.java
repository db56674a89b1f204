package com.belretra.parquet.pattern;

import esign.ErrorReporter;
import esign.ExprEvaluator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A laying pattern definition: its elements and what the catalogue shows of it. Elements that
 * share one PatternSettings object are identical slots and take the same item; elements with
 * equal settings are equivalent.
 */
public class PatternDefinition {
    private String key;
    private String name;
    private String description;
    private String image;
    private String preview;
    private String category;
    private boolean intersect = true;
    private boolean overflow;
    private boolean fixedSize;
    private boolean[] sideEnabled = new boolean[] { true, true };
    private HashMap properties;
    private ArrayList elements = new ArrayList();
    private transient ExprEvaluator evaluator;

    public PatternDefinition() {
        super();
    }

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getImage() {
        return this.image;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    /** The supplier group the pattern belongs to. */
    public final String getSupplierGroup() {
        return this.preview;
    }

    public final void setSupplierGroup(String preview) {
        this.preview = preview;
    }

    public final void setBrand(String preview) { setSupplierGroup(preview); }

    public final void setVendor(String preview) { setSupplierGroup(preview); }

    public final void setManufacturer(String preview) { setSupplierGroup(preview); }

    public final void setObjectType(String preview) { setSupplierGroup(preview); }

    public final void setGroup(String preview) { setSupplierGroup(preview); }

    public final void setSupplier(String preview) { setSupplierGroup(preview); }

    /** The category selects a transform (PatternType) and the irregular laying mode. */
    public final String getCategory() {
        return this.category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setTemplate(String category) { setCategory(category); }

    public final void setLayout(String category) { setCategory(category); }

    /** Whether the elements of the pattern overlap when laid. */
    public final boolean isIntersect() {
        return this.intersect;
    }

    public final void setIntersect(boolean intersect) {
        this.intersect = intersect;
    }

    public final void setOverlapping(boolean intersect) { setIntersect(intersect); }

    public final void setOverflow(boolean overflow) {
        this.overflow = overflow;
    }

    public final void setFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
    }

    /** Side 0 is the main field, side 1 the frieze. */
    public final boolean isSideEnabled(int side) {
        return this.sideEnabled[side];
    }

    public final void setSideEnabled(int side, boolean enabled) {
        this.sideEnabled[side] = enabled;
    }

    public final HashMap getProperties() {
        return this.properties;
    }

    public final void setProperties(HashMap properties) {
        this.properties = properties;
    }

    // ------------------------------------------------------------------ elements

    public final void addElement(PatternElement element) {
        this.elements.add(element);
    }

    public final void add(PatternElement element) { addElement(element); }

    public final ArrayList getElements() {
        return this.elements;
    }

    public final ArrayList getItems() { return getElements(); }

    public final int getElementCount() {
        return this.elements.size();
    }

    public final PatternElement getElement(int index) {
        return (PatternElement) this.elements.get(index);
    }

    /**
     * The first element before index that shares the settings object of element index, or -1.
     */
    public final int findIdenticalIndex(int index) {
        PatternSettings settings = getElement(index).getConstraints();
        for (int i = 0; i < index; i++) {
            if (getElement(i).getConstraints() == settings)
                return i;
        }
        return -1;
    }

    /**
     * The first element before index whose settings equal (but are not) those of element index,
     * or -1.
     */
    public final int findEquivalentIndex(int index) {
        PatternSettings settings = getElement(index).getConstraints();
        for (int i = 0; i < index; i++) {
            PatternSettings other = getElement(i).getConstraints();
            if (other != settings && other.sameAs(settings))
                return i;
        }
        return -1;
    }

    /**
     * For each element the element whose item it takes: the identical one, with equivalent also
     * the equivalent one, else itself.
     */
    public final int[] buildIndexMap(boolean equivalent) {
        int[] map = new int[this.elements.size()];
        for (int i = 0; i < map.length; i++) {
            int j = findIdenticalIndex(i);
            if (j == -1 && equivalent)
                j = findEquivalentIndex(i);
            map[i] = j == -1 ? i : j;
        }
        return map;
    }

    // ------------------------------------------------------------------ copies

    /**
     * Copies this pattern into target. Settings objects are copied once each, so elements that
     * share settings here share them in the copy too.
     */
    public final void copyTo(PatternDefinition target) {
        target.key = this.key;
        target.name = this.name;
        target.description = this.description;
        target.image = this.image;
        target.preview = this.preview;
        target.category = this.category;
        target.intersect = this.intersect;
        target.overflow = this.overflow;
        target.fixedSize = this.fixedSize;
        target.sideEnabled = (boolean[]) this.sideEnabled.clone();
        target.properties = this.properties == null ? null : new HashMap(this.properties);
        target.elements = new ArrayList();
        target.evaluator = null;
        Map settingsCopies = new IdentityHashMap();
        for (int i = 0; i < this.elements.size(); i++) {
            PatternElement source = getElement(i);
            PatternElement copy = new PatternElement();
            source.copyTo(copy);
            PatternSettings settings = (PatternSettings) settingsCopies.get(source.getConstraints());
            if (settings == null) {
                settings = new PatternSettings();
                source.getConstraints().copyTo(settings);
                settingsCopies.put(source.getConstraints(), settings);
            }
            copy.setConstraints(settings);
            target.addElement(copy);
        }
    }

    public final boolean isSameAs(PatternDefinition other) {
        if (other == this)
            return true;
        if (!equal(this.key, other.key) || !equal(this.category, other.category)
                || this.intersect != other.intersect || this.elements.size() != other.elements.size())
            return false;
        for (int i = 0; i < this.elements.size(); i++) {
            if (!getElement(i).sameAs(other.getElement(i)))
                return false;
        }
        return true;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    // ------------------------------------------------------------------ expressions

    /**
     * Compiles all expressions of the elements and their settings. Errors go to reporter, which
     * may be null.
     */
    public final boolean resolve(ErrorReporter reporter) {
        this.evaluator = new ExprEvaluator();
        this.evaluator.registerFunctions();
        this.evaluator.registerConstants();
        boolean success = true;
        Map done = new IdentityHashMap();
        for (int i = 0; i < this.elements.size(); i++) {
            PatternElement element = getElement(i);
            success &= element.resolve(this.evaluator, reporter);
            if (done.put(element.getConstraints(), element) == null)
                success &= element.getConstraints().evaluate(this.evaluator, reporter);
        }
        return success;
    }

    /**
     * Evaluates the size conditions of each element for the items (one per element).
     */
    public final boolean evaluateConstraints(InstallableItem[] items, ErrorReporter reporter) {
        if (this.evaluator == null && !resolve(reporter))
            return false;
        boolean success = true;
        for (int i = 0; i < this.elements.size(); i++) {
            if (!setVariables(items, i)) {
                success = false;
                continue;
            }
            PatternElement element = getElement(i);
            success &= element.getConstraints().evaluateInto(element, this.evaluator, reporter);
        }
        return success;
    }

    /**
     * Evaluates the size conditions and puts the sizes of the items into the elements' positions,
     * steps and shapes.
     */
    public final boolean evaluate(InstallableItem[] items, ErrorReporter reporter) {
        boolean success = evaluateConstraints(items, reporter);
        for (int i = 0; i < this.elements.size(); i++) {
            if (setVariables(items, i))
                success &= getElement(i).evaluateParameters(this.evaluator, reporter);
        }
        return success;
    }

    /**
     * length and width are the sizes of the item of element index, eN.length and eN.width those
     * of element N. False when the element has no item.
     */
    private boolean setVariables(InstallableItem[] items, int index) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                variable("e" + i + ".length", items[i].getLength());
                variable("e" + i + ".width", items[i].getWidth());
            }
        }
        if (index >= items.length || items[index] == null)
            return false;
        variable("length", items[index].getLength());
        variable("width", items[index].getWidth());
        return true;
    }

    private void variable(String name, double value) {
        this.evaluator.getContext().makeVarIfNeeded(name).setValue(new Double(value));
    }
}

package com.belretra.parquet.pattern;

import esign.ErrorReporter;
import esign.ExprEvaluator;

import java.util.Arrays;
import java.util.Vector;

/**
 * 
 * A set of settings that may be applied to a pattern arrangement. It includes formulas for determining whether an
 * element is editable.
 */
public class PatternSettings {
    private double horizontalScale = 1.0d;
    private double verticalScale = 1.0d;
    private boolean keepAspect;
    private boolean wrapText;
    private Formula primaryFormula;
    private Formula secondaryFormula;
    private boolean locked;
    /**
     * Flag counts are fixed at 4 primary and 2 secondary. Other indices throw, and copyTo relies
     * on both sides having the same lengths.
     */
    private boolean[] primaryFlags = new boolean[] { true, true, false, true };
    private boolean[] secondaryFlags = new boolean[] { true, false };

    /**
     * 
     * Default ctor.
     */
    public PatternSettings() {
        super();
    }

    /**
     * 
     * @return The nominal bar length, default 1.0.
     */
    public final double getBarLength() {
        return this.horizontalScale;
    }

    public final void setBarLength(double horizontalScale) {
        this.horizontalScale = horizontalScale;
    }

    /**
     * 
     * @return The nominal bar width, default 1.0.
     */
    public final double getBarWidth() {
        return this.verticalScale;
    }

    public final void setBarWidth(double verticalScale) {
        this.verticalScale = verticalScale;
    }

    /**
     * 
     * @return The keep-aspect flag, default false.
     */
    public final boolean isKeepAspect() {
        return this.keepAspect;
    }

    public final void setKeepAspect(boolean _keepAspect) {
        this.keepAspect = _keepAspect;
    }

    /**
     * 
     * @return Whether item lengths must be a whole multiple of the width.
     */
    public final boolean isWholeNumberedSize() {
        return this.wrapText;
    }

    /**
     * 
     * @param wholeNumberedSize Specifies whether item lengths must be a whole multiple of the width.
     */
    public final void setWholeNumberedSize(boolean wholeNumberedSize) {
        this.wrapText = wholeNumberedSize;
    }

    /**
     * Whether items of varying length are accepted.
     * 
     * @return The variable-length flag.
     */
    public final boolean isVariableLengthAllowed() {
        return this.locked;
    }

    public final void setVariableLengthAllowed(boolean allowed) {
        this.locked = allowed;
    }

    /**
     * 
     * A primary formula determines whether the width of an element is editable.
     * 
     * @param expression The formula, or null.
     */
    public final void setPrimaryFormula(String expression) {
        if (expression == null) {
            this.primaryFormula = null;
        } else {
            this.primaryFormula = new Formula(expression);
        }
    }

    /**
     * 
     * @return The primary formula, or null.
     */
    public final String getPrimaryFormula() {
        if (this.primaryFormula != null) {
            return this.primaryFormula.expressionText;
        } else {
            return null;
        }
    }

    /**
     * 
     * A secondary formula determines whether the height of an element is editable.
     * 
     * @param expression The formula, or null.
     */
    public final void setSecondaryFormula(String expression) {
        if (expression == null) {
            this.secondaryFormula = null;
        } else {
            this.secondaryFormula = new Formula(expression);
        }
    }

    /**
     * 
     * @return The secondary formula, or null.
     */
    public final String getSecondaryFormula() {
        if (this.secondaryFormula != null) {
            return this.secondaryFormula.expressionText;
        } else {
            return null;
        }
    }

    /**
     * 
     * @param index The flag index.
     * @return The indexed flag.
     */
    public final boolean isPrimaryFlag(int index) {
        return this.primaryFlags[index];
    }

    public final void setPrimaryFlag(int index, boolean flag) {
        this.primaryFlags[index] = flag;
    }

    public final void clearPrimaryFlags() {
        for (int i = 0; i < this.primaryFlags.length; i++) {
            this.primaryFlags[i] = false;
        }
    }

    /**
     * 
     * @param index The flag index.
     * @return The indexed flag.
     */
    public final boolean isSecondaryFlag(int index) {
        return this.secondaryFlags[index];
    }

    public final void setSecondaryFlag(int index, boolean flag) {
        this.secondaryFlags[index] = flag;
    }

    public final void clearSecondaryFlags() {
        for (int i = 0; i < this.secondaryFlags.length; i++) {
            this.secondaryFlags[i] = false;
        }
    }

    // Other names the pattern builders use for the sizes, formulas and flags above.

    public final void setLength(double length) { setBarLength(length); }

    public final void setConstraintWidth(double length) { setBarLength(length); }

    public final void setDefaultLength(double length) { setBarLength(length); }

    public final void setRepeatX(double length) { setBarLength(length); }

    public final void setNominalLength(double length) { setBarLength(length); }

    public final void setWidth(double width) { setBarWidth(width); }

    public final void setConstraintHeight(double width) { setBarWidth(width); }

    public final void setDefaultWidth(double width) { setBarWidth(width); }

    public final void setRepeatY(double width) { setBarWidth(width); }

    public final void setNominalWidth(double width) { setBarWidth(width); }

    public final void setConstraint(String expression) { setPrimaryFormula(expression); }

    public final void setSizeRule(String expression) { setPrimaryFormula(expression); }

    public final void setCondition(String expression) { setPrimaryFormula(expression); }

    public final void setSizeCondition(String expression) { setPrimaryFormula(expression); }

    public final void setRelativeRule(String expression) { setSecondaryFormula(expression); }

    public final void setLinkConstraint(String expression) { setSecondaryFormula(expression); }

    public final void setRelativeCondition(String expression) { setSecondaryFormula(expression); }

    public final void setSquare(boolean square) { setKeepAspect(square); }

    /** Items of varying length (or size) are accepted. */
    public final void setVariableLength(boolean variable) { setVariableLengthAllowed(variable); }

    public final void setVariableWidths(boolean variable) { setVariableLengthAllowed(variable); }

    public final void setAdjustable(boolean variable) { setVariableLengthAllowed(variable); }

    public final void setScalable(boolean variable) { setVariableLengthAllowed(variable); }

    /**
     * Formulas are rebuilt from text, so the target's formulas start unparsed. Flags are copied
     * into the target's own arrays rather than shared.
     */
    public final void copyTo(PatternSettings target) {
        target.horizontalScale = this.horizontalScale;
        target.verticalScale = this.verticalScale;
        target.keepAspect = this.keepAspect;
        target.wrapText = this.wrapText;
        target.locked = this.locked;

        target.setPrimaryFormula(this.getPrimaryFormula());
        target.setSecondaryFormula(this.getSecondaryFormula());

        System.arraycopy(this.primaryFlags, 0, target.primaryFlags, 0, this.primaryFlags.length);
        System.arraycopy(this.secondaryFlags, 0, target.secondaryFlags, 0, this.secondaryFlags.length);
    }

    /**
     * 
     * @param other
     * @return true if settings the same
     */
    public final boolean sameAs(PatternSettings other) {
        boolean same = false;

        if (other == this) {
            same = true;
        } else if ((this.verticalScale == other.verticalScale) && (this.horizontalScale == other.horizontalScale)
                && (this.keepAspect == other.keepAspect) && (this.wrapText == other.wrapText)
                && (this.locked == other.locked)
                && Arrays.equals(this.primaryFlags, other.primaryFlags)
                && Arrays.equals(this.secondaryFlags, other.secondaryFlags)
                && PatternSettings.sameFormula(this.primaryFormula, other.primaryFormula)
                && PatternSettings.sameFormula(this.secondaryFormula, other.secondaryFormula)) {
            same = true;
        }

        return same;
    }

    /**
     * 
     * @param first
     * @param second
     * @return true if both formulas are null or equivalent.
     */
    private static boolean sameFormula(Formula first, Formula second) {
        boolean same = false;

        if (first != null) {
            if (second != null) {
                same = first.sameAs(second);
            }
        } else if (second == null) {
            same = true;
        }

        return same;
    }

    /**
     * 
     * @return true if the parsed expressions are not null or if no expressions are specified.
     */
    public final boolean isEvaluated() {
        boolean evaluated = true;

        if ((this.primaryFormula != null) && (this.primaryFormula.evaluator == null)) {
            evaluated = false;
        } else if ((this.secondaryFormula != null) && (this.secondaryFormula.evaluator == null)) {
            evaluated = false;
        }

        return evaluated;
    }

    /**
     * 
     * Compiles each formula, if any, into a syntax tree.
     * 
     * @param evaluator The expression evaluator.
     * @param reporter The error reporter.
     * @return true only if each formula is compiled without errors.
     */
    public final boolean evaluate(ExprEvaluator evaluator, ErrorReporter reporter) {
        boolean success = true;

        if (this.primaryFormula != null) {
            success &= PatternSettings.compileFormula(this.primaryFormula, evaluator, reporter);
        }

        if (this.secondaryFormula != null) {
            success &= PatternSettings.compileFormula(this.secondaryFormula, evaluator, reporter);
        }

        return success;
    }

    /**
     * 
     * Compiles a formula using a syntactical tree.
     * 
     * @param formula Formula to compile.
     * @param evaluator Expression evaluator.
     * @param reporter Error reporter.
     * @return true only if the formula expression is compiled without errors.
     */
    private static boolean compileFormula(Formula formula, ExprEvaluator evaluator, ErrorReporter reporter) {
        boolean success = false;

        evaluator.parse(formula.expressionText);

        if (evaluator.hasError()) {
            if (reporter != null) {
                Vector errors = evaluator.getErrors();

                String message;

                for (int i = 0; i < errors.size(); i++) {
                    message = "'" + formula.expressionText + "': " + errors.get(i);
                    reporter.showError(message);
                }
            }

            formula.evaluator = null;
        } else {
            formula.evaluator = evaluator.getParsedExpression();
        }

        if (formula.evaluator != null) {
            success = true;
        }

        return success;
    }

    /**
     * 
     * @param formula Formula to evaluate.
     * @param evaluator Expression evaluator.
     * @param reporter Error reporter.
     * @return true only if the formula is evaluated without errors.
     */
    private static boolean evaluateFormula(Formula formula, ExprEvaluator evaluator, ErrorReporter reporter) {
        boolean success = true;

        Object result;
        String message;

        evaluator.setParsedExpression(formula.evaluator);
        evaluator.clearErrors();

        result = evaluator.evaluate();

        if (evaluator.hasError()) {
            if (reporter != null) {
                Vector errors = evaluator.getErrors();

                for (int i = 0; i < errors.size(); i++) {
                    message = (String) errors.get(i);
                    reporter.showError(message);
                }
            }

            result = null;
        }

        if (result == null) {
            success = false;
        } else {
            // The result must be a Number, or the cast throws. Only values strictly above 0 count
            // as positive, so 0 and negative results give false.
            formula.positive = ((Number) result).doubleValue() > 0d;
        }

        return success;
    }

    /**
     * 
     * Evaluates all formula expressions into a target pattern element.
     * 
     * @param element The target pattern element.
     * @param evaluator The expression evaluator.
     * @param reporter The error reporter.
     * @return true only if each formula is evaluated without errors.
     */
    public final boolean evaluateInto(PatternElement element, ExprEvaluator evaluator, ErrorReporter reporter) {
        boolean success = true;

        if (this.primaryFormula != null) {
            success &= PatternSettings.evaluateFormula(this.primaryFormula, evaluator, reporter);
            element.widthEditable = this.primaryFormula.positive;
        }

        if (this.secondaryFormula != null) {
            success &= PatternSettings.evaluateFormula(this.secondaryFormula, evaluator, reporter);
            element.heightEditable = this.secondaryFormula.positive;
        }

        return success;
    }
}

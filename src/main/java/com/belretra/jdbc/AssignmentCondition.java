package com.belretra.jdbc;

/**
 * A condition under which a {@link ValueAssignment} applies; a value assignment joins its
 * conditions with its operation (or, and).
 */
public class AssignmentCondition {
}

/*
 * Writes an Importer with a query, column mapping and value assignment and reads it back through
 * an XStream. The XStream comes from XMLUtilities.createXStream with ImporterConverter's
 * converters registered. It also checks that equal column mappings hash alike, and reads
 * hand-written XML holding an unknown child element and an unhandled generator number.
 * descriptionTexts runs once before the tests. It makes sure a resource bundle exists and fills
 * any missing ValueAssignment description text with a "{0} key" pattern, since reading a value
 * assignment looks these up.
 */
package com.belretra.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.LocaleProperties;
import com.belretra.xml.XMLUtilities;
import com.thoughtworks.xstream.XStream;

import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The import mapping (importer, column mappings, value assignments, query) written and read back
 * with the converters the assortment files register.
 */
class ImportMappingTest {

    @BeforeAll
    static void descriptionTexts() {
        // the assortment manager's text bundle holds these; a value assignment reads them when loaded
        if (ApplicationConfig.instance.getResourceBundle() == null)
            ApplicationConfig.instance.setLocalisation(new LocaleProperties("config/none", Locale.ENGLISH));
        for (String key : new String[] { "from_column_and_no_condition", "from_column_and_with_condition",
                "from_value_and_no_condition", "from_value_and_with_condition", "from_complex_value_and_no_condition",
                "from_complex_value_and_with_condition", "or", "and" })
            if (ApplicationConfig.getLocalizedString("ValueAssignment.description." + key, true) == null)
                ApplicationConfig.instance.setLocalizedString("ValueAssignment.description." + key, "{0} " + key);
    }

    private static XStream xstream() {
        XStream xstream = XMLUtilities.createXStream();
        // Each call builds a new XStream with the importer converters registered.
        ImporterConverter.register(xstream);
        return xstream;
    }

    @Test
    void importerWithMappingsAndQueryIsWrittenAndReadBack() {
        Importer importer = new Importer();
        importer.m_name = "Prices";
        importer.rowCreator = false;
        SimpleQuery query = new SimpleQuery();
        query.setSelect("ART, PREIS");
        query.setFrom("ARTIKEL");
        importer.query = query;
        ColumnMapping mapping = new ColumnMapping();
        mapping.targetColumn = "price";
        ValueAssignment assignment = new ValueAssignment();
        assignment.setValueGenerator(4);
        assignment.setComplexValue("{PREIS}=[{PREIS}*1.19] EUR");
        assignment.setOperation(1);
        // German symbols use a decimal comma and a grouping dot; both must come back after
        // reading.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.GERMANY);
        assignment.setDecimalFormatSymbols(symbols);
        mapping.addAssignment(assignment);
        importer.addMapping(mapping);

        String xml = xstream().toXML(importer);
        // The query's select and from parts are written as attributes of its element.
        assertTrue(xml.contains("select=\"ART, PREIS\" from=\"ARTIKEL\""), xml);
        Importer back = (Importer) xstream().fromXML(xml);

        assertEquals("Prices", back.m_name);
        assertEquals(importer.getGuid(), back.getGuid());
        assertEquals(false, back.rowCreator);
        assertEquals(query, back.query);
        // After reading, the query's SQL is rebuilt from its select and from parts.
        assertEquals("SELECT ART, PREIS FROM ARTIKEL", ((SimpleQuery) back.query).sql);
        ValueAssignment read = (ValueAssignment) ((ColumnMapping) back.getMappings().get(0)).getAssignments().get(0);
        assertEquals(',', read.getDecimalFormatSymbols().getDecimalSeparator());
        assertEquals('.', read.getDecimalFormatSymbols().getGroupingSeparator());
        // The original symbols object is put back on the read assignment before the whole mappings
        // are compared.
        read.setDecimalFormatSymbols(symbols);
        assertEquals(importer.getMappings(), back.getMappings());
    }

    @Test
    void equalColumnMappingsHashAlike() {
        ColumnMapping[] mappings = new ColumnMapping[2];
        for (int i = 0; i < 2; i++) {
            mappings[i] = new ColumnMapping();
            mappings[i].targetColumn = "price";
            ValueAssignment assignment = new ValueAssignment();
            assignment.setSourceColumn("PREIS");
            mappings[i].addAssignment(assignment);
        }
        assertEquals(mappings[0], mappings[1]);
        // Two equal mappings must collapse to one entry in a HashSet, so their hash codes must
        // agree.
        assertEquals(1, new HashSet<>(Arrays.asList(mappings)).size());
    }

    @Test
    void unknownChildrenAndGeneratorTypesFallBackWhenRead() {
        // Holds an unknown element inside the mapping, and generator number 3 for the assignment.
        String xml = "<com.belretra.jdbc.Importer name=\"n\" guid=\"0f8fad5b-d9cb-469f-a165-70867728950e\">"
                + "<com.belretra.jdbc.ColumnMapping targetColumn=\"t\">"
                + "<no.such.Type/>"
                + "<com.belretra.jdbc.ValueAssignment valueGenerator=\"3\" sourceColumn=\"A\" operation=\"0\"/>"
                + "</com.belretra.jdbc.ColumnMapping>"
                + "<com.belretra.jdbc.GeneralQuery sql=\"SELECT * FROM T\"/>"
                + "</com.belretra.jdbc.Importer>";
        Importer importer = (Importer) xstream().fromXML(xml);
        ColumnMapping mapping = (ColumnMapping) importer.getMappings().get(0);
        // The unknown child is dropped, leaving only the value assignment.
        assertEquals(1, mapping.getAssignments().size());
        ValueAssignment assignment = (ValueAssignment) mapping.getAssignments().get(0);
        // Generator number 3 is read back as 0.
        assertEquals(0, assignment.generatorType);
        assertEquals("A", assignment.getSourceColumn());
        assertNull(assignment.getComplexValue());
        // The GUID attribute is kept exactly as written.
        assertEquals("SELECT * FROM T", ((GeneralQuery) importer.query).sql);
        assertEquals("0f8fad5b-d9cb-469f-a165-70867728950e", importer.getGuid().toString());
    }
}

/*
 * Writes an Importer as XStream attributes for its name, guid, two flags and data source id,
 * followed by child nodes for its column mappings and then its query, and reads that form back.
 * register pairs this converter with those for the nested mappings, value assignments and queries.
 * On reading, the data source id is turned back into a settings object through DataCache.
 */
package com.belretra.jdbc;

import com.belretra.util.GUID;
import com.belretra.xml.MappingConverter;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Converter class used to written a {@link Importer} to file and read it back
 * using <i>xstream</i>.
 */
public class ImporterConverter extends MappingConverter {

    private static Logger log =
            Logger.getLogger("com.belretra.jdbc.ImporterConverter");

    /**
     * Registers the converters of the import mapping (importers, column mappings, value
     * assignments, queries) with the given XStream; the simple query converter comes last so it
     * takes SimpleQuery before the general one.
     */
    public static void register(XStream xstream) {
        MappingConverter[] converters = {
            new ImporterConverter(), new ColumnMappingConverter(), new ValueAssignmentConverter() };
        for (int i = 0; i < converters.length; i++) {
            converters[i].setMapper(xstream.getMapper());
            xstream.registerConverter(converters[i]);
        }
        xstream.registerConverter(new QueryConverter.General());
        xstream.registerConverter(new QueryConverter.Simple());
    }

    public boolean canConvert(Class clazz) {
        return IImporter.class.isAssignableFrom(clazz);
    }

    public void marshal(Object value, HierarchicalStreamWriter writer,
            MarshallingContext context) {
        Importer importer = (Importer) value;
        // The name is omitted when null, so unmarshal then leaves m_name null.
        if (importer.m_name != null)
            writer.addAttribute("name", importer.m_name);
        // The guid is always written, and reading it back with GUID.fromString restores the same
        // identity instead of the fresh one the constructor creates.
        writer.addAttribute("guid", importer.guid.toString());
        writer.addAttribute("enabled", Boolean.toString(importer.enabled));
        writer.addAttribute("rowCreator", Boolean.toString(importer.rowCreator));
        // The data source is stored only as its selection text, which unmarshal later uses as the
        // lookup id.
        if (importer.dataSource != null)
            writer.addAttribute("dataSource",
                    importer.dataSource.getSelection().toString());

        Iterator i = importer.getMappings().iterator();
        while (i.hasNext()) {
            writeNode(i.next(), writer, context);
        }

        // Mappings are written before the query, but unmarshal accepts the children in any order.
        if (importer.query != null)
            writeNode(importer.query, writer, context);
    }

    public Object unmarshal(HierarchicalStreamReader reader,
            UnmarshallingContext context) {
        Importer importer = new Importer();

        String value;
        value = reader.getAttribute("name");
        if (value != null) importer.m_name = value;

        value = reader.getAttribute("guid");
        if (value != null) importer.guid = GUID.fromString(value);

        value = reader.getAttribute("enabled");
        // Missing flags keep their default of true; parseBoolean yields false for any text other
        // than true, ignoring case.
        if (value != null) importer.enabled = Boolean.parseBoolean(value);

        value = reader.getAttribute("rowCreator");
        if (value != null) importer.rowCreator = Boolean.parseBoolean(value);

        value = reader.getAttribute("dataSource");
        if (value != null) {
            importer.dataSource = DataCache.getInstance().findDataSource(value);

            // An unknown id is only logged, and the importer is still returned with a null data
            // source.
            if (importer.dataSource == null)
                log.severe("Data Source with ID " + value
                    + " could not be found");
        }

        while (reader.hasMoreChildren()) {
            reader.moveDown();

            Object o = readNode(reader, context, null);
            // A child that is neither a ColumnMapping nor an IQuery is ignored; if several queries
            // appear, the last one read wins.
            if (o instanceof ColumnMapping)
                importer.addMapping((ColumnMapping) o);
            else if (o instanceof IQuery)
                importer.query = (IQuery) o;

            reader.moveUp();
        }

        return importer;
    }

}

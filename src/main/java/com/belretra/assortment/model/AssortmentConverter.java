/*
 * Reads and writes an Assortment as an XStream element that has attributes plus one child node per
 * table model. Writing emits the panel count, id and version, and only in export modes two and
 * zero also the template, texture flags, volume threshold, brand and currency. Reading with an
 * Assortment already in the context requires a matching id and checkVersion returning 0. Otherwise
 * it shows a warning and returns that assortment unchanged. Table children are read through
 * readNode and attached to the table whose id equals the model's description; pushStack and
 * popStack bracket that reading.
 */
package com.belretra.assortment.model;

import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.util.MessageResources;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import esign.ErrorReporter;

import java.util.logging.Logger;

/**
 * Custom import/export handler for Assortment objects.
 *
 */
public class AssortmentConverter extends BaseConverter {

    private static Logger log =
            Logger.getLogger("com.belretra.assortment.model.AssortmentConverter");

    /**
     * Constructs a converter for the XSTREAM mechanism and 
     * registers usual multi-language messages.
     *
     * @param application the receiver for info messages.
     * @param messages the multi-language messages resources.
     * @param mapper the XSTREAM mapper instance.
     */
    public AssortmentConverter(
    		ErrorReporter application,
    		MessageResources messages,
    		Mapper mapper) {
    	
        super(application, messages);
        setMapper(mapper);
    }

    public boolean canConvert(Class type) 
    { 
        // Matches the exact class only, so subclasses of Assortment are not handled here.
        return type.equals(Assortment.class);
    }

    public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context)
    {
        Assortment assortment = (Assortment) value;
        writer.addAttribute("length",String.valueOf(assortment.panels.length));
        writer.addAttribute("id",assortment.getId());
        writer.addAttribute("version",assortment.getDefinitionVersion());

        // The optional settings are written only in modes two and zero; in other modes a reader
        // keeps its defaults for them.
        if (assortment.getExportFilter().isModeTwo() || assortment.getExportFilter().isModeZero()) {
            String templateName = assortment.getTemplateName();
            if (templateName != null)
                    writer.addAttribute("template",templateName);
            writer.addAttribute("bindTextures",Boolean.toString(assortment.bindTextures));
            writer.addAttribute("withTextures",Boolean.toString(assortment.withTextures));
            writer.addAttribute("splitToVolumes",Long.toString(assortment.getSplitToVolumes()));
            String brand = assortment.getBrand();
            if (brand != null && brand.length() > 0)
                    writer.addAttribute("brand",brand);
            writer.addAttribute("currency",assortment.currency);
		}
        // Table models are written in panel order as returned by getTables.
        AbstractAssortmentTable[] tableModels = assortment.getTables();
        for (int i = 0; i < tableModels.length; i++) {
            writeNode(tableModels[i].getAssortmentModel(),writer,context);
        }
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
    {
        boolean unknownInit = false;
        Object current = context.currentObject();
        Assortment previousAssortment = null;
        if (current != null && current instanceof Assortment) {
            previousAssortment = (Assortment) current;
            String id = reader.getAttribute("id");
            String version = reader.getAttribute("version");
            // A missing or empty version is treated as "1.0".
            version = version != null && version.length() != 0 ? version : "1.0";
            if (previousAssortment.getId().equals(id)) {
                int result;
                // Any nonzero result stops the load with a version warning, and the message key
                // and version are reported both to the application, if present, and to the log.
                if ((result = previousAssortment.checkVersion(version)) == 0) {
                    unknownInit = true;
                } else {
                    String msgKey = "AssortmentParser.warning.assortmentVersionTooNew";
                    if (result == -1)
                        msgKey = "AssortmentParser.warning.assortmentVersionTooOld";
                    if (application != null)
                        application.showInfo(reader.getNodeName()+": "+(messageResources != null ? messageResources.formatSingle(msgKey,version) : msgKey));
                    log.warning(msgKey);
                }
            } else {
                String msgKey = "AssortmentParser.warning.invalidAssortmentID";
                if (application != null)
                    application.showInfo(reader.getNodeName()+": "+(messageResources != null ? messageResources.formatSingle(msgKey,id) : msgKey));
                log.warning(msgKey);
            }
            // mismatching id or version: keep the current assortment unchanged
            if (!unknownInit) {
                return previousAssortment;
            }
        }
        Assortment rootObject = null;
        if (unknownInit) {
            rootObject = previousAssortment;
        } else {
            // Without an Assortment in the context the new object has zero panels, so getTable
            // finds nothing and every table child ends in the TableNotFound warning.
            rootObject = new Assortment(0);
        }
        String flag;
        // Absent attributes leave the defaults: both texture flags true and the threshold at 1024
        // * 1024 * 1024.
        if ((flag = reader.getAttribute("bindTextures")) != null) {
            rootObject.setBindTextures(Boolean.parseBoolean(flag));
        }
        if ((flag = reader.getAttribute("withTextures")) != null) {
            rootObject.setWithTextures(Boolean.parseBoolean(flag));
        }
        if ((flag = reader.getAttribute("splitToVolumes")) != null) {
            // Long.parseLong throws NumberFormatException on a non-numeric value.
            rootObject.setSplitToVolumes(Long.parseLong(flag));
        }
		flag = reader.getAttribute("version");
        if ((flag = reader.getAttribute("brand")) != null) {
            rootObject.setBrand(flag);
        }
        if ((flag = reader.getAttribute("currency")) != null) {
            // setCurrency also hands this assortment to each of its panels.
            rootObject.setCurrency(flag);
        }
        // rootObject is pushed so that nested reads see it, and it is popped after all children
        // are read.
        pushStack(context, rootObject);
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            String nodeName = reader.getNodeName();
            AssortmentTableModel tbModel = null;
            Object child = readNode(reader,context,null);
            // A null child is skipped; any other child that is a table model or comes from a
            // "Table" node is attached.
            if ((child instanceof AssortmentTableModel || nodeName.equals("Table")) && (tbModel = (AssortmentTableModel) child) != null) {
                // attach saved table model to table
                AbstractAssortmentTable table = null;
                // The model's description serves as the table id for the lookup.
                String id = tbModel.getDescription();
                if ((table = rootObject.getTable(id)) == null) {
                    String msgKey = "Assortment.warning.TableNotFound";
                    if (messageResources != null) {
                        msgKey = messageResources.formatPair(msgKey,id,nodeName);
                    }
                    if (application != null) {
                        application.showInfo(nodeName+": "+msgKey);
                    }
                    log.warning(msgKey);
                } else if (tbModel != table.getAssortmentModel()) {
                    (table).replaceModel(tbModel);
                }
            }
            // Each moveDown must be paired with moveUp before the next hasMoreChildren call.
            reader.moveUp();
        }
        popStack(context);
        return rootObject;
    }

}

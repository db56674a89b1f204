package com.belretra.assortment.model;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.jdbc.IImporter;
import com.belretra.util.MessageResources;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import esign.ErrorReporter;

import java.util.Locale;

/**
 * Converts the AssortmentTableModel from and to an XML-representation.
 * If the model is not reused when unmarshalling, a new model is created
 * and set on the table via replaceModel().
 */
public class AssortmentTableModelConverter extends BaseConverter {

   private boolean reuseModel = false;
   private boolean clearRows = false;

   public AssortmentTableModelConverter(ErrorReporter reporter,
        MessageResources resources)
   {
       super(reporter, resources);
   }

   /**
    * Enables reuse of the table's model when reading from xml.
    */
   public final void setReuseMode(boolean yes, boolean fromScratch)
   {
      reuseModel = yes;
      clearRows = fromScratch && reuseModel;
   }

   public boolean canConvert(Class type) {
      return type.equals(AssortmentTableModel.class);
   }

   /**
    * Writes the description under "id" because unmarshal() reads "id" back as the table key and
    * restores it with setDescription().
    */
   public void marshal(Object source, HierarchicalStreamWriter writer,
                       MarshallingContext context)
   {
      AssortmentTableModel model = (AssortmentTableModel) source;

      if (model.getName() != null)
         writer.addAttribute("name", model.getName());

      if (model.getDescription() != null)
         writer.addAttribute("id", model.getDescription());

      //
      // Write Importer
      //
      AssortmentExportFilter filter =
         DefaultAssortmentApp.instance.getAssortment().getExportFilter();
      //
      for (IImporter importer : model.getImporters())
      {
         // Mode zero writes only importers that are not external. Mode two writes every importer
         // and clears the external flag on the live importer object first.
         if(filter.isModeZero() && !importer.isExternal())
         {
             writer.startNode("Importer");
             context.convertAnother(importer);
             writer.endNode();
         }
         else if(filter.isModeTwo())
         {
            importer.setExternal(false);
            writer.startNode("Importer");
            context.convertAnother(importer);
            writer.endNode();
         }
      }

      // Column settings are written only in modes zero and two; mode one files carry rows alone.
      if(filter.isModeZero() || filter.isModeTwo()){
       //
      // release for trader
      //
      writer.startNode("ReleasedForTrader");
      // Every column gets an attribute here. On reading, a missing attribute parses as false.
      for(int i = 0 ; i < model.columns.length ; i++)
      {
          writer.addAttribute((String) model.columns[i].getIdentifier(),
              Boolean.toString(model.columns[i].isAttributeTrue("isReleasedForTrader")));
      }
      writer.endNode();

      //
      // visible
      //
      writer.startNode("Visible");
      for(int i = 0 ; i < model.columns.length ; i++)
      {
          // Only deviations from the default are written, so reading leaves columns without an
          // attribute at their current visibility.
          if(model.columns[i].isVisible() != model.columns[i].isVisibleByDefault())
          {
          writer.addAttribute((String) model.columns[i].getIdentifier(),
              Boolean.toString(model.columns[i].isVisible()));
          }
      }
      writer.endNode();
           }

      //
      // Write AssortmentRows (but not the template-row)
      //
      int rowCount = model.rows.size();
      //
      TableRow row = null;
      for (int rowIdx = 0; rowIdx < rowCount; rowIdx++)
      {
         row = (TableRow) model.rows.elementAt(rowIdx);

         // Skip template row.
         if (!row.isSameAs(model.templateRow))
         {
             // Mode one drops a row in two cases. If the first option is set, rows without changes
             // are dropped, and the second option decides whether price changes count. Otherwise
             // rows that are not available are dropped.
             if (filter.isModeOne())
             {
                 // Skip row if it wasn't changed and the
                 // exported file should only contain changes.
                 boolean changed1 = filter.isFirstOptionChanged() && !row.hasChanges(filter.isSecondOptionPrice());
                 if (changed1 || (
                         !filter.isFirstOptionChanged()
                         && row.isNotAvailable()
                         ))
                 {
                     continue;
                 }
             }

             writer.startNode("TableRow");

             context.convertAnother(row);
             writer.endNode();
         }
      }
   }

   /**
    * Requires an Assortment on top of the shared stack, pushed by an enclosing converter. Returns
    * null without reading children when no table has the "id" key.
    */
   public Object unmarshal(HierarchicalStreamReader reader,
                           UnmarshallingContext context)
   {
       // Assortment is the root object on the stack
       Assortment assortment = (Assortment)peekStack(context);
      String tableName = reader.getAttribute("id");

      AssortmentTableModel model = null;
      AbstractAssortmentTable table = assortment.getTable(tableName);
      if (table == null)
         return null;

      //
      // Check if model should to be reused
      //
      if (reuseModel)
      {
         model = table.getAssortmentModel();

         // Clear all rows if requested
         if(clearRows &&
            model.getRowCount() > 0)
         {
            model.removeRows(0, model.getRowCount() - 1);
         }
      }
      else
      {
          model = new AssortmentTableModel(0);
          table.replaceModel(model);
      }
      model.setDescription(tableName);

      //
      // Try to find table name in message resources
      // especially for configurable assortment
      //
      String tableDescription = null;
      // Name lookup order: resource "<id>.text", then the "name" attribute, then the id itself.
      if (messageResources != null)
         tableDescription = messageResources.lookupMessage((Locale) null, tableName + ".text");
      //
      // In case there was no table name found, try to
      // find it in the xml-attributes
      //
      if (tableDescription == null)
      {
         tableDescription = reader.getAttribute("name");
         //
         // Use table key for text if nothing
         // could be found in the resources
         //
         if (tableDescription == null)
            tableDescription = tableName;
      }
      model.setName(tableDescription);

      //
      // push model onto stack, to make sure no
      // empty stack exeception may be thrown
      //
      pushStack(context, model);

      while (reader.hasMoreChildren())
      {
         reader.moveDown();
         String nodeName = reader.getNodeName();
         //
         if (nodeName.equals("Importer"))
         {
             IImporter importer = (IImporter) context.convertAnother(null, IImporter.class);
             // An importer with a GUID already in the model replaces the old one instead of being
             // added twice.
             IImporter oldImporter = model.getImporter(importer.getGuid());
             if(oldImporter != null)
            {
              model.replaceImporter(oldImporter, importer);
            }
            else
            {
                model.importers.add(importer);
            }
         }
         else if (nodeName.equals("TableRow"))
         {
            TableRow row = (TableRow) context.convertAnother(null, TableRow.class);
            // Uses equals(), so a row equal to one already in the model is not added again.
            if (!model.rows.contains(row))
            {
               model.rows.addElement(row);
            }
         }
         else if(nodeName.equals("ReleasedForTrader"))
         {
           for(int i = 0 ; i < model.columns.length ; i++)
           {
             model.setReleasedForTrader(Boolean.parseBoolean(reader.getAttribute((String) model.columns[i].getIdentifier())),i);
           }
         }
         else if(nodeName.equals("Visible"))
         {
           for(int i = 0 ; i < model.columns.length ; i++)
           {
             String value = reader.getAttribute((String) model.columns[i].getIdentifier());
             if(value != null){
               model.columns[i].setVisible(Boolean.parseBoolean(value));
             }
           }
         }
         //
         reader.moveUp();
      }

      popStack(context);
      return model;
   }
}

/*
 * Reads and writes an assortment as UTF-8 XML through XStream. createXStream builds a base
 * instance and then registers aliases and the assortment, table and row converters. It hands the
 * table and row converters to the subclass hook for further registrations. The error reporter and
 * message resources are given to the converters when they are created, so both must be set before
 * createXStream or setupXStream runs. readFrom fills the held assortment, and toBytes serializes
 * it.
 */
package com.belretra.assortment.xml;

import com.belretra.assortment.model.Assortment;
import com.belretra.assortment.model.AssortmentConverter;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.assortment.model.AssortmentTableModelConverter;
import com.belretra.assortment.model.TableRow;
import com.belretra.assortment.model.TableRowConverter;
import com.belretra.jdbc.ImporterConverter;
import com.belretra.util.MessageResources;
import com.belretra.xml.SafeCollectionConverter;
import com.belretra.xml.XMLUtilities;
import com.thoughtworks.xstream.XStream;

import esign.ErrorReporter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.logging.Logger;

import lombok.SneakyThrows;

public abstract class AssortmentFile {
    private static Logger log = Logger.getLogger(
            "com.belretra.assortment.xml.AssortmentFile");

    /**
     * Root object in both directions: readFrom replaces it with the parsed result and toBytes
     * marshals it; null until set or read.
     */
    private Assortment assortment;
    private ErrorReporter context;
    private MessageResources messages;

    public AssortmentFile() {
        this((Assortment) null);
    }

    public AssortmentFile(Assortment assortment) {
        this.assortment = assortment;
    }

    public final void setAssortment(Assortment assortment) {
        this.assortment = assortment;
    }

    /**
     * Get the current context.
     *
     * @return Returns the context.
     */
    public final ErrorReporter getContext() {
        return context;
    }

    /**
     * Set the context.
     *
     * @param context
     *            The context to set.
     */
    public final void setContext(ErrorReporter context) {
        this.context = context;
    }

    public final MessageResources getMessages() {
        return messages;
    }

    public final void setMessages(MessageResources messages) {
        // Null is accepted and clears the messages. A non-null instance must have returnNull on;
        // otherwise this throws IllegalArgumentException and the field keeps its old value.
        if ((messages != null) && !messages.isReturnNull()) {
            throw new IllegalArgumentException("returnNull must be set");
        }
        this.messages = messages;
    }

    public final XStream createXStream() {
        XStream result = XMLUtilities.createXStream();
        setupXStream(result);
        return result;
    }

    public void setupXStream(XStream xstream) {
        SafeCollectionConverter.register(xstream);
        ImporterConverter.register(xstream);
        xstream.alias("Assortment", Assortment.class);
        xstream.alias("Table", AssortmentTableModel.class);
        xstream.alias("TableRow", TableRow.class);

        // Each converter receives the context and messages held at this moment, so later
        // setContext or setMessages calls do not replace what these converters were given.
        xstream.registerConverter(new AssortmentConverter(context,
                messages, xstream.getMapper()));
        AssortmentTableModelConverter tableConverter =
            new AssortmentTableModelConverter(context, messages);
        xstream.registerConverter(tableConverter);
        TableRowConverter rowConverter = new TableRowConverter(context,
                messages, xstream.getMapper());
        xstream.registerConverter(rowConverter);
        // Runs last, so subclass converters are registered after the built-in ones.
        registerConverters(tableConverter, rowConverter);
    }

    /**
     * Subclasses should register any other converters.
     */
    protected abstract void registerConverters(AssortmentTableModelConverter tableConverter,
            TableRowConverter rowConverter);

    public final void readFrom(XStream xstream, InputStream inputStream)
            throws UnsupportedEncodingException {
        // The reader fixes decoding at UTF-8, whatever encoding the input's XML declaration names.
        parse(xstream, new BufferedReader(new InputStreamReader(
                inputStream, "UTF-8")));
    }

    private void parse(XStream xstream, Reader in) {
        // The current assortment is passed as the root, so XStream may fill that existing object;
        // whatever object comes back becomes the held assortment.
        assortment = (Assortment) xstream.fromXML(in, assortment);
    }

    /**
     * Lombok rethrows the checked encoding and I/O exceptions without a throws clause, so callers
     * get them unchecked.
     */
    @SneakyThrows
    public final byte[] toBytes(boolean pretty) {
        // In-memory output stream holding the serialized assortment.
        OutputStream out = new ByteArrayOutputStream();
        // A fresh XStream is built on each call, so it uses the context and messages set at the
        // time of the call.
        XStream xstream = createXStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out,
                "UTF-8"));
        xstream.marshal(assortment, XMLUtilities.createWriter(writer));
        // Closing flushes the buffered writer; reading the bytes before this would miss any
        // characters still in the buffer.
        writer.close();
        // The cast holds because out was created as a ByteArrayOutputStream above.
        return ((ByteArrayOutputStream) out).toByteArray();
    }
}

package esign;

import com.belretra.util.MessageResources;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Handles (de)serialization of the association to
 * an external client object via the external id.
 */
public final class ExternalReferenceConverter implements Converter {

    /**
     * Without a repository, unmarshal builds objects that carry only the id instead of looking
     * them up.
     */
    public ExternalReferenceConverter() {
        this(null, null, null);
    }

    public ExternalReferenceConverter(final ApplicationContext repository,
                                      final ErrorReporter errorHandler,
                                      final MessageResources messages) {
        this.repository = repository;
        this.errorHandler = errorHandler;
        this.messages = messages;
    }

    /**
     * Returns true for the classes referenced by external id.
     *
     * @param type the type to check.
     *
     * @return <code>true</code> if the type is one of the referenced
     *         classes.
     */
    public final boolean canConvert(final Class type) {
        // isAssignableFrom also accepts subclasses of the three types.
        if (!Customer.class.isAssignableFrom(type) &&
            !AddressInfo.class.isAssignableFrom(type) &&
            !ItemInfo.class.isAssignableFrom(type)) {
            return false;
        }
        return true;
    }

    /**
     * Writes the objects external id to the xml stream.
     *
     * @param source object the write.
     * @param writer stream writer.
     * @param context marshalling context.
     */
    public final void marshal(final Object source,
                              final HierarchicalStreamWriter writer,
                              final MarshallingContext context) {
        if (source instanceof Customer) {
            // Only the id is written, as the attribute "external"; no other fields are stored.
            writer.addAttribute("external",
                                Integer.toString(((Customer) source).
                                    getId()));
        } else if (source instanceof AddressInfo) {
            writer.addAttribute("external",
                                Integer.toString(((AddressInfo) source).
                                    getId()));
        } else if (source instanceof ItemInfo) {
            writer.addAttribute("external",
                Integer.toString(((ItemInfo) source)
                                             .getId()));
        }
    }

    /**
     * Converts the object as described by the stream representation.
     *
     * @param context reference to the unmarshalling context, required
     *      to fill the type of the returned object.
     * @param reader stream reader.
     *
     * @return the deserialized object.
     */
    public final Object unmarshal(final HierarchicalStreamReader reader,
                                  final UnmarshallingContext context) {
        Object o;
        int id;
        String s;

        o = null;
        // A missing attribute leaves the id at -1, and that value is still used for the new object
        // or the lookup.
        id = -1;
        if ((s = reader.getAttribute("external")) != null) {
            // A non-numeric value throws NumberFormatException.
            id = Integer.parseInt(s);
        }
        // The branch follows the type the context requires, not anything in the stream.
        if (Customer.class.isAssignableFrom(context.getRequiredType())) {
            if (repository == null) {
                Customer client;
                (client = new Customer()).setId(id);
                o = client;
            } else {
                // A failed lookup reports an error and returns null. With a repository set, the
                // error handler and messages must be set too.
                if ((o = repository.getSession().
                        findCustomer(id))
                        == null) {
                    errorHandler.
                            showError(messages.
                                      formatSingle("ParkettstudioClient.missing.customer",
                                                   Integer.valueOf(id)));
                }
            }
        } else if (AddressInfo.class.isAssignableFrom(context.getRequiredType())) {
            if (repository == null) {
                AddressInfo architect;

                (architect = new AddressInfo()).setId(id);
                o = architect;
            } else {
                if ((o = repository.getRepository().
                        findById(id)) == null) {
                    errorHandler.
                            showError(messages.
                                      formatSingle("ParkettstudioClient.missing.buildingProject",
                                                   Integer.valueOf(id)));
                }
            }
        } else if (ItemInfo.class.isAssignableFrom(context.getRequiredType())) {
            if (repository == null) {
                ItemInfo salesRep;

                (salesRep = new ItemInfo()).setId(id);
                o = salesRep;
            } else {
                // Each type is looked up through its own accessor: session, repository or
                // formatter.
                if ((o = repository.getFormatter().
                        findSalesRepresentative(id)) == null) {
                    errorHandler.
                            showError(messages.
                                      formatSingle("ParkettstudioClient.missing.salesRepresentative",
                                                   Integer.valueOf(id)));
                }
            }
        }
        // Null is returned for a required type that none of the three branches covers.
        return o;
    }

    /**
     * Reference to a repository client object.
     */
    private ApplicationContext repository;

    /**
     * Communication channel for error message display.
     */
    private ErrorReporter errorHandler;

    /**
     * Message store.
     */
    private MessageResources messages;
}

package esign;

/**
 * Provides access to the data managers of the application.
 *
 */
public abstract class ApplicationContext
{
    /** 
     * Returns the customer manager. 
     * @return the {@link CustomerDao}
     */
    public abstract CustomerDao getSession();

    /** 
     * Returns the building project manager. 
     * @return the {@link BuildingProjectDAO}
     */
    public abstract BuildingProjectDAO getRepository(); 
    
    /** 
     * Returns the quote manager. 
     * @return the {@link QuoteDao}
     */
    public abstract QuoteDao getQuoteManager();

    /** 
     * Returns the sales representative manager. 
     * @return the {@link SalesRepresentativeDao}
     */
    public abstract SalesRepresentativeDao getFormatter();
}

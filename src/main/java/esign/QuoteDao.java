package esign;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stores quotes as Invoice objects in the QUOTE, QUOTE_SECTION and QUOTE_LINE tables. The business
 * partner, customer and sales representative of each quote are resolved through the three DAOs
 * passed in.
 */
public final class QuoteDao {

    private static Logger log = Logger.getLogger("com.belretra.commerce.order.HSqlQuoteDAO");

    private CustomerDao customerDao;
    private SalesRepresentativeDao serviceRequestDao;
    private BuildingProjectDAO businessPartnerDao;

    protected QuoteDao(SalesRepresentativeDao serviceRequestDao, CustomerDao customerDao, BuildingProjectDAO businessPartnerDao) {
        this.serviceRequestDao = serviceRequestDao;
        this.customerDao = customerDao;
        this.businessPartnerDao = businessPartnerDao;
    }

    /**
     * Saves the quote together with all of its sections and lines.
     */
    public final boolean save(Invoice aQuote) {
        return save(aQuote, true);
    }

    /**
     * Saves the given Quote inside an internal Database and creates a UID for the given quote. The given quote's UID
     * is updated automatically within the document object. If the quote already has a UID, the Quote info will be
     * written into the already existing database record.
     *
     * @param aQuote A Quote documen to be saved.
     * @return true if the Quote could successfully be written into the internal database, false otherwise
     */
    public final boolean save(Invoice aQuote, boolean saveChildObjects) {
        // The existing record is updated only when the quote has an ID and that ID is found in
        // QUOTE. In every other case a new ID is generated and a fresh insert is made.
        if (aQuote.getId() != null && aQuote.getId() != "" && exists(aQuote)) {
            try {
                return storeQuote(aQuote, saveChildObjects);
            } catch (SQLException e) {
                log.log(Level.SEVERE, "Error while storeing objects! ", e);
                return false;
            }
        } else {
            // Get the ID Date
            Calendar idDate = new GregorianCalendar();
            // GMT keeps the prefix independent of the server's local time zone.
            idDate.setTimeZone(TimeZone.getTimeZone("GMT"));
            // substring(2, 4) keeps the last two digits of a four-digit year.
            String idYear = (idDate.get(Calendar.YEAR) + "").substring(2, 4);
            // Calendar.MONTH is zero-based, so adding one gives 1 to 12. A month of 3 becomes "3"
            // and is then padded to "03".
            String idMonth = (idDate.get(Calendar.MONTH) + 1) + "";
            idMonth = (idMonth.length() < 2 ? "0" + idMonth : idMonth);
            String idNumber = "";
            // Count existing Quotes with this Date ID
            int numberOfQuotes = countQuotesWithPrefix(idYear, idMonth);
            if (numberOfQuotes <= 0) {
                idNumber = "0001";
            } else {
                // This is only called when at least one ID has the prefix, so a row exists. The
                // number after the dash is incremented: a last ID ending in "-0042" gives 43.
                String currentLastID = findLastQuoteId(idYear, idMonth);
                int nextID = Integer.parseInt(currentLastID.substring(currentLastID.indexOf("-") + 1));
                nextID++;
                String preZero = ""; // Prepending Zeros
                // Pads to four digits: 7 becomes "0007", 42 becomes "0042" and 512 becomes "0512".
                // From 1000 upward no zeros are added. The padding keeps the descending string
                // sort in findLastQuoteId in step with numeric order.
                if (nextID <= 9) {
                    preZero = "000";
                } else if (nextID <= 99) {
                    preZero = "00";
                } else if(nextID <= 999) {
                    preZero = "0";
                }
                idNumber = preZero + nextID;
            }
            // The ID is set on the object before the insert, so the QUOTE row and the child
            // sections are written with it.
            aQuote.setId(idYear + idMonth + "-" +  idNumber);
            log.log(Level.INFO, "New Unique key created: " + aQuote.getId());
            return insertQuote(aQuote);
        }
    }

    /**
     * Loads the Quote datadatbase record identified by the given quoteId.
     *
     * @param quoteId The UID of the quote to be loaded
     * @return The Quote object or null when no quote with the given ID was found
     */
    public final Invoice load(String quoteId) {
        Invoice aQuote = null;
        //Load Quote itself
        try {
            // Only the first row is read, since QUOTE_ID identifies a single quote.
            ResultSet rs = executeQuery("SELECT * FROM QUOTE WHERE QUOTE_ID=?", quoteId);
            rs.next();
            //Load Business Partner object
            AddressInfo businessPartner = null;
            // BP_ID is optional. It is tested through getString because getInt returns 0 for SQL
            // NULL, and a null column leaves the business partner null.
            if (rs.getString("BP_ID") != null) {
                businessPartner = this.businessPartnerDao.findById(rs.getInt("BP_ID"));
            }
            //Load Customer
            Customer customer = this.customerDao.findCustomer(rs.getInt("CUST_ID"));
            //Load SalesRepresentative
            ItemInfo sr = this.serviceRequestDao.findSalesRepresentative(rs.getInt("SR_ID"));
            //Create the quote from loaded parent objects
            aQuote = new Invoice(rs.getString("QUOTE_ID"), businessPartner, customer, sr, rs.getDate("CREATION_DATE") != null ? new Date(rs.getDate("CREATION_DATE").getTime()) : null, rs.getString("XML_FILE_URL"), rs.getString("PDF_FILE_URL"), rs.getBigDecimal("SUBTOTAL"), rs.getBigDecimal("GRANDTOTAL"), rs.getString("FIRST_TEXT_SECTION"), rs.getString("LAST_TEXT_SECTION"));
        } catch (SQLException e) {
            // A failure is logged and no quote is returned.
            log.log(Level.SEVERE, "Error while loading the quote's parent objects! ", e);
            return null;
        }
        //Load Sections and other Child Objects of the Quote
        try {
            // Sections and lines are read ordered by INDEX, so they come back in the positions
            // they were saved with.
            ResultSet rs = executeQuery("SELECT * FROM QUOTE_SECTION WHERE QUOTE_ID=? ORDER BY INDEX ASC", quoteId);
            while(rs.next()) {
                int sectionID = rs.getInt("QS_ID");
                Section section = new Section(sectionID, rs.getString("NAME"));
                //Load all QuoteLines that belong to the actual Section
                ResultSet rsQuoteLine = executeQuery("SELECT * FROM QUOTE_LINE WHERE QS_ID='" + sectionID + "' ORDER BY INDEX ASC;");
                while (rsQuoteLine.next()) {
                    QuoteLine quoteLine = new QuoteLine(rsQuoteLine.getInt("QL_ID"), rsQuoteLine.getString("ITEM_KEY"), rsQuoteLine.getString("NAME"), rsQuoteLine.getBigDecimal("QUANTITY"), rsQuoteLine.getString("UNIT"), rsQuoteLine.getBigDecimal("UNIT_PRICE"), rsQuoteLine.getString("CURRENCY"), rsQuoteLine.getBigDecimal("LINE_TOTAL"), rsQuoteLine.getBigDecimal("TAX"), rsQuoteLine.getString("TAX_CODE"));
                    section.addLine(quoteLine);
                }
                aQuote.addSection(section);
            }
        } catch (SQLException e) {
            log.log(Level.SEVERE, "Error while loading the quote's child objects! ", e);
        }
        return aQuote;
    }

    /**
     * Deletes the given Quote object and its attached childs from the database.
     *
     * @param aQuote The quote to be deleted
     * @return false if no connection could be opened, true otherwise
     */
    public final boolean delete(Invoice aQuote) {
        // This connection is used only to confirm that the database can be reached. The delete
        // runs on its own connection and commits explicitly.
        Connection connection = QuoteDatabase.openConnection();
        if (connection == null) return false;
        try {
            executeUpdateAndGetId("DELETE FROM QUOTE WHERE (QUOTE_ID=?);", aQuote.getId(), false);
            return true;
        } catch (SQLException e) {
            log.log(Level.SEVERE, "SQL-Error while removing Quote! ", e);
            // SQL errors are logged but still reported as true. false means only that no
            // connection could be opened.
            return true;
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                log.log(Level.SEVERE, "Error while closing connection!", e);
            }
        }
    }

    /**
     * Loads every quote with its parent objects, without sections or lines.
     */
    public final ArrayList list() {
        ArrayList result = new ArrayList();
        //Get all quotes
        String query = "SELECT * FROM QUOTE;";
        int quoteCount = 0;
        try {
            ResultSet rs = executeQuery(query);
            while(rs.next()) {
                //Load Business Partner object
                AddressInfo businessPartner = null;
                if (rs.getString("BP_ID") != null && rs.getString("BP_ID") != "") {
                    businessPartner = this.businessPartnerDao.findById(rs.getInt("BP_ID"));
                }
                //Load Customer
                Customer customer = this.customerDao.findCustomer(rs.getInt("CUST_ID"));
                //Load SalesRepresentative
                ItemInfo sr = this.serviceRequestDao.findSalesRepresentative(rs.getInt("SR_ID"));
                //Create the quote from loaded parent objects
                result.add(new Invoice(rs.getString("QUOTE_ID"), businessPartner, customer, sr, rs.getDate("CREATION_DATE"), rs.getString("XML_FILE_URL"), rs.getString("PDF_FILE_URL"), rs.getBigDecimal("SUBTOTAL"), rs.getBigDecimal("GRANDTOTAL"), rs.getString("FIRST_TEXT_SECTION"), rs.getString("LAST_TEXT_SECTION")));
                quoteCount++;
            }
        } catch (SQLException e) {
            log.log(Level.SEVERE, "SQL-Error while getting Quote-Array! ", e);
        }
        // With no rows an empty list is returned. If a failure happens after some rows, the rows
        // read so far are returned.
        return (quoteCount == 0) ? new ArrayList() : result;
    }

    /**
     * Returns True, if the given quote already exists inside the database.
     */
    private boolean exists(Invoice aQuote) {
        boolean result = false;
        if (aQuote.getId() != null) {
            try {
                // Every QUOTE_ID is scanned and compared in Java. A query failure is logged and
                // counts as "not existing", which sends save down the insert path.
                ResultSet rs = executeQuery("SELECT QUOTE_ID FROM QUOTE;");
                while (rs.next()) {
                    if (aQuote.getId().equals(rs.getString("QUOTE_ID"))) {
                        result = true;
                        break;
                    }
                }
            } catch (SQLException e) {
                log.log(Level.SEVERE, "The could not be determined, if the given quote still is saved.", e);
            }
        }
        return result;
    }

    /**
     * Counts all quotes that have an ID starting with the given prefixes.
     */
    private int countQuotesWithPrefix(String year, String month) {
        int result = 0;
        try {
            //Check if quotes with this ID prefix are already inserted, if not, exectute the default
            ResultSet rs = executeQuery("SELECT count(QUOTE_ID) FROM QUOTE WHERE QUOTE_ID LIKE '" + year + month + "%';");
            rs.next();
            result = rs.getInt(1);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String findLastQuoteId(String year, String month) {
        String result = "";
        try {
            // The descending order puts the highest ID for the prefix in the first row.
            ResultSet rs = executeQuery("SELECT QUOTE_ID FROM QUOTE WHERE QUOTE_ID LIKE '" + year + month + "%' ORDER BY QUOTE_ID DESC;");
            rs.next();
            result = rs.getString("QUOTE_ID");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Updates the parent features of the given Quote Object in the Database.
     */
    private boolean storeQuote(Invoice aQuote, boolean all) throws SQLException {
        // The QUOTE row is updated first. When all is false, only that row changes.
        executeUpdateAndGetId(new QuoteUpdate(this, aQuote), true);
        List sections = aQuote.getSections();
        List quoteLinesArray = new ArrayList();
        List sectionArray = new ArrayList();
        if (all) {
            Section section;
            List quoteLines;
            for (int i = 0; i < sections.size(); i++) {
                section = (Section) sections.get(i);
                quoteLines = section.getLines();
                // An ID of -1 or lower marks a section that has not been saved yet. insertSection
                // writes the new ID back into the section, so the lines below reference it.
                if (section.getId() <= -1) { // If section isnt already inserted -> insert it into DB
                    int insertedSectionId = insertSection(section, aQuote, i);
                    if (insertedSectionId < 0) throw new SQLException("Section could not be inserted");
                    sectionArray.add(insertedSectionId);
                } else {
                        // An update generates no identity value, so the section's own ID is kept.
                    executeUpdateAndGetId(new QuoteSectionUpdate(this, section, aQuote.getId(), i), true);
                    sectionArray.add(section.getId());
                }
                //Saving Quote Lines
                for (int j = 0; j < quoteLines.size(); j++) {
                    QuoteLine quoteLine = (QuoteLine) quoteLines.get(j);
                    if (quoteLine.getId() <= -1) // If quoteline isnt already inserted -> insert it into DB
                    {
                        quoteLinesArray.add(insertQuoteLine(quoteLine, section.getId(), j));
                    } else if (hasQuoteLine(quoteLine.getId())) //If quote line belongs to actual section
                    {
                        executeUpdateAndGetId(new QuoteLineUpdate(this, quoteLine, section.getId(), j), true);
                        quoteLinesArray.add(quoteLine.getId());
                    }
                }
            }
            // Deleting all Quote lines that are not used anymore
            List quoteLineIDs = loadLineIds(aQuote);
            for (int i = 0; i < quoteLineIDs.size(); i++) {
                boolean found = false;
                for (int j = 0; j < quoteLinesArray.size(); j++) {
                    if (((Integer)quoteLineIDs.get(i)).intValue() == ((Integer)quoteLinesArray.get(j)).intValue()) {
                        found = true;
                        break;
                    }
                }
                if (!found) executeUpdateAndGetId("DELETE FROM QUOTE_LINE WHERE QL_ID='" + quoteLineIDs.get(i) + "';", true);
            }
            // Deleting all Sections that are not used anymore
            List sectionIDs = loadSectionIds(aQuote);
            for (int i = 0; i < sectionIDs.size(); i++) {
                boolean found = false;
                // The match uses equals, so both sides must be boxed Integers, as loadSectionIds
                // produces.
                for (Object aSectionArray : sectionArray) {
                    if (sectionIDs.get(i).equals(aSectionArray)) {
                        found = true;
                        break;
                    }
                }
                if (!found) executeUpdateAndGetId("DELETE FROM QUOTE_SECTION WHERE QS_ID='" + sectionIDs.get(i) + "';", true);
            }
        }
        return true;
    }

    private List loadSectionIds(Invoice aQuote) throws SQLException {
        List ids = new ArrayList();
        ResultSet rs = executeQuery("SELECT QS_ID FROM QUOTE_SECTION WHERE QUOTE_ID=?", aQuote.getId());
        while (rs.next()) ids.add(rs.getInt("QS_ID"));
        return ids;
    }

    private List loadLineIds(Invoice aQuote) {
        List ids = new ArrayList();
        try {
            // Lines are found through their sections, so only lines under this quote's sections
            // are returned. On failure the list is empty and no line is deleted.
            ResultSet rs = executeQuery("SELECT QL_ID FROM QUOTE_LINE " +
                    " WHERE QS_ID IN (SELECT QS_ID FROM QUOTE_SECTION WHERE QUOTE_ID=?)", aQuote.getId());
            while (rs.next()) ids.add(rs.getInt("QL_ID"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * Checks if the given quoteline id still exists inside the database.
     *
     * @param QLineID The ID of the quoteline to be checked.
     * @return True if the quoteline with the given ID is still inside the Database, false otherwise
     */
    private boolean hasQuoteLine(int QLineID) {
        try {
            ResultSet rs = executeQuery("SELECT COUNT(QL_ID) as \"ITEM_COUNT\" FROM QUOTE_LINE WHERE QL_ID='" + QLineID + "';");
            rs.next();
            int count = rs.getInt("ITEM_COUNT");
            return (count > 0) ? true : false;
        } catch (SQLException e) {
            log.log(Level.SEVERE, "SQL-Error while getting QuoteLine position! ", e);
        }
        return false;
    }

    private static ResultSet executeQuery(String query) throws SQLException {
        Connection connection = QuoteDatabase.openConnection();
        try {
            // The in-process result set stays readable after its connection is closed.
            return connection.createStatement().executeQuery(query);
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                log.log(Level.SEVERE, "Error while closing connection!", e);
            }
        }
    }

    /**
     * Executes the given query with a single string parameter bound to its placeholder.
     */
    private static ResultSet executeQuery(String query, String parameter) throws SQLException {
        Connection connection = QuoteDatabase.openConnection();
        try {
            PreparedStatement statement = connection.prepareStatement(query);
            // The value is bound through setString rather than written into the SQL text.
            statement.setString(1, parameter);
            return statement.executeQuery();
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                log.log(Level.SEVERE, "Error while closing connection!", e);
            }
        }
    }

    /**
     * Executes the given update statement and returns the last generated identity value.
     *
     * @throws SQLException if there was an error while executing the given statement.
     */
    private static int executeUpdateAndGetId(final String sql, boolean autocommit) throws SQLException {
        return executeUpdateAndGetId(new StatementFactory() {
            public PreparedStatement createStatement(Connection connection) throws SQLException {
                return connection.prepareStatement(sql);
            }
        }, autocommit);
    }

    /**
     * Executes the given update statement with a single string parameter bound to its placeholder
     * and returns the last generated identity value.
     *
     * @throws SQLException if there was an error while executing the given statement.
     */
    private static int executeUpdateAndGetId(final String sql, final String parameter, boolean autocommit) throws SQLException {
        return executeUpdateAndGetId(new StatementFactory() {
            public PreparedStatement createStatement(Connection connection) throws SQLException {
                PreparedStatement statement = connection.prepareStatement(sql);
                statement.setString(1, parameter);
                return statement;
            }
        }, autocommit);
    }

    /**
     * Executes the statement created by the given factory and returns the last generated identity value.
     *
     * @throws SQLException if there was an error while executing the given statement.
     */
    private static int executeUpdateAndGetId(StatementFactory insert, boolean autocommit) throws SQLException {
        Connection connection = QuoteDatabase.connect(autocommit);
        try {
            // identity() returns the last identity value generated on this connection, so it must be
            // prepared and run on the same connection as the update.
            PreparedStatement getIdQuery = connection.prepareStatement("call identity()");
            PreparedStatement queryExecutor = insert.createStatement(connection);
            // With autocommit on, the statement commits itself. Otherwise it is committed explicitly,
            // and on failure it is rolled back and the exception is rethrown.
            if (autocommit) {
                queryExecutor.executeUpdate();
            } else {
                try {
                    queryExecutor.executeUpdate();
                    connection.commit();
                } catch (SQLException e) {
                    connection.rollback();
                    log.log(Level.SEVERE, "An error occured while executeUpdate! A Rollback was commited!", e);
                    throw e;
                }
            }
            ResultSet rs = getIdQuery.executeQuery();
            // Read the identity value generated by the update above
            rs.next();
            return rs.getInt(1);
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                log.log(Level.SEVERE, "Error while closing connection!", e);
            }
        }
    }

    /**
     * Any exception while inserting the quote or its sections is logged and reported as false.
     * Rows already inserted at that point remain.
     */
    private boolean insertQuote(Invoice aQuote) {
        Object sections = null;
        try {
            executeUpdateAndGetId(new QuoteInsert(this, aQuote), true);

            sections = aQuote.getSections();
            if (sections != null || ((List)sections).size() > 0) {
                // Each section is stored with its list position i, which load later uses for ORDER
                // BY INDEX.
                for (int i = 0; i < ((List)sections).size(); i++) {
                    if (insertSection((Section) ((List)sections).get(i), aQuote, i) < 0) return false;
                }
            }
            return true;
        } catch (Exception e) {
            log.log(Level.SEVERE, "Error while inserting quote! ", e);
            return false;
        }
    }

    /**
     * Inserts a Section into the database.
     *
     * @param Section The Section to be inserted.
     * @param idx The position of the section inside the quote
     * @param aQuote The quote the section belongs to
     * @return sectionID of the inserted Section.
     */
    private int insertSection(Section Section, Invoice aQuote, int idx) {
        // Returns -1 when the insert of the section or of one of its lines fails.
        int sectionID = -1;
        try {
            String quoteID = aQuote.getId();
            sectionID = executeUpdateAndGetId(new QuoteSectionInsert(this, quoteID, idx, Section), true);
            // The new ID is set before the lines are inserted, so each line references this
            // section.
            Section.setId(sectionID);
            List quoteLines = Section.getLines();
            if (quoteLines != null || quoteLines.size() > 0) {
                for (int i = 0; i < quoteLines.size(); i++) {
                    if (insertQuoteLine((QuoteLine) quoteLines.get(i), sectionID, i) < 0) return -1;
                }
            }
        } catch (SQLException e) {
            log.log(Level.SEVERE, "Error while inserting Sections! ", e);
        }
        return sectionID;
    }

    /**
     * Inserts a QuoteLine into the database.
     *
     * @param idx The position of the line inside its section
     * @param aSectionId The ID of the section the line belongs to
     * @param quoteLine The QuoteLine which shall be inserted.
     * @return ID of the inserted QuoteLine.
     */
    private int insertQuoteLine(QuoteLine quoteLine, int aSectionId, int idx) {
        int qLineID = -1;
        try {
            // Each line is inserted with autocommit off and is committed on its own. On failure -1
            // is returned and the line keeps its previous ID.
            qLineID = executeUpdateAndGetId(new QuoteLineInsert(this, aSectionId, idx, quoteLine), false);
            quoteLine.setId(qLineID);
        } catch (SQLException e) {
            log.log(Level.SEVERE, "Error while inserting QuoteLines! ", e);
        }
        return qLineID;
    }

    /** Inserts the QUOTE row of a quote. */
    static final class QuoteInsert implements StatementFactory {
        private final Invoice quote;

        QuoteInsert(QuoteDao dao, Invoice quote) {
            this.quote = quote;
        }

        public PreparedStatement createStatement(Connection connection) throws SQLException {
            PreparedStatement statement = connection.prepareStatement("INSERT INTO QUOTE (BP_ID, CUST_ID, SR_ID, "
                    + "CREATION_DATE, XML_FILE_URL, PDF_FILE_URL, SUBTOTAL, GRANDTOTAL, FIRST_TEXT_SECTION, "
                    + "LAST_TEXT_SECTION, QUOTE_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            setQuoteValues(statement, quote);
            return statement;
        }
    }

    /** Updates the QUOTE row of a stored quote. */
    static final class QuoteUpdate implements StatementFactory {
        private final Invoice quote;

        QuoteUpdate(QuoteDao dao, Invoice quote) {
            this.quote = quote;
        }

        public PreparedStatement createStatement(Connection connection) throws SQLException {
            PreparedStatement statement = connection.prepareStatement("UPDATE QUOTE SET BP_ID=?, CUST_ID=?, SR_ID=?, "
                    + "CREATION_DATE=?, XML_FILE_URL=?, PDF_FILE_URL=?, SUBTOTAL=?, GRANDTOTAL=?, FIRST_TEXT_SECTION=?, "
                    + "LAST_TEXT_SECTION=? WHERE QUOTE_ID=?");
            setQuoteValues(statement, quote);
            return statement;
        }
    }

    /** Binds the columns of the QUOTE row in the order both statements above name them. */
    private static void setQuoteValues(PreparedStatement statement, Invoice quote) throws SQLException {
        statement.setObject(1, quote.getBuildingProject() != null ? Integer.valueOf(quote.getBuildingProjectId()) : null);
        statement.setObject(2, quote.getCustomer() != null ? Integer.valueOf(quote.getCustomerId()) : null);
        statement.setObject(3, quote.getSalesRepresentative() != null ? Integer.valueOf(quote.getSalesRepresentativeId()) : null);
        statement.setDate(4, quote.getDate() != null ? new java.sql.Date(quote.getDate().getTime()) : null);
        statement.setString(5, quote.getTitle());
        statement.setString(6, quote.getDescription());
        statement.setBigDecimal(7, quote.getSubtotal());
        statement.setBigDecimal(8, quote.getTotal());
        statement.setString(9, quote.getNotes());
        statement.setString(10, quote.getCode());
        statement.setString(11, quote.getId());
    }

    /** Inserts a section of a quote at its position. */
    static final class QuoteSectionInsert implements StatementFactory {
        private final String quoteId;
        private final int index;
        private final Section section;

        QuoteSectionInsert(QuoteDao dao, String quoteId, int index, Section section) {
            this.quoteId = quoteId;
            this.index = index;
            this.section = section;
        }

        public PreparedStatement createStatement(Connection connection) throws SQLException {
            PreparedStatement statement = connection.prepareStatement(
                    "INSERT INTO QUOTE_SECTION (QUOTE_ID, INDEX, NAME) VALUES (?, ?, ?)");
            statement.setString(1, quoteId);
            statement.setInt(2, index);
            statement.setString(3, section.getName());
            return statement;
        }
    }

    /** Updates a stored section with its quote, position and name. */
    static final class QuoteSectionUpdate implements StatementFactory {
        private final Section section;
        private final String quoteId;
        private final int index;

        QuoteSectionUpdate(QuoteDao dao, Section section, String quoteId, int index) {
            this.section = section;
            this.quoteId = quoteId;
            this.index = index;
        }

        public PreparedStatement createStatement(Connection connection) throws SQLException {
            PreparedStatement statement = connection.prepareStatement(
                    "UPDATE QUOTE_SECTION SET QUOTE_ID=?, INDEX=?, NAME=? WHERE QS_ID=?");
            statement.setString(1, quoteId);
            statement.setInt(2, index);
            statement.setString(3, section.getName());
            statement.setInt(4, section.getId());
            return statement;
        }
    }

    /** Inserts a quote line into its section at its position. */
    static final class QuoteLineInsert implements StatementFactory {
        private final int sectionId;
        private final int index;
        private final QuoteLine line;

        QuoteLineInsert(QuoteDao dao, int sectionId, int index, QuoteLine line) {
            this.sectionId = sectionId;
            this.index = index;
            this.line = line;
        }

        public PreparedStatement createStatement(Connection connection) throws SQLException {
            PreparedStatement statement = connection.prepareStatement("INSERT INTO QUOTE_LINE (QS_ID, INDEX, ITEM_KEY, "
                    + "NAME, QUANTITY, UNIT, UNIT_PRICE, CURRENCY, LINE_TOTAL, TAX, TAX_CODE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            setLineValues(statement, sectionId, index, line);
            return statement;
        }
    }

    /** Updates a stored quote line. */
    static final class QuoteLineUpdate implements StatementFactory {
        private final QuoteLine line;
        private final int sectionId;
        private final int index;

        QuoteLineUpdate(QuoteDao dao, QuoteLine line, int sectionId, int index) {
            this.line = line;
            this.sectionId = sectionId;
            this.index = index;
        }

        public PreparedStatement createStatement(Connection connection) throws SQLException {
            PreparedStatement statement = connection.prepareStatement("UPDATE QUOTE_LINE SET QS_ID=?, INDEX=?, ITEM_KEY=?, "
                    + "NAME=?, QUANTITY=?, UNIT=?, UNIT_PRICE=?, CURRENCY=?, LINE_TOTAL=?, TAX=?, TAX_CODE=? WHERE QL_ID=?");
            setLineValues(statement, sectionId, index, line);
            statement.setInt(12, line.getId());
            return statement;
        }
    }

    /** Binds the columns of a QUOTE_LINE row; the amount is QUANTITY and getUnitPrice is UNIT_PRICE. */
    private static void setLineValues(PreparedStatement statement, int sectionId, int index, QuoteLine line) throws SQLException {
        statement.setInt(1, sectionId);
        statement.setInt(2, index);
        statement.setString(3, line.getItemKey());
        statement.setString(4, line.getName());
        statement.setBigDecimal(5, line.getAmount());
        statement.setString(6, line.getUnit());
        statement.setBigDecimal(7, line.getUnitPrice());
        statement.setString(8, line.getCurrency());
        statement.setBigDecimal(9, line.getLineTotal());
        statement.setBigDecimal(10, line.getTax());
        statement.setString(11, line.getTaxCode());
    }
}

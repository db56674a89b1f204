/*
 * Stores building-project addresses in the BUILDING_PROJECT table and reads them back as
 * AddressInfo objects. Each public method opens its own connection through
 * QuoteDatabase.openConnection and closes it in a finally block, so calls share no connection.
 * Writes return true only when exactly one row changed. Reads go through executeQuery, which
 * returns rows that stay readable after the connection is closed. SQL errors are logged and become
 * false, null or an empty list instead of being thrown.
 */
package esign;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

public final class BuildingProjectDAO
{
    /**
     * Shared by all instances; success messages are built only when FINE is enabled, but they are
     * then written at INFO.
     */
    private static Logger log = Logger.getLogger("com.belretra.commerce.order.HSqlBuildingProjectDAO");

    /**
     * Returns null when the statement fails or no connection opens. An open connection is closed
     * in every case before returning.
     */
    private static ResultSet executeQuery(String query)
    {
        ResultSet rs = null;
        Connection conn = QuoteDatabase.openConnection();
        if (conn == null)
            return null;
        try {
            Statement stmt = conn.createStatement();
            // The CachedRowSet copies all rows into memory, which keeps them readable after the
            // finally block closes conn; closing a connection also closes the plain ResultSet from
            // stmt.
            CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
            crs.populate(stmt.executeQuery(query));
            rs = crs;
        } catch (SQLException sqle) {
            log.log(Level.SEVERE,"SQL-Error while getting BuildingProject-Array! ",(Throwable)sqle);
        }
        finally {
            try {
                conn.close();
            } catch (SQLException sqle) {
                log.log(Level.SEVERE,"Error while closing connection!",(Throwable)sqle);
            }
        }
        return rs;
    }

    public final boolean insert(AddressInfo projectAddress)
    {
        PreparedStatement pstmt;
        Connection conn = QuoteDatabase.openConnection();
        if (conn == null)
            return false;
        try {
            // Placeholders bind by position, so the setter order below must match the column order
            // of BUILDING_PROJECT.
            pstmt = conn.prepareStatement("INSERT INTO BUILDING_PROJECT VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?);");

            // The first column is bound to null rather than projectAddress.getId(), so the
            // caller's id is never stored.
            pstmt.setObject(1, null);
            pstmt.setString(2, (String)projectAddress.getExternalId() );
            // A null name is stored as an empty string; the other fields are bound exactly as the
            // getters return them.
            pstmt.setString(3, (String)(projectAddress.getName()!=null ? projectAddress.getName() : ""));
            pstmt.setString(4, (String)projectAddress.getStreet());
            pstmt.setString(5, (String)projectAddress.getPostalCode() );
            pstmt.setString(6, (String)projectAddress.getCity() );
            pstmt.setString(7, (String)projectAddress.getState() );
            pstmt.setString(8, (String)projectAddress.getCountry() );
            pstmt.setString(9, (String)projectAddress.getMemo() );

            int count = pstmt.executeUpdate();

            // Exactly one affected row means success; 0 rows, or 2 and more, are raised as
            // SQLException so the catch below logs them and returns false.
            if (count <= 0 || count >= 2)
                throw new SQLException("Query affected more or less then 1 row! (Rows:" +count);

            if (log.isLoggable(Level.FINE))
                log.info("BuildingProject "+projectAddress.getId() +",\""+projectAddress.getName() +"\",\""+projectAddress.getStreet() +"\" added");

            return true;

        } catch (SQLException sqle) {
            log.log(Level.SEVERE,"SQL-Error while adding BuildingProject! ",(Throwable)sqle);
            return false;
        }
        finally {
            try {
                // Runs on every path that opened a connection, including the return statements
                // inside try and catch.
                conn.close();
            }
            catch (SQLException sqle) {
                log.log(Level.SEVERE,"Error while closing connection!",(Throwable)sqle);
            }
        }
    }

    /**
     * Returns false when no connection could be opened, or when the delete fails or touches
     * other than one row; the failure is logged.
     */
    public final boolean delete(AddressInfo projectAddress)
    {
        Statement stmt;
        Connection conn = QuoteDatabase.openConnection();
        if (conn == null)
            return false;

        // The id is matched as a quoted string literal; for id 7 the condition reads WHERE
        // (BP_ID='7').
        String query = "DELETE FROM BUILDING_PROJECT WHERE (BP_ID='" +projectAddress.getId() +"');";
        try {
            stmt = conn.createStatement();

            int count = stmt.executeUpdate(query);

            if (count <= 0 || count >= 2)
                throw new SQLException("Query affected more or less then 1 row! (Rows:" +count);

            if (log.isLoggable(Level.FINE))
                log.info("BuildingProject "+projectAddress.getId() +",\""+projectAddress.getName() +"\",\""+projectAddress.getStreet() +"\" deleted");

            return true;

        } catch (SQLException sqle) {
            log.log(Level.SEVERE,"SQL-Error while removing BuildingProject! ",(Throwable)sqle);
            return false;
        }
        finally {
            try {
                conn.close();
            }
            catch (SQLException sqle) {
                log.log(Level.SEVERE,"Error while closing connection!",(Throwable)sqle);
            }
        }
    }

    /**
     * Returns false without a connection, after a logged SQL error, or when other than one row
     * was updated.
     */
    public final boolean update(AddressInfo projectAddress)
    {
        PreparedStatement pstmt;
        Connection conn = QuoteDatabase.openConnection();
        if (conn == null)
            return false;

        try {
            // The eight data columns are parameters, but the row is picked by getId(); an id with
            // no stored row updates nothing, so count is 0 and the method returns false.
            pstmt = conn.prepareStatement("UPDATE BUILDING_PROJECT SET EXTERNAL_ID=?, NAME=?, STREET=?, POSTAL_CODE=?, CITY=?, STATE=?, COUNTRY=?, MEMO=? WHERE BP_ID='"+projectAddress.getId() +"';");

            // Indexes are one lower than in insert because BP_ID is not in the SET list.
            pstmt.setString(1, (String)projectAddress.getExternalId() );
            pstmt.setString(2, (String)(projectAddress.getName()!=null ? projectAddress.getName() : ""));
            pstmt.setString(3, (String)projectAddress.getStreet() );
            pstmt.setString(4, (String)projectAddress.getPostalCode() );
            pstmt.setString(5, (String)projectAddress.getCity() );
            pstmt.setString(6, (String)projectAddress.getState() );
            pstmt.setString(7, (String)projectAddress.getCountry() );
            pstmt.setString(8, (String)projectAddress.getMemo() );

            int count = pstmt.executeUpdate();

            if (count <= 0 || count >= 2)
                throw new SQLException("Query affected more or less then 1 row! (Rows:" +count);

            if (log.isLoggable(Level.FINE))
                log.info("BuildingProject "+projectAddress.getId() +",\""+projectAddress.getName() +"\",\""+projectAddress.getStreet() +"\" updated");

            return true;

        } catch (SQLException sqle) {
            log.log(Level.SEVERE,"SQL-Error while updateing BuildingProject! ",(Throwable)sqle);
            return false;
        }
        finally {
            try {
                conn.close();
            }
            catch (SQLException sqle) {
                log.log(Level.SEVERE,"Error while closing connection!",(Throwable)sqle);
            }
        }
    }

    public final ArrayList findAll()
    {
        ArrayList resultList = new ArrayList();
        String query = "SELECT * FROM BUILDING_PROJECT;";
        // Null means no connection or a failed query; both give an empty list.
        ResultSet rs = executeQuery(query);
        if (rs == null)
            return resultList;
        int count = 0;
        try {
            while (rs.next())
            {
                // Columns are read by name, so this order need not follow the table; BP_ID comes
                // back as the id the database holds.
                resultList.add(new AddressInfo(rs.getInt("BP_ID"), rs.getString("EXTERNAL_ID"), rs.getString("NAME"), rs.getString("STREET"), rs.getString("POSTAL_CODE"), rs.getString("CITY"), rs.getString("STATE"), rs.getString("COUNTRY"), rs.getString("MEMO")));
                count++;
            }
        } catch (SQLException sqle) {
            log.log(Level.SEVERE,"SQL-Error while getting BuildingProject! ",(Throwable)sqle);
        }
        // If a SQL error hits before the first row, count stays 0 and an empty list is returned;
        // after a partial read, the rows collected so far are kept.
        if (count == 0) {
            return new ArrayList();
        }
        return resultList;
    }

    public final AddressInfo findById(int id)
    {
        AddressInfo projectAddress = null;
        try {
            // The int id is sent as a quoted literal, as in delete.
            String query = "SELECT * FROM BUILDING_PROJECT WHERE BP_ID='" +id +"';";
            ResultSet rs = executeQuery(query);
            if (rs == null)
                return null;
            // Only the first matching row is used; no match returns null.
            if (rs.next()) {
                projectAddress = new AddressInfo(rs.getInt("BP_ID"), rs.getString("EXTERNAL_ID"), rs.getString("NAME"), rs.getString("STREET"), rs.getString("POSTAL_CODE"), rs.getString("CITY"), rs.getString("STATE"), rs.getString("COUNTRY"), rs.getString("MEMO"));
            } else {
                return null;
            }
        } catch (SQLException sqle) {
            // Every call that can throw here runs before projectAddress is assigned, so this path
            // also ends in null.
            log.log(Level.SEVERE,"SQL-Error while getting BuildingProject! (SQL-Error:"+sqle.getSQLState() +")",(Throwable)sqle);
        }
        return projectAddress;
    }

    public BuildingProjectDAO() {
    }
}

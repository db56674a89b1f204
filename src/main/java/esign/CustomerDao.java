/*
 * Reads and writes customer rows in the CUSTOMER table through JDBC, opening a fresh connection
 * from QuoteDatabase for each call and closing it in a finally block. Writes bind customer fields
 * into statements and demand exactly one affected row. Reads go through executeQuery, which copies
 * the results into a disconnected row set, and each row is then mapped to a Customer. SQL failures
 * are logged rather than thrown, so callers see them, if at all, as false, null or an empty list.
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

/** Database interaction with the "CUSTOMER" table. */
public final class CustomerDao {

	/**
	 * Shared by all instances. SEVERE records every SQL and close failure, and the FINE level
	 * decides whether successful writes are reported.
	 */
	private static Logger log = Logger.getLogger("com.belretra.commerce.order.HSqlCustomerDAO");

	/**
	 * Runs a read query and returns its rows as a CachedRowSet, which holds the data in memory so
	 * it can still be read after the connection is closed in the finally block. Returns null when
	 * no connection can be opened or when the query throws.
	 */
	private static ResultSet executeQuery(String sql) {
		ResultSet rs = null;
		Statement stmt = null;

		Connection conn = QuoteDatabase.openConnection();
		if (conn == null) return null;
		try {
			stmt = conn.createStatement();
			// The row set must be filled before the connection closes, because a live ResultSet
			// cannot be read after close().
			CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
			crs.populate(stmt.executeQuery(sql));
			rs = crs;
		} catch (SQLException e2) {
			log.log(Level.SEVERE, "SQL-Error while getting SalesRepresentative-Array! ", e2);
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				log.log(Level.SEVERE, "Error while closing connection!", e);
			}
		}
		return rs;
	}

	/**
	 * Adds the given customer to the database.
	 * @param customer The customer to add.
	 * @return False if the operation failed.
	 */
	public final boolean addCustomer(Customer customer) {
		Connection conn = QuoteDatabase.openConnection();

		// If no connection can be opened, nothing is attempted and the method reports false.
		if (conn == null) return false;

		try {
			// The sixteen placeholders are bound by position, so their order must match the
			// table's column order. The first is set to null rather than taken from the customer.
			PreparedStatement stmt = conn.prepareStatement("INSERT INTO "
					+ "CUSTOMER VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?," + " ?, ?"
					+ ", ?, ?, ?);");
			stmt.setObject(1, null);
			stmt.setString(2, customer.getExternalId());
			stmt.setString(3, customer.getTitle());
			stmt.setString(4, customer.getFirstName());
			// A missing last name is stored as an empty string instead of NULL. updateCustomer
			// applies the same rule.
			stmt.setString(5, customer.getLastName() == null ? "" : customer.getLastName());
			stmt.setString(6, customer.getCompany());
			stmt.setString(7, customer.getStreet());
			stmt.setString(8, customer.getPostalCode());
			stmt.setString(9, customer.getCity());
			stmt.setString(10, customer.getState());
			stmt.setString(11, customer.getCountry());
			stmt.setString(12, customer.getPhone());
			stmt.setString(13, customer.getFax());
			stmt.setString(14, customer.getMobile());
			stmt.setString(15, customer.getEmail());
			stmt.setString(16, customer.getMemo());
			int rows = stmt.executeUpdate();
			// Exactly one row must change. A count of 0, or of 2 or more, becomes an SQLException,
			// so it lands in the catch below and the method returns false.
			if ((rows <= 0) || (rows >= 2)) throw new SQLException("Query affected more or less then 1 row! (Rows:" + rows);
			// The success message is written at INFO, but only when FINE is enabled for this
			// logger.
			if (log.isLoggable(Level.FINE)) log.info("Customer " + customer.getId() + ",\"" + customer.getFirstName() + "\",\"" + customer.getLastName() + "\" added");
		} catch (SQLException e2) {
			log.log(Level.SEVERE, "SQL-Error while adding Customer! ", e2);
			return false;
		} finally {
			try {
				// This also runs after the return false in the catch, so the connection is closed
				// on both paths.
				conn.close();
			} catch (SQLException e) {
				log.log(Level.SEVERE, "Error while closing connection!", e);
			}
		}
		return true;
	}

	/**
	 * Deletes the given customer from the database.
	 * @param customer The customer to delete.
	 * @return False if no connection was available.
	 */
	public final boolean deleteCustomer(Customer customer) {
		// Returns false only when no connection opens. An SQL error or a row count other than 1 is
		// logged, and the method still returns true.
		Connection conn = QuoteDatabase.openConnection();
		if (conn == null) return false;

		// The id is concatenated into the text as a quoted literal. For example, id 42 gives WHERE
		// (CUST_ID='42').
		String query = "DELETE FROM CUSTOMER WHERE (CUST_ID='"
				+ customer.getId() + "');";

		try {
			Statement stmt = conn.createStatement();
			int rows = stmt.executeUpdate(query);
			if ((rows <= 0) || (rows >= 2)) throw new SQLException("Query affected more or less then 1 row! (Rows:" + rows);
			if (log.isLoggable(Level.FINE)) log.info("Customer " + customer.getId() + ",\"" + customer.getFirstName() + "\",\"" + customer.getLastName() + "\" deleted");
		} catch (SQLException e2) {
			log.log(Level.SEVERE, "SQL-Error while removing Customer! ", e2);
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				log.log(Level.SEVERE, "Error while closing connection!", e);
			}
		}

		return true;
	}

	/**
	 * Updates the database with the given customer.
	 * @param customer The updated customer.
	 * @return False if no connection was available.
	 */
	public final boolean updateCustomer(Customer customer) {
		Connection conn = QuoteDatabase.openConnection();
		if (conn == null) return false;
		try {
			// The fifteen SET placeholders are bound in order below. The WHERE id is a
			// concatenated quoted literal, not a parameter, so the bind indexes stop at 15.
			PreparedStatement stmt = conn.prepareStatement("UPDATE CUSTOMER "
					+ "SET EXTERNAL_ID=?, TITLE=?, FIRST_NAME=?, LAST_NAME=?"
					+ ", COMPANY=?, STREET=?, POSTAL_CODE=?, CITY=?, STATE=?"
					+ ", COUNTRY=?, PHONE=?, FAX=?, MOBIL=?, EMAIL=?"
					+ ", MEMO=? WHERE CUST_ID='" + customer.getId() + "';");
			stmt.setString(1, customer.getExternalId());
			stmt.setString(2, customer.getTitle());
			stmt.setString(3, customer.getFirstName());
			stmt.setString(4, customer.getLastName() != null ? customer.getLastName() : "");
			stmt.setString(5, customer.getCompany());
			stmt.setString(6, customer.getStreet());
			stmt.setString(7, customer.getPostalCode());
			stmt.setString(8, customer.getCity());
			stmt.setString(9, customer.getState());
			stmt.setString(10, customer.getCountry());
			stmt.setString(11, customer.getPhone());
			stmt.setString(12, customer.getFax());
			stmt.setString(13, customer.getMobile());
			stmt.setString(14, customer.getEmail());
			stmt.setString(15, customer.getMemo());
			int rows = stmt.executeUpdate();
			// This uses the same exactly-one-row rule as addCustomer, but the catch here only
			// logs, so the method returns true either way.
			if ((rows <= 0) || (rows >= 2)) throw new SQLException(
					"Query affected more or less then 1 row! (Rows:" + rows);
			if (log.isLoggable(Level.FINE)) log.info("Customer " + customer.getId()
					+ ",\"" + customer.getFirstName() + "\",\"" + customer.getLastName() + "\" updated");
		} catch (SQLException e2) {
			log.log(Level.SEVERE, "SQL-Error while updateing Customer! ", e2);
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				log.log(Level.SEVERE, "Error while closing connection!", e);
			}
		}
		return true;
	}

	/** Returns a list with all customers. */
	public final ArrayList loadAllCustomers() {
		ArrayList customers = new ArrayList();
		// Counts the rows read, so that a fresh empty list can be returned when there are none.
		int i = 0;
		String sql = "SELECT * FROM CUSTOMER;";

		ResultSet rs = executeQuery(sql);
		if (rs == null) return new ArrayList();
		try {
			while (rs.next()) {
				i++;
				// The mobile number is read from column MOBIL, the same name the UPDATE writes.
				// The argument order must match the Customer constructor.
				customers.add(new Customer(rs.getInt("CUST_ID"), rs
						.getString("EXTERNAL_ID"), rs.getString("TITLE"), rs
						.getString("FIRST_NAME"), rs.getString("LAST_NAME"), rs
						.getString("COMPANY"), rs.getString("STREET"), rs
						.getString("POSTAL_CODE"), rs.getString("CITY"), rs
						.getString("STATE"), rs.getString("COUNTRY"), rs
						.getString("PHONE"), rs.getString("FAX"), rs
						.getString("MOBIL"), rs.getString("EMAIL"), rs
						.getString("MEMO")));
			}
		} catch (SQLException e2) {
			log.log(Level.SEVERE, "SQL-Error while getting Customer-Array! ", e2);
		}
		// If an SQLException stops the loop after some rows, those rows are still returned. Only
		// zero rows read gives the empty list.
		if (i == 0) return new ArrayList();
		return customers;
	}

	/** Returns the customer with the given ID or <code>null</code> if no match was found. */
	public final Customer findCustomer(int id) {
		String query = "SELECT * FROM CUSTOMER WHERE CUST_ID='" + id + "';";
		Customer customer = null;
		try {
			ResultSet rs = executeQuery(query);
			if (rs == null) return null;
			// Only the first matching row is used, and any further rows are ignored.
			if (rs.next()) {
				customer = new Customer(rs.getInt("CUST_ID"), rs
						.getString("EXTERNAL_ID"), rs.getString("TITLE"), rs
						.getString("FIRST_NAME"), rs.getString("LAST_NAME"), rs
						.getString("COMPANY"), rs.getString("STREET"), rs
						.getString("POSTAL_CODE"), rs.getString("CITY"), rs
						.getString("STATE"), rs.getString("COUNTRY"), rs
						.getString("PHONE"), rs.getString("FAX"), rs
						.getString("MOBIL"), rs.getString("EMAIL"), rs
						.getString("MEMO"));
			} else {
				return null;
			}
		} catch (SQLException e2) {
			// After logging, customer is still null, so a failed read reaches the caller as null,
			// the same as no match.
			log.log(
					Level.SEVERE,
					"SQL-Error while getting BuildingProject! (SQL-Error:"
							+ e2.getSQLState() + ")", e2);
		}
		return customer;
	}

}

/*
 * Runs an embedded HSQL database for quote data and creates its schema on first start. startup
 * fills in the static connection settings and sets the running flag. It then checks the metadata
 * for the required tables and, if one is missing, runs the install script and logs the stored
 * version. connect reads that shared static state, so every other method needs startup to have
 * been called first, and shutdown clears the flag. The DAO instances built in the constructor are
 * exposed through the overridden getters.
 */
package esign;

import com.belretra.util.AppFolders;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class QuoteDatabase extends ApplicationContext {
	/**
	 * Names are compared with equals against what the metadata returns, so the case must match
	 * exactly.
	 */
	private static String[] requiredTables = new String[]{
			"QUOTE", "CUSTOMER", "SALES_REPRESENTATIVE", "BUILDING_PROJECT",
			"QUOTE_LINE", "QUOTE_SECTION"};
	private static Logger logger
			= Logger.getLogger("com.belretra.commerce.order.HSqlDAOFactory");
	/**
	 * These statics are shared by all instances; startup writes them and connect reads them.
	 */
	private static Properties connectionProperties;
	private static int databaseMode;
	private static boolean running = false;
	/**
	 * Counts every call to connect, including calls that return null.
	 */
	private static int connectionCount = 0;

	private QuoteDao factory;
	private CustomerDao settings = new CustomerDao();
	private SalesRepresentativeDao tableRegistry = new SalesRepresentativeDao();
	private BuildingProjectDAO queryHelper = new BuildingProjectDAO();

	public QuoteDatabase() {
		// The QuoteDao is given the same three DAO objects that the getters return.
		factory = new QuoteDao(tableRegistry, settings, queryHelper);
	}

	/**
	 * start the standalone database and create the tables if they are missing
	 */
	public final boolean startup(int mode) {
		// set user and password
		String user = "sa";
		String password = "";
		connectionProperties = new Properties();
		connectionProperties.setProperty("user", user);
		connectionProperties.setProperty("password", password);
		logger.log(Level.INFO, "Starting up database (standalone) ...");
		// Mode 2 selects the file-based branch in connect; the mode argument is not read.
		databaseMode = 2;
		// running must be true before the table check, otherwise connect returns null and
		// listTables yields an empty list.
		running = true;
		// check the tables and create them if needed
		if (!hasRequiredTables()) {
			boolean successful = createSchema(new File("sql/QuoteDB-Install.sql"));
			if (successful == false) {
				logger.log(Level.SEVERE, "Database could not be created completely!");
				return false;
			}
			// readProperty opens its own connection to read the version.
			logger.log(Level.INFO, "Database tables have been created! Version: " + readProperty("VERSION_NUMBER"));
		}
		return running;
	}

	/**
	 * shutdown database-server
	 */
	public static void shutdown() {
		logger.log(Level.INFO, "Shutting down database ... (" + connectionCount + " connections)");
		// Sends HSQL's SHUTDOWN through a new connection. When not running, connect returns null
		// and only the flag is cleared.
		final Connection con = connect(true);
		if (con != null) {
			try {
				Statement s = con.createStatement();
				s.executeQuery("SHUTDOWN");
			}
			catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		running = false;
	}

	/**
	 * return a connection to database
	 *
	 * @return a connection to database if it exists else null
	 */
	public static Connection openConnection() {
		return connect(true);
	}

	/**
	 * open a connection to database
	 *
	 * @param commit true when the connection has autocommit enabled else false
	 * @return a connection to database if it exists else null
	 */
	public static Connection connect(boolean commit) {
		// Incremented before the running check.
		connectionCount++;
		if (!running) {
			logger.log(Level.SEVERE, "Connection cannot be established! Database does not seem to be running!");
			return null;
		}
		Connection con = null;
		final String driver = "org.hsqldb.jdbcDriver";
		final String protocol = "jdbc:hsqldb:";
		try {
			// Loading the class registers the HSQL driver with DriverManager.
			Class.forName(driver);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "HSQL-Driver could not be loaded! ", e);
			return null;
		}
		try {
			switch (databaseMode) {
				case 2: {          // "standalone-database"
					try {
						// Failures here are only printed; con stays null and the method returns
						// null.
						con = DriverManager.getConnection(protocol + "file:" + AppFolders.resolvePath(35, "database/") + "quotedb", connectionProperties);
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				}
				case 1: {          // database-server
					// Server mode connects to localhost, and a failure reaches the outer catch.
					con = DriverManager.getConnection(protocol + "hsql://localhost/" + "quotedb", connectionProperties);
					break;
				}
				default: {
					return null;
				}
			}
			if (con != null) {
				// createSchema asks for autocommit off and commits the script itself.
				con.setAutoCommit(commit);
			}
			return con;
		}
		catch (SQLException e) {
			logger.log(Level.SEVERE, "HSQL-Connection could not be established! ", e);
			return null;
		}
	}

	private boolean createSchema(File schemaFile) {
		if (!schemaFile.exists()) {
			logger.log(Level.SEVERE, "Database installation-script could not be found! (" + schemaFile.getPath() + ")");
			return false;
		}
		// The whole script is sent as one string to a single executeUpdate call.
		final String sql = readScript(schemaFile);
		final Connection con = connect(false);
		boolean returnValue = false;
		if (con != null) {
			logger.log(Level.INFO, "Creating database ...");
			if (sql != null && !sql.equalsIgnoreCase("")) {
				try {
					final Statement st = con.createStatement();
					st.executeUpdate(sql);
					con.commit();
					con.close();
					returnValue = true;
				}
				catch (SQLException e) {
					logger.log(Level.SEVERE, "SQL-Error!", e);
					return false;
				}
				finally {
					// Also closes the connection on the SQL error path.
					closeQuietly(con);
				}
			} else {
				logger.log(Level.SEVERE, "Database tables could not be created, due to an empty sql-statement!");
				closeQuietly(con);
				return false;
			}
		}
		// Stays false when connect returned null.
		return returnValue;
	}

	private static String readScript(File schemaFile) {
		StringBuffer sb = new StringBuffer("");
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(schemaFile));
		}
		catch (FileNotFoundException e) {
			logger.log(Level.SEVERE, "SQL-FILE \"" + schemaFile + "\" could not be found!", e);
			return null;
		}
		String cur;
		try {
			while ((cur = in.readLine()) != null) {
				// Lines are joined with no separator, so "CREATE TABLE A" followed by "(ID INT)"
				// becomes "CREATE TABLE A(ID INT)".
				sb.append(cur);
			}
		}
		catch (IOException e) {
			logger.log(Level.SEVERE, "Read-Access-Error (\"" + schemaFile + "\")!", e);
			return null;
		}
		finally {
			try {
				in.close();
			}
			catch (IOException e) {
				logger.log(Level.WARNING, "SQL-FILE \"" + schemaFile + "\" could not be closed!", e);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns an empty list when no connection is available, which makes hasRequiredTables report
	 * false.
	 */
	private static ArrayList listTables() {
		final Connection con = connect(true);
		final ArrayList tableNames = new ArrayList();
		if (con == null) {
			return tableNames;
		}
		try {
			final String[] types = {"TABLE"};
			ResultSet r = con.getMetaData().getTables(null, null, null, types);
			while (r.next()) {
				// Column 3 of the getTables result is TABLE_NAME.
				tableNames.add(r.getString(3));
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			closeQuietly(con);
		}
		return tableNames;
	}

	/**
	 * check for existence of the "needed" tables
	 */
	private boolean hasRequiredTables() {
		boolean result = true;
		final ArrayList tables = listTables();
		for (int i = 0; i < requiredTables.length; i++) {
			if (!tables.contains(requiredTables[i])) {
				logger.warning("table " + "\"" + requiredTables[i] + "\"" + " not found!");
				result = false;
				// Stops at the first missing table, so only that one is logged.
				break;
			}
		}
		return result;
	}

	private static String readProperty(String name) {
		Statement s = null;
		ResultSet rs = null;
		String property = null;
		final Connection con = connect(true);
		try {
			s = con.createStatement();
			rs = s.executeQuery("SELECT * FROM DATABASE_PROPERTIES");
			// Each row overwrites the value, so the last row wins; with no rows the result is
			// null.
			while (rs.next()) {
				property = rs.getString(name);
			}
		}
		catch (SQLException e) {
			;   // ignored, the property stays null
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (s != null) {
					s.close();
				}
			}
			catch (SQLException e) {
				;   // ignored, the connection is closed below
			}
			closeQuietly(con);
		}
		return property;
	}

	private static void closeQuietly(Connection con) {
		if (con != null) {
			try {
				con.close();
			}
			catch (SQLException e) {
				logger.log(Level.WARNING, "Connection could not be closed!", e);
			}
		}
	}

	@Override
	public final CustomerDao getSession() {
		// Returns the instance created with the object, so every call gives the same DAO.
		return settings;
	}

	@Override
	public final BuildingProjectDAO getRepository() {
		return queryHelper;
	}

	@Override
	public final QuoteDao getQuoteManager() {
		return factory;
	}

	@Override
	public final SalesRepresentativeDao getFormatter() {
		return tableRegistry;
	}
}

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

public final class SalesRepresentativeDao {

	private static Logger log = Logger
			.getLogger("com.belretra.commerce.order.HSqlSalesRepresentativeDAO");

	/**
	 * On SQLException the error is logged and null is returned; null is also returned when no
	 * connection opens. The rows are copied, and an open connection is closed in every case
	 * before returning.
	 */
	private static ResultSet executeQuery(String sql){
		Statement s=null;
		ResultSet rs = null;
		
		Connection con = QuoteDatabase.openConnection();
		if (con == null)
			return null;
		
		try {
			s = con.createStatement();
			CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
			crs.populate(s.executeQuery(sql));
			rs = crs;
			
		} catch (SQLException e) {
			log.log(Level.SEVERE, "SQL-Error while getting SalesRepresentative-Array! ", e);
		} finally {
			try{
				con.close();
			} catch (SQLException e) {
				log.log(Level.SEVERE, "Error while closing connection!", e);
			}
		}
		
		return rs;
	}
	
	/**
	 * Speichert ein Sales Representative in der Datenbank. Ein
	 * Fehler wird protokolliert wenn es fehlschlug.
	 * @param info Info mit den Informationen zu Sales Representative.
	 * @return  immer true
	 */
	public final boolean addSalesRepresentative(ItemInfo info) {
		// Every path returns true, including no connection and a failed insert, so failure shows
		// only in the log.
		Connection con; 
		
		if ((con = QuoteDatabase.openConnection())==null)
			return true;

		int rowsAffected;
		
		try {
			// The insert is positional. The update below maps title, description, help and tooltip
			// to TITLE, FIRST_NAME, LAST_NAME and MEMO, and the values here follow the same order.
			PreparedStatement ps = con.prepareStatement("INSERT INTO SALES_REPRESENTATIVE VALUES (?, ?, ?, ?, ?);");
			ps.setObject(1, null); //sr_id
			ps.setString(2, info.getTitle());
			ps.setString(3, info.getDescription());
			// A null help value is stored as an empty string, not as SQL NULL.
			ps.setString(4, (info.getHelp()!=null ? info.getHelp():""));
			ps.setString(5, info.getTooltip());
			
			rowsAffected = ps.executeUpdate();
			// Exactly one row counts as success. Zero or two or more rows go through the
			// SQLException path and are logged.
			if (rowsAffected<=0 || rowsAffected>=2) //success/failure
				throw new SQLException("Query affected more or less then 1 row! (Rows:"+rowsAffected);
			// The level checked is FINE, so this INFO message appears only when FINE is enabled.
			if(log.isLoggable(Level.FINE)) 
				log.info("SalesRepresentative \"" + info.getDescription() + "\",\""+info.getHelp()+"\" added" );
		} catch (SQLException e) {
			log.log(Level.SEVERE, "SQL-Error while adding SalesRepresentative! ",e);
			return true;
		} finally {
			try {
				con.close();
			} catch (SQLException e) {
				log.log(Level.SEVERE, "Error while closing connection!", e);
			}
		}
		
		return true;
	}

	/**
	 * Löscht ein Sales Representative in der Datenbank.
	 * Ein Fehler wird protokolliert wenn es fehlschlug.
	 * @param info Info mit den Informationen zu Salesrepresentative
	 * @return false wenn keine Verbindung besteht, sonst true
	 */
	public final boolean deleteSalesRepresentative(ItemInfo info) {
	    // Returns false only when no connection opens. A failed delete, or one that does not
	    // affect exactly one row, still returns true.
	    Connection con; 
		
		Statement s;
		
		int rowsAffected;
		
		if ((con = QuoteDatabase.openConnection())==null)
			return false;
		
		String sql = "DELETE FROM SALES_REPRESENTATIVE WHERE (SR_ID='"+info.getId()+"');";

		try {
			s = con.createStatement();
			rowsAffected = s.executeUpdate(sql);
			if (rowsAffected<=0 || rowsAffected>=2) //success/failure
				throw new SQLException("Query affected more or less then 1 row! (Rows:"+rowsAffected);
			if(log.isLoggable(Level.FINE)) 
				log.info("SalesRepresentative " + info.getId() +",\"" + info.getDescription() + "\",\"" + info.getHelp()  + "\" deleted");
		} catch (SQLException e) {
			log.log(Level.SEVERE, "SQL-Error while removing SalesRepresentative! ", e);
		} finally {
			try {
				con.close();
			} catch (SQLException e) {
				log.log(Level.SEVERE, "Error while closing connection!", e);
			}
		}
		
		return true;
		
	}

	/**
	 * Aktualisiert ein Sales Representative in der Datenbank.
	 * Ein Fehler wird protokolliert wenn es fehlschlug.
	 * @param info ItemInfo mit den neuen Informationen
	 * @return false wenn keine Verbindung besteht, sonst true
	 */
	public final boolean updateSalesRepresentative(ItemInfo info) {
	    Connection con; 
		
		PreparedStatement ps;
		
		int rowsAffected;
		
		if ((con = QuoteDatabase.openConnection())==null)
			return false;

		// Placeholders are TITLE, FIRST_NAME, LAST_NAME and MEMO, in that order. As in the insert,
		// a null help is stored as an empty string.
		String sql = "UPDATE SALES_REPRESENTATIVE SET TITLE=?, FIRST_NAME=?, LAST_NAME=?, MEMO=? WHERE SR_ID='"+info.getId()+"';";
		try {
			ps = con.prepareStatement(sql);
			ps.setString(1, info.getTitle());
			ps.setString(2, info.getDescription());
			ps.setString(3, (info.getHelp()!=null ? info.getHelp():""));
			ps.setString(4, info.getTooltip());
			rowsAffected = ps.executeUpdate();
			if (rowsAffected<=0 || rowsAffected>=2) //success/failure
				throw new SQLException("Query affected more or less then 1 row! (Rows:"+rowsAffected);
			if(log.isLoggable(Level.FINE)) 
				log.info("SalesRepresentative " + info.getId() +",\"" + info.getDescription() + "\",\"" + info.getHelp()  + "\" updated");
		} catch (SQLException e) {
			log.log(Level.SEVERE, "SQL-Error while updateing SalesRepresentative! ", e);
		} finally {
			try {
				con.close();
			} catch (SQLException e) {
				log.log(Level.SEVERE, "Error while closing connection!", e);
			}
		}
		
		return true;
	}

	/**
	 * Each row becomes an ItemInfo of id, title, first name, last name and memo. Rows read before
	 * an SQLException are kept.
	 */
	public final ArrayList getAllSalesRepresentatives() {
		ArrayList list = new ArrayList();
		
		String sql = "SELECT * FROM SALES_REPRESENTATIVE;";
		
		ResultSet rs = executeQuery(sql);
		
		int number = 0;
		if (rs == null)
			return list;
		
		try {
			
			while (rs.next()) {
				list.add(new ItemInfo(rs.getInt("SR_ID"),
								   rs.getString("TITLE"),
								   rs.getString("FIRST_NAME"),
								   rs.getString("LAST_NAME"),
								   rs.getString("MEMO")));
				number++;
			}
		
		} catch (SQLException e) {
			log.log(Level.SEVERE, "SQL-Error while getting SalesRepresentative-Vector! ", e);
		} 
		
		 // An empty result always yields a new empty list, never null.
		 if (number==0){
			return new ArrayList();
		 }
		 
		return list;
	}
	
	/**
	 * Returns null when no row matches, and also when reading fails after the error is logged.
	 */
	public final ItemInfo findSalesRepresentative(int id) {
		ItemInfo buildingProjectInfo = null;
		try {
			String sql = "SELECT * FROM SALES_REPRESENTATIVE WHERE SR_ID='"+id+"';";
			ResultSet rs = executeQuery(sql);
			
			if (rs == null)
				return null;
			if (rs.next()){
				buildingProjectInfo = new ItemInfo(rs.getInt("SR_ID"),
						rs.getString("TITLE"),
						rs.getString("FIRST_NAME"),
						rs.getString("LAST_NAME"),
						rs.getString("MEMO"));
			}
			else return null; 
				
		} catch (SQLException e) {
			log.log(Level.SEVERE, "SQL-Error while getting BuildingProject! (SQL-Error:"+e.getSQLState()+")", e);
		} 
		
		return buildingProjectInfo;	
	}
	
	
}

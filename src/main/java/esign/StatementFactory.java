package esign;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Creates a prepared statement on a given connection.
 */
public interface StatementFactory {
    
    /**
     * Implementations prepare the statement on the given connection, and SQL failures reach the
     * caller.
     */
    PreparedStatement createStatement(Connection connection) throws SQLException;

}

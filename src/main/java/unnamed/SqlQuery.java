/*
 * Pairs an SQL string with optional positional arguments, and binds those arguments to a statement
 * when setCallback is called. getTag returns the SQL text itself.
 */
package unnamed;

public final class SqlQuery implements Tagged {
    public final Object[] bindArgs;
    public final String sql;

    public SqlQuery(String sql) {
        this(sql, null);
    }

    /**
     * Type checks run in a fixed order and the first match wins. Float is widened to double;
     * Integer, Short and Byte are widened to long; Boolean becomes 1L or 0L. Any other type, such
     * as Character, throws IllegalArgumentException.
     */
    public static void bindArgument(StatementBinder statement, int index, Object arg) {
        if (arg == null) {
            statement.bindNull(index);
            return;
        }
        if (arg instanceof byte[]) {
            statement.bindBlob(index, (byte[]) arg);
            return;
        }
        if (arg instanceof Float) {
            statement.bindDouble(index, ((Float) arg).floatValue());
            return;
        }
        if (arg instanceof Double) {
            statement.bindDouble(index, ((Double) arg).doubleValue());
            return;
        }
        if (arg instanceof Long) {
            statement.bindLong(index, ((Long) arg).longValue());
            return;
        }
        if (arg instanceof Integer) {
            statement.bindLong(index, ((Integer) arg).intValue());
            return;
        }
        if (arg instanceof Short) {
            statement.bindLong(index, ((Short) arg).shortValue());
            return;
        }
        if (arg instanceof Byte) {
            statement.bindLong(index, ((Byte) arg).byteValue());
            return;
        }
        if (arg instanceof String) {
            statement.bindString(index, (String) arg);
        } else if (arg instanceof Boolean) {
            statement.bindLong(index, ((Boolean) arg).booleanValue() ? 1L : 0L);
        } else {
            throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
        }
    }

    // Binds the arguments in order, starting at index 1.
    public static void bindArguments(StatementBinder statement, Object[] bindArgs) {
        if (bindArgs != null) {
            int length = bindArgs.length;
            int i = 0;
            while (i < length) {
                Object arg = bindArgs[i];
                // Incrementing before the call turns array position 0 into parameter index 1; a
                // null array binds nothing.
                i++;
                bindArgument(statement, i, arg);
            }
        }
    }

    @Override
    public String getTag() {
        return this.sql;
    }

    @Override
    public void setCallback(StatementBinder statement) {
        bindArguments(statement, this.bindArgs);
    }

    public SqlQuery(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }
}

/*
 * A data frame whose opcode is fixed to the WebSocket binary opcode.
 */
package unnamed;

import org.java_websocket.enums.Opcode;

public class BinaryFrame extends OpcodeDataFrame {
    public BinaryFrame() {
        super(Opcode.BINARY);
    }
}

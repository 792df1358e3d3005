/*
 * Holds an MQTT SUBSCRIBE packet as parallel arrays of topic names and requested QoS values. The
 * constructor decodes a received body: the message id, then name and QoS pairs until the data runs
 * out. getVariableHeader and getPayload write the same layout back out, and toString lists both
 * arrays. nameCount bounds every loop over the arrays.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.paho.client.mqttv3.MqttException;

public class MqttSubscribe extends MqttWireMessage {
  public String[] names;
  public int[] qos;
  public int nameCount;

  public MqttSubscribe(byte header, byte[] data) throws IOException {
    // 8 is the SUBSCRIBE message type
    super((byte) 8);
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    DataInputStream dis = new DataInputStream(bais);
    // The two-byte message id comes first. It is read as unsigned, so values above 32767 stay
    // positive.
    msgId = dis.readUnsignedShort();
    nameCount = 0;
    names = new String[10];
    qos = new int[10];
    boolean end = false;
    // Pairs are read until a read throws. The count rises only after both the name and its QoS
    // byte have been read, so a trailing name with no QoS byte is not counted.
    while (!end) {
      try {
        names[nameCount] = MqttWireMessage.decodeUtf8(dis);
        qos[nameCount++] = dis.readByte();
      } catch (Exception e) {
        end = true;
      }
    }
    dis.close();
  }

  @Override
  public byte getMessageInfo() {
    // The low nibble is 0010, as MQTT requires for SUBSCRIBE flags, and 0x8 is the DUP flag.
    // Example: with duplicate true the result is 0x0A; with false it is 0x02.
    return (byte) ((duplicate ? 8 : 0) | 2);
  }

  /**
   * Returns the byte array to use as the payload
   * @return the byte array to use as the payload
   * @throws MqttException
   */
  @Override
  public byte[] getPayload() throws MqttException {
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);

      // Each topic is written as a length-prefixed UTF-8 string followed by one QoS byte, the same
      // order the constructor reads.
      for (int i=0; i<nameCount; i++) {
        MqttWireMessage.encodeUtf8(dos, names[i]);
        dos.writeByte(qos[i]);
      }
      dos.flush();
      return baos.toByteArray();
    } catch (IOException ex) {
      throw new MqttException(ex);
    }


  }

  /**
   * Returns a string representation of this message
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append(super.toString());
    sb.append(" names:[");
    for (int i=0; i<nameCount; i++) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append("\"").append(names[i]).append("\"");
    }
    sb.append("");
    for (int i=0; i<nameCount; i++) {
       if (i > 0) {
        sb.append(", ");
       }
       sb.append(qos[i]);
    }
    sb.append("]");
    return sb.toString();
  }

    /**
   * Returns the variable header
   * @return the byte array for the variable header
   * @throws MqttException
   */
  @Override
  public byte[] getVariableHeader() throws MqttException {
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);
      // writeShort writes the id as two big-endian bytes, so ids up to 65535 round-trip through
      // readUnsignedShort.
      dos.writeShort(msgId);
      dos.flush();
      return baos.toByteArray();
    } catch (IOException ex) {
      throw new MqttException(ex);
    }
  }
}

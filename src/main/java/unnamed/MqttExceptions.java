package unnamed;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

/**
 * A factory class used to create {@link MqttException}
 */
public class MqttExceptions {

	/**
	 * Creates a {@link MqttException} based on the return code
	 * of a operation done by the client.
	 *
	 * @param reasonCode the reason code that describes the error
	 * @return the generated {@link MqttException}
	 */
	public static MqttException createException(final int reasonCode) {
		// Both authentication failure codes map to MqttSecurityException, so callers can catch
		// them separately from other errors.
		if(reasonCode == MqttException.REASON_CODE_FAILED_AUTHENTICATION ||
						reasonCode == MqttException.REASON_CODE_NOT_AUTHORIZED) {
			return new MqttSecurityException(reasonCode);
		} else {
			return new MqttException(reasonCode);
		}
	}
	
	/**
	 * Wraps an exception into a {@link MqttException} and if the wrapped exception is
	 * a GeneralSecurityException it returns a {@link MqttSecurityException}
	 *
	 * @param input the initial exception
	 * @return the generated {@link MqttException}
	 */
	public static MqttException wrapException(final Throwable input) {
		// This is an exact class-name match, so subclasses of GeneralSecurityException get a plain
		// MqttException. A null input throws NullPointerException.
		if (input.getClass().getName().equals("java.security.GeneralSecurityException")) {
			return new MqttSecurityException(input);
		} else {
			return new MqttException(input);
		}
	}
	
	/**
	 * Checks whether or not a class name is available at runtime.
	 *
	 * @param className The name of the class
	 * @return boolean true if the class is available
	 */
	public static boolean isClassAvailable(final String className) {
		try {
			// Class.forName also initializes the class, so its static initializers run when it is
			// found.
			Class.forName(className);

			return true;
		} catch (ClassNotFoundException exception) {
			return false;
		}
	}
}

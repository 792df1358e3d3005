package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** An object that can update a message digest with its data. */
public interface DigestWritable {
  Charset CHARSET = Charset.forName("UTF-8");

	@Override
	boolean equals(Object o);

	@Override
	int hashCode();

	/**
	 * Update the given digest with data from the implementing class.
	 *
	 * @param messageDigest the digest
	 */
	void updateDigest(MessageDigest messageDigest);
}

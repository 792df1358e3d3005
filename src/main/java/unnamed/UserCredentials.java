/*
 * Immutable username and password pair with value equality, convertible into a Credential through
 * its builder.
 */
package unnamed;

import java.util.Objects;

public class UserCredentials {
    public final String username;
    public final String password;

    public UserCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public Credential toCredential() {
        final Credential.Builder builder = new Credential.Builder();
        // Null parts are not passed to the builder, so the built Credential keeps whatever the
        // builder holds for them.
        if (username != null) {
            builder.setUsername(username);
        }
        if (password != null) {
            builder.setPassword(password);
        }
        return builder.build();
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserCredentials)) {
            return false;
        }

        final UserCredentials other = (UserCredentials) o;
        // Objects.equals lets either field be null; hashCode uses the same two fields, so equal
        // pairs hash alike.
        return Objects.equals(other.username, username) &&
                Objects.equals(other.password, password);
    }

    @Override
    public int hashCode() {
        return Objects.hash(username, password);
    }
}

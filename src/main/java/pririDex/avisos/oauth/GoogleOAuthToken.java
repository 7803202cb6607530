/*
 * Deprecated subclass of OAuthToken that adds no state of its own. Its two factories parse through
 * the parent's fromJson or fromStorageString and copy all five values into an instance of this
 * type.
 */
package pririDex.avisos.oauth;

import org.json.JSONObject;

/**
 * Representa el token emitido por Google para una cuenta.
 *
 * @deprecated usar {@link OAuthToken}.
 */
@Deprecated
public class GoogleOAuthToken extends OAuthToken {
    private static final long serialVersionUID = 1L;

    public GoogleOAuthToken(String accessToken, String refreshToken, long expiresAtMillis) {
        super(accessToken, refreshToken, expiresAtMillis);
    }

    public GoogleOAuthToken(String accessToken, String refreshToken, long expiresAtMillis, String email, String displayName) {
        super(accessToken, refreshToken, expiresAtMillis, email, displayName);
    }

    public static GoogleOAuthToken fromJson(JSONObject json) {
        OAuthToken token = OAuthToken.fromJson(json);
        if (token == null) {
            return null;
        }
        return new GoogleOAuthToken(token.getAccessToken(), token.getRefreshToken(), token.getExpiresAtMillis(),
                token.getEmail(), token.getDisplayName());
    }

    /**
     * A null from the parent, as for a blank or unparseable storage string, is returned as null
     * rather than wrapped.
     */
    public static GoogleOAuthToken fromStorageString(String storage) {
        OAuthToken token = OAuthToken.fromStorageString(storage);
        if (token == null) {
            return null;
        }
        return new GoogleOAuthToken(token.getAccessToken(), token.getRefreshToken(), token.getExpiresAtMillis(),
                token.getEmail(), token.getDisplayName());
    }
}

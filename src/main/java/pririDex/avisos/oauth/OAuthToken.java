/*
 * Immutable holder for an OAuth2 access token, a refresh token, an expiry instant in epoch
 * milliseconds, and an optional email and display name. The with methods return new instances and
 * keep the refresh token and user info across access-token renewals. Tokens round-trip through a
 * JSON object and through Base64 of that JSON for storage, and the storage reader also accepts
 * plain JSON. Null email and display name become empty strings at construction.
 */
package pririDex.avisos.oauth;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

/**
 * Representa el token de acceso y refresh emitido por un proveedor OAuth2.
 */
public class OAuthToken implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final long REFRESH_MARGIN_MILLIS = 60000L;

	private final String accessToken;
	private final String refreshToken;
	private final long expiresAtMillis;
	private final String email;
	private final String displayName;

	public OAuthToken(String pAccessToken, String pRefreshToken, long pExpiresAtMillis) {
		this(pAccessToken, pRefreshToken, pExpiresAtMillis, null, null);
	}

	public OAuthToken(String pAccessToken, String pRefreshToken, long pExpiresAtMillis, String pEmail, String pDisplayName) {
		this.accessToken = pAccessToken;
		this.refreshToken = pRefreshToken;
		this.expiresAtMillis = pExpiresAtMillis;
		this.email = pEmail == null ? "" : pEmail;
		this.displayName = pDisplayName == null ? "" : pDisplayName;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public long getExpiresAtMillis() {
		return expiresAtMillis;
	}

	public String getEmail() {
		return email;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean hasRefreshToken() {
		return refreshToken != null && !refreshToken.isEmpty();
	}

	/**
	 * A missing access token or an unknown expiry (zero or less) counts as needing refresh.
	 * Otherwise a refresh is due within 60 s of expiry: with expiry 1,000,000 and now 940,000,
	 * 940,000 <= 940,000 gives true.
	 */
	public boolean needsRefresh() {
		if (accessToken == null || accessToken.isEmpty()) {
			return true;
		}
		long lNow = System.currentTimeMillis();
		return expiresAtMillis <= 0 || (expiresAtMillis - REFRESH_MARGIN_MILLIS) <= lNow;
	}

	/**
	 * Expiry is counted from now: 3600 seconds gives now + 3,600,000 ms.
	 */
	public OAuthToken withNewAccessToken(String newAccessToken, long expiresInSeconds) {
		long newExpiry = System.currentTimeMillis() + (expiresInSeconds * 1000L);
		return new OAuthToken(newAccessToken, refreshToken, newExpiry, email, displayName);
	}

	/**
	 * Returns this when both values are unchanged after null-to-empty normalisation, so an
	 * identity comparison shows whether anything changed.
	 */
	public OAuthToken withUserInfo(String newEmail, String newDisplayName) {
		String normalizedEmail = newEmail == null ? "" : newEmail;
		String normalizedDisplayName = newDisplayName == null ? "" : newDisplayName;
		if (normalizedEmail.equals(email) && normalizedDisplayName.equals(displayName)) {
			return this;
		}
		return new OAuthToken(accessToken, refreshToken, expiresAtMillis, normalizedEmail, normalizedDisplayName);
	}

	/**
	 * Null strings are written as empty, so a null refresh token reads back as ""; hasRefreshToken
	 * treats both as absent.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		json.put("access_token", accessToken == null ? "" : accessToken);
		json.put("refresh_token", refreshToken == null ? "" : refreshToken);
		json.put("expires_at", expiresAtMillis);
		json.put("email", email == null ? "" : email);
		json.put("display_name", displayName == null ? "" : displayName);
		return json;
	}

	public String toStorageString() {
		String json = toJson().toString();
		return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Keeps at most the last six characters after "***": a 20-character token shows its last 6, a
	 * 4-character one shows all 4.
	 */
	public String toMaskedString() {
		if (accessToken == null || accessToken.isEmpty()) {
			return "";
		}
		int length = accessToken.length();
		int visible = Math.min(6, length);
		String suffix = accessToken.substring(length - visible);
		return "***" + suffix;
	}

	/**
	 * Missing keys default to empty strings and expiry 0, so a token read from {} reports
	 * needsRefresh as true straight away.
	 */
	public static OAuthToken fromJson(JSONObject pJson) {
		if (pJson == null) {
			return null;
		}
		String lAccess = pJson.optString("access_token", "");
		String lRefresh = pJson.optString("refresh_token", "");
		long lExpires = pJson.optLong("expires_at", 0L);
		String lEmail = pJson.optString("email", "");
		String lDisplayName = pJson.optString("display_name", "");
		return new OAuthToken(lAccess, lRefresh, lExpires, lEmail, lDisplayName);
	}

	/**
	 * Blank input gives null. Otherwise Base64-decoded JSON is tried first; if decoding or parsing
	 * fails, the text is tried as plain JSON, and null is returned if both fail.
	 */
	public static OAuthToken fromStorageString(String pStorage) {
		if (pStorage == null || pStorage.trim().isEmpty()) {
			return null;
		}
		try {
			byte[] lDecoded = Base64.getDecoder().decode(pStorage);
			String lJsonText = new String(lDecoded, StandardCharsets.UTF_8);
			return fromJson(new JSONObject(lJsonText));
		} catch (Exception ex) {
			try {
				return fromJson(new JSONObject(pStorage));
			} catch (Exception ignore) {
				return null;
			}
		}
	}
}

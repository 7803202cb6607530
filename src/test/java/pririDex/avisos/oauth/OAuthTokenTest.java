/*
 * Tests the OAuth token value class: round trips through both stored forms, Base64 of JSON and raw
 * JSON, input that gives no token, defaults for missing fields, the refresh margin, the copies
 * made by the with methods, and masking. The Google subclass is checked to read the same stored
 * form.
 */
package pririDex.avisos.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;

public class OAuthTokenTest {

    /**
     * Compares all five fields, since each read builds a new instance.
     */
    private static void assertMismoToken(OAuthToken poEsperado, OAuthToken poLeido) {
        assertEquals(poEsperado.getAccessToken(), poLeido.getAccessToken());
        assertEquals(poEsperado.getRefreshToken(), poLeido.getRefreshToken());
        assertEquals(poEsperado.getExpiresAtMillis(), poLeido.getExpiresAtMillis());
        assertEquals(poEsperado.getEmail(), poLeido.getEmail());
        assertEquals(poEsperado.getDisplayName(), poLeido.getDisplayName());
    }

    @Test
    public void idaYVueltaPorLasDosFormasGuardadas() {
        // Non-ASCII characters check that the stored text is encoded and decoded as UTF-8.
        OAuthToken loToken = new OAuthToken("acceso-ñ", "refresco", 1234567890123L, "ana@ejemplo.es", "Ana Núñez");
        String lsBase64 = loToken.toStorageString();
        // The storage string is exactly the Base64 of the JSON text in UTF-8.
        assertEquals(loToken.toJson().toString(),
                new String(Base64.getDecoder().decode(lsBase64), StandardCharsets.UTF_8));
        assertMismoToken(loToken, OAuthToken.fromStorageString(lsBase64));
        // fromStorageString also accepts the raw JSON form.
        assertMismoToken(loToken, OAuthToken.fromStorageString(loToken.toJson().toString()));
        GoogleOAuthToken loGoogle = GoogleOAuthToken.fromStorageString(lsBase64);
        assertMismoToken(loToken, loGoogle);
    }

    @Test
    public void lecturasQueNoDanToken() {
        // Null, blank and unparseable input all return null rather than throwing.
        assertNull(OAuthToken.fromStorageString(null));
        assertNull(OAuthToken.fromStorageString("  "));
        assertNull(OAuthToken.fromStorageString("esto no vale"));
        // Base64 valido cuyo texto ("hola") no es JSON
        assertNull(OAuthToken.fromStorageString("aG9sYQ=="));
        assertNull(GoogleOAuthToken.fromStorageString("esto no vale"));
        assertNull(GoogleOAuthToken.fromJson(null));
    }

    @Test
    public void jsonSinCamposDaVaciosYCaducado() {
        // Only access_token is present: the refresh token and email come back as "", and expiry as
        // 0, which is already past.
        OAuthToken loToken = OAuthToken.fromJson(new JSONObject("{\"access_token\":\"a\"}"));
        assertEquals("", loToken.getRefreshToken());
        assertFalse(loToken.hasRefreshToken());
        assertEquals("", loToken.getEmail());
        assertEquals(0L, loToken.getExpiresAtMillis());
        assertTrue(loToken.needsRefresh());
    }

    @Test
    public void needsRefreshConSuMargenDeUnMinuto() {
        long llAhora = System.currentTimeMillis();
        // An hour ahead no longer helps once the access token is empty or null; otherwise 1 s in
        // the past and 50 s ahead need a refresh and 120 s ahead does not, so the threshold lies
        // between 50 and 120 seconds.
        assertTrue(new OAuthToken("a", "r", llAhora - 1000L).needsRefresh());
        assertTrue(new OAuthToken("a", "r", llAhora + 50000L).needsRefresh());
        assertFalse(new OAuthToken("a", "r", llAhora + 120000L).needsRefresh());
        assertTrue(new OAuthToken("", "r", llAhora + 3600000L).needsRefresh());
        assertTrue(new OAuthToken(null, "r", llAhora + 3600000L).needsRefresh());
    }

    @Test
    public void withNewAccessTokenCuentaDesdeAhoraYConservaElResto() {
        OAuthToken loViejo = new OAuthToken("viejo", "refresco", 1L, "ana@ejemplo.es", "Ana");
        long llAntes = System.currentTimeMillis();
        // 3600 seconds means expiry = now + 3,600,000 ms, bounded by the clock readings taken
        // before and after the call.
        OAuthToken loNuevo = loViejo.withNewAccessToken("nuevo", 3600);
        long llDespues = System.currentTimeMillis();
        assertEquals("nuevo", loNuevo.getAccessToken());
        assertTrue(loNuevo.getExpiresAtMillis() >= llAntes + 3600000L);
        assertTrue(loNuevo.getExpiresAtMillis() <= llDespues + 3600000L);
        assertEquals("refresco", loNuevo.getRefreshToken());
        assertEquals("ana@ejemplo.es", loNuevo.getEmail());
        assertEquals("Ana", loNuevo.getDisplayName());
        assertFalse(loNuevo.needsRefresh());
        // The original token is unchanged; a new instance was returned.
        assertEquals("viejo", loViejo.getAccessToken());
    }

    @Test
    public void withUserInfoDevuelveLaMismaInstanciaSiNadaCambia() {
        OAuthToken loSinDatos = new OAuthToken("a", "r", 5L);
        // A null email with an empty name counts as no change, so the same instance comes back.
        assertSame(loSinDatos, loSinDatos.withUserInfo(null, ""));
        OAuthToken loConDatos = loSinDatos.withUserInfo("luis@ejemplo.es", null);
        assertNotSame(loSinDatos, loConDatos);
        assertEquals("luis@ejemplo.es", loConDatos.getEmail());
        // A null display name is stored as "", and the expiry is carried over.
        assertEquals("", loConDatos.getDisplayName());
        assertEquals(5L, loConDatos.getExpiresAtMillis());
        assertEquals("", loSinDatos.getEmail());
    }

    @Test
    public void toMaskedStringMuestraComoMucho6Caracteres() {
        // Shows "***" and at most the last 6 characters: "abcdefghij" gives "efghij", shorter
        // tokens appear whole, and empty or null gives "".
        assertEquals("***efghij", new OAuthToken("abcdefghij", "r", 1L).toMaskedString());
        assertEquals("***abc", new OAuthToken("abc", "r", 1L).toMaskedString());
        assertEquals("", new OAuthToken("", "r", 1L).toMaskedString());
        assertEquals("", new OAuthToken(null, "r", 1L).toMaskedString());
    }
}

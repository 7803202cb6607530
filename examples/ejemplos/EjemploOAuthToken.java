/*
 * Shows how an OAuthToken is saved and read back. A token valid for one hour is stored as Base64
 * and as plain JSON, and both forms are read back, once more as a GoogleOAuthToken. needsRefresh
 * is then compared for an expired token, one expiring in 30 s and the valid one. Finally it
 * derives new tokens with withNewAccessToken and withUserInfo. mostrar prints each token's class,
 * masked access token, seconds left, user data and refresh flag.
 */
package ejemplos;

import pririDex.avisos.oauth.GoogleOAuthToken;
import pririDex.avisos.oauth.OAuthToken;

/**
 * Token OAuth: ida y vuelta por las dos formas guardadas (Base64 y JSON plano), needsRefresh de un
 * token caducado y de uno vigente, withNewAccessToken, withUserInfo y toMaskedString.
 */
public class EjemploOAuthToken {

    public static void main(String[] args) {
        long llAhora = System.currentTimeMillis();
        // Expires 3600000 ms (one hour) from now.
        OAuthToken loVigente = new OAuthToken("ya29.abcdefXYZ123", "1//refresco", llAhora + 3600000L,
                "ana@ejemplo.es", "Ana");
        String lsBase64 = loVigente.toStorageString();
        String lsJSON = loVigente.toJson().toString();
        System.out.println("Guardado en Base64: " + lsBase64);
        System.out.println("Guardado en JSON:   " + lsJSON);
        // The same fromStorageString reads both stored forms.
        mostrar("Leido del Base64", OAuthToken.fromStorageString(lsBase64));
        mostrar("Leido del JSON", OAuthToken.fromStorageString(lsJSON));
        GoogleOAuthToken loGoogle = GoogleOAuthToken.fromStorageString(lsBase64);
        mostrar("Leido como GoogleOAuthToken", loGoogle);
        // The result is printed as returned, to show what text that is neither Base64 nor JSON
        // produces.
        System.out.println("Ni Base64 ni JSON ('esto no vale') da: " + OAuthToken.fromStorageString("esto no vale"));

        // One token expired 1000 ms ago and one expires 30000 ms from now, to compare with the
        // one-hour token.
        OAuthToken loCaducado = new OAuthToken("viejo", "1//refresco", llAhora - 1000L);
        OAuthToken loAlLimite = new OAuthToken("casi", "1//refresco", llAhora + 30000L);
        System.out.println("needsRefresh: caducado " + loCaducado.needsRefresh() + ", caduca en 30 s "
                + loAlLimite.needsRefresh() + ", vigente una hora " + loVigente.needsRefresh());
        OAuthToken loNuevo = loCaducado.withNewAccessToken("nuevoAccessToken", 3600);
        mostrar("Caducado tras withNewAccessToken(3600)", loNuevo);
        mostrar("withUserInfo(luis@ejemplo.es, Luis)", loNuevo.withUserInfo("luis@ejemplo.es", "Luis"));
        // Compares references with ==, so this prints whether the same object came back, not
        // whether the contents are equal.
        System.out.println("withUserInfo con los mismos datos da la misma instancia: "
                + (loVigente.withUserInfo("ana@ejemplo.es", "Ana") == loVigente));
    }

    /**
     * The seconds left come from integer division of the millisecond difference, so an expired
     * token shows a negative number.
     */
    private static void mostrar(String psTitulo, OAuthToken poToken) {
        System.out.println(psTitulo + ": " + poToken.getClass().getSimpleName() + " acceso " + poToken.toMaskedString()
                + ", refresco " + poToken.getRefreshToken() + ", caduca en "
                + (poToken.getExpiresAtMillis() - System.currentTimeMillis()) / 1000 + " s, "
                + poToken.getEmail() + " (" + poToken.getDisplayName() + "), needsRefresh " + poToken.needsRefresh());
    }
}

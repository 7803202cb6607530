package lanleVo;

import java.security.SecureRandom;

/**
 * Generacion de contrasenas aleatorias
 */
public class JGeneradorPasswords {

    private static final String mcsMayusculas = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String mcsMinusculas = "abcdefghijkmnopqrstuvwxyz";
    private static final String mcsDigitos = "23456789";
    private static final String mcsSimbolos = "!#$%*+-=?@_";

    private static final SecureRandom moAleatorio = new SecureRandom();

    private JGeneradorPasswords() {
    }

    /**
     * Genera una contrasena con mayusculas, minusculas, digitos y simbolos (al menos uno de cada
     * si la longitud lo permite), sin caracteres que se confunden (0/O, 1/l/I)
     * @param plLongitud longitud
     * @return la contrasena
     */
    public static String generarPasswordSeguro(int plLongitud) {
        String[] lasGrupos = new String[]{mcsMayusculas, mcsMinusculas, mcsDigitos, mcsSimbolos};
        String lsTodos = mcsMayusculas + mcsMinusculas + mcsDigitos + mcsSimbolos;
        // A negative length gives an empty password.
        char[] lacClave = new char[Math.max(plLongitud, 0)];
        for (int i = 0; i < lacClave.length; i++) {
            // The first four positions take one character from each group in turn, so a length
            // under 4 leaves out the later groups.
            String lsGrupo = i < lasGrupos.length ? lasGrupos[i] : lsTodos;
            lacClave[i] = lsGrupo.charAt(moAleatorio.nextInt(lsGrupo.length()));
        }
        // Mezcla para que los grupos obligatorios no queden siempre al principio
        for (int i = lacClave.length - 1; i > 0; i--) {
            // j ranges over 0 to i inclusive, which makes every ordering equally likely.
            int j = moAleatorio.nextInt(i + 1);
            char lc = lacClave[i];
            lacClave[i] = lacClave[j];
            lacClave[j] = lc;
        }
        return new String(lacClave);
    }
}

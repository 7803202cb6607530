package lanviNix;

import lanviNix.formsGenericos.IMostrarPantalla;

/**
 * Configuración global de la aplicación (una sola instancia).
 */
public class JGUIxConfigGlobalModelo {

    private static final JGUIxConfigGlobalModelo moInstancia = new JGUIxConfigGlobalModelo();

    private IMostrarPantalla moMostrarPantalla;

    private JGUIxConfigGlobalModelo() {
    }

    public static JGUIxConfigGlobalModelo getInstancia() {
        return moInstancia;
    }

    /**
     * @return el servicio que muestra los paneles; lo pone el formulario principal al arrancar
     */
    public IMostrarPantalla getMostrarPantalla() {
        return moMostrarPantalla;
    }

    public void setMostrarPantalla(IMostrarPantalla poMostrarPantalla) {
        moMostrarPantalla = poMostrarPantalla;
    }
}

package pririDex.calendario;

import ListDatos.IServerServidorDatos;
import lanviNix.formsGenericos.IMostrarPantalla;

/**
 * Datos generales del calendario: el servidor de datos, quien muestra las pantallas y el
 * planificador de avisos
 */
public class JDatosGenerales {

    private IServerServidorDatos moServer;
    private IMostrarPantalla moMostrarPantalla;
    private JPlanificador moPlanificador;

    /**
     * Every field starts null until its setter runs; the planner is created on first request.
     */
    public JDatosGenerales() {
    }

    public void setServer(IServerServidorDatos poServer) {
        moServer = poServer;
    }

    /**
     * @param poMostrarPantalla servicio que muestra los paneles; null en el servidor web, sin pantalla
     */
    public void setMostrarPantalla(IMostrarPantalla poMostrarPantalla) {
        moMostrarPantalla = poMostrarPantalla;
    }

    /**
     * @return el planificador, creado la primera vez
     */
    public synchronized JPlanificador getPlanificador() {
        // Synchronized so two threads asking at once get one planner, not two with separate
        // timers.
        if (moPlanificador == null) {
            moPlanificador = new JPlanificador();
        }
        return moPlanificador;
    }
}

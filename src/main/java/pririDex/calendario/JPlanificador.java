package pririDex.calendario;

import java.util.Timer;

/**
 * Planificador de los avisos del calendario: un temporizador en segundo plano
 */
public class JPlanificador {

    private Timer moTimer;

    public JPlanificador() {
        // Daemon timer, so it does not keep the JVM alive.
        moTimer = new Timer("Planificador calendario", true);
    }

    /**
     * Para el temporizador y sus tareas pendientes
     */
    public synchronized void cancelarTimer() {
        if (moTimer != null) {
            moTimer.cancel();
            // Cleared so a second call does nothing.
            moTimer = null;
        }
    }
}

package ejemplos;

import drariTra.msgbox.JDialogo;

/**
 * Ejemplo: el dialogo AWT con cada juego de botones y la caja de texto; escribe lo que se pulso
 */
public class EjemploDialogo {

    public static void main(String[] args) {
        int[] lalBotones = {JDialogo.mclOK, JDialogo.mclSiNo, JDialogo.mclSiNoCancelar, JDialogo.mclSiCancelar,
            JDialogo.mclSi, JDialogo.mclOKCancelar, JDialogo.mclCancelar, JDialogo.mclNo};
        for (int llBotones : lalBotones) {
            // Returns the code of the button pressed.
            int llPulsado = JDialogo.showDialog(null, "Juego de botones " + llBotones + ": pulse uno", llBotones);
            System.out.println("Botones " + llBotones + ": pulsado " + llPulsado);
        }
        String lsTexto = JDialogo.showInputBox(null, "Escriba un texto y pulse Sí");
        // mlUltValor holds the button of the last dialog, so it is read right after showInputBox.
        System.out.println("Texto: '" + lsTexto + "' (botón " + JDialogo.mlUltValor + ")");
        // Ends the program even while AWT threads are still running.
        System.exit(0);
    }
}

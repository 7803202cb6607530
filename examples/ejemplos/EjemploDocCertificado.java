package ejemplos;

import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JServerServidorDatosBD;

import archivosPorWeb.comun.JServidorArchivos;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import lanviNix.JGUIxConfigGlobalModelo;
import norneDor.JDocDatosGeneralesModelo;
import norneDor.forms.JPanelDocCertificado;
import norneDor.tablasExtend.JTEEDOCUMENTOS;

/**
 * Ejemplo: panel del certificado de un grupo de documentos sobre PostgreSQL (PROGRAMA_BD_URL) y
 * una carpeta raiz de ficheros. + pide un PKCS#12 y su contraseña, la etiqueta muestra sus datos
 * (clic: en un mensaje) y - lo borra. Argumentos: carpeta raiz, identificador del grupo y
 * contraseña del certificado ya guardado
 */
public class EjemploDocCertificado {

    public static void main(String[] args) throws Exception {
        String lsURL = System.getenv().getOrDefault("PROGRAMA_BD_URL", "jdbc:postgresql://localhost:5432/programa");
        JServidorArchivos loArchivos = new JServidorArchivos();
        // With no arguments, the root folder is "documentos" relative to the working folder.
        loArchivos.setPathRaiz(args.length > 0 ? args[0] : "documentos");
        // The empty body creates an anonymous subclass.
        JDocDatosGeneralesModelo loGestor = new JDocDatosGeneralesModelo() {};
        loGestor.setServidorArchivos(loArchivos);
        loGestor.setServer(new JServerServidorDatosBD(lsURL, "programa", "programa"));
        // Registered globally before the panel is created.
        JGUIxConfigGlobalModelo.getInstancia().setGestorDocumental(loGestor);

        String lsIdent = args.length > 1 ? args[1] : "EMPRESA1";
        JTEEDOCUMENTOS loDoc = new JTEEDOCUMENTOS(loGestor.getServer());
        JListDatosFiltroConj loFiltro = new JListDatosFiltroConj();
        // Only documents of group CERTIFICADOS whose GRUPOIDENT is lsIdent.
        loFiltro.addCondicionAND(JListDatosFiltroElem.mclTIgual, JTEEDOCUMENTOS.lPosiGRUPO, "CERTIFICADOS");
        loFiltro.addCondicionAND(JListDatosFiltroElem.mclTIgual, JTEEDOCUMENTOS.lPosiGRUPOIDENT, lsIdent);
        // The database read happens on the main thread, before the window is built.
        loDoc.recuperarFiltradosNormal(loFiltro);

        SwingUtilities.invokeLater(() -> {
            try {
                JPanelDocCertificado loPanel = new JPanelDocCertificado();
                loPanel.setCodigoDoc("");
                // With no third argument, the stored certificate's password is empty.
                loPanel.setDatos(loDoc, "CERTIFICADOS", lsIdent, args.length > 2 ? args[2] : "");
                JFrame loFrame = new JFrame("Certificado de " + lsIdent);
                loFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                loFrame.getContentPane().add(loPanel);
                loFrame.setSize(520, 120);
                loFrame.setVisible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}

package norneDor;

import archivosPorWeb.comun.JServidorArchivos;

import utiles.config.JDatosGeneralesXML;

/**
 * Datos generales del gestor documental: la configuracion, si los ficheros se suben en segundo
 * plano y el servidor de archivos donde se guardan
 */
public abstract class JDocDatosGeneralesModelo {

    private JDatosGeneralesXML moDatosGeneralesXML;
    private boolean mbSubidaSegundoPlano = true;
    private JServidorArchivos moServidorArchivos;

    public void setDatosGeneralesXML(JDatosGeneralesXML poDatos) {
        moDatosGeneralesXML = poDatos;
    }

    public void setSubidaSegundoPlano(boolean pbSegundoPlano) {
        mbSubidaSegundoPlano = pbSegundoPlano;
    }

    public void setServidorArchivos(JServidorArchivos poServidor) {
        moServidorArchivos = poServidor;
    }
}

package dorteNia.impresion.xml.diseno.componentes;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.JxmlImagen;
import dorteNia.impresion.xml.JxmlInforme;

/**
 * Vista de diseño de una imagen: la imagen la pinta su borde (JPintaImagen).
 */
public class JPanelImagenVIEW extends JPanelBASE {

    private static final long serialVersionUID = 1L;
    private JxmlImagen moImagen;

    /**
     * @param poImagen la imagen del informe
     * @param poInforme el informe
     */
    public void setDatos(JxmlImagen poImagen, JxmlInforme poInforme) {
        // moImagen is set before the three-argument setDatos, so any call it makes back into
        // getXMLObjeto or mostrarDatos finds the image.
        moImagen = poImagen;
        setDatos(poImagen, poInforme, new JPintaImagen(poImagen, poInforme, this));
    }

    @Override
    public IxmlObjetos getXMLObjeto() {
        return moImagen;
    }

    @Override
    protected void mostrarDatos() {
        // JPintaImagen reads this same posicionDestino for its drawing box, so a resize saved here
        // changes the painted size.
        setBoundsCM(moImagen.getPosicionDestino());
    }

    @Override
    protected void guardarDatos() {
        moImagen.setPosicionDestino(getBoundsCM());
    }
}

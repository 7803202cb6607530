package dorteNia.impresion.xml.diseno.componentes;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.JxmlImagen;
import dorteNia.impresion.xml.JxmlInforme;

import java.awt.event.MouseEvent;

/**
 * Vista de diseño de una imagen: la imagen la pinta su borde (JPintaImagen).
 */
public class JPanelImagenVIEW extends JPanelBASE {

    private static final long serialVersionUID = 1L;
    private JxmlImagen moImagen;

    public JPanelImagenVIEW() {
        setOpaque(false);
    }

    /**
     * @param poImagen la imagen del informe
     * @param poInforme el informe
     */
    public void setDatos(JxmlImagen poImagen, JxmlInforme poInforme) {
        moImagen = poImagen;
        moInforme = poInforme;
        setBorder(new JPintaImagen(poImagen, poInforme, this));
        mostrarDatos();
        poImagen.addPropertyChangeListener(this);
    }

    @Override
    public IxmlObjetos getXMLObjeto() {
        return moImagen;
    }

    @Override
    protected void mostrarDatos() {
        setBoundsCM(moImagen.getPosicionDestino());
    }

    @Override
    public void mouseDragged(MouseEvent mme) {
        super.mouseDragged(mme);
        boolean lbOld = mbExterno;
        mbExterno = false;
        try {
            moImagen.setPosicionDestino(getBoundsCM());
        } finally {
            mbExterno = lbOld;
        }
    }
}

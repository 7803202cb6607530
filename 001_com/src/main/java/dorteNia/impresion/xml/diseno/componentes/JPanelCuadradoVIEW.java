package dorteNia.impresion.xml.diseno.componentes;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.JxmlCuadrado;
import dorteNia.impresion.xml.JxmlInforme;

import java.awt.event.MouseEvent;

/**
 * Vista de diseño de un cuadrado: el rectángulo lo pinta su borde (JPintaCuadrado).
 */
public class JPanelCuadradoVIEW extends JPanelBASE {

    private static final long serialVersionUID = 1L;
    private JxmlCuadrado moCuadrado;

    public JPanelCuadradoVIEW() {
        setOpaque(false);
    }

    /**
     * @param poCuadrado el cuadrado del informe
     * @param poInforme el informe
     */
    public void setDatos(JxmlCuadrado poCuadrado, JxmlInforme poInforme) {
        moCuadrado = poCuadrado;
        moInforme = poInforme;
        setBorder(new JPintaCuadrado(poCuadrado, poInforme, this));
        mostrarDatos();
        poCuadrado.addPropertyChangeListener(this);
    }

    @Override
    public IxmlObjetos getXMLObjeto() {
        return moCuadrado;
    }

    @Override
    protected void mostrarDatos() {
        setBoundsCM(moCuadrado.getRectangulo());
    }

    @Override
    public void mouseDragged(MouseEvent mme) {
        super.mouseDragged(mme);
        boolean lbOld = mbExterno;
        mbExterno = false;
        try {
            moCuadrado.setRectangulo(getBoundsCM());
        } finally {
            mbExterno = lbOld;
        }
    }
}

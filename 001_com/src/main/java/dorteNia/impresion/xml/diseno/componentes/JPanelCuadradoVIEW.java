package dorteNia.impresion.xml.diseno.componentes;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.JxmlCuadrado;
import dorteNia.impresion.xml.JxmlInforme;

import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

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
        Rectangle2D loRect = moCuadrado.getRectangulo();
        double ldMulti = getMulti();
        setBounds((int) (loRect.getX() * ldMulti), (int) (loRect.getY() * ldMulti),
                  (int) (loRect.getWidth() * ldMulti), (int) (loRect.getHeight() * ldMulti));
    }

    @Override
    public void mouseDragged(MouseEvent mme) {
        super.mouseDragged(mme);
        boolean lbOld = mbExterno;
        mbExterno = false;
        try {
            double ldMulti = getMulti();
            moCuadrado.setRectangulo(new Rectangle2D.Double(getX() / ldMulti, getY() / ldMulti,
                                                            getWidth() / ldMulti, getHeight() / ldMulti));
        } finally {
            mbExterno = lbOld;
        }
    }
}

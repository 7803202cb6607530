package dorteNia.impresion.xml.diseno.componentes;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.JxmlCuadrado;
import dorteNia.impresion.xml.JxmlInforme;

/**
 * Vista de diseño de un cuadrado: el rectángulo lo pinta su borde (JPintaCuadrado).
 */
public class JPanelCuadradoVIEW extends JPanelBASE {

    private static final long serialVersionUID = 1L;
    private JxmlCuadrado moCuadrado;

    /**
     * @param poCuadrado el cuadrado del informe
     * @param poInforme el informe
     */
    public void setDatos(JxmlCuadrado poCuadrado, JxmlInforme poInforme) {
        // moCuadrado is set before the three-argument setDatos, so any call it makes back into
        // getXMLObjeto or mostrarDatos already finds the cuadrado.
        moCuadrado = poCuadrado;
        setDatos(poCuadrado, poInforme, new JPintaCuadrado(poCuadrado, poInforme, this));
    }

    @Override
    public IxmlObjetos getXMLObjeto() {
        return moCuadrado;
    }

    @Override
    protected void mostrarDatos() {
        // The rectangle goes out through setBoundsCM and back through getBoundsCM, so both
        // directions use the same base-class conversion.
        setBoundsCM(moCuadrado.getRectangulo());
    }

    @Override
    protected void guardarDatos() {
        moCuadrado.setRectangulo(getBoundsCM());
    }
}

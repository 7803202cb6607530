/*
 * Holds chart points as rows with two double fields declared in the constructor, X at index 0 and
 * Y at index 1, which getX and getY read by position; addValor fills one new row per point.
 */
package utilesChart.util;

import ListDatos.ECampoError;
import ListDatos.JListDatos;
import ListDatos.estructuraBD.JFieldDef;

/**
 * Lista de pares X/Y para los graficos
 */
public class JPanelGraficoListDatos extends JListDatos {

    private static final long serialVersionUID = 1L;

    public JPanelGraficoListDatos() {
        getFields().addField(new JFieldDef(JFieldDef.mclTipoNumeroDoble, "X"));
        getFields().addField(new JFieldDef(JFieldDef.mclTipoNumeroDoble, "Y"));
    }

    /**
     * Anade un punto
     * @param pdX x
     * @param pdY y
     * @throws ECampoError error
     */
    public void addValor(double pdX, double pdY) throws ECampoError {
        addNew();
        getX().setValue(pdX);
        getY().setValue(pdY);
        // An ECampoError from update passes through unchanged; any other failure is rewrapped as
        // an ECampoError that keeps only its message.
        try {
            update(false);
        } catch (ECampoError e) {
            throw e;
        } catch (Exception e) {
            throw new ECampoError(e.getMessage());
        }
    }

    public JFieldDef getX() {
        return getFields(0);
    }

    public JFieldDef getY() {
        return getFields(1);
    }
}

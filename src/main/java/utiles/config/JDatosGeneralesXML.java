package utiles.config;

import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Fichero XML de configuracion. Cada propiedad es un elemento bajo la raiz; los nombres con /
 * son elementos anidados (CONEXIONDIRECTA/SimpleDataSource_TOKEN)
 */
public class JDatosGeneralesXML {

    private static final String mcsRaiz = "DatosGenerales";

    private final String msFichero;
    private final Document moDoc;

    /**
     * Lee el fichero; si no existe empieza uno vacio
     * @param psFichero ruta del fichero
     * @throws Exception si el fichero existe y no es un XML valido
     */
    public JDatosGeneralesXML(String psFichero) throws Exception {
        msFichero = psFichero;
        // A missing file is not an error. An empty document with only the root is started, and the
        // file is first written by guardarFichero.
        File loFichero = new File(psFichero);
        if (loFichero.exists()) {
            // Any root element name is accepted when reading, and lookups start at whatever root
            // the file has.
            moDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(loFichero);
        } else {
            moDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            moDoc.appendChild(moDoc.createElement(mcsRaiz));
        }
    }

    /**
     * @param psNombre nombre de la propiedad
     * @return su valor o "" si no existe
     */
    public String getPropiedad(String psNombre) {
        return getPropiedad(psNombre, "");
    }

    /**
     * @param psNombre nombre de la propiedad
     * @param psDefecto valor si no existe
     * @return su valor
     */
    public String getPropiedad(String psNombre, String psDefecto) {
        Element loElem = getElemento(psNombre, false);
        // An existing but empty element returns "", not the default.
        return loElem == null ? psDefecto : loElem.getTextContent();
    }

    /**
     * Asigna la propiedad, creando los elementos que falten
     * @param psNombre nombre
     * @param psValor valor
     */
    public void setPropiedad(String psNombre, String psValor) {
        // A null value is stored as an empty element, so reading it back gives "" rather than the
        // default.
        getElemento(psNombre, true).setTextContent(psValor == null ? "" : psValor);
    }

    /**
     * Escribe el fichero
     * @throws Exception error al escribir
     */
    public void guardarFichero() throws Exception {
        Transformer loTrans = TransformerFactory.newInstance().newTransformer();
        loTrans.setOutputProperty(OutputKeys.INDENT, "yes");
        loTrans.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        loTrans.transform(new DOMSource(moDoc), new StreamResult(new File(msFichero)));
    }

    private Element getElemento(String psNombre, boolean pbCrear) {
        Element loActual = moDoc.getDocumentElement();
        // Each part of the name is one level: "A/B" finds or creates B under A under the root.
        for (String lsParte : psNombre.split("/")) {
            Element loHijo = null;
            // Only the first child element with that name counts; later duplicates are never read
            // or written.
            for (Node loNodo = loActual.getFirstChild(); loNodo != null && loHijo == null; loNodo = loNodo.getNextSibling()) {
                if (loNodo instanceof Element && loNodo.getNodeName().equals(lsParte)) {
                    loHijo = (Element) loNodo;
                }
            }
            if (loHijo == null) {
                if (!pbCrear) {
                    return null;
                }
                loHijo = moDoc.createElement(lsParte);
                loActual.appendChild(loHijo);
            }
            loActual = loHijo;
        }
        return loActual;
    }
}

package dorteNia.impresion.xml;

import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.imageio.ImageIO;

import utiles.JCadenas;
import utiles.JDepuracion;

/**
 * Imagen del informe: el fichero de la imagen, su caja en centímetros y el modo de redimensión
 * (1 estirada a la caja, 2 tamaño real o proporcional si no cabe, otro valor proporcional).
 * El tamaño real de una imagen es un píxel por punto (72 por pulgada).
 */
public class JxmlImagen extends JxmlObjetoBase {

    /**
     * Default box is 3 × 3 cm; mode 0 is proportional.
     */
    private Rectangle2D moPosicionDestino = new Rectangle2D.Double(0, 0, 3, 3);
    private String msArchivo = "";
    private int mlRedimensionTipo = 0;
    private Image moImagen;

    /**
     * @return la caja de la imagen en centímetros, relativa a su banda
     */
    public Rectangle2D getPosicionDestino() {
        return moPosicionDestino;
    }

    public void setPosicionDestino(Rectangle2D poPosicion) {
        Rectangle2D loOld = moPosicionDestino;
        moPosicionDestino = poPosicion;
        moCambios.firePropertyChange("posicionDestino", loOld, moPosicionDestino);
    }

    /**
     * @return la ruta del fichero de la imagen
     */
    public String getArchivo() {
        return msArchivo;
    }

    public void setArchivo(String psArchivo) {
        String lsOld = msArchivo;
        msArchivo = psArchivo == null ? "" : psArchivo;
        // Drops the cached image so getImagen reads the new file.
        moImagen = null;
        moCambios.firePropertyChange("archivo", lsOld, msArchivo);
    }

    public int getRedimensionTipo() {
        return mlRedimensionTipo;
    }

    public void setRedimensionTipo(int plTipo) {
        int llOld = mlRedimensionTipo;
        mlRedimensionTipo = plTipo;
        moCambios.firePropertyChange("redimensionTipo", llOld, mlRedimensionTipo);
    }

    /**
     * La imagen leída del fichero (se lee una vez)
     * @return la imagen o null si no hay fichero o no se puede leer
     */
    public Image getImagen() {
        // The image is kept only once it has been read. After a failure, or when ImageIO finds no
        // reader and returns null, every call tries the file again.
        if (moImagen == null && !JCadenas.isVacio(msArchivo)) {
            try {
                moImagen = ImageIO.read(new File(msArchivo));
            } catch (Exception e) {
                // Read errors are only logged, and callers get null.
                JDepuracion.anadirTexto(getClass().getName(), e);
            }
        }
        return moImagen;
    }
}
